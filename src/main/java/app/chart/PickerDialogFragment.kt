/*
 * Shows a themed NumberPicker over the strings in pickerContent, starting at index selectedItem.
 * The check button applies selectedItem to the chart page's model, either as the top (date) or
 * bottom (time) picker item depending on isDatePicker, refreshes that page and writes the field's
 * text. The caller must fill pickerContent, selectedItem and isDatePicker before the view is
 * created, since onCreateView reads them with non-null assertions.
 */
package app.chart

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import app.util.GlobalState
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import com.fenrevia.fenrevia.XmlHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field

class PickerDialogFragment : DialogFragment {
    /**
     * Needed by the check button to reach the chart page; a null value leads onCreate to dismiss.
     */
    var mainActivity: MainActivity? = null
    /**
     * Index into pickerContent; it must lie within the list, because it is both the picker's start
     * value and the index read when confirming.
     */
    var selectedItem: Int? = 0
    var pickerContent: ArrayList<String>? =  arrayListOf()
    var isDatePicker: Boolean = false

    constructor(mainActivity: MainActivity?) {
        this.mainActivity = mainActivity
    }

    /**
     * For the framework, which re-creates the dialog without arguments: the chart type it picked for
     * is not kept by the re-created main screen, so onCreate closes it.
     */
    constructor()

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_picker, container, false)

        view.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))

        val picker: NumberPicker? = view.findViewById(R.id.numberPicker)
        if (picker != null) {
            picker.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()))
            // Before Android Q, NumberPicker has no setTextColor, so the inner EditText is
            // coloured directly and private fields are changed through reflection for the wheel
            // paint and divider.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                val count: Int = picker.childCount
                for (i in 0 until count) {
                    val child: View = picker.getChildAt(i)
                    if (child is EditText) try {
                        child.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
                        picker.invalidate()

                        // If this private field is missing, the exception goes to the catch below
                        // and the rest of this block is skipped, so the picker keeps its default
                        // wheel colours.
                        var selectorWheelPaintField: Field = picker.javaClass
                            .getDeclaredField("mSelectorWheelPaint")

                        val accessibilityState1: Boolean = selectorWheelPaintField.isAccessible
                        selectorWheelPaintField.setAccessible(true)
                        (selectorWheelPaintField.get(picker) as Paint).setColor(Color.parseColor(ThemeConfig.lightTextColor()))

                        // Restores the field's earlier accessibility flag after use.
                        selectorWheelPaintField.setAccessible(accessibilityState1)
                        picker.invalidate()

                        val dividerField: Field = picker.javaClass.getDeclaredField("mSelectionDivider")
                        val accessibilityState2: Boolean = dividerField.isAccessible
                        dividerField.setAccessible(true)
                        // A null divider drawable removes the lines around the selected row.
                        dividerField.set(picker, null)
                        dividerField.setAccessible(accessibilityState2)
                        picker.invalidate()

                    } catch (e: Exception) {
                        System.out.print(e.message.toString())
                    }
                }
            } else {
                picker.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()))
            }

            picker.setMinValue(0)
            // For a list of 3 strings the range is 0..2, so the displayed array has exactly as
            // many entries as there are values.
            picker.setMaxValue(pickerContent!!.size - 1)

            val arr: Array<String> = pickerContent!!.toTypedArray()
            picker.setDisplayedValues(arr)
            picker.setWrapSelectorWheel(true)

            picker.setValue(selectedItem!!)
            // The listener gets this fragment, and the check button reads selectedItem only when
            // clicked.
            picker.setOnValueChangedListener(PickerValueListener(this));
        }

        val fabBack: FloatingActionButton = view.findViewById(R.id.fab_back)
        fabBack.setOnClickListener(object  : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        val fabCheck: FloatingActionButton = view.findViewById(R.id.fab_check)
        fabCheck.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val selectedValue = pickerContent!![selectedItem!!]
                val chartFragment = mainActivity!!.get_pageFragmentHoroscope()!!
                val selectedIndex = selectedItem!!

                // For the date picker, the view is looked up again in rootView before refresh, and
                // the chosen string is written into it after refresh.
                if (isDatePicker) {
                    chartFragment.fenreViaDoc!!.getAW().getModel().selectTopPickerItem(selectedIndex)
                    chartFragment.datePicker = chartFragment.rootView!!.findViewById(R.id.date_picker)
                    chartFragment.refresh()
                    chartFragment.datePicker!!.setText(selectedValue)
                } else {
                    // The model reports whether the event changed, and only then are all
                    // GlobalState entries saved to XML; the date branch never saves.
                    val eventChanged = chartFragment.fenreViaDoc!!.getAW().getModel().selectBottomPickerItem(selectedIndex)
                    chartFragment.timePicker = chartFragment.rootView!!.findViewById(R.id.time_picker)
                    chartFragment.refresh()
                    chartFragment.timePicker!!.setText(selectedValue)

                    // write the data back when it changed
                    if (eventChanged) {
                        val xmlHelper: XmlHelper = XmlHelper()
                        xmlHelper.writeXml(chartFragment.getContext(), GlobalState.entries)
                    }
                }

                this@PickerDialogFragment.dismiss()
            }
        })

        return view
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mainActivity == null) dismiss()
        // The style is set here, before the dialog window is built, and it is still set when
        // dismiss has just been requested.
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia)
    }
}
