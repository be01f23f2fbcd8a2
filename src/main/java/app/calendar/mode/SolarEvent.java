package app.calendar.mode;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;

/**
 * Solar return: the chart of the moment the Sun comes back to its natal longitude in the chosen
 * year, at the current place. SunSynastryChart uses it for the year list and the date search.
 */
public final class SolarEvent extends RadixChart {
    public final ArrayList<String> years = new ArrayList<>();
    public int yearIndex = 0;

    public SolarEvent(ChartController controller) {
        super(controller);
    }

    /** 120 years from the earlier of the birth year and this year; the selection starts at this year. */
    public void loadYears() {
        final int now = DateFields.year(new Date());
        final int birth = DateFields.year(this.controller.getState().current.date);
        final int first = Math.min(now, birth);
        for (int i = 0; i < 120; i++) {
            this.years.add(String.format("%04d", first + i));
        }
        this.yearIndex = now - first;
    }

    /**
     * The moment in year when the Sun reaches degrees, as the local time of the current place:
     * Newton steps on the Sun's mean motion from the birthday of that year.
     */
    public Date findDateForAngle(ChartController controller, int year, double degrees) {
        final ChartSnapshot state = controller.getState();
        state.copyFrom(state.editorState);
        final EventInfo pending = state.pending;
        final Date birth = state.current.date;
        Date date = DateTimeUtils.parseDate(String.format("%04d-%02d-%02d %02d:%02d:%02d", year,
                DateFields.month(birth), DateFields.day(birth), DateFields.hour(birth), DateFields.minute(birth), 0));
        final ChartCalculator calculator = new ChartCalculator();
        final double[] position = new double[6];
        for (int i = 0; i < 20; i++) {
            pending.date = date;
            pending.utcOffset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.getUtcOffset(pending.zoneId, date)
                    : JulianConverter.getOffset(pending.zoneId, date);
            calculator.computeHouseCusps(controller, false);
            calculator.fillBodyPosition(0, 258, controller.getOuterRing(), position, new StringBuffer());
            double gap = degrees - position[0];
            gap -= 360.0 * Math.floor((gap + 180.0) / 360.0);
            if (Math.abs(gap) < 1e-6) break;
            date = new Date(date.getTime() + Math.round(gap / 0.98564736 * 86400000.0));
        }
        return date;
    }

    @Override
    public void calculateHoroscope(ChartController controller) {
        this.controller = controller;
        if (this.years.size() == 0) this.loadYears();
        final ChartSnapshot state = controller.getState();
        state.copyFrom(state.current);
        final ChartCalculator calculator = new ChartCalculator();
        calculator.computeHouseCusps(controller, false);
        final double[] position = new double[6];
        calculator.fillBodyPosition(0, 258, controller.getOuterRing(), position, new StringBuffer());
        final int year = Integer.parseInt(this.years.get(this.yearIndex));
        state.pending.date = this.findDateForAngle(controller, year, position[0]);
        this.calculate(controller, true);
    }

    @Override
    public String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.TITLE_SUN_SYNASTRY);
    }

    @Override
    public String formatEntryKey(int code) {
        return super.formatEntryKey(code).replace("RADIX", "SOLAR_RETURN");
    }

    /** The return's date and time, then the place lines of the natal header. */
    @Override
    public String getTopRightInfo(ChartController controller) {
        final Date date = controller.getState().pending.date;
        return DateTimeUtils.formatDate(date) + " " + DateTimeUtils.formatTime(date) + "\n" + super.getTopRightInfo(controller);
    }

    /** The place of the return, the current place whose coordinates and zone the chart uses. */
    @Override
    public String getLocationText(ChartController controller) {
        return controller.getState().pending.title;
    }

    @Override
    public boolean isTopPickerVisible() {
        return false;
    }

    @Override
    public boolean isBottomPickerList() {
        return true;
    }

    @Override
    public ArrayList<String> getBottomPickerContent() {
        return this.years;
    }

    @Override
    public int getBottomPickerIndex() {
        return this.yearIndex;
    }

    @Override
    public boolean selectBottomPickerItem(int index) {
        this.yearIndex = index;
        return false;
    }
}
