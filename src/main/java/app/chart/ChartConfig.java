package app.chart;

import android.graphics.Rect;
import android.util.Size;

/**
 * One element of the chart drawing (a line, circle, text or scale) with public fields. Every field
 * gets a default, so a new instance is usable without further setup.
 */
public final class ChartConfig {
    public double radiusShift = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public double x1 = 0.0;
    public boolean fixed = true;
    public double y1 = 0.0;
    public double x2 = 0.0;
    public double y2 = 0.0;
    public double angle1 = 0.0;
    public double radius1 = 0.0;
    public double angle2 = 0.0;
    public double radius2 = 0.0;
    public double fontSize = 0.0;
    public Size textSize = new Size(12, 12);
    public String colorText;
    public boolean selected;
    public double shiftStep;
    public boolean visible;
    public boolean arranged;
    public int shape;
    public int code;
    public double lineWidth;
    public String outlineColor;
    public String label;
    public Rect bounds;
    public int flags;
    public String fillColor;
    public String color;
    public String fontName;
    public String caption;
    public double measuredFontSize;

    /**
     * Colors are kept as hex strings. bounds starts as an all-zero rectangle and lineWidth at 1.0.
     */
    public ChartConfig() {
        colorText = "#ffffff";
        selected = true;
        shiftStep = 0.0;
        visible = true;
        arranged = false;
        shape = 0;
        code = 0;
        lineWidth = 1.0;
        outlineColor = "#000000";
        label = "";
        bounds = new Rect(0, 0, 0, 0);
        // Flag word of the drawing: bits 16-18 are the circle outlines and the band fill.
        flags = 458752;
        fillColor = "#ffffff";
        color = "#ffffff";
        fontName = "";
        caption = "";
        measuredFontSize = 0.0;
    }
}
