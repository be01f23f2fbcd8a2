/*
 * Drives the main activity under Robolectric the way a user would: it picks each chart type from
 * the drawer, changes the date, time, partner, year or eclipse through the picker dialogs, and
 * checks the computed longitudes against reference values. Before each test the app is freshly
 * installed and started, so every test begins from the same seeded persons. After each choice, the
 * helpers idle the main looper so the chart is recomputed before anything is read. Longitudes are
 * compared modulo 360 by lon and assertLon. The chart controller is fetched again after each
 * drawer choice.
 */
package app.calendar.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TableRow;
import android.widget.TextView;
import app.astro.ChartController;
import app.astro.Planet;
import app.chart.PickerDialogFragment;
import app.util.Constants;
import app.util.DateTimeUtils;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import com.fenrevia.fenrevia.XmlHelper;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every chart type as a user picks it from the drawer, with its pickers. Person 1 (Daniel Moreno,
 * 1964-10-23 01:20 CET, Alicante) is shown; person 2 (Peter Hansen, 1951-03-06 04:00 +03, Tbilisi) is
 * his partner. Reference longitudes come from a third-party ephemeris program.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTypesTest {
    /**
     * Reference ecliptic longitudes in degrees for person 1: Sun, Moon, north node (body 32) and
     * ascendant.
     */
    private static final double SUN = 209.6262, MOON = 54.0946, NODE = 85.6801, ASC = 136.5252;
    /**
     * Sun and Moon of person 2, the default partner; the personar and synastry tests compare
     * against these.
     */
    private static final double PETER_SUN = 344.6476, PETER_MOON = 321.5046;
    /**
     * Sun and Moon of person 3, the other partner that can be picked.
     */
    private static final double DAVID_SUN = 344.5775, DAVID_MOON = 149.5377;

    /**
     * Replaced in start before each test, so no activity state carries from one test to the next.
     */
    private MainActivity activity;

    @Before
    public void start() {
        TestApp.freshInstall();
        activity = TestApp.start().get();
    }

    private ChartController choose(int item) {
        // The activity swaps in a new controller for the chosen mode, so the returned controller
        // is read after the choice, not before it.
        TestApp.choose(activity, item);
        return activity.get_awObjects();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String title() {
        // Only the first line of the top-left info holds the chart title; later lines are not
        // compared.
        return text(R.id.top_left_info).split("\n")[0];
    }

    /** Longitude in the zodiac as the wheel draws it: bodies are kept relative to the sign ring. */
    private static double lon(ChartController chart, Planet body) {
        // Body longitudes are stored relative to the sign ring, so subtracting slot 0's degree and
        // normalizing gives the zodiac longitude. For example, 20 stored against a ring at 350
        // gives 30.
        return Constants.normalizeDegrees(body.longitude - chart.getHouseSlot(0).degree);
    }

    /** Longitudes equal within tolerance, across 0 Aries. */
    private static void assertLon(double expected, double actual, double tolerance) {
        // A gap above 180 is folded to its negative complement, so a gap of 359.99 counts as
        // -0.01. Without this, values on either side of 0 Aries would fail any tolerance.
        double gap = Constants.relativeDegrees(actual, expected);
        assertEquals(0, gap > 180 ? gap - 360 : gap, tolerance);
    }

    /** Opens the list of the date picker (top) or time picker (bottom) and takes entry index. */
    private void pick(int picker, int index) {
        activity.findViewById(picker).performClick();
        // Idling lets the click show the dialog fragment; without it, findFragmentByTag would find
        // nothing yet.
        TestApp.idle();
        PickerDialogFragment dialog = (PickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("picker");
        NumberPicker wheel = dialog.getView().findViewById(R.id.numberPicker);
        int old = wheel.getValue();
        wheel.setValue(index);
        // NumberPicker.setValue does not notify the listener, so the change is fired by hand
        // through the shadow with the old and new values.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
        // The check button confirms the choice; the idle after it lets the chart recompute.
        dialog.getView().findViewById(R.id.fab_check).performClick();
        TestApp.idle();
    }

    private void pick(int picker, String entry) {
        ChartController chart = activity.get_awObjects();
        // The time picker lists its entries in the model's bottom content and the date picker in
        // the top content. indexOf gives -1 for a missing entry, which the assertion reports with
        // the entry text.
        int index = (picker == R.id.time_picker ? chart.getModel().getBottomPickerContent() : chart.getModel().getTopPickerContent()).indexOf(entry);
        assertTrue(entry, index >= 0);
        pick(picker, index);
    }

    /** Sets the date and time of the pickers through their dialogs. */
    private void setDate(int year, int month, int day, int hour, int minute) {
        activity.findViewById(R.id.date_picker).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence month - 1.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date must be applied before the time picker is clicked, so that the latest dialog is
        // the time dialog and not the date dialog.
        TestApp.idle();
        activity.findViewById(R.id.time_picker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static String dateTime(Date date) {
        return DateTimeUtils.formatDate(date) + " " + DateTimeUtils.formatTime(date);
    }

    @Test
    public void harmonicChartIsTheNatalWheelTimesNAndItsPickerRecomputes() {
        ChartController natal = choose(R.id.nav_mode_1);
        assertEquals("Natal chart", title());
        assertLon(SUN, lon(natal, natal.getBodyOrNew(0)), 0.01);
        double[] natalLon = new double[10];
        for (int i = 0; i < 10; i++) natalLon[i] = lon(natal, natal.getBodyOrNew(i));

        ChartController harmonic = choose(R.id.nav_mode_2);
        assertEquals("Harmonic chart", title());
        assertEquals("2 Harmonic", text(R.id.time_picker));
        // A tolerance of 1e-6 demands exact multiples modulo 360. For example, the Sun at 209.6262
        // times 2 is 419.2524, which is 59.2524 on the wheel.
        for (int i = 0; i < 10; i++) assertLon(2 * natalLon[i], lon(harmonic, harmonic.getBodyOrNew(i)), 1e-6);
        // A long-press on the Sun's sign cell looks up its harmonic text.
        assertTrue(((TableRow) activity.get_pageFragmentHoroscope().getChartTable().getChildAt(0)).getChildAt(3).performLongClick());

        // Index 3 of the harmonic list is the 5th harmonic, as the label and the header line
        // check.
        pick(R.id.time_picker, 3);
        assertEquals("5 Harmonic", text(R.id.time_picker));
        assertEquals("5-Harmonic", harmonic.getModel().getHeaderLines().get(0));
        for (int i = 0; i < 10; i++) assertLon(5 * natalLon[i], lon(harmonic, harmonic.getBodyOrNew(i)), 1e-6);
    }

    @Test
    public void draconicChartsPutTheNorthNodeAtZeroAries() {
        ChartController draconic = choose(R.id.nav_mode_3);
        assertEquals("Draconic chart", title());
        // Body 32 is the north node; the draconic wheel shifts every body by it, so the node
        // itself lands on 0.
        assertLon(0, lon(draconic, draconic.getBodyOrNew(32)), 1e-9);
        // The Sun moves back by the node: 209.6262 - 85.6801 = 123.9461.
        assertLon(SUN - NODE, lon(draconic, draconic.getBodyOrNew(0)), 0.01);

        ChartController both = choose(R.id.nav_mode_4);
        assertEquals("Natal draconic chart", title());
        // In this two-ring mode, getBodyOrNew reads the natal ring and getBody the draconic ring.
        assertLon(SUN, lon(both, both.getBodyOrNew(0)), 0.01);
        assertLon(0, lon(both, both.getBody(32)), 1e-9);
        assertLon(SUN - NODE, lon(both, both.getBody(0)), 0.01);
        assertLon(MOON - NODE, lon(both, both.getBody(1)), 0.05);
    }

    @Test
    public void personarChartCastsTheBirthMomentForTheCurrentPlace() {
        // Person 2, Peter Hansen, born in Tbilisi and living in Lauchheim.
        TestApp.browseTo(activity, 2);
        ChartController natal = choose(R.id.nav_mode_1);
        // Person 2's natal ascendant, cast for the birthplace, is kept to compare with the
        // personar ascendant below.
        assertLon(290.0804, natal.getOuterRing().offset, 0.05);

        ChartController chart = choose(R.id.nav_mode_7);
        assertEquals("Personar chart", title());
        assertTrue(text(R.id.top_right_info), text(R.id.top_right_info).startsWith("Lauchheim GMT+1h"));
        // Same moment, so Sun and Moon match the natal values; only the place changes, which moves
        // the ascendant from 290.08 to 251.83.
        assertLon(PETER_SUN, lon(chart, chart.getBodyOrNew(0)), 0.01);
        assertLon(PETER_MOON, lon(chart, chart.getBodyOrNew(1)), 0.05);
        assertLon(251.8318, chart.getOuterRing().offset, 0.05);
    }

    @Test
    public void combinationChartIsCastAtTheMidpointOfBothTimesAndPlaces() {
        ChartController chart = choose(R.id.nav_mode_8);
        assertEquals("Combination chart", title());
        assertEquals("Peter Hansen", text(R.id.time_picker));
        // Midpoint of 1964-10-23 00:20 UT and 1951-03-06 01:00 UT, of the offsets +1h and +3h, and of the places.
        assertEquals(DateTimeUtils.parseDate("1957-12-29 02:40:00").getTime(), chart.getState().pending.date.getTime(), 2000);
        // Longitude and latitude are the midpoints of both places, as the date is the midpoint of
        // both UT moments.
        assertEquals(22.1665, chart.getState().pending.longitude, 1e-4);
        assertEquals(40.033, chart.getState().pending.latitude, 1e-4);
        assertLon(277.0429, lon(chart, chart.getBodyOrNew(0)), 0.01);
        assertLon(5.1500, lon(chart, chart.getBodyOrNew(1)), 0.05);
        assertLon(211.3011, chart.getOuterRing().offset, 0.05);

        // Taking the same partner again gives the same chart: the person keeps the offset +1h.
        pick(R.id.time_picker, "Peter Hansen");
        // After re-picking, the person's own offset stays +1h (3600), while the chart's pending
        // offset is the midpoint of +1h and +3h: (3600 + 10800) / 2 = 7200.
        assertEquals(3600, chart.getState().current.utcOffset);
        assertEquals(7200, chart.getState().pending.utcOffset);
    }

    @Test
    public void compositeBodiesAreTheMidpointsOfBothPersonsBodies() {
        ChartController chart = choose(R.id.nav_mode_9);
        assertEquals("Composite chart", title());
        // (209.6262 + 344.6476) / 2 = 277.1369, the composite Sun.
        assertLon(277.1369, lon(chart, chart.getBodyOrNew(0)), 0.01);
        // The Moons at 54.0946 and 321.5046 are 92.59 apart across 0 Aries. Their near midpoint is
        // 7.7996, not 187.7996, the plain average.
        assertLon(7.7996, lon(chart, chart.getBodyOrNew(1)), 0.05);
        assertLon(213.3028, chart.getOuterRing().offset, 0.05);

        // The partner list names the other persons; David Gilmour is taken and kept as the partner.
        pick(R.id.time_picker, "David Gilmour");
        // With person 3: (209.6262 + 344.5775) / 2 = 277.1018, and the Moons 54.0946 and 149.5377
        // give 101.8161.
        assertLon(277.1018, lon(chart, chart.getBodyOrNew(0)), 0.01);
        assertLon(101.8161, lon(chart, chart.getBodyOrNew(1)), 0.05);
        // The choice is written back to person 1's record, so partnerId there becomes "3".
        assertEquals("3", new XmlHelper().readXML(1).partnerId);
    }

    @Test
    public void synastrySecondRingIsThePartnersNatalChart() {
        ChartController chart = choose(R.id.nav_mode_11);
        assertEquals("Synastry", title());
        // The top-right block lists the partner's name, birthplace, date and time on separate
        // lines.
        assertTrue(text(R.id.top_right_info).startsWith("Peter Hansen\nTbilisi\n06/03/1951\n04:00"));
        assertLon(SUN, lon(chart, chart.getBodyOrNew(0)), 0.01);
        // getBody reads the partner's ring, which matches the partner's natal values; getBodyOrNew
        // keeps person 1's natal wheel.
        assertLon(PETER_SUN, lon(chart, chart.getBody(0)), 0.01);
        assertLon(PETER_MOON, lon(chart, chart.getBody(1)), 0.05);

        pick(R.id.time_picker, "David Gilmour");
        assertTrue(text(R.id.top_right_info).startsWith("David Gilmour\nOxford"));
        assertLon(DAVID_SUN, lon(chart, chart.getBody(0)), 0.01);
        assertLon(DAVID_MOON, lon(chart, chart.getBody(1)), 0.05);
        assertEquals("3", new XmlHelper().readXML(1).partnerId);
        // A partner is found by a name read again from the persons file.
        assertEquals("2", SynastryChart.findPersonByName(new XmlHelper().readXML(2).name).id);
    }

    @Test
    public void chartOfNowUsesTheCurrentTimeAndPlace() {
        long before = System.currentTimeMillis();
        ChartController now = choose(R.id.nav_mode_12);
        assertEquals("Chart of the moment", title());
        Date date = now.getState().pending.date;
        // The chart's moment must fall between just before the choice (one second of slack) and
        // the time of this check.
        assertTrue(date.getTime() >= before - 1000 && date.getTime() <= System.currentTimeMillis());
        // The chart of the moment uses person 1's current place, not a device location.
        assertEquals(-0.483, now.getState().pending.longitude, 1e-9);
        assertEquals(38.35, now.getState().pending.latitude, 1e-9);
        assertTrue(text(R.id.top_right_info).startsWith(dateTime(date) + "\nAlicante"));
        double sun = lon(now, now.getBodyOrNew(0));
        double asc = now.getOuterRing().offset;

        // The transit ring starts at the same moment and place.
        ChartController transit = choose(R.id.nav_mode_13);
        assertLon(sun, lon(transit, transit.getBody(0)), 0.01);
        // The ascendant turns about a degree every four minutes, so a 1 degree tolerance covers
        // the time that passes between the two choices.
        assertLon(asc, transit.getInnerRing().offset, 1.0);
    }

    @Test
    public void transitOuterRingIsNatalAndInnerRingIsTheChosenDate() {
        ChartController chart = choose(R.id.nav_mode_13);
        assertEquals("Transits", title());
        setDate(2000, 1, 1, 12, 0);
        assertEquals("01/01/2000", text(R.id.date_picker));
        assertEquals("12:00", text(R.id.time_picker));
        // Outer ring: person 1's natal chart, untouched by the chosen date.
        assertLon(SUN, lon(chart, chart.getBodyOrNew(0)), 0.01);
        assertLon(MOON, lon(chart, chart.getBodyOrNew(1)), 0.05);
        // 2000-01-01 12:00 CET = 11:00 UT.
        assertLon(280.3264, lon(chart, chart.getBody(0)), 0.01);
        assertLon(222.8227, lon(chart, chart.getBody(1)), 0.05);
    }

    @Test
    public void solarReturnSunEqualsTheNatalSunInTheChosenYear() {
        // The natal Sun is read from the natal mode first, so the return modes can be compared
        // against it.
        double natal = lon(choose(R.id.nav_mode_1), activity.get_awObjects().getBodyOrNew(0));

        ChartController single = choose(R.id.nav_mode_14);
        assertEquals("Solar return", title());
        pick(R.id.time_picker, "2030");
        assertEquals("2030", text(R.id.time_picker));
        // 2030-10-22 23:59:52 UT = 2030-10-23 01:59:52 CEST.
        Date date = single.getState().pending.date;
        assertEquals("23/10/2030", DateTimeUtils.formatDate(date));
        // A ten-minute tolerance: the return moment is searched for, not given, so only the Sun's
        // match is held to 1e-4.
        assertEquals(DateTimeUtils.parseDate("2030-10-23 01:59:52").getTime(), date.getTime(), 10 * 60000);
        assertTrue(text(R.id.top_right_info).startsWith(dateTime(date) + "\nAlicante GMT+2h"));
        assertLon(natal, lon(single, single.getBodyOrNew(0)), 1e-4);

        ChartController both = choose(R.id.nav_mode_15);
        assertEquals("Solar return", title());
        pick(R.id.time_picker, "2030");
        // In the two-ring mode the return moment sits in the previous state, and it must agree
        // with the single-ring mode within two seconds.
        assertEquals(date.getTime(), both.getPreviousState().pending.date.getTime(), 2000);
        // The outer ring is the natal chart itself, hence 1e-9; the inner return ring matches only
        // to 1e-4.
        assertLon(natal, lon(both, both.getBodyOrNew(0)), 1e-9);
        assertLon(natal, lon(both, both.getBody(0)), 1e-4);
    }

    @Test
    public void lunarReturnMoonEqualsTheNatalMoonOnThePickedReturn() {
        ChartController both = choose(R.id.nav_mode_17);
        assertEquals("Lunar return", title());
        pick(R.id.time_picker, "2030");
        pick(R.id.date_picker, 0);
        // The returns of 2030, 27.3 days apart: 13 from 2030-01-14 08:19 UT = 09:19 CET on.
        assertEquals(13, both.getModel().getTopPickerContent().size());
        Date date = both.getPreviousState().pending.date;
        assertEquals(DateTimeUtils.parseDate("2030-01-14 09:19:03").getTime(), date.getTime(), 10 * 60000);
        double natal = lon(both, both.getBodyOrNew(1));
        assertLon(MOON, natal, 0.05);
        // The returned Moon matches the natal Moon within 1e-3 degrees; the picked date is the
        // search result.
        assertLon(natal, lon(both, both.getBody(1)), 1e-3);

        ChartController single = choose(R.id.nav_mode_16);
        assertEquals("Lunar return", title());
        pick(R.id.time_picker, "2030");
        pick(R.id.date_picker, 0);
        assertEquals("14/01", text(R.id.date_picker));
        assertEquals(date.getTime(), single.getState().pending.date.getTime(), 60000);
        assertLon(natal, lon(single, single.getBodyOrNew(1)), 1e-3);
    }

    /** Chooses an eclipse chart, its year 2026 and its eclipse index; the top-right text gives time and kind. */
    private ChartController eclipse(int item, String expectedTitle, int index, String start, String kind) {
        ChartController chart = choose(item);
        assertEquals(expectedTitle, title());
        pick(R.id.time_picker, "2026");
        pick(R.id.date_picker, index);
        String info = text(R.id.top_right_info);
        // startsWith compares the local date and time only to tens of minutes; endsWith checks the
        // eclipse kind word.
        assertTrue(info, info.startsWith(start) && info.endsWith(kind));
        return chart;
    }

    @Test
    public void eclipsesOfAYearAreFoundOnTheirDatesAndCharted() {
        // 2026: solar 02-17 12:12 UT annular and 08-12 17:46 UT total, lunar 03-03 11:34 UT total and
        // 08-28 04:13 UT partial; the charts show the local time of Alicante.
        ChartController solar = eclipse(R.id.nav_mode_18, "Eclipse", 0, "17/02/2026 13:1", "annular");
        // Top picker entries begin with a "yyyy-MM-dd HH:mm" UT string, so the first 15 characters
        // fix the time to tens of minutes.
        assertEquals("2026-08-12 17:4", ((String) solar.getModel().getTopPickerContent().get(1)).substring(0, 15));
        // At a solar eclipse the Sun and Moon are conjunct, here within 0.3 degrees.
        assertLon(lon(solar, solar.getBodyOrNew(0)), lon(solar, solar.getBodyOrNew(1)), 0.3);

        ChartController lunar = eclipse(R.id.nav_mode_20, "Eclipse", 0, "03/03/2026 12:3", "total");
        assertEquals("2026-08-28 04:1", ((String) lunar.getModel().getTopPickerContent().get(1)).substring(0, 15));
        // At a lunar eclipse the Moon sits opposite the Sun, 180 degrees away, within 0.1.
        assertLon(lon(lunar, lunar.getBodyOrNew(0)) + 180, lon(lunar, lunar.getBodyOrNew(1)), 0.1);

        ChartController solarNatal = eclipse(R.id.nav_mode_19, "Eclipse and natal chart", 1, "12/08/2026 19:4", "total");
        assertLon(SUN, lon(solarNatal, solarNatal.getBodyOrNew(0)), 0.01);
        // In the natal-pairing modes the eclipse is on the second ring, read through getBody.
        assertLon(lon(solarNatal, solarNatal.getBody(0)), lon(solarNatal, solarNatal.getBody(1)), 0.3);

        ChartController lunarNatal = eclipse(R.id.nav_mode_21, "Eclipse and natal chart", 1, "28/08/2026 06:1", "partial");
        assertLon(lon(lunarNatal, lunarNatal.getBody(0)) + 180, lon(lunarNatal, lunarNatal.getBody(1)), 0.1);
    }

    @Test
    public void anotherYearTakesOneOfItsOwnEclipses() {
        // Four lunar eclipses in 2020, two in 2024: after the fourth of 2020, 2024 gives its first
        // (03-25 07:13 UT).
        for (int item : new int[] { R.id.nav_mode_20, R.id.nav_mode_21 }) {
            choose(item);
            pick(R.id.time_picker, "2020");
            // Index 3 is the last of four eclipses; the new year has only two, so the chart must
            // fall back to that year's first eclipse instead of using an index out of range.
            pick(R.id.date_picker, 3);
            pick(R.id.time_picker, "2024");
            assertTrue(text(R.id.top_right_info), text(R.id.top_right_info).startsWith("25/03/2024 08:1"));
        }
    }

    @Test
    public void chartsCastAtTheCurrentPlaceNameIt() {
        // Person 2, Peter Hansen, born in Tbilisi and living in Lauchheim.
        TestApp.browseTo(activity, 2);
        for (int item : new int[] { R.id.nav_mode_14, R.id.nav_mode_16, R.id.nav_mode_20 }) {
            choose(item);
            // The second line of the top-right info names the place the chart is cast for.
            String place = text(R.id.top_right_info).split("\n")[1];
            assertTrue(place, place.startsWith("Lauchheim GMT+"));
        }
    }

    @Test
    public void progressionsMapTheAgeAtTheChosenDateOntoDaysAfterBirth() {
        ChartController secondary = choose(R.id.nav_mode_22);
        assertEquals("Secondary progression", title());
        setDate(2000, 1, 1, 12, 0);
        // 35 years, 2 months and 9 days of age give 35.19 days after birth: 1964-11-27 04:55 UT.
        assertEquals("27/11/1964 05:55", dateTime(secondary.getPreviousState().pending.date));
        assertTrue(text(R.id.top_right_info).startsWith("27/11/1964 05:55\nAlicante"));
        assertLon(SUN, lon(secondary, secondary.getBodyOrNew(0)), 0.01);
        // The progressed Sun has moved about 35 degrees from natal, roughly one degree per
        // progressed day.
        assertLon(244.9846, lon(secondary, secondary.getBody(0)), 0.01);
        assertLon(166.2873, lon(secondary, secondary.getBody(1)), 0.05);

        // From now: a day for each lunar month, and a lunar month for each year.
        for (int[] variant : new int[][] { { R.id.nav_mode_23, 1 }, { R.id.nav_mode_24, 0 } }) {
            ChartController chart = choose(variant[0]);
            assertEquals(variant[1] == 1 ? "Tertiary progression" : "Minor progression", title());
            long birth = chart.getState().current.date.getTime();
            // Ratio of progressed time to real elapsed time since birth: current.date is the
            // birth, editorState.date is now, and the previous state holds the progressed moment.
            double ratio = (chart.getPreviousState().pending.date.getTime() - birth)
                    / (double) (chart.getState().editorState.date.getTime() - birth);
            // Tertiary: one day per lunar month, 1 / 27.321582, about 0.0366. Minor: one lunar
            // month per year, 27.321582 / 365.2422, about 0.0748.
            assertEquals(variant[1] == 1 ? 1 / 27.321582 : 27.321582 / 365.2422, ratio, 5e-5);
        }
    }
}
