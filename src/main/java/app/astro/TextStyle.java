package app.astro;

import app.chart.ThemeConfig;

/**
 * Text values and fixed layout defaults held for one {@link House}.
 */
public final class TextStyle {

    /**
     * Name text set by the owning house.
     */
    public String name = "";

    /**
     * Formatted text set by the owning house.
     */
    public String text = "";

    public String textColor = ThemeConfig.darkTextColor();

    public String fillColor = (ThemeConfig.themeIndex == 1) ? "#ffffff" : "#00ffffff";

    public double fontSize = 10.0;

    public final String fontName;

    public boolean visible;

    public double width;

    public double height;

    public double lineWidth;

    public boolean bold;

    public final int version;

    public TextStyle() {
        fontName = "Helvetica";
        visible = true;
        width = 70.0;
        height = 150.0;
        lineWidth = 4.0;
        bold = true;
        version = 0x50000;
    }
}
