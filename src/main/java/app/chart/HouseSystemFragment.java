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
        View rootView = inflater.inflate(R.layout.activity_house_system, container, false);
        View view = rootView.findViewById(R.id.placidus);
        RadioButton
        placidus = (RadioButton) view;
        View view02 = rootView.findViewById(R.id.koch);
        RadioButton
        koch = (RadioButton) view02;
        View view03 = rootView.findViewById(R.id.porphyrius);
        RadioButton
        porphyrius = (RadioButton) view03;
        View view04 = rootView.findViewById(R.id.campanus);
        RadioButton
        campanus = (RadioButton) view04;
        View view05 = rootView.findViewById(R.id.equalac);
        RadioButton
        equalAC = (RadioButton) view05;
        View view06 = rootView.findViewById(R.id.wholesign);
        RadioButton
        equalWholeSign = (RadioButton) view06;
        View view07 = rootView.findViewById(R.id.alcabitus);
        RadioButton
        alcabitus = (RadioButton) view07;
        View view08 = rootView.findViewById(R.id.azimuthal);
        RadioButton
        azimuthal = (RadioButton) view08;
        View view09 = rootView.findViewById(R.id.morinus);
        RadioButton
        morinus = (RadioButton) view09;
        View view010 = rootView.findViewById(R.id.topocentric);
        RadioButton
        topocentric = (RadioButton) view010;
        View view011 = rootView.findViewById(R.id.regiomontanus);
        RadioButton
        regiomontanus = (RadioButton) view011;
        View view012 = rootView.findViewById(R.id.vehlow);
        RadioButton
        vehlow = (RadioButton) view012;
        int
        value_house_style = ThemeConfig.houseSystem;
        if (value_house_style == 80) {
            placidus.setChecked(true);
        } else if (value_house_style == 75) {
            koch.setChecked(true);
        } else if (value_house_style == 79) {
            porphyrius.setChecked(true);
        } else if (value_house_style == 67) {
            campanus.setChecked(true);
        } else if (value_house_style == 69) {
            equalAC.setChecked(true);
        } else if (value_house_style == 87) {
            equalWholeSign.setChecked(true);
        } else if (value_house_style == 66) {
            alcabitus.setChecked(true);
        } else if (value_house_style == 72) {
            azimuthal.setChecked(true);
        } else if (value_house_style == 77) {
            morinus.setChecked(true);
        } else if (value_house_style == 84) {
            topocentric.setChecked(true);
        } else if (value_house_style == 82) {
            regiomontanus.setChecked(true);
        } else if (value_house_style == 86) {
            vehlow.setChecked(true);
        } else {
            placidus.setChecked(true);
        }
        String color = ThemeConfig.colorForIndex(ThemeConfig.themeIndex);
        rootView.setBackgroundColor(Color.parseColor(color));
        View view013 = rootView.findViewById(R.id.layout_radioGroup);
        ((RadioGroup) view013).setBackgroundColor(Color.parseColor(color));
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
        View view014 = rootView.findViewById(R.id.cancelButton);
        ((ImageButton) view014).setOnClickListener(new DismissClickListener(this, 2));
        View view015 = rootView.findViewById(R.id.placidus);
        placidus = (RadioButton) view015;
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
        setStyle(0, R.style.Theme_FenreVia);
    }

}
