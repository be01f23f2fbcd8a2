package app.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.util.Constants;
import com.fenrevia.fenrevia.FenreViaDoc;
import com.fenrevia.fenrevia.TestApp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The natal chart of a seeded person, computed through FenreViaDoc as the chart page builds it. */
@RunWith(RobolectricTestRunner.class)
public class NatalChartTest {

    @Before
    public void freshInstall() {
        TestApp.freshInstall();
        TestApp.start();
    }

    /** Absolute ecliptic longitude of a body: the code keeps longitudes relative to the ASC. */
    private static double longitude(ChartController chart, int body) {
        return Constants.normalizeDegrees(chart.getBodyOrNew(body).longitude + chart.getOuterRing().offset);
    }

    private static ChartController natalChartOfFirstPerson() {
        FenreViaDoc doc = new FenreViaDoc();
        assertEquals(1, doc.createDocumemt());
        return doc.getAW();
    }

    @Test
    public void natalChartHasSunMoonAndAscendantInTheirSignsAndFindsAspects() {
        // Person 1 is born 1964-10-23 01:20 in Alicante (Europe/Madrid, CET = UTC+1).
        ChartController chart = natalChartOfFirstPerson();
        assertEquals("Daniel Moreno", chart.getState().title);
        assertEquals(3600, chart.getState().pending.utcOffset);
        // Reference ephemeris: Sun 209.63 (Libra), Moon 54.09 (Taurus), ASC 136.53 (Leo).
        assertEquals(209.63, longitude(chart, 0), 0.05);
        assertEquals(54.09, longitude(chart, 1), 0.1);
        assertEquals(136.53, chart.getOuterRing().offset, 0.05);
        assertEquals(6, chart.getBodyOrNew(0).signIndex);
        assertEquals(1, chart.getBodyOrNew(1).signIndex);
        assertEquals(4, chart.getBodyOrNew(35).signIndex);
        // Moon conjunct Jupiter (53.80), Moon square Saturn (328.43), Sun conjunct Mercury (214.44).
        assertEquals(0, chart.getGrid().getCell(1, 5).type);
        assertEquals(2, chart.getGrid().getCell(1, 6).type);
        assertEquals(0, chart.getGrid().getCell(0, 2).type);
    }

    @Test
    public void houseSystemAndSiderealZodiacChangeTheChart() {
        ChartController placidus = natalChartOfFirstPerson();
        double placidusSecond = placidus.getHouse(1).degree;
        ThemeConfig.houseSystem = 'K';
        ChartController koch = natalChartOfFirstPerson();
        assertTrue(Math.abs(koch.getHouse(1).degree - placidusSecond) > 0.1);
        assertEquals(placidus.getHouse(0).degree, koch.getHouse(0).degree, 1e-9);

        ThemeConfig.houseSystem = 'P';
        ThemeConfig.zodiac = 2; // Lahiri: about 23.3 degrees in 1964
        ChartController sidereal = natalChartOfFirstPerson();
        // Mercury at tropical Scorpio 4.4 falls back into sidereal Libra; the Sun stays in Libra.
        assertEquals(7, placidus.getBodyOrNew(2).signIndex);
        assertEquals(6, sidereal.getBodyOrNew(2).signIndex);
        assertEquals(6, sidereal.getBodyOrNew(0).signIndex);
    }

    @Test
    public void houseRangesAndSignWindowsReachAcrossZero() {
        ChartController chart = natalChartOfFirstPerson();
        HouseTable houses = chart.getOuterRing();
        // Equal houses from 15 degrees: the 12th runs from 345 over 0 to 15.
        for (int i = 0; i < 12; i++) houses.getHouse(i).degree = 15 + 30 * i;
        AtomicReference<Object> fromCusp = new AtomicReference<>(1.0), house = new AtomicReference<>(-1);
        houses.findSignAndDegree(355, fromCusp, house);
        assertEquals(11, house.get());
        assertEquals(10.0, (Double) fromCusp.get(), 1e-9);
        houses.findSignAndDegree(5, fromCusp, house);
        assertEquals(11, house.get());
        assertEquals(20.0, (Double) fromCusp.get(), 1e-9);

        // A sign starting at 350 holds the cusp at 15.
        HouseSlot sign = chart.getHouseSlot(0);
        sign.degree = 350;
        sign.computeHouse(houses);
        assertEquals(Arrays.asList(0), sign.houses);
    }

    @Test
    public void zoneOffsetFollowsSummerAndWinterTime() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getDefault());
        assertEquals(7200, ZoneDatabase.getUtcOffset("Europe/Madrid", f.parse("2000-07-15 12:00:00")));
        assertEquals(3600, ZoneDatabase.getUtcOffset("Europe/Madrid", f.parse("2000-01-15 12:00:00")));
    }
}
