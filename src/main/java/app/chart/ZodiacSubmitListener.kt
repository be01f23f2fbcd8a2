/*
 * Handles the submit click of the zodiac choice dialog. It reads the checked button of the radio
 * group inside root and maps it to an index from 0 to 21. The indexes follow the order of the
 * constructor's button parameters. It passes the index to the host MainActivity and closes the
 * dialog. The buttons are compared by id only, so each must be the view that sits in that group.
 */
package app.chart

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R

/**
 *
 * Choice listener
 */
@Suppress("DEPRECATION")
class ZodiacSubmitListener(
    val root: View,
    val radioTropical: RadioButton,
    val radioFraganBradley: RadioButton,
    val radioLahiri: RadioButton,
    val radioDeluce: RadioButton,
    val radioRaman: RadioButton,
    val radioUshashashi: RadioButton,
    val radioKrischnamuri: RadioButton,
    val radioDjwachl_khool: RadioButton,
    val radioYukteshwar: RadioButton,
    val radioJn_bhasin: RadioButton,
    val radioBabilonia_kugler_1: RadioButton,
    val radioBabilonia_kugler_2: RadioButton,
    val radioBabilonia_kugler_3: RadioButton,
    val radioBabilonia_huber: RadioButton,
    val radioBabilonia_mercier: RadioButton,
    val radioAldebaran_15_taurusr: RadioButton,
    val radioHipparchos: RadioButton,
    val radioSassanian: RadioButton,
    val radioCentro_galactico: RadioButton,
    val radioJ2000: RadioButton,
    val radioJ1900: RadioButton,
    val radioB1950: RadioButton,
    val dialog: ZodiacFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val radioButtonGroup: RadioGroup = root.findViewById(R.id.layout_radioGroup)
        // checkedRadioButtonId is -1 when no button is checked.
        val optionId: Int = radioButtonGroup.checkedRadioButtonId
        // The branches are tried in order and the first matching id wins. For example, a checked
        // radioJ2000 gives 19, while -1 or an unknown id falls to the else branch and gives 0, the
        // same as radioTropical.
        val zodiacIndex = when (optionId) {
            radioTropical.getId() -> 0
            radioFraganBradley.getId() -> 1
            radioLahiri.getId() -> 2
            radioDeluce.getId() -> 3
            radioRaman.getId() -> 4
            radioUshashashi.getId() -> 5
            radioKrischnamuri.getId() -> 6
            radioDjwachl_khool.getId() -> 7
            radioYukteshwar.getId() -> 8
            radioJn_bhasin.getId() -> 9
            radioBabilonia_kugler_1.getId() -> 10
            radioBabilonia_kugler_2.getId() -> 11
            radioBabilonia_kugler_3.getId() -> 12
            radioBabilonia_huber.getId() -> 13
            radioBabilonia_mercier.getId() -> 14
            radioAldebaran_15_taurusr.getId() -> 15
            radioHipparchos.getId() -> 16
            radioSassanian.getId() -> 17
            radioCentro_galactico.getId() -> 18
            radioJ2000.getId() -> 19
            radioJ1900.getId() -> 20
            radioB1950.getId() -> 21
            else -> 0
        }
        // The cast fails if the dialog is not attached to a MainActivity.
        val fragment = dialog.activity as MainActivity
        fragment.onUpdateZodiacDialog(zodiacIndex)
        // Dismissed only after the activity has received the index.
        dialog.dismiss()
    }

}
