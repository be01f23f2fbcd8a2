/*
 * Finds the eclipses of a chosen year and turns one of them into a chart. The bottom picker holds
 * year labels and the top picker holds the eclipse dates of that year. computeEclipse fills both
 * eclipse lists, stores the chosen eclipse's date, kind and coordinates in fields, and writes a
 * local-time date into pending.date before the base calculate runs. buildIntro, getHeaderLines and
 * getTopRightInfo read those fields, so after a picker change calculateHoroscope must run before
 * they match the new selection.
 */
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
 * Mode listing the years 1900–2100. For the selected year it lists each eclipse found. eclipseIndex
 * picks one eclipse, whose date and values feed the chart and the details text.
 */
public class LunarEclipseMode extends RadixChart {
    /**
     * Text that describeFlags gives for the selected eclipse's flags. It is the last header line
     * and the last top-right line, and stays empty until computeEclipse runs.
     */
    public String eclipseKind;
    /**
     * Universal time of the selected eclipse as listed, kept before the place offset is added;
     * buildDetails starts its search from it.
     */
    public Date date;
    /**
     * Position in eclipseDates and eclipseKinds; it must be below their size when computeEclipse
     * picks the entry.
     */
    public int eclipseIndex;
    /**
     * Position in yearLabels, so the selected year is 1900 + yearIndex.
     */
    public int yearIndex;
    /**
     * Formatted date-time of each eclipse found in the selected year, in search order; this list
     * is the top picker content.
     */
    public final ArrayList<String> eclipseDates = new ArrayList<>();
    /**
     * position[0] from fillSolarEclipse for the selected eclipse, printed as the first coordinate
     * in the details.
     */
    public double longitude;
    public final ArrayList<String> yearLabels = new ArrayList<>();
    public final ArrayList<String> eclipseKinds = new ArrayList<>();
    /**
     * position[1] from fillSolarEclipse for the selected eclipse, printed as the second coordinate
     * in the details.
     */
    public double latitude;

    public LunarEclipseMode(ChartController chartController) {
        super(chartController);
        this.yearIndex = 0;
        this.eclipseIndex = 0;
        this.date = new Date();
        this.eclipseKind = "";
        int currentYear = DateFields.year(new Date());
        DateFields.year(chartController.getState().current.date);
        // Selects the label of the current year: in 2024 the index is 124, and yearLabels.get(124)
        // is "2024".
        this.yearIndex = Math.abs(currentYear - 1900);
    }

    /** The next eclipse after date: here a lunar one (SolarEclipse searches solar ones). */
    public int searchNext(ChartCalculator calculator, Date date, double[] times, int[] years, int[] months, int[] days, double[] extra) {
        return calculator.searchLunarEclipse(date, times, years, months, days, extra);
    }

    /**
     * Rebuilds both eclipse lists for the selected year, first resetting the chart state from
     * editorState. It returns the chosen eclipse shifted into local time and also writes that
     * value to pending.date.
     */
    public final Date computeEclipse(ChartController chartController) {
        ChartCalculator chartCalculator = new ChartCalculator();
        ChartSnapshot chartData = chartController.getState();
        chartData.copyFrom(chartData.editorState);
        if (this.yearLabels.size() <= 0) {
            this.controller.getState();
            // Built only once: 201 labels, 1900 through 2100 inclusive (i from 0 to 200).
            for (int i = 0; i <= 200; i++) {
                this.yearLabels.add(String.format("%04d", i + 1900));
            }
        }
        // One-element arrays serve as out-parameters that the search fills; years[0] is the year
        // of the eclipse found.
        int[] years = new int[]{0};
        int[] months = new int[]{0};
        int[] days = new int[]{0};
        double[] extra = new double[]{0.0};
        int year = Integer.parseInt(this.yearLabels.get(this.yearIndex));
        double[] times = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        // The search starts at midnight on 1 January of the selected year.
        String startText = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, 1, 1, 0, 0, 0);
        Date date = DateTimeUtils.parseDate(startText);
        this.eclipseDates.clear();
        this.eclipseKinds.clear();
        // collect every eclipse of the year, then pick the selected one
        while (true) {
            int flags = this.searchNext(chartCalculator, date, times, years, months, days, extra);
            // The first eclipse outside the selected year ends the loop; only then is the entry at
            // eclipseIndex taken from the lists built so far.
            if (years[0] != year) {
                // eclipseIndex must be below the number of eclipses recorded; when the year
                // produced none, the list get throws IndexOutOfBoundsException.
                this.eclipseKind = this.eclipseKinds.get(this.eclipseIndex);
                Date selected = DateTimeUtils.parseDate(this.eclipseDates.get(this.eclipseIndex));
                double[] position = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                double[] details = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                new ChartCalculator().fillSolarEclipse(selected, position, details);
                this.longitude = position[0];
                this.latitude = position[1];
                // date keeps the unshifted value, which buildDetails later searches from.
                this.date = selected;
                // The search gives universal time; the chart reads the date as the local time of the place.
                selected = new Date(selected.getTime() + 1000L * (ThemeConfig.onlinePlaceSearch == 0
                        ? ZoneDatabase.getUtcOffset(chartData.pending.zoneId, selected)
                        : JulianConverter.getOffset(chartData.pending.zoneId, selected)));
                // The offset is in seconds and is scaled by 1000 to milliseconds, so an offset of
                // 3600 moves the date one hour later.
                chartController.getState().pending.date = selected;
                return selected;
            }
            // times[0] from the search is a Julian day, converted here to the date that is listed.
            Date found = ChartCalculator.julianDayToDateLocal(times[0], Boolean.TRUE);
            String formatted = DateTimeUtils.formatDateTime(found);
            String name = ChartCalculator.describeFlags(flags);
            this.eclipseKinds.add(name);
            this.eclipseDates.add(formatted);
            double julianDay = ChartCalculator.dateToJulianDay(found);
            // The next search starts 10 days after this eclipse so the same one is not found
            // again; the loop ends only when a search returns a different year.
            date = ChartCalculator.julianDayToDate(julianDay + 10.0);
        }
    }

    /**
     * Builds the details text for the eclipse at date and appends one labelled line for each value
     * of fillSolarEclipse. The coordinates come from the longitude and latitude fields, not from
     * this search.
     */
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
        // Subtracting 1.0 Julian day starts the search one day before date, so the eclipse at date
        // is found again.
        int flags = this.searchNext(chartCalculator, ChartCalculator.julianDayToDate(ChartCalculator.dateToJulianDay(date) - 1.0), times, years, months, days, extra);
        CellTable cellTable = new CellTable();
        // CellTable only carries values here: size holds the search flags later passed to
        // describeFlags, and cells holds the eclipse day.
        cellTable.size = flags;
        // Eclipse day at midnight, built from the year, month and day outputs of the search.
        Date eclipseDay = DateTimeUtils.parseDate(String.format("%04d-%02d-%02d %02d:%02d:%02d", years[0], months[0], days[0], 0, 0, 0));
        cellTable.cells = eclipseDay;
        Date maximum = ChartCalculator.julianDayToDate(times[0]);
        String kind = ChartCalculator.describeFlags(cellTable.size);
        String header = StringBuilders.create(DateTimeUtils.resolveAlias(Constants.DESCRIPTION_ECLIPSE) + " " + kind + "\n\n").append(DateTimeUtils.resolveAlias(Constants.LABEL_DATE)).append(": ").append(DateTimeUtils.formatDateTime(maximum)).toString();
        chartCalculator.fillSolarEclipse(maximum, position, details);
        StringBuilder builder = new StringBuilder().append(header);
        Boolean signed = Boolean.TRUE;
        StringBuilder coordinates = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %s, %S", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_COORDINATES), DateTimeUtils.formatCoordinate(this.longitude, signed), DateTimeUtils.formatCoordinate(this.latitude, signed)}, builder));
        // The unit after the covered diameter is the first three letters of the magnitude label in
        // lower case, so that label needs at least three characters.
        StringBuilder diameterCovered = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_DIAMETER_COVERED), details[0], DateTimeUtils.resolveAlias(Constants.LABEL_MAGNITUDE).substring(0, 3).toLowerCase()}, coordinates));
        StringBuilder diameterRatio = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_DIAMETER_RATIO), details[1]}, diameterCovered));
        StringBuilder discCovered = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_DISC_COVERED), details[2]}, diameterRatio));
        // Math.abs drops the sign so the core shadow width always prints as a positive number.
        StringBuilder coreShadow = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_CORE_SHADOW), Math.abs(details[3]), DateTimeUtils.resolveAlias(Constants.UNIT_KM)}, discCovered));
        StringBuilder sunAzimuth = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_SUN_AZIMUTH), details[4]}, coreShadow));
        StringBuilder sunAltitude = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_SUN_ALTITUDE), details[5]}, sunAzimuth));
        StringBuilder apparentAltitude = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_APPARENT_SUN_ALTITUDE), details[6]}, sunAltitude));
        StringBuilder distance = StringBuilders.create(ViewUtils.appendFormatted("\n%s: %02f %s", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_MOON_SUN_DISTANCE), details[7], DateTimeUtils.resolveAlias(Constants.UNIT_DEGREES)}, apparentAltitude));
        // The last line prints details[8]; slots 9 to 19 of details are filled but never printed.
        return ViewUtils.appendFormatted("\n%s: %02f", new Object[]{DateTimeUtils.resolveAlias(Constants.LABEL_MAGNITUDE), details[8]}, distance);
    }

    @Override
    public final void calculateHoroscope(ChartController chartController) {
        // computeEclipse must run before the base calculate because it rebuilds the lists and sets
        // the local eclipse date that the chart uses.
        Date returnedEclipseDate = this.computeEclipse(chartController);
        chartController.getState().pending.date = returnedEclipseDate;
        super.calculate(chartController, true);
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        var ownerController = this.controller;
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
        // Offset from the ZoneDatabase zone when onlinePlaceSearch is 0, otherwise from JulianConverter.
        int offset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.queryZoneInfo(this.controller.getState().pending.zoneId, this.controller.getState().pending.date).gmtOffset : JulianConverter.getOffset(this.controller.getState().pending.zoneId, this.controller.getState().pending.date);
        list.add(DateTimeUtils.formatGmtOffset(offset));
        list.add(this.eclipseKind);
        return list;
    }

    /**
     * Same bit layout as the other modes: kind in bits 0–5, body in 6–13, detail in 14–17, other
     * body in 18–31.
     */
    @Override
    @SuppressLint(value={"DefaultLocale"})
    public final String formatEntryKey(int key) {
        // unpack the packed key into its bit fields
        int kind = key & 0x3f;
        int mask = GlobalState.mask;
        int body = key >> 6 & 255 & mask;
        int detail = key >> 14 & 15;
        int other = mask & (key >> 18 & 16383);
        // Pair keys with kind 2 are normalised so the smaller body comes first. Body 9 with other
        // 4 is re-encoded as encode(2, 4, detail, 9), giving the same text for both orders.
        if (kind == 2 && body > other) {
            key = Constants.encode(kind, other, detail, body);
        }
        if (kind == 49) {
            return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
        }
        if (kind == 0) {
            // Kind 0 keeps only the body and drops detail and other.
            key = Constants.encode(kind, body, 0, 0);
            return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
        }

        return String.format("%s_%016d", "LUNAR_ECLIPSE", key);
    }

    @Override
    public final String getTopRightInfo(ChartController chartController) {
        EventInfo pending = chartController.getState().pending;
        String dateTime = ViewUtils.joinThree(DateTimeUtils.formatDate(pending.date), " ", DateTimeUtils.formatTime(pending.date));
        String place = pending.title;
        String latitudeText = this.getLatitudeText(chartController);
        String longitudeText = this.getLongitudeText(chartController);
        // The offset is read from the stored pending.utcOffset, unlike getHeaderLines, which
        // queries the zone source again.
        return dateTime + "\n" + place + " " + DateTimeUtils.formatGmtOffset(chartController.getState().pending.utcOffset) + "\n" + latitudeText + "\n" + longitudeText + "\n" + this.eclipseKind;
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
        // A new year has a different eclipse list, so the eclipse choice resets to the first
        // entry; the lists refill on the next computeEclipse.
        this.yearIndex = selected;
        this.eclipseIndex = 0;
        return false;
    }

    @Override
    public final void selectTopPickerItem(int page) {
        // Takes effect the next time computeEclipse runs.
        this.eclipseIndex = page;
    }

    @Override
    public final int getBottomPickerIndex() {
        return this.yearIndex;
    }

    @Override
    public final int getTopPickerIndex() {
        return this.eclipseIndex;
    }

    @Override
    public final String buildIntro(ChartController chartController) {
        // Uses the stored universal-time date of the selected eclipse.
        return this.buildDetails(this.date);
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
        return this.formatEntryKey(key);
    }

    @Override
    public final ArrayList<String> getTopPickerContent() {
        // Empty until computeEclipse has run.
        return this.eclipseDates;
    }

    @Override
    public final boolean isBottomPickerList() {
        return true;
    }

}
