package app.calendar.mode;

import app.astro.ChartController;

public final class PersonarChart extends RadixChart {

    public PersonarChart(ChartController controller) {
        super(controller);
    }
}
