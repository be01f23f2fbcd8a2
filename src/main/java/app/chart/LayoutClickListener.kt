/*
 * Turns the layout picker's checked radio button into a theme index from 0 to 3. It passes that
 * index to MainActivity.onUpdateLayoutDialog and closes the dialog. All four buttons and the group
 * are looked up in root on each click.
 */
package app.chart

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R

internal class LayoutClickListener constructor(
    private val root: View,
    private val dialog: LayoutPickerDialog
) : View.OnClickListener {

    public override fun onClick(v: View) {
        val layoutTransparent: RadioButton = root.findViewById(R.id.layout_transparent)
        val layoutFenreVia: RadioButton = root.findViewById(R.id.layout_fenrevia)
        val layoutBlacknight: RadioButton = root.findViewById(R.id.layout_blacknight)
        val layoutThemeblue:RadioButton  = root.findViewById(R.id.layout_themeblue)

        val iTransparent = layoutTransparent.id
        val iFenreVia = layoutFenreVia.id
        val iBlacknight = layoutBlacknight.id
        val iBlue = layoutThemeblue.id

        val option = when(root
            .findViewById<RadioGroup>(R.id.layout_radioGroup).checkedRadioButtonId) {
            // If the black-night button is checked, the group's checked id matches iBlacknight and
            // option is 2; no selection, or an unmatched id, falls back to 0.
            iTransparent -> 0
            iFenreVia -> 1
            iBlacknight -> 2
            iBlue -> 3
            else -> 0
        }

        // The cast fails with an exception when the dialog has no MainActivity attached.
        val mainActivity: MainActivity = dialog.activity as MainActivity
        mainActivity.onUpdateLayoutDialog(option)

        dialog.dismiss()
    }
}
