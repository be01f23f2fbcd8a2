package app.chart;

/**
 * Numeric fields start at zero; text fields start empty, not null.
 */
public final class ChartStyle {
    public int gridColor;
    public int lineWidth;
    public int padding;
    public int pointRadius;
    public int textSize;
    public String title = "";
    public String subtitle = "";
    public String fontFamily = "";
    public String labelFormat = "";
    public String legend = "";
}
