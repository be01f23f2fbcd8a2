package app.calendar.mode;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.CellTable;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.StringBuilders;
import app.ui.ViewUtils;

/**
 * Mode listing the years 1900–2100. For the selected year it lists each eclipse found. monthIndex
 * picks one eclipse, whose date and values feed the chart and the details text.
 */
public class LunarEclipseMode extends RadixChart {
    public String eclipseInfo;
    public Date date;
    public int monthIndex;
    public int yearIndex;
    public final ArrayList<String> eclipseDates = new ArrayList<>();
    public double magnitude;
    public final ArrayList<String> yearLabels = new ArrayList<>();
    public final ArrayList<String> eclipseNames = new ArrayList<>();
    public double gamma;

    public LunarEclipseMode(ChartController chartController) {
        super(chartController);
        this.yearIndex = 0;
        this.monthIndex = 0;
        this.date = new Date();
        this.eclipseInfo = "";
        int currentYear = DateFields.year(new Date());
        DateFields.year(chartController.getState().current.date);
        // Points at the label for the current year. For example, 2024 gives index 124, which is
        // "2024".
        this.yearIndex = Math.abs(currentYear - 1900);
    }

    /** The next eclipse after date: here a lunar one (SolarEclipse searches solar ones). */
    public int searchNext(ChartCalculator calculator, Date date, double[] times, int[] years, int[] months, int[] days, double[] extra) {
        return calculator.searchEclipses(date, times, years, months, days, extra);
    }

    public final Date computeEclipse(ChartController chartController) {
        ChartCalculator chartCalculator = new ChartCalculator();
        ChartSnapshot chartData = chartController.getState();
        chartData.copyFrom(chartData.editorState);
        if (this.yearLabels.size() <= 0) {
            this.controller.getState();
            // Filled once with 201 labels, 1900 through 2100 inclusive.
            for (int i = 0; i <= 200; i++) {
                this.yearLabels.add(String.format("%04d", i + 1900));
            }
        }
        int[] years = new int[]{0};
        int[] months = new int[]{0};
        int[] days = new int[]{0};
        double[] extra = new double[]{0.0};
        int year = Integer.parseInt(this.yearLabels.get(this.yearIndex));
        double[] times = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        String startText = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, 1, 1, 0, 0, 0);
        Date date = DateTimeUtils.parseDate(startText);
        this.eclipseDates.clear();
        this.eclipseNames.clear();
        // collect every eclipse of the year, then pick the selected one
        while (true) {
            int flags = this.searchNext(chartCalculator, date, times, years, months, days, extra);
            if (years[0] != year) {
                this.eclipseInfo = this.eclipseNames.get(this.monthIndex);
                // The stored text is parsed back, so the date keeps only what formatDateTime
                // writes.
                Date selected = DateTimeUtils.parseDate(this.eclipseDates.get(this.monthIndex));
                double[] position = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                double[] details = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                new ChartCalculator().fillAscendantPosition(selected, position, details);
                // These first two values are later printed as the coordinates in buildDetails.
                this.magnitude = position[0];
                this.gamma = position[1];
                this.date = selected;
                // The search gives universal time; the chart reads the date as the local time of the place.
                selected = new Date(selected.getTime() + 1000L * (ThemeConfig.onlinePlaceSearch == 0
                        ? ZoneDatabase.getUtcOffset(chartData.pending.note, selected)
                        : JulianConverter.getOffset(chartData.pending.note, selected)));
                chartController.getState().pending.date = selected;
                return selected;
            }
            Date found = ChartCalculator.julianDayToDateLocal(times[0], Boolean.TRUE);
            String formatted = DateTimeUtils.formatDateTime(found);
            String name = ChartCalculator.describeFlags(flags);
            this.eclipseNames.add(name);
            this.eclipseDates.add(formatted);
            double julianDay = ChartCalculator.dateToJulianDay(found);
            date = ChartCalculator.julianDayToDate(julianDay + 10.0);
        }
    }

    @SuppressLint(value={"DefaultLocale"})
    public final String buildDetails(Date date) {
        ChartCalculator chartCalculator = new ChartCalculator();
        double[] times = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        int[] years = new int[]{0};
        int[] months = new int[]{0};
        int[] days = new int[]{0};
        double[] extra = new double[]{0.0};
        double[] position = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        double[] details = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        // Starting one day early lets an eclipse at date itself be found as the next one.
        int flags = this.searchNext(chartCalculator, ChartCalculator.julianDayToDate(ChartCalculator.dateToJulianDay(date) - 1.0), times, years, months, days, extra);
        CellTable cellTable = new CellTable();
        cellTable.size = flags;
        Date eclipseDay = DateTimeUtils.parseDate(String.format("%04d-%02d-%02d %02d:%02d:%02d", years[0], months[0], days[0], 0, 0, 0));
        cellTable.cells = eclipseDay;
        Date maximum = ChartCalculator.julianDayToDate(times[0]);
        String kind = ChartCalculator.describeFlags(cellTable.size);
        String header = StringBuilders.create(DateTimeUtils.resolveAlias(Constants.DESCRIPTION_ECLIPSE) + " " + kind + "\n\n").append(DateTimeUtils.resolveAlias(Constants.LABEL_DATE)).append(": ").append(DateTimeUtils.formatDateTime(maximum)).toString();
        chartCalculator.fillAscendantPosition(maximum, position, details);
        StringBuilder builder = new StringBuilder().append(header);
        Boolean signed = Boolean.TRUE;
        // %S prints the third argument in upper case.
        StringBuilder coordinates = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %s, %S", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_COORDINATES), DateTimeUtils.formatCoordinate(this.magnitude, signed), DateTimeUtils.formatCoordinate(this.gamma, signed)}, builder));
        // %02f keeps the default six decimals, so 0.5 prints as "0.500000". The width of 2 never
        // pads.
        StringBuilder eclipseDayText = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_ECLIPSE_DAY), details[0], DateTimeUtils.resolveAlias(Constants.MONTH_NAMES).substring(0, 3).toLowerCase()}, coordinates));
        StringBuilder umbra = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_UMBRA), details[1]}, eclipseDayText));
        StringBuilder penumbra = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_PENUMBRA), details[2]}, umbra));
        StringBuilder duration = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_DURATION), Math.abs(details[3]), DateTimeUtils.resolveAlias(Constants.UNIT_HOURS)}, penumbra));
        StringBuilder gammaText = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_GAMMA), details[4]}, duration));
        StringBuilder sunLongitude = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_SUN_LONGITUDE), details[5]}, gammaText));
        StringBuilder moonLongitude = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_MOON_LONGITUDE), details[6]}, sunLongitude));
        StringBuilder angle = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_ANGLE), details[7], DateTimeUtils.resolveAlias(Constants.UNIT_DEGREES)}, moonLongitude));
        return ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.MONTH_NAMES), details[8]}, angle);
    }

    @Override
    public final void calculateHoroscope(ChartController chartController) {
        // pending.date is set again here before the base calculation runs with refresh on.
        Date returnedEclipseDate = this.computeEclipse(chartController);
        chartController.getState().pending.date = returnedEclipseDate;
        super.calculate(chartController, true);
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        var ownerController = (ChartController) this.controller;
        var list = new ArrayList<String>();
        var date = ownerController.getState().pending.date;
        var formattedDate = DateTimeUtils.formatDate(date);
        var formattedTime = DateTimeUtils.formatTime(date);
        var dateTime = ViewUtils.joinThree(formattedDate, " ", formattedTime);
        list.add(getDescription());
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_ONE));
        list.add(ownerController.getState().title);
        list.add(dateTime);
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_FIVE));
        list.add(ownerController.getState().pending.title);
        // Offset from the ZoneDatabase zone when latitude is 0, otherwise from JulianConverter.
        int offset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.queryZoneInfo(this.controller.getState().pending.note, this.controller.getState().pending.date).gmtOffset : JulianConverter.getOffset(this.controller.getState().pending.note, this.controller.getState().pending.date);
        list.add(DateTimeUtils.formatGmtOffset(offset));
        list.add(this.eclipseInfo);
        return list;
    }

    /**
     * Same bit layout as the other modes: kind in bits 0–5, low in 6–13, level in 14–17, high in
     * 18–31.
     */
    @Override
    @SuppressLint(value={"DefaultLocale"})
    public final String formatEntryKey(int key) {
        // unpack the packed day key into its bit fields
        int kind = key & 0x3f;
        int mask = GlobalState.mask;
        int low = key >> 6 & 255 & mask;
        int level = key >> 14 & 15;
        int high = mask & (key >> 18 & 16383);
        if (kind == 2 && low > high) {
            key = Constants.encode(kind, high, level, low);
        }
        if (kind == 49) {
            return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
        }
        if (kind == 0) {
            key = Constants.encode(kind, low, 0, 0);
            return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
        }

        return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
    }

    @Override
    public final String getTopRightInfo(ChartController chartController) {
        EventInfo pending = chartController.getState().pending;
        String dateTime = ViewUtils.joinThree(DateTimeUtils.formatDate(pending.date), " ", DateTimeUtils.formatTime(pending.date));
        String previousLabel = pending.title;
        String timeText = this.getLatitudeText(chartController);
        String placeText = this.getLongitudeText(chartController);
        return dateTime + "\n" + previousLabel + " " + DateTimeUtils.formatGmtOffset(chartController.getState().pending.flags) + "\n" + timeText + "\n" + placeText + "\n" + this.eclipseInfo;
    }

    @Override
    public final boolean isTopPickerVisible() {
        return true;
    }

    @Override
    public final boolean isBottomPickerVisible() {
        return true;
    }

    @Override
    public final boolean isTopPickerList() {
        return true;
    }

    @Override
    public final boolean selectBottomPickerItem(int selected) {
        this.yearIndex = selected;
        this.monthIndex = 0;
        return false;
    }

    @Override
    public final void selectTopPickerItem(int page) {
        this.monthIndex = page;
    }

    @Override
    public final int getBottomPickerIndex() {
        return this.yearIndex;
    }

    @Override
    public final int getTopPickerIndex() {
        return this.monthIndex;
    }

    @Override
    public final String buildIntro(ChartController chartController) {
        String details = this.buildDetails(this.date);
        return details;
    }

    @Override
    public final ArrayList<String> getBottomPickerContent() {
        return this.yearLabels;
    }

    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.DESCRIPTION_ECLIPSE);
    }

    @Override
    public final String getEntryKey(int key) {
        String label = this.formatEntryKey(key);
        return label;
    }

    @Override
    public final ArrayList<String> getTopPickerContent() {
        return this.eclipseDates;
    }

    @Override
    public final boolean isBottomPickerList() {
        return true;
    }

}
