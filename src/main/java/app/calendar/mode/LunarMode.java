/*
 * Finds the dates in a chosen year on which body 1 comes back to the degree it has in the current
 * chart state, and shows one of them as a chart. computeDates reads that degree, then findDate
 * moves the time forward or back until the position matches within 0.0001. fillReturnDates repeats
 * this search across the year to fill the top picker list. calculate runs computeDates in its
 * initial form, which finds a single date, before the base calculation; getTopPickerIndex with
 * recompute set builds the full list when at most one entry is present.
 */
package app.calendar.mode;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.ui.ViewUtils;

public final class LunarMode extends RadixChart {
    /**
     * Position in returnDates. The constructor seeds it from the current month, and computeDates
     * reads it as a month number while the list is empty.
     */
    public int dateIndex;
    /**
     * Position in yearLabels.
     */
    public int yearIndex;
    /**
     * Labels for 120 consecutive years, starting at the earlier of the current year and the chart
     * year.
     */
    public final ArrayList<String> yearLabels = new ArrayList<>();
    /**
     * Each entry is a two-digit day, the separator alias and a two-digit month, kept in the order
     * found.
     */
    public final ArrayList<String> returnDates = new ArrayList<>();
    /**
     * Set to TRUE by calculate and passed on to the base calculate.
     */
    public Boolean refreshFlag = Boolean.FALSE;
    /**
     * Date found by the latest computeDates call; getTopPickerIndex matches its month against
     * returnDates.
     */
    public Date date;

    public LunarMode(ChartController controller) {
        super(controller);
        this.date = new Date();
        this.yearIndex = 0;
        this.dateIndex = DateFields.month(new Date());
        // When the chart year is not later than the current year, this picks the current year's
        // label: chart year 1990 and current year 2024 give index 34, and label 34 is "2024".
        int yearDistance = Math.abs((DateFields.year(new Date()) - DateFields.year(controller.getState().current.date)));
        this.yearIndex = yearDistance;
    }

    public final Boolean computeDates(ChartController chartController, boolean initial) {
        this.controller = chartController;
        ChartCalculator chartCalculator = new ChartCalculator();
        ChartSnapshot chartData = chartController.getState();
        // Labels are built on first use, after this.controller is set, because fillYearLabels
        // reads the controller state.
        if (this.yearLabels.size() == 0) {
            this.fillYearLabels();
        }
        // The target degree is read from the current state, and editorState is restored before the
        // search.
        chartData.copyFrom(chartData.current);
        int year = Integer.parseInt(this.yearLabels.get(this.yearIndex));
        chartCalculator.computeHouseCusps(chartController, false);
        HouseTable houseTable = chartController.getOuterRing();
        StringBuffer sb = new StringBuffer();
        double[] source = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        // The position of body 1 goes into source; only source[0] is used, as the degree to come
        // back to.
        chartCalculator.fillBodyPosition(1, 258, houseTable, source, sb);
        double degree = source[0];
        chartData.copyFrom(chartData.editorState);
        int monthNumber = this.dateIndex;
        // A dateIndex of 0 is read as month 1, so the start date never has month 00.
        if (monthNumber == 0) {
            monthNumber = 1;
        }
        int dayNumber;
        if (this.returnDates.size() > 0) {
            // Entries are "day<separator>month", so pair[0] is the day and pair[1] the month.
            // dateIndex must be below the list size.
            String[] pair = this.returnDates.get(this.dateIndex).split(DateTimeUtils.resolveAlias(Constants.DATE_SEPARATOR_ALIASES));
            monthNumber = Integer.parseInt(pair[1]);
            dayNumber = Integer.parseInt(pair[0]);
        } else {
            dayNumber = 1;
        }
        // initial only controls whether findDate looks up the zone offset; with false the offset
        // stays 0.
        this.date = this.findDate(chartController, year, monthNumber, dayNumber, degree, initial);
        // The initial pass appends only its one result to returnDates, while the non-initial pass
        // replaces the list with every match in the year.
        if (initial) {
            DateFields.year(this.date);
            int month = DateFields.month(this.date);
            var formattedEntry = String.format("%02d%s%02d", Integer.valueOf(DateFields.day(this.date)), DateTimeUtils.resolveAlias(Constants.DATE_SEPARATOR_ALIASES), Integer.valueOf(month));
            this.returnDates.add(formattedEntry);
        } else {
            this.fillReturnDates(chartController, degree);
        }
        // Always returns TRUE, so calculate always continues to the base calculation.
        return Boolean.TRUE;
    }

    public final void fillYearLabels() {
        this.yearLabels.clear();
        ChartSnapshot chartData = this.controller.getState();
        int currentYear = DateFields.year(new DateFields());
        int chartYear = DateFields.year(chartData.current.date);
        int firstYear = (currentYear > chartYear) ? chartYear : currentYear;
        // Always 120, whatever firstYear is.
        int totalYears = firstYear + 120 - firstYear;
        for (int i = 0; i < totalYears; i++) {
            this.yearLabels.add(String.format("%04d", firstYear + i));
        }
    }

    /**
     * Searches from midnight of the given day for the time when body 1 reaches degree, starting
     * with a 7200-second step. The loop ends on a match within 0.0001, when the step falls to 0
     * after thirteen halvings (7200, 3600, ..., 3, 1, 0), or after 5000 iterations.
     */
    public final Date findDate(ChartController chartController, int year, int month, int day, double degree, boolean initial) {
        Date date = new Date();
        ChartCalculator chartCalculator = new ChartCalculator();
        ChartSnapshot chartData = chartController.getState();
        StringBuffer stringBuffer = new StringBuffer();
        double[] positions = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        Date current = DateTimeUtils.parseDate(String.format("%04d-%02d-%02d %02d:%02d:%02d",
                year, month, day, 0, 0, 0));
        boolean offsetResolved = false;
        int offset = 0;
        int iterations = 0;
        int step = 7200;
        // step the time back and forth until the body reaches the wanted degree
        while (iterations < 5000) {
            EventInfo pending = chartData.pending;
            // pending.date is the same object that setTime later moves, so after the call
            // pending.date holds the returned time.
            pending.date = current;
            // The offset is looked up once per call and only when initial is set. Otherwise it
            // stays 0, and pending.utcOffset is written as 0.
            if (initial && !offsetResolved) {
                if (ThemeConfig.onlinePlaceSearch == 0) {
                    offset = ZoneDatabase.getUtcOffset(pending.zoneId, pending.date);
                } else {
                    offset = JulianConverter.getOffset(pending.zoneId, current);
                }
                offsetResolved = true;
            }
            pending.utcOffset = offset;
            chartCalculator.computeHouseCusps(chartController, false);
            HouseTable houseTable = chartController.getOuterRing();
            chartCalculator.fillBodyPosition(1, 258, houseTable, positions, stringBuffer);
            double difference = positions[0] - degree;
            if (!(Math.abs(difference) < 0.0001) && step > 0) {
                if (date != current) {
                    date.setTime(current.getTime());
                    // A negative difference means the position is short of degree, so time moves
                    // forward; a positive one moves it back.
                    int direction = difference < 0.0 ? 1 : -1;
                    // More than 1 degree off, the step keeps its size and always moves forward
                    // whatever the sign; within 1 degree it halves on each pass.
                    if (Math.abs(difference) > 1.0) {
                        direction = 1;
                    } else {
                        step /= 2;
                    }
                    // The step is in seconds and is scaled to milliseconds; at 7200 it moves two
                    // hours.
                    current.setTime(current.getTime() + step * 1000 * direction);
                    iterations++;
                    continue;
                }
                return current;
            }
            System.out.print(current);
            break;
        }
        return current;
    }

    /**
     * Searches from 1 January of the selected year and records each match. It resumes 15 days
     * after each match so the same match is not found again at once. It ends at the first match
     * outside the selected year.
     */
    public final void fillReturnDates(ChartController chartController, double degree) {
        this.returnDates.clear();
        String yearLabel = this.yearLabels.get(this.yearIndex);
        int year = Integer.parseInt(yearLabel);
        int month = 1;
        int day = 1;
        while (true) {
            // Each search passes false, so no offset is looked up and pending.utcOffset is written
            // as 0 during these searches.
            Date found = this.findDate(chartController, year, month, day, degree, false);
            year = DateFields.year(found);
            int foundMonth = DateFields.month(found);
            int foundDay = DateFields.day(found);
            // The end test compares against the label because year has just been overwritten with
            // the found year.
            if (year != Integer.parseInt(yearLabel)) {
                return;
            }
            this.returnDates.add(String.format("%02d%s%02d", Integer.valueOf(foundDay), DateTimeUtils.resolveAlias(Constants.DATE_SEPARATOR_ALIASES), Integer.valueOf(foundMonth)));
            // continue the search 15 days later
            found.setTime(found.getTime() + (long) (15 * 86400) * 1000L);
            // The next search starts at midnight of the day 15 days later; 15 * 86400 seconds is
            // 1,296,000 s, or 1,296,000,000 ms.
            year = DateFields.year(found);
            month = DateFields.month(found);
            day = DateFields.day(found);
        }
    }

    @Override
    public final void calculateHoroscope(ChartController chartController) {
        // Goes through this class's calculate, so the return-date search runs before the base
        // calculation.
        this.calculate(chartController, true);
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
    public final boolean selectBottomPickerItem(int selected) {
        // The date lists are not refreshed here; they change on the next calculate or on
        // getTopPickerIndex with recompute set.
        this.yearIndex = selected;
        return false;
    }

    @Override
    public final int getBottomPickerIndex() {
        return this.getBottomPickerIndex(Boolean.FALSE);
    }

    @Override
    public final int getBottomPickerIndex(Boolean clear) {
        // Passing TRUE empties returnDates, so the next getTopPickerIndex(TRUE) rebuilds the full
        // list.
        if (clear) {
            this.returnDates.clear();
        }
        return this.yearIndex;
    }

    @Override
    public final int getTopPickerIndex() {
        return getTopPickerIndex(Boolean.FALSE);
    }

    @Override
    public final int getTopPickerIndex(Boolean recompute) {
        Date date = this.date;
        int month = DateFields.month(date);
        DateFields.year(date);
        // With at most one entry, which is all the initial pass leaves, the full year list is
        // built first.
        if (recompute && this.returnDates.size() <= 1) {
            this.computeDates(this.controller, false);
        }
        // The first entry whose month equals the month of this.date sets dateIndex; if none
        // matches, dateIndex keeps its old value.
        for (int i = 0; i < this.returnDates.size(); i++) {
            String[] parts = this.returnDates.get(i).split(DateTimeUtils.resolveAlias(Constants.DATE_SEPARATOR_ALIASES));
            Integer.parseInt(parts[0]);
            if (month == Integer.parseInt(parts[1])) {
                this.dateIndex = i;
                break;
            }
        }
        return this.dateIndex;
    }

    @Override
    public final ArrayList<String> getBottomPickerContent() {
        return this.yearLabels;
    }

    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.DESCRIPTION_LUNAR);
    }

    @Override
    public final ArrayList<String> getTopPickerContent() {
        return this.returnDates;
    }

    @Override
    public final boolean isBottomPickerList() {
        return true;
    }

    @Override
    public final void selectTopPickerItem(int page) {
        // Read by the next computeDates as the entry whose day and month start the search.
        this.dateIndex = page;
    }

    @Override
    public final void calculate(ChartController chartController, boolean refresh) {
        this.controller = chartController;
        // refreshFlag is set to TRUE before it is passed to the base calculate.
        this.refreshFlag = Boolean.TRUE;
        if (this.computeDates(chartController, true).booleanValue()) {
            super.calculate(this.controller, this.refreshFlag);
        }
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        ChartController ownerController = this.controller;
        ArrayList<String> list = new ArrayList<>();
        Date pendingDate = ownerController.getState().pending.date;
        String formattedDate = DateTimeUtils.formatDate(pendingDate);
        String formattedTime = DateTimeUtils.formatTime(pendingDate);
        String val = formattedDate + " " + formattedTime;
        list.clear();
        list.add(this.getDescription());
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_ONE));
        list.add(ownerController.getState().title);
        list.add(val);
        list.add(DateTimeUtils.resolveAlias(Constants.ROW_LABEL_FIVE));
        list.add(ownerController.getState().pending.title);
        // Same offset source choice as elsewhere: ZoneDatabase zone when onlinePlaceSearch is 0,
        // JulianConverter otherwise.
        list.add(DateTimeUtils.formatGmtOffset(ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.queryZoneInfo(this.controller.getState().pending.zoneId, this.controller.getState().pending.date).gmtOffset : JulianConverter.getOffset(this.controller.getState().pending.zoneId, this.controller.getState().pending.date)));
        return list;
    }

    @Override
    @SuppressLint(value={"DefaultLocale"})
    public final String formatEntryKey(int key) {
        // unpack the packed key into its bit fields
        int kind = key & 0x3f;
        int body = key >> 6 & 255 & GlobalState.mask;
        int detail = key >> 14 & 15;
        int other = key >> 18 & 16383 & GlobalState.mask;
        // Pair keys with kind 2 are normalised so the smaller body comes first, giving the same
        // text for both orders.
        if (kind == 2 && body > other) {
            key = Constants.encode(kind, other, detail, body);
        }
        if (kind == 49) {
            return String.format("%s_%016d", "LUNAR", key);
        }
        if (kind == 0) {
            // Kind 0 keeps only the body and drops detail and other.
            key = Constants.encode(kind, body, 0, 0);
            return String.format("%s_%016d", "LUNAR", key);
        }
        return String.format("%s_%016d", "LUNAR", key);
    }

    @Override
    public final String getTopRightInfo(ChartController chartController) {
        var state = chartController.getState();
        var date = state.pending.date;
        var formattedDate = DateTimeUtils.formatDate(date);
        var formattedTime = DateTimeUtils.formatTime(date);
        var dateTimeStr = ViewUtils.joinThree(formattedDate, " ", formattedTime);
        var place = state.pending.title;
        var latitudeText = this.getLatitudeText(chartController);
        var longitudeText = this.getLongitudeText(chartController);
        // The hour and time labels and siderealTime are joined directly, with no spaces between
        // them.
        var siderealLine = DateTimeUtils.resolveAlias(Constants.LABEL_HOUR) + DateTimeUtils.resolveAlias(Constants.LABEL_TIME) + chartController.getState().siderealTime;
        // The sidereal time line is shown only when the controller mode is 1. In any other mode
        // it is an empty last line.
        if (chartController.mode != 1) {
            siderealLine = "";
        }
        var offset = chartController.getState().pending.utcOffset;
        var offsetStr = DateTimeUtils.formatGmtOffset(offset);
        return ViewUtils.appendBoth(
                new StringBuilder().append(dateTimeStr).append("\n").append(place).append(" ").append(offsetStr)
                        .append("\n").append(latitudeText).append("\n").append(longitudeText),
                "\n",
                siderealLine
        );
    }

    @Override
    public final String getTopLeftInfo(ChartController chartController) {
        chartController.getHouseRing();
        String houseSystemName = "";
        var zodiac = ThemeConfig.zodiac;
        var houseSystemCount = chartController.getOuterRing().houseSystems.size();
        // The first house system whose index equals ThemeConfig.houseSystem supplies the last
        // line; if none matches, that line is empty.
        for (var houseSystemIdx = 0; houseSystemIdx < houseSystemCount; houseSystemIdx++) {
            var houseSystem = chartController.getOuterRing().houseSystems.get(houseSystemIdx);
            if (houseSystem.index != ThemeConfig.houseSystem) {
                continue;
            }
            houseSystemName = houseSystem.label;
            break;
        }
        // ThemeConfig.zodiac is used directly as a position in menuItems.
        var zodiacName = chartController.getHouseRing().menuItems.get(zodiac).text;
        return this.getDescription() + "\n" + chartController.getState().title + "\n" + zodiacName + "\n" + houseSystemName;
    }
}
