/*
 * Chart settings carrying an optional TextStyle decorator, which starts out null.
 */
package app.astro;

public final class ExtendedChart extends ChartSettings {
    public TextStyle decorator = null;
    public ExtendedChart(ChartController chart){
        super(chart);
    }
}
