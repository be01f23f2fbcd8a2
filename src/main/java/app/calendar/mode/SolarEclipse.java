package app.calendar.mode;

import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;

/** Solar eclipse chart: the lunar eclipse chart's year and eclipse lists, filled with solar eclipses. */
public final class SolarEclipse extends LunarEclipseMode {

    public SolarEclipse(ChartController controller) {
        super(controller);
    }

    @Override
    public int searchNext(ChartCalculator calculator, Date date, double[] times, int[] years, int[] months, int[] days, double[] extra) {
        return calculator.searchSolarEclipse(date, times, years, months, days, extra);
    }
}
