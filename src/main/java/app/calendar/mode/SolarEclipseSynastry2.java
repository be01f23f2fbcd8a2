package app.calendar.mode;

import app.astro.ChartController;

/** Natal chart with the chart of a solar eclipse around it. */
public final class SolarEclipseSynastry2 extends SolarEclipseSynastry {

    public SolarEclipseSynastry2(ChartController controller) {
        super(controller);
        this.model = new SolarEclipse(controller);
    }
}
