package app.calendar.mode;

import app.astro.ChartController;

public final class SolarEclipseSynastry2 extends TransitChart {

    public SolarEclipseSynastry2(ChartController controller) {
        super(controller);
    }
}
