/*
 * Fixed chart styling: the line colour follows ThemeConfig.themeIndex, the text colour comes from
 * ThemeConfig, and the orb is 5.
 */
package app.astro;

import app.chart.ThemeConfig;

public final class ChartStyle {
    public final String lineColor, textColor;
    public final int version;
    public final double orb;
    public ChartController chart = null;

    public ChartStyle(ChartController chart) {
        version = 327680;
        lineColor = ThemeConfig.themeIndex == 1 ? "#b5eded" : "#00ffffff";
        textColor = ThemeConfig.darkTextColor();
        orb = 5d;
        this.chart = chart;
    }
}
