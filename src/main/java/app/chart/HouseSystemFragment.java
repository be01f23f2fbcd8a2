/*
 * Shows a dialog of twelve house-system radio buttons, themed with the current ThemeConfig
 * colours. The button matching the stored ThemeConfig.houseSystem letter starts checked. A chain
 * of TextStyler calls then gives each button its resolved label. Submit gets a HouseSystemListener
 * holding all twelve buttons, the root view and this fragment, and cancel gets a
 * DismissClickListener. onCreate sets the dialog style before any view is built.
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

import com.fenrevia.fenrevia.R;

import app.util.Constants;
import app.util.DateTimeUtils;

public final class HouseSystemFragment extends DialogFragment {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated layout to the fragment, which places the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.activity_house_system, container, false);
        RadioButton placidus = rootView.findViewById(R.id.placidus);
        RadioButton koch = rootView.findViewById(R.id.koch);
        RadioButton porphyrius = rootView.findViewById(R.id.porphyrius);
        RadioButton campanus = rootView.findViewById(R.id.campanus);
        RadioButton equalAC = rootView.findViewById(R.id.equalac);
        RadioButton equalWholeSign = rootView.findViewById(R.id.wholesign);
        RadioButton alcabitus = rootView.findViewById(R.id.alcabitus);
        RadioButton azimuthal = rootView.findViewById(R.id.azimuthal);
        RadioButton morinus = rootView.findViewById(R.id.morinus);
        RadioButton topocentric = rootView.findViewById(R.id.topocentric);
        RadioButton regiomontanus = rootView.findViewById(R.id.regiomontanus);
        RadioButton vehlow = rootView.findViewById(R.id.vehlow);
        // The stored value is an int compared with character codes, so for example a stored 75
        // matches 'K' and checks Koch.
        int houseSystem = ThemeConfig.houseSystem;
        if (houseSystem == 'P') {
            placidus.setChecked(true);
        } else if (houseSystem == 'K') {
            koch.setChecked(true);
        } else if (houseSystem == 'O') {
            porphyrius.setChecked(true);
        } else if (houseSystem == 'C') {
            campanus.setChecked(true);
        } else if (houseSystem == 'E') {
            equalAC.setChecked(true);
        } else if (houseSystem == 'W') {
            equalWholeSign.setChecked(true);
        } else if (houseSystem == 'B') {
            alcabitus.setChecked(true);
        } else if (houseSystem == 'H') {
            azimuthal.setChecked(true);
        } else if (houseSystem == 'M') {
            morinus.setChecked(true);
        } else if (houseSystem == 'T') {
            topocentric.setChecked(true);
        } else if (houseSystem == 'R') {
            regiomontanus.setChecked(true);
        } else if (houseSystem == 'V') {
            vehlow.setChecked(true);
        } else {
            placidus.setChecked(true);
        }
        // The root and the radio group both get the colour for ThemeConfig.themeIndex, and every
        // button's text gets the light text colour.
        String color = ThemeConfig.colorForIndex(ThemeConfig.themeIndex);
        rootView.setBackgroundColor(Color.parseColor(color));
        ((RadioGroup) rootView.findViewById(R.id.layout_radioGroup)).setBackgroundColor(Color.parseColor(color));
        placidus.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        koch.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        porphyrius.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        campanus.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        equalAC.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        equalWholeSign.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        azimuthal.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        alcabitus.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        morinus.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        topocentric.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        regiomontanus.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        vehlow.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        ((ImageButton) rootView.findViewById(R.id.cancelButton)).setOnClickListener(new DismissClickListener(this, 2));
        // Placidus is looked up again to start the chain; findViewById on the same root returns
        // the same view, so the checked state and colours set above are kept.
        placidus = rootView.findViewById(R.id.placidus);
        // Each call labels one button and looks up the next one
        koch = (RadioButton) TextStyler.bindRadioLabel(placidus, DateTimeUtils.resolveAlias(Constants.TXT_PLACIDUS), rootView, R.id.koch, "root.findViewById(R.id.koch)");
        porphyrius = (RadioButton) TextStyler.bindRadioLabel(koch, DateTimeUtils.resolveAlias(Constants.TXT_KOCH), rootView, R.id.porphyrius, "root.findViewById(R.id.porphyrius)");
        campanus = (RadioButton) TextStyler.bindRadioLabel(porphyrius, DateTimeUtils.resolveAlias(Constants.TXT_PORPHYRIUS), rootView, R.id.campanus, "root.findViewById(R.id.campanus)");
        equalAC = (RadioButton) TextStyler.bindRadioLabel(campanus, DateTimeUtils.resolveAlias(Constants.TXT_CAMPANUS), rootView, R.id.equalac, "root.findViewById(R.id.equalac)");
        equalWholeSign = (RadioButton) TextStyler.bindRadioLabel(equalAC, DateTimeUtils.resolveAlias(Constants.TXT_EQUAL_AC), rootView, R.id.wholesign, "root.findViewById(R.id.wholesign)");
        alcabitus = (RadioButton) TextStyler.bindRadioLabel(equalWholeSign, DateTimeUtils.resolveAlias(Constants.TXT_WHOLE_SIGN), rootView, R.id.alcabitus, "root.findViewById(R.id.alcabitus)");
        azimuthal = (RadioButton) TextStyler.bindRadioLabel(alcabitus, DateTimeUtils.resolveAlias(Constants.TXT_ALCABITUS), rootView, R.id.azimuthal, "root.findViewById(R.id.azimuthal)");
        morinus = (RadioButton) TextStyler.bindRadioLabel(azimuthal, DateTimeUtils.resolveAlias(Constants.TXT_AZIMUTHAL), rootView, R.id.morinus, "root.findViewById(R.id.morinus)");
        topocentric = (RadioButton) TextStyler.bindRadioLabel(morinus, DateTimeUtils.resolveAlias(Constants.TXT_MORINUS), rootView, R.id.topocentric, "root.findViewById(R.id.topocentric)");
        regiomontanus = (RadioButton) TextStyler.bindRadioLabel(topocentric, DateTimeUtils.resolveAlias(Constants.TXT_TOPOCENTRIC), rootView, R.id.regiomontanus, "root.findViewById(R.id.regiomontanus)");
        vehlow = (RadioButton) TextStyler.bindRadioLabel(regiomontanus, DateTimeUtils.resolveAlias(Constants.TXT_REGIOMONTANUS), rootView, R.id.vehlow, "root.findViewById(R.id.vehlow)");
        ((ImageButton) TextStyler.bindRadioLabel(vehlow, DateTimeUtils.resolveAlias(Constants.TXT_VEHLOW), rootView, R.id.submitButton, "root.findViewById(R.id.submitButton)"))
                .setOnClickListener(new HouseSystemListener(placidus, koch, porphyrius, campanus, equalAC, equalWholeSign, alcabitus, azimuthal, morinus, topocentric, regiomontanus, vehlow, rootView, this));
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment applies it when its dialog is
        // created, which happens before onCreateView.
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
    }

}
