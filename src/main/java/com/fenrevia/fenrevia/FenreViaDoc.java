package com.fenrevia.fenrevia;

import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.chart.HoroscopeDrawer;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.ui.ChartFragment;
import app.util.Constants;
import app.util.DateTimeUtils;
import db.DbPaths;

import java.io.File;

/** The document of the chart page: the chart of the person of ThemeConfig.personId. */
public final class FenreViaDoc {
    public ChartController aw;
    /** The drawing list of the wheel (AwHoroscopeView draws it). */
    private final HoroscopeDrawer vObjects = new HoroscopeDrawer();
    /** The chart page whose wheel shows this document; null until setFenreViaView. */
    private ChartFragment view;
    /** The interpretation texts of the person's gender, read on first use. */
    private AWHashMap hashMap;

    public ChartController getAW() {
        return aw;
    }

    public void setFenreViaView(ChartFragment view) {
        this.view = view;
    }

    public HoroscopeDrawer getVObjects() {
        return vObjects;
    }

    /**
     * Builds the chart of the person of ThemeConfig.personId (users.xml falls back to the first
     * person when that id is gone) and returns the id actually used.
     */
    public int createDocumemt() {
        aw = new ChartController(this);
        // The texts follow the gender of the person.
        hashMap = null;
        final String[] fields = new XmlHelper().readXMLASString().split(";");
        if (fields.length >= 15) {
            final ChartSnapshot state = aw.getState();
            state.personId = Integer.parseInt(fields[0].trim());
            state.title = fields[1];
            state.sex = fields[3];
            state.partnerId = Integer.parseInt(fields[14].trim());
            final EventInfo birth = state.current;
            birth.date = DateTimeUtils.parseDate(fields[4]);
            birth.title = fields[5];
            birth.longitude = Double.parseDouble(fields[6]);
            birth.latitude = Double.parseDouble(fields[7]);
            birth.zoneId = fields[8];
            final EventInfo place = state.editorState;
            place.title = fields[9];
            place.longitude = Double.parseDouble(fields[10]);
            place.latitude = Double.parseDouble(fields[11]);
            place.zoneId = fields[12];
        }
        calculateHoroscope();
        return ThemeConfig.personId;
    }

    /**
     * Recomputes the chart of the current mode (the birth event's UTC offset first, as the modes read it)
     * and, when the page is set, its wheel.
     */
    public void calculateHoroscope() {
        final EventInfo birth = aw.getState().current;
        birth.utcOffset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.getUtcOffset(birth.zoneId, birth.date)
                : JulianConverter.getOffset(birth.zoneId, birth.date);
        aw.refresh();
        aw.getModel().calculateHoroscope(aw);
        if (view != null && view.getHoroscopeView() != null) {
            final AwHoroscopeView wheel = view.getHoroscopeView();
            wheel.setVObjects(vObjects);
            vObjects.buildChart(aw, wheel);
        }
    }

    /**
     * The interpretation texts. The caches FenreVia_F|M_<lang>.ser are built from the texts
     * database first when they are missing.
     */
    public AWHashMap getHashMap() {
        if (hashMap == null) {
            final String lang = DateTimeUtils.resolveAlias(Constants.LANGUAGE);
            for (int gender = 0; gender < 2; gender++) {
                final String cache = String.format("FenreVia_%s_%s.ser", gender == 0 ? "F" : "M", lang);
                if (!new File(DbPaths.databaseDir + cache).exists()) {
                    new TempHashMap().makeHashMap(gender);
                }
            }
            hashMap = new AWHashMap(this);
        }
        return hashMap;
    }
}
