package com.fenrevia.fenrevia;

import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.util.DateTimeUtils;

/** The document of the chart page: the chart of the person of ThemeConfig.startIndex. */
public final class FenreViaDoc {
    public ChartController aw;

    public ChartController getAW() {
        return aw;
    }

    /**
     * Builds the chart of the person of ThemeConfig.startIndex (users.xml falls back to the first
     * person when that id is gone) and returns the id actually used.
     */
    public int createDocumemt() {
        aw = new ChartController(this);
        final String[] fields = new XmlHelper().readXMLASString().split(";");
        if (fields.length >= 15) {
            final ChartSnapshot state = aw.getState();
            state.count = Integer.parseInt(fields[0].trim());
            state.title = fields[1];
            state.subtitle = fields[3];
            state.index = Integer.parseInt(fields[14].trim());
            final EventInfo birth = state.current;
            birth.date = DateTimeUtils.parseDate(fields[4]);
            birth.title = fields[5];
            birth.longitude = Double.parseDouble(fields[6]);
            birth.latitude = Double.parseDouble(fields[7]);
            birth.note = fields[8];
            final EventInfo place = state.editorState;
            place.title = fields[9];
            place.longitude = Double.parseDouble(fields[10]);
            place.latitude = Double.parseDouble(fields[11]);
            place.note = fields[12];
        }
        calculateHoroscope();
        return ThemeConfig.startIndex;
    }

    /** Recomputes the chart of the current mode (the birth event's UTC offset first, as the modes read it). */
    public void calculateHoroscope() {
        final EventInfo birth = aw.getState().current;
        birth.flags = ThemeConfig.latitude == 0 ? ZoneDatabase.getUtcOffset(birth.note, birth.date)
                : JulianConverter.getOffset(birth.note, birth.date);
        aw.refresh();
        aw.getModel().applyCalendar(aw);
    }
}
