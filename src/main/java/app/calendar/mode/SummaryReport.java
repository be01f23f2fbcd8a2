package app.calendar.mode;

import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.Settings;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reference chart for the current moment at the place of the edited event.
 */
public final class SummaryReport extends RadixChart {

    public SummaryReport(final ChartController ctrl) {
        super(ctrl);
    }

    /** Returns the chart type label. */
    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.TITLE_SUMMARY);
    }

    /** Formats the latitude of the edited event. */
    @Override
    public final String getLatitudeText(final ChartController ctrl) {
        final EventInfo info = ctrl.getState().editorState;
        return DateTimeUtils.formatCoordinateShort(info.latitude, true);
    }

    /** Formats the longitude of the edited event. */
    @Override
    public final String getLongitudeText(final ChartController ctrl) {
        final EventInfo info = ctrl.getState().editorState;
        return DateTimeUtils.formatCoordinateLong(info.longitude, true);
    }

    /** Returns the label of the edited event. */
    @Override
    public final String getLocationText(final ChartController ctrl) {
        final EventInfo info = ctrl.getState().editorState;
        return info.title;
    }

    /**
     * Copies the edited event into the pending one, stamps it with the
     * current time and calculates the chart.
     */
    @Override
    public final void calculateHoroscope(final ChartController ctrl) {
        // Only label, position, zone and offset come from the edited event. The date is always the
        // moment of this call, so each apply yields a chart for now.
        final ChartSnapshot state = ctrl.getState();
        final EventInfo pend = state.pending;
        final EventInfo info = state.editorState;
        pend.title     = info.title;
        pend.latitude    = info.latitude;
        pend.longitude   = info.longitude;
        pend.zoneId        = info.zoneId;
        pend.utcOffset = info.utcOffset;
        final Date date = new Date();
        pend.date = date;
        this.calculate(ctrl, true);
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        // Rows are the title, then label/value pairs: the name label and the chart title, the time
        // of this call, then the place label and the edited event's label.
        final ChartController ctrl = this.controller;
        final ArrayList<String> arr = new ArrayList<String>();
        final Date now = new Date();
        final String datetime = ViewUtils.joinThree(DateTimeUtils.formatDate(now), " ", DateTimeUtils.formatTime(now));
        arr.add(getDescription());
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_NAME));
        arr.add(ctrl.getState().title);
        arr.add(datetime);
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_PLACE));
        arr.add(ctrl.getState().editorState.title);
        return arr;
    }

    @Override
    public final String getTopRightInfo(final ChartController ctrl) {
        final EventInfo pending = ctrl.getState().pending;
        // The time shown is the pending event's stamp, which calculateHoroscope sets. It is not the
        // time of this call.
        final String datetime = ViewUtils.joinThree(DateTimeUtils.formatDate(pending.date), " ", DateTimeUtils.formatTime(pending.date));
        final String label = ctrl.getState().editorState.title;
        final String latitude = getLatitudeText(ctrl);
        final String longitude = getLongitudeText(ctrl);
        final String details = DateTimeUtils.resolveAlias(Constants.LABEL_INFO)
                + DateTimeUtils.resolveAlias(Constants.LABEL_INFO_VALUE) + ctrl.getState().siderealTime;
        // The details line is only shown in mode 1
        final String extra = ctrl.mode != 1 ? "" : details;
        // The offset comes from the pending event, which calculateHoroscope copies from the edited
        // event.
        return ViewUtils.appendBoth(new StringBuilder().append(datetime).append("\n").append(label).append(" ")
                .append(DateTimeUtils.formatGmtOffset(pending.utcOffset)).append("\n").append(latitude).append("\n").append(longitude),
                "\n", extra);
    }

    @Override
    public final int getBottomPickerIndex() {
        // Always 0, the only row that getBottomPickerContent supplies.
        return 0;
    }

    @Override
    public final ArrayList<String> getBottomPickerContent() {
        final ArrayList<String> arr = new ArrayList<String>();
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_NAME_LIST));
        return arr;
    }

    @Override
    public final String getTopLeftInfo(final ChartController ctrl) {
        ctrl.getHouseRing();
        final HouseTable outerRing = ctrl.getOuterRing();
        final int zodiac = ThemeConfig.zodiac;
        String displayName = "";
        // If no index matches the house system setting (ThemeConfig.houseSystem), the last line stays
        // empty.
        for (int i = 0, n = outerRing.houseSystems.size(); i < n; i++) {
            final Settings s = outerRing.houseSystems.get(i);
            if (s.index == ThemeConfig.houseSystem) {
                displayName = s.label;
                break;
            }
        }
        // ThemeConfig.zodiac is used directly as the index into menuItems.
        final String zodiacName = ctrl.getHouseRing().menuItems.get(zodiac).text;
        return getDescription() + "\n" + ctrl.getState().title + "\n" + zodiacName + "\n" + displayName;
    }
}
