package app.astro;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.Settings;

/**
 * Holds the twelve {@link House} records of a chart and a list of
 * {@link Settings} entries, each with a character code and a resolved label.
 * Also maps a longitude to the index of the house range that holds it.
 *
 * <p>Indexing is unguarded — {@link #getHouse(int)} with an index outside
 * 0–11 throws IndexOutOfBoundsException.</p>
 */
public final class HouseTable {

    /**
     * The twelve houses (0 = 1st house … 11 = 12th house).
     */
    public ArrayList<House> houses = null;

    /**
     * The house systems: each entry has the system's letter code and its resolved label, filled
     * by {@link #buildTables}.
     */
    public final ArrayList<Settings> houseSystems = new ArrayList<Settings>();

    /** Julian day (ephemeris time) of the chart's moment. */
    public double julianDay = 0.0;

    /** House cusps at indices 1..12. */
    public final double[] cusps = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    /** Ascendant, MC, ARMC and vertex. */
    public final double[] angles = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    public double offset = 0.0;

    /**
     * Rebuilds the twelve houses for the given chart and refills the labelled entries.
     */
    public void buildTables(ChartController chart) {
        houses.clear();
        for (int i = 0; i < 12; i++) {
            houses.add(new House(chart, i));
        }

        houseSystems.clear();

        Settings houseSystem;
        int letter = 0;

        houseSystem = new Settings();
        letter = 80;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelP));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 75;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelK));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 79;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelO));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 67;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelC));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 69;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelE));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 68;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelD));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 78;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelN));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 87;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelW));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 89;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelY));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 88;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelX));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 72;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelH));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 70;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelF));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 84;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelT));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 83;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelS));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 73;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelI));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 105;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelLowerI));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 76;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelL));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 81;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelQ));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 82;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelR));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 86;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.labelV));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 66;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.TXT_ALCABITUS));
        houseSystems.add(houseSystem);

        houseSystem = new Settings();
        letter = 77;
        houseSystem.index = letter;
        houseSystem.setLabel(DateTimeUtils.resolveAlias(Constants.TXT_MORINUS));
        houseSystems.add(houseSystem);
    }

    /**
     * Creates the house list and builds the tables for the given chart.
     */
    public HouseTable(ChartController chart) {
        houses = new ArrayList<>();
        buildTables(chart);
    }

    /**
     * Finds the house whose cusp range holds the given longitude, after
     * bringing it into 0–360.
     *
     * <p>If no range matches, a second pass also accepts the upper bound and
     * any range that reaches past 360. {@code offset} receives the distance
     * from the last start cusp examined. Returns -1 when nothing matches.</p>
     */
    public int findHouseIndex(double absDegree, AtomicReference<Object> offset) {
        double degree = absDegree;
        while (degree < 0.0) degree += 360.0;
        while (degree > 360.0) degree -= 360.0;

        int houseIndex = -1;
        double startDeg = 0.0;

        for (int i = 1; i <= 12; i++) {
            int prevIdx = i - 1;
            double startDegRaw = getHouse(prevIdx).degree;
            double endDegRaw   = getHouse(i % 12).degree;
            startDeg = Constants.normalizeDegrees(startDegRaw);
            double endDeg = Constants.normalizeDegrees(endDegRaw);

            if (endDeg < startDeg) endDeg += 360.0;
            if (startDeg >= endDeg) {
                if (i >= 12) endDeg = 360.0;
            }
            if (startDeg < 0.0) startDeg += 360.0;
            if (startDeg > 360.0) startDeg -= 360.0;
            if (startDeg > endDeg) endDeg += 360.0;

            if (degree >= startDeg && degree < endDeg) {
                houseIndex = prevIdx;
                break;
            }
        }

        if (houseIndex < 0) {
            startDeg = 0.0;
            for (int i = 1; i <= 12; i++) {
                int prevIdx = i - 1;
                startDeg = Constants.normalizeDegrees(getHouse(prevIdx).degree);
                double endDeg = Constants.normalizeDegrees(getHouse(i % 12).degree);

                if (endDeg < startDeg) endDeg += 360.0;
                if (startDeg >= endDeg) {
                    if (i >= 12) endDeg = 360.0;
                }
                if (startDeg < 0.0) startDeg += 360.0;
                if (startDeg > 360.0) startDeg -= 360.0;
                if (startDeg > endDeg) endDeg += 360.0;

                if (degree >= startDeg && degree <= endDeg || endDeg > 360.0) {
                    houseIndex = prevIdx;
                    break;
                }
            }
        }

        offset.set(degree - startDeg);
        return houseIndex;
    }

    /**
     * Stores in {@code outSign} the index of the house range that holds the
     * normalized longitude. When {@code outDeg} already holds a positive
     * number, it is replaced by the distance from the last start cusp examined.
     */
    public void findSignAndDegree(double absDegree, AtomicReference outDeg, AtomicReference outSign) {
        double absDegree2 = Constants.normalizeDegrees(absDegree);
        int i = 1;
        double cuspAbs = 0.0;

        while (true) {
            if (i > 12) {
                break;
            }
            int prevIdx = i - 1;
            double curCusp = getHouse(prevIdx).degree;
            double nextCusp = getHouse(i % 12).degree;
            cuspAbs = Constants.normalizeDegrees(curCusp);
            double nextAbs = Constants.normalizeDegrees(nextCusp);

            if (cuspAbs > nextAbs) {
                nextAbs += 360.0;
            }

            if (nextAbs > 360.0 && absDegree2 < nextAbs - 360.0) {
                nextAbs -= 360.0;
                cuspAbs -= 360.0;
            }

            if (cuspAbs <= absDegree2 && absDegree2 < nextAbs) {
                Math.abs(nextAbs - cuspAbs);
                outSign.set(prevIdx);
                break;
            }
            i++;
        }

        if (Double.valueOf(outDeg.toString()) > 0.0) {
            outDeg.set(absDegree2 - cuspAbs);
        }
    }

    /** Returns the house at the given index. */
    public House getHouse(int index) {
        return houses.get(index);
    }
}
