package app.calendar.mode;

import app.astro.ChartController;

public final class SolarEclipse extends RadixChart {

    public SolarEclipse(ChartController controller) {
        super(controller);
    }
}
