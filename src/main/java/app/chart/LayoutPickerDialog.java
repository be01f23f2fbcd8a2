/*
 * Dialog fragment for choosing one of four themes shown as radio buttons. onCreateView checks the
 * button for ThemeConfig.themeIndex, colours the background with ThemeConfig.colorForIndex and
 * gives all four labels one text colour picked per theme. The submit button gets a
 * LayoutClickListener with the root view, and the cancel button a DismissClickListener.
 */
package app.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fenrevia.fenrevia.R;

public final class LayoutPickerDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_layout, container, false);
        RadioButton layout_transparent = root.findViewById(R.id.layout_transparent);
        RadioButton layout_fenrevia = root.findViewById(R.id.layout_fenrevia);
        RadioButton layout_blacknight = root.findViewById(R.id.layout_blacknight);
        RadioButton layout_themeblue = root.findViewById(R.id.layout_themeblue);

        int themeIndex = ThemeConfig.themeIndex;
        String textcolor;
        // Indexes 0 to 3 match the four buttons; any other index checks the first button and uses
        // black text. Example: index 2 checks layout_blacknight and uses "#d0d0d0".
        switch (themeIndex) {
            case 0:
                layout_transparent.setChecked(true);
                // Only theme 0 takes its text colour from ThemeConfig; the other cases use fixed
                // hex strings.
                textcolor = ThemeConfig.lightTextColor();
                break;
            case 1:
                layout_fenrevia.setChecked(true);
                textcolor = "#000000";
                break;
            case 2:
                layout_blacknight.setChecked(true);
                textcolor = "#d0d0d0";
                break;
            case 3:
                layout_themeblue.setChecked(true);
                textcolor = "#d0d0d0";
                break;
            default:
                layout_transparent.setChecked(true);
                root.setBackgroundColor(0);
                textcolor = "#000000";
        }

        // Runs for every index after the switch, so this colour is the one the root ends up with.
        root.setBackgroundColor(Color.parseColor(ThemeConfig.colorForIndex(themeIndex)));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        layout_transparent.setTextColor(Color.parseColor(textcolor));
        layout_fenrevia.setTextColor(Color.parseColor(textcolor));
        layout_blacknight.setTextColor(Color.parseColor(textcolor));
        layout_themeblue.setTextColor(Color.parseColor(textcolor));
        ((ImageButton) root.findViewById(R.id.cancelButton)).setOnClickListener(new DismissClickListener(this, 3));
        ((ImageButton) root.findViewById(R.id.submitButton)).setOnClickListener(new LayoutClickListener(root, this));
        return root;
    }

    static {
        defaultTheme = 0;
    }

    public static final int defaultTheme;
}
