package app.calendar.mode;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartController;

public final class SolarEvent extends RadixChart {
    public final ArrayList<String> years = new ArrayList<>();
    public int yearIndex = 0;

    public SolarEvent(ChartController controller) {
        super(controller);
    }

    public void loadYears() {
    }

    public Date findDateForAngle(ChartController controller, int year, double degrees) {
        return new Date();
    }
}
