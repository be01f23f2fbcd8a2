/*
 * Handles a click on the chart screen's birth-time control in one of two ways, chosen by a shared
 * boolean flag read at click time. When the flag is set, it reads the model's bottom picker list:
 * one entry only refreshes the fragment, and several open a PickerDialogFragment with an item
 * preselected. Otherwise it copies the editor or current date into the shared birthDate holder and
 * into a calendar, then opens a 24-hour TimePickerDialog. The nested TimeSetListener writes the
 * chosen hour and minute into that same calendar, shows the formatted time and refreshes the
 * fragment.
 */
package app.ui

import android.app.TimePickerDialog
import android.view.View
import android.widget.TimePicker
import app.astro.ChartController
import app.chart.PickerDialogFragment
import app.util.DateTimeUtils
import com.fenrevia.fenrevia.MainActivity
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date

/**
 * premiumFlag and birthDate are Ref holders, so the flag's current value is read on every click,
 * and any other holder of the same reference sees the date written here.
 */
class BirthTimeClickListener(
    private val premiumFlag: Ref.BooleanRef,
    private val awObjects: ChartController,
    private val fragment: ChartFragment,
    private val birthDate: Ref.ObjectRef<Date>,
    private val view: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        val chartFragment = fragment
        val controller = awObjects
        if (premiumFlag.element) {
            @Suppress("UNCHECKED_CAST")
            val items = controller.model.getBottomPickerContent() as ArrayList<String>
            // An empty list matches neither branch, so the click does nothing.
            if (items.size == 1)
                chartFragment.refresh()
            else if (items.size > 1) {
                val activity = checkNotNull(chartFragment.activity)
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val context = chartFragment.requireActivity() as MainActivity
                val pickerDialog = PickerDialogFragment(context).apply {
                    this.pickerContent = items
                    // Mode 16 selects the overload called with true; every other mode uses the
                    // default call.
                    this.selectedItem =
                        if (controller.mode == 16) controller.model.getBottomPickerIndex(true) else controller.model.getBottomPickerIndex()
                }

                pickerDialog.show(transaction, "picker")
            }
        } else {
            // The calendar sits in a Ref so TimeSetListener changes this same instance: the day,
            // month and year stay those of dd, and only the hour and minute are replaced.
            val timeCalendar = Ref.ObjectRef<Calendar>()
            timeCalendar.element = Calendar.getInstance()
            val person = controller.state
            val dd: Date =
                if (controller.model.isUserTimePlace()) person.editorState.date else person.current.date
            birthDate.element = dd
            timeCalendar.element.time = dd
            val listener = TimeSetListener(timeCalendar, chartFragment)
            val calendar = Calendar.getInstance()
            calendar.time = birthDate.element
            // For a date at 14:05, the picker opens at hour 14, minute 5, and the final true gives
            // the 24-hour layout.
            val hrs = calendar.get(Calendar.HOUR_OF_DAY)
            val mins = calendar.get(Calendar.MINUTE)
            TimePickerDialog(
                this.view.context,
                listener,
                hrs,
                mins,
                true
            ).show()
        }
    }

    class TimeSetListener(
        private val timeHolder: Ref.ObjectRef<Calendar>,
        private val fragment: ChartFragment
    ) :
        TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
            timeHolder.element.set(Calendar.HOUR_OF_DAY, hour)
            timeHolder.element.set(Calendar.MINUTE, minute)
            val timeStamp =
                DateTimeUtils.formatTime(timeHolder.element.time)
            // checkNotNull throws IllegalStateException if the fragment has no timePicker view.
            checkNotNull(fragment.timePicker).text = timeStamp
            fragment.refresh()
        }
    }
}
