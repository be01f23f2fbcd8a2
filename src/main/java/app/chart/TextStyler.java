/*
 * Static helpers that style Paint and TextView objects with text, alignment, size, fonts from
 * FontLoader and parsed colour strings; bindRadioLabel also drives HouseSystemFragment's labelling
 * chain.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrevia.fenrevia.MainActivity;

import callbacks.TextListener;
import app.font.FontLoader;

public final class TextStyler implements TextListener {
    /**
     * Labels the given button, then returns the view with buttonId from root, so a caller can
     * chain on to the next button.
     */
    public static View bindRadioLabel(RadioButton button, String text, View root, int buttonId, String description) {
        button.setText(text);
        View view = root.findViewById(buttonId);
        return view;
    }

    /**
     * Sets the alignment on p and returns a new, empty builder for the caller's text.
     */
    public static StringBuilder startAlignedText(Paint p, Paint.Align align) {
        p.setTextAlign(align);
        return new StringBuilder();
    }

    /**
     * Unlike applyFontStyle, wraps the loaded font with Typeface.create so that styleValue, such
     * as Typeface.BOLD, is applied.
     */
    public static void applyTextStyle(Paint p, float size, MainActivity activity, int fontId, int styleValue, String color) {
        p.setTextSize(size);
        p.setTypeface(Typeface.create(FontLoader.getFont(activity.getApplicationContext(), fontId), styleValue));
        p.setColor(Color.parseColor(color));
    }

    public static void applyFontStyle(Paint p, float size, MainActivity activity, int fontId, String color) {
        p.setTextSize(size);
        p.setTypeface(FontLoader.getFont(activity.getApplicationContext(), fontId));
        p.setColor(Color.parseColor(color));
    }

    /**
     * TableRow.LayoutParams suits views placed in a TableRow; width and height are pixel sizes or
     * a LayoutParams constant.
     */
    public static void setTextAndLayout(TextView textView, String text, int width, int height) {
        textView.setText(text);
        textView.setLayoutParams(new TableRow.LayoutParams(width, height));
    }

    public static void applyTypeface(MainActivity activity, int fontId, Paint p) {
        p.setTypeface(FontLoader.getFont(activity.getApplicationContext(), fontId));
    }

    @Override
    public void onText(String text) {
        String target = SubscribeDialog.DEFAULT_STATUS_TEXT;
    }
}
