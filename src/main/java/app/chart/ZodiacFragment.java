/*
 * Builds the zodiac chooser and shows it as a full-screen dialog. onCreate sets the dialog style
 * first, and onCreateView then inflates the layout, checks the button that matches the static
 * ThemeConfig.zodiac, and paints the background and text in the current theme colors. It wires
 * cancel to a DismissClickListener and labels the buttons through a chain of
 * TextStyler.bindRadioLabel calls. The buttons that chain returns, the root view and this fragment
 * all go to the ZodiacSubmitListener on the submit button. The class has no instance fields, so
 * all of its input is read from ThemeConfig at the moment the view is created.
 */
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
 * ZodiacSubmitListener.
 */
public final class ZodiacFragment extends DialogFragment {
    /**
     * Zero has no case of its own in the switch in onCreateView, so it falls to the default
     * branch, where the tropical button is checked.
     */
    public static final int DEFAULT_SIGN_INDEX = 0;

    /**
     * Runs each time the view is created, so the checked button always reflects ThemeConfig.zodiac
     * at that moment, not an earlier tap.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only the numbered cases use this; the default branch checks tropical directly instead of
        // assigning it here.
        RadioButton selectedRadio;
        // attachToRoot is false because the dialog framework adds the returned view itself; the
        // container is passed only so that the layout parameters from the XML are resolved against
        // it.
        View rootView = layoutInflater.inflate(R.layout.activity_zodiacs, viewGroup, false);
        // All 22 lookups run before the switch so that every case can reach its button;
        // findViewById returns null for an id that is not in this layout, and the later setChecked
        // or setTextColor call on that button would then throw.
        RadioButton tropical = (RadioButton) rootView.findViewById(R.id.tropical);
        RadioButton fraganBradley = (RadioButton) rootView.findViewById(R.id.fragan_bradley);
        RadioButton lahiri = (RadioButton) rootView.findViewById(R.id.lahiri);
        final RadioButton deluce = (RadioButton) rootView.findViewById(R.id.deluce);
        final RadioButton raman = (RadioButton) rootView.findViewById(R.id.raman);
        final RadioButton ushashashi = (RadioButton) rootView.findViewById(R.id.ushashashi);
        final RadioButton krischnamuri = (RadioButton) rootView.findViewById(R.id.krischnamuri);
        final RadioButton djwachlKhool = (RadioButton) rootView.findViewById(R.id.djwachl_khool);
        final RadioButton yukteshwar = (RadioButton) rootView.findViewById(R.id.yukteshwar);
        final RadioButton jnBhasin = (RadioButton) rootView.findViewById(R.id.jn_bhasin);
        final RadioButton kugler1 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_1);
        final RadioButton kugler2 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_2);
        final RadioButton kugler3 = (RadioButton) rootView.findViewById(R.id.babilonia_kugler_3);
        final RadioButton huber = (RadioButton) rootView.findViewById(R.id.babilonia_huber);
        final RadioButton mercier = (RadioButton) rootView.findViewById(R.id.babilonia_mercier);
        final RadioButton aldebaran = (RadioButton) rootView.findViewById(R.id.aldebaran_15_taurus);
        final RadioButton hipparchos = (RadioButton) rootView.findViewById(R.id.hipparchos);
        final RadioButton sassanian = (RadioButton) rootView.findViewById(R.id.sassanian);
        final RadioButton centroGalactico = (RadioButton) rootView.findViewById(R.id.centro_galactico);
        final RadioButton j2000 = (RadioButton) rootView.findViewById(R.id.j2000);
        final RadioButton j1900 = (RadioButton) rootView.findViewById(R.id.j1900);
        final RadioButton b1950 = (RadioButton) rootView.findViewById(R.id.b1950);
        // zodiac n checks the button at position n+1 in declaration order, so 1 is fragan_bradley
        // and 21 is b1950. Example: zodiac 3 checks deluce, the fourth button. A new option needs
        // its own case that keeps this offset.
        switch (ThemeConfig.zodiac) {
            case 1:
                selectedRadio = fraganBradley;
                selectedRadio.setChecked(true);
                break;
            case 2:
                selectedRadio = lahiri;
                selectedRadio.setChecked(true);
                break;
            case 3:
                selectedRadio = deluce;
                selectedRadio.setChecked(true);
                break;
            case 4:
                selectedRadio = raman;
                selectedRadio.setChecked(true);
                break;
            case 5:
                selectedRadio = ushashashi;
                selectedRadio.setChecked(true);
                break;
            case 6:
                selectedRadio = krischnamuri;
                selectedRadio.setChecked(true);
                break;
            case 7:
                selectedRadio = djwachlKhool;
                selectedRadio.setChecked(true);
                break;
            case 8:
                selectedRadio = yukteshwar;
                selectedRadio.setChecked(true);
                break;
            case 9:
                selectedRadio = jnBhasin;
                selectedRadio.setChecked(true);
                break;
            case 10:
                selectedRadio = kugler1;
                selectedRadio.setChecked(true);
                break;
            case 11:
                selectedRadio = kugler2;
                selectedRadio.setChecked(true);
                break;
            case 12:
                selectedRadio = kugler3;
                selectedRadio.setChecked(true);
                break;
            case 13:
                selectedRadio = huber;
                selectedRadio.setChecked(true);
                break;
            case 14:
                selectedRadio = mercier;
                selectedRadio.setChecked(true);
                break;
            case 15:
                selectedRadio = aldebaran;
                selectedRadio.setChecked(true);
                break;
            case 16:
                selectedRadio = hipparchos;
                selectedRadio.setChecked(true);
                break;
            case 17:
                selectedRadio = sassanian;
                selectedRadio.setChecked(true);
                break;
            case 18:
                selectedRadio = centroGalactico;
                selectedRadio.setChecked(true);
                break;
            case 19:
                selectedRadio = j2000;
                selectedRadio.setChecked(true);
                break;
            case 20:
                selectedRadio = j1900;
                selectedRadio.setChecked(true);
                break;
            case 21:
                selectedRadio = b1950;
                selectedRadio.setChecked(true);
                break;
            // Covers 0 and every value outside 1 to 21, such as -1 or 22, so each path through the
            // switch checks exactly one button and the dialog never opens with nothing selected.
            default:
                tropical.setChecked(true);
                break;
        }
        // Read once and used for both the root and the radio group, so the two backgrounds always
        // match; Color.parseColor throws IllegalArgumentException if the returned string is not a
        // color it can parse.
        String colorForIndex = ThemeConfig.colorForIndex(ThemeConfig.themeIndex);
        rootView.setBackgroundColor(Color.parseColor(colorForIndex));
        ((RadioGroup) rootView.findViewById(R.id.layout_radioGroup)).setBackgroundColor(Color.parseColor(colorForIndex));
        // Every one of the 22 buttons, tropical included, gets the same text color; lightTextColor
        // is called and parsed again for each button rather than once.
        tropical.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        fraganBradley.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        lahiri.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        deluce.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        raman.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        ushashashi.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        krischnamuri.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        djwachlKhool.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        yukteshwar.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        jnBhasin.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        kugler1.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        kugler2.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        kugler3.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        huber.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        mercier.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        aldebaran.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        hipparchos.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        sassanian.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        centroGalactico.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        j2000.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        j1900.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        b1950.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        ((ImageButton) rootView.findViewById(R.id.cancelButton)).setOnClickListener(new DismissClickListener(this, 4));
        // This finds the same view as tropical above, since it is the same id in the same
        // rootView; it starts the label chain below.
        RadioButton tropicalButton = (RadioButton) rootView.findViewById(R.id.tropical);
        // Each bindRadioLabel call takes the previous button and a label, and its result is cast
        // to the next button, so the chain order decides which label goes with which id.
        // The tropical label has no key of its own: it is the first entry of the zodiac-type list.
        RadioButton fraganBradleyButton = (RadioButton) TextStyler.bindRadioLabel(tropicalButton, DateTimeUtils.resolveAlias(Constants.TEXT_ALIAS_1), rootView, R.id.fragan_bradley, "root.findViewById(R.id.fragan_bradley)");
        // The label argument is named after the button passed in, not after the id being fetched:
        // FRAGAN_BRADLEY goes with fraganBradleyButton here, while R.id.lahiri is looked up for
        // the next step.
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
        RadioButton b1950Button = (RadioButton) TextStyler.bindRadioLabel(j1900Button, DateTimeUtils.resolveAlias(Constants.J1900), rootView, R.id.b1950, "root.findViewById(R.id.b1950)");
        // The last link labels b1950Button with B1950 and returns the submit button, cast to
        // ImageButton; a view of another type at that id would make the cast throw
        // ClassCastException.
        ImageButton submitButton = (ImageButton) TextStyler.bindRadioLabel(b1950Button, DateTimeUtils.resolveAlias(Constants.B1950), rootView, R.id.submitButton, "root.findViewById(R.id.submitButton)");
        // The submit button is an image with no visible text, so its accessibility description is
        // set from the SUBMIT_BUTTON alias.
        submitButton.setContentDescription(DateTimeUtils.resolveAlias(Constants.SUBMIT_BUTTON));
        // The listener receives the buttons from the chain in layout order, tropicalButton through
        // b1950Button, with this fragment last; adding or reordering an option means changing this
        // argument list and the listener's constructor together.
        submitButton.setOnClickListener(new ZodiacSubmitListener(rootView, tropicalButton, fraganBradleyButton, lahiriButton, deluceButton, ramanButton, ushashashiButton, krischnamuriButton, djwachlKhoolButton, yukteshwarButton, jnBhasinButton, kugler1Button, kugler2Button, kugler3Button, huberButton, mercierButton, aldebaranButton, hipparchosButton, sassanianButton, centroGalacticoButton, j2000Button, j1900Button, b1950Button, this));
        // The same rootView is held by ZodiacSubmitListener, so the submit action works on this
        // inflated hierarchy and not on a copy.
        return rootView;
    }

    /**
     * Calls super first, as Fragment lifecycle overrides require, and then sets the style before
     * onCreateView builds any views.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run here, before the dialog is built, or the theme is not applied.
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
    }
}
