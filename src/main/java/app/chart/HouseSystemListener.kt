/*
 * Handles the confirm click of the house-system dialog by mapping the checked button in root's
 * radio group to a character code. It reports that code to the hosting MainActivity and then
 * closes the dialog. The twelve RadioButtons are used only for their view ids, which are read
 * again on every click. The group is found as R.id.layout_radioGroup, the same id the layout
 * picker's listener looks up, but in this dialog's own root view.
 */
package app.chart

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R

internal class HouseSystemListener constructor(
    private val radioPlacidus: RadioButton,
    private val radioKoch: RadioButton,
    private val radioPorphyrius: RadioButton,
    private val radioCampanus: RadioButton,
    private val radioEqualAC: RadioButton,
    private val radioEqualWholeSign: RadioButton,
    private val radioAlcabitus: RadioButton,
    private val radioAzimuthal: RadioButton,
    private val radioMorinus: RadioButton,
    private val radioTopocentric: RadioButton,
    private val radioRegiomontanus: RadioButton,
    private val radioVehlow: RadioButton,
    private val root: View,
    private val dialog: HouseSystemFragment
) : View.OnClickListener {

    public override fun onClick(v: View) {
        // These ids are runtime values, not constants, so the when below matches each branch by
        // equality in top-down order; if two buttons shared an id, the earlier branch would win.
        val iPlacidus = radioPlacidus.id
        val iKoch: Int = radioKoch.id
        val iPorphyrius: Int = radioPorphyrius.id
        val iCampanus: Int = radioCampanus.id
        val iEqualAC: Int = radioEqualAC.id
        val iEqualWholeSign: Int = radioEqualWholeSign.id
        val iAlcabitus: Int = radioAlcabitus.id
        val iAzimuthal: Int = radioAzimuthal.id
        val iMorinus: Int = radioMorinus.id
        val iTopocentric: Int = radioTopocentric.id
        val iRegiomontanus: Int = radioRegiomontanus.id
        val iVehlow: Int = radioVehlow.id
        // the house system is passed on as its letter code
        val option = when(root
            .findViewById<RadioGroup>(R.id.layout_radioGroup).checkedRadioButtonId) {
            // With Koch checked, checkedRadioButtonId equals radioKoch.id and option becomes
            // 'K'.code, which is 75; with nothing checked (id -1) or an unlisted id, the else
            // branch gives 'P'.code, 80.
            iPlacidus -> 'P'.code
            iKoch -> 'K'.code
            iPorphyrius -> 'O'.code
            iCampanus -> 'C'.code
            iEqualAC -> 'E'.code
            iEqualWholeSign -> 'W'.code
            iAlcabitus -> 'B'.code
            iAzimuthal -> 'H'.code
            iMorinus -> 'M'.code
            iTopocentric -> 'T'.code
            iRegiomontanus -> 'R'.code
            iVehlow -> 'V'.code
            else -> 'P'.code
        }

        // The cast throws if the dialog is detached, because activity is then null, or if it is
        // hosted by another activity type.
        val mainActivity: MainActivity = dialog.activity as MainActivity
        mainActivity.onUpdateHousSystemDialog(option)

        // The activity is updated first so the choice is applied before the dialog goes away.
        dialog.dismiss()
    }
}
