package app.calendar.mode;

import app.astro.ChartController;

public final class VariantChart extends RadixChart {
    public final int variant;

    public VariantChart(ChartController controller, int variant) {
        super(controller);
        this.variant = variant;
    }
}
