package app.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import app.util.Constants;
import app.util.DateTimeUtils;
import com.fenrevia.fenrevia.R;

/**
 * Full-screen dialog for choosing the zodiac from 22 radio buttons. The checked button is read
 * from ThemeConfig.zodiac when the view is built, and the submit button hands every button to
 * ZodiacRadioListener.
 */
public final class ZodiacFragment extends DialogFragment {
    public static final int DEFAULT_SIGN_INDEX = 0;

    /**
     * Runs each time the view is created, so the checked button always reflects ThemeConfig.zodiac
     * at that moment, not an earlier tap.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RadioButton selectedRadio;
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself; attaching here would add it twice.
        View rootView = layoutInflater.inflate(R.layout.activity_zodiacs, viewGroup, false);
        // These casts throw ClassCastException if a layout id is moved to a view that is not a
        // RadioButton.
        View findViewById = rootView.findViewById(R.id.tropical);
        RadioButton radioButton = (RadioButton) findViewById;
        View findViewById2 = rootView.findViewById(R.id.fragan_bradley);
        RadioButton radioButton2 = (RadioButton) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.lahiri);
        RadioButton radioButton3 = (RadioButton) findViewById3;
        final RadioButton radioButton4 = (RadioButton) rootView.findViewById(R.id.deluce);
        final RadioButton radioButton5 = (RadioButton) rootView.findViewById(R.id.raman);
        final RadioButton radioButton6 = (RadioButton) rootView.findViewById(R.id.ushashashi);
        final RadioButton radioButton7 = (RadioButton) rootView.findViewById(R.id.krischnamuri);
        final RadioButton radioButton8 = (RadioButton) rootView.findViewById(R.id.djwachl_khool);
        final RadioButton radioButton9 = (RadioButton) rootView.findViewById(R.id.yukteshwar);
        final RadioButton radioButton10 = (RadioButton) rootView.findViewById(R.id.jn_bhasin);
        final RadioButton radioButton11 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_1);
        final RadioButton radioButton12 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_2);
        final RadioButton radioButton13 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_3);
        final RadioButton radioButton14 = (RadioButton) rootView.findViewById(R.id.babilonia_huber);
        final RadioButton radioButton15 = (RadioButton) rootView.findViewById(R.id.babilonia_mercier);
        final RadioButton radioButton16 = (RadioButton) rootView.findViewById(R.id.aldebaran_15_taurus);
        final RadioButton radioButton17 = (RadioButton) rootView.findViewById(R.id.hipparchos);
        final RadioButton radioButton18 = (RadioButton) rootView.findViewById(R.id.sassanian);
        final RadioButton radioButton19 = (RadioButton) rootView.findViewById(R.id.centro_galactico);
        final RadioButton radioButton20 = (RadioButton) rootView.findViewById(R.id.j2000);
        final RadioButton radioButton21 = (RadioButton) rootView.findViewById(R.id.j1900);
        final RadioButton radioButton22 = (RadioButton) rootView.findViewById(R.id.b1950);
        // zodiac n checks the button at position n+1 in declaration order, so 1 is fragan_bradley
        // and 21 is b1950. Example: zodiac 3 checks deluce, the fourth button. A new option needs
        // its own case that keeps this offset.
        switch (ThemeConfig.zodiac) {
            case 1:
                selectedRadio = radioButton2;
                selectedRadio.setChecked(true);
                break;
            case 2:
                selectedRadio = radioButton3;
                selectedRadio.setChecked(true);
                break;
            case 3:
                selectedRadio = radioButton4;
                selectedRadio.setChecked(true);
                break;
            case 4:
                selectedRadio = radioButton5;
                selectedRadio.setChecked(true);
                break;
            case 5:
                selectedRadio = radioButton6;
                selectedRadio.setChecked(true);
                break;
            case 6:
                selectedRadio = radioButton7;
                selectedRadio.setChecked(true);
                break;
            case 7:
                selectedRadio = radioButton8;
                selectedRadio.setChecked(true);
                break;
            case 8:
                selectedRadio = radioButton9;
                selectedRadio.setChecked(true);
                break;
            case 9:
                selectedRadio = radioButton10;
                selectedRadio.setChecked(true);
                break;
            case 10:
                selectedRadio = radioButton11;
                selectedRadio.setChecked(true);
                break;
            case 11:
                selectedRadio = radioButton12;
                selectedRadio.setChecked(true);
                break;
            case 12:
                selectedRadio = radioButton13;
                selectedRadio.setChecked(true);
                break;
            case 13:
                selectedRadio = radioButton14;
                selectedRadio.setChecked(true);
                break;
            case 14:
                selectedRadio = radioButton15;
                selectedRadio.setChecked(true);
                break;
            case 15:
                selectedRadio = radioButton16;
                selectedRadio.setChecked(true);
                break;
            case 16:
                selectedRadio = radioButton17;
                selectedRadio.setChecked(true);
                break;
            case 17:
                selectedRadio = radioButton18;
                selectedRadio.setChecked(true);
                break;
            case 18:
                selectedRadio = radioButton19;
                selectedRadio.setChecked(true);
                break;
            case 19:
                selectedRadio = radioButton20;
                selectedRadio.setChecked(true);
                break;
            case 20:
                selectedRadio = radioButton21;
                selectedRadio.setChecked(true);
                break;
            case 21:
                selectedRadio = radioButton22;
                selectedRadio.setChecked(true);
                break;
            // Zero, negatives and anything above 21 all fall back to tropical, so an unknown
            // stored value still leaves exactly one button checked.
            default:
                radioButton.setChecked(true);
                break;
        }
        // One color string drives both the root and the radio group backgrounds, so they always
        // match. Color.parseColor throws IllegalArgumentException for a string it does not
        // recognize, which stops the view from being created.
        String colorForIndex = ThemeConfig.colorForIndex(ThemeConfig.themeIndex);
        rootView.setBackgroundColor(Color.parseColor(colorForIndex));
        ((RadioGroup) rootView.findViewById(R.id.layout_radioGroup)).setBackgroundColor(Color.parseColor(colorForIndex));
        // Every button gets the same text color. lightTextColor is parsed again for each button,
        // so a bad value fails on the first of these calls.
        radioButton.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton2.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton3.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton4.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton5.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton6.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton7.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton8.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton9.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton10.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton11.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton12.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton13.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton14.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton15.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton16.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton17.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton18.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton19.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton20.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton21.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        radioButton22.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        // The cancel button only dismisses; nothing is saved from this path.
        View findViewById4 = rootView.findViewById(R.id.cancelButton);
        ((ImageButton) findViewById4).setOnClickListener(new DismissClickListener(this, 4));
        // Same root and id as above, so this is the same tropical instance already colored and
        // possibly checked.
        View findViewById5 = rootView.findViewById(R.id.tropical);
        RadioButton tropicalButton = (RadioButton) findViewById5;
        // Each bindRadioLabel call takes the previous button and a label, and its result is cast
        // to the next button, so the chain order decides which label goes with which id.
        // The tropical label has no key of its own: it is the first entry of the zodiac-type list.
        RadioButton fraganBradleyButton = (RadioButton) TextStyler.bindRadioLabel(tropicalButton, DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_1), rootView, R.id.fragan_bradley, "root.findViewById(R.id.fragan_bradley)");
        RadioButton lahiriButton = (RadioButton) TextStyler.bindRadioLabel(fraganBradleyButton, DateTimeUtils.resolveAlias(Constants.FRAGAN_BRADLEY), rootView, R.id.lahiri, "root.findViewById(R.id.lahiri)");
        RadioButton deluceButton = (RadioButton) TextStyler.bindRadioLabel(lahiriButton, DateTimeUtils.resolveAlias(Constants.LAHIRI), rootView, R.id.deluce, "root.findViewById(R.id.deluce)");
        RadioButton ramanButton = (RadioButton) TextStyler.bindRadioLabel(deluceButton, DateTimeUtils.resolveAlias(Constants.DELUCE), rootView, R.id.raman, "root.findViewById(R.id.raman)");
        RadioButton ushashashiButton = (RadioButton) TextStyler.bindRadioLabel(ramanButton, DateTimeUtils.resolveAlias(Constants.RAMAN), rootView, R.id.ushashashi, "root.findViewById(R.id.ushashashi)");
        RadioButton krischnamuriButton = (RadioButton) TextStyler.bindRadioLabel(ushashashiButton, DateTimeUtils.resolveAlias(Constants.USHASHASHI), rootView, R.id.krischnamuri, "root.findViewById(R.id.krischnamuri)");
        RadioButton djwachlKhoolButton = (RadioButton) TextStyler.bindRadioLabel(krischnamuriButton, DateTimeUtils.resolveAlias(Constants.KRISCHNAMURI), rootView, R.id.djwachl_khool, "root.findViewById(R.id.djwachl_khool)");
        RadioButton yukteshwarButton = (RadioButton) TextStyler.bindRadioLabel(djwachlKhoolButton, DateTimeUtils.resolveAlias(Constants.DJWACHL_KHOOL), rootView, R.id.yukteshwar, "root.findViewById(R.id.yukteshwar)");
        RadioButton jnBhasinButton = (RadioButton) TextStyler.bindRadioLabel(yukteshwarButton, DateTimeUtils.resolveAlias(Constants.YUKTESHWAR), rootView, R.id.jn_bhasin, "root.findViewById(R.id.jn_bhasin)");
        RadioButton kugler1Button = (RadioButton) TextStyler.bindRadioLabel(jnBhasinButton, DateTimeUtils.resolveAlias(Constants.JN_BHASIN), rootView, R.id.babilonia_kugler_1, "root.findViewById(R.id.babilonia_kugler_1)");
        RadioButton kugler2Button = (RadioButton) TextStyler.bindRadioLabel(kugler1Button, DateTimeUtils.resolveAlias(Constants.BABILONIA_KUGLER_1), rootView, R.id.babilonia_kugler_2, "root.findViewById(R.id.babilonia_kugler_2)");
        RadioButton kugler3Button = (RadioButton) TextStyler.bindRadioLabel(kugler2Button, DateTimeUtils.resolveAlias(Constants.BABILONIA_KUGLER_2), rootView, R.id.babilonia_kugler_3, "root.findViewById(R.id.babilonia_kugler_3)");
        RadioButton huberButton = (RadioButton) TextStyler.bindRadioLabel(kugler3Button, DateTimeUtils.resolveAlias(Constants.BABILONIA_KUGLER_3), rootView, R.id.babilonia_huber, "root.findViewById(R.id.babilonia_huber)");
        RadioButton mercierButton = (RadioButton) TextStyler.bindRadioLabel(huberButton, DateTimeUtils.resolveAlias(Constants.BABILONIA_HUBER), rootView, R.id.babilonia_mercier, "root.findViewById(R.id.babilonia_mercier)");
        RadioButton aldebaranButton = (RadioButton) TextStyler.bindRadioLabel(mercierButton, DateTimeUtils.resolveAlias(Constants.BABILONIA_MERCIER), rootView, R.id.aldebaran_15_taurus, "root.findViewById(R.id.aldebaran_15_taurus)");
        RadioButton hipparchosButton = (RadioButton) TextStyler.bindRadioLabel(aldebaranButton, DateTimeUtils.resolveAlias(Constants.ALDEBARAN_15_TAURUS), rootView, R.id.hipparchos, "root.findViewById(R.id.hipparchos)");
        RadioButton sassanianButton = (RadioButton) TextStyler.bindRadioLabel(hipparchosButton, DateTimeUtils.resolveAlias(Constants.HIPPARCHOS), rootView, R.id.sassanian, "root.findViewById(R.id.sassanian)");
        RadioButton centroGalacticoButton = (RadioButton) TextStyler.bindRadioLabel(sassanianButton, DateTimeUtils.resolveAlias(Constants.SASSANIAN), rootView, R.id.centro_galactico, "root.findViewById(R.id.centro_galactico)");
        RadioButton j2000Button = (RadioButton) TextStyler.bindRadioLabel(centroGalacticoButton, DateTimeUtils.resolveAlias(Constants.CENTRO_GALACTICO), rootView, R.id.j2000, "root.findViewById(R.id.j2000)");
        RadioButton j1900Button = (RadioButton) TextStyler.bindRadioLabel(j2000Button, DateTimeUtils.resolveAlias(Constants.J2000), rootView, R.id.j1900, "root.findViewById(R.id.j1900)");
        // The last link returns the submit button, cast to ImageButton. Its listener receives all
        // 22 buttons in the order of the ids above, tropical first, then this fragment; keep that
        // order when adding buttons.
        RadioButton b1950Button = (RadioButton) TextStyler.bindRadioLabel(j1900Button, DateTimeUtils.resolveAlias(Constants.J1900), rootView, R.id.b1950, "root.findViewById(R.id.b1950)");
        ImageButton submitButton = (ImageButton) TextStyler.bindRadioLabel(b1950Button, DateTimeUtils.resolveAlias(Constants.B1950), rootView, R.id.submitButton, "root.findViewById(R.id.submitButton)");
        submitButton.setContentDescription(DateTimeUtils.resolveAlias(Constants.SUBMIT_BUTTON));
        submitButton.setOnClickListener(new ZodiacSubmitListener(rootView, tropicalButton, fraganBradleyButton, lahiriButton, deluceButton, ramanButton, ushashashiButton, krischnamuriButton, djwachlKhoolButton, yukteshwarButton, jnBhasinButton, kugler1Button, kugler2Button, kugler3Button, huberButton, mercierButton, aldebaranButton, hipparchosButton, sassanianButton, centroGalacticoButton, j2000Button, j1900Button, b1950Button, this));
        return rootView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is STYLE_NORMAL. setStyle has to run here, before the dialog is built, or the
        // theme is not applied.
        setStyle(0, R.style.Theme_FenreVia);
    }
}
