/*
 * Opens a PickerDialogFragment in date mode when the view is clicked, filling it with the given
 * options and preselecting the index the chart model reports.
 */
package app.ui

import android.view.View
import app.astro.ChartController
import app.chart.PickerDialogFragment
import com.fenrevia.fenrevia.MainActivity

class DatePickerListClickListener(
    val fragment: ChartFragment,
    val options: ArrayList<String>?,
    val awObjects: ChartController
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fm = fragment.activity!!.supportFragmentManager
        val transaction = fm.beginTransaction()
        val picker = PickerDialogFragment(fragment.requireActivity() as MainActivity)
        picker.isDatePicker = true
        picker.pickerContent = options
        // When the controller's mode is 16, the model is asked for its top picker index with true;
        // otherwise the call's default argument is used.
        picker.selectedItem = if (awObjects.mode == 16) awObjects.model.getTopPickerIndex(true) else awObjects.model.getTopPickerIndex()
        picker.show(transaction, "picker")
    }
}
