package app.astro;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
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
     * Entries with a character code and a resolved label, filled by {@link #buildTables}.
     */
    public final ArrayList<Settings> signTable = new ArrayList<Settings>();

    public double cusp = 0.0;

    public final double[] housePositions = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    public final double[] signPositions = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

    public double offset = 0.0;

    /**
     * Rebuilds the twelve houses for the given chart and refills the labelled entries.
     */
    public void buildTables(ChartController chart) {
        houses.clear();
        for (int i = 0; i < 12; i++) {
            int a = GlobalState.mask;
            houses.add(new House(chart, i));
        }

        signTable.clear();

        Settings mapper;
        int error = 0;

        mapper = new Settings();
        error = 80;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelP));
        signTable.add(mapper);

        mapper = new Settings();
        error = 75;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelK));
        signTable.add(mapper);

        mapper = new Settings();
        error = 79;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelO));
        signTable.add(mapper);

        mapper = new Settings();
        error = 67;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelC));
        signTable.add(mapper);

        mapper = new Settings();
        error = 69;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelE));
        signTable.add(mapper);

        mapper = new Settings();
        error = 68;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelD));
        signTable.add(mapper);

        mapper = new Settings();
        error = 78;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelN));
        signTable.add(mapper);

        mapper = new Settings();
        error = 87;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelW));
        signTable.add(mapper);

        mapper = new Settings();
        error = 89;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelY));
        signTable.add(mapper);

        mapper = new Settings();
        error = 88;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelX));
        signTable.add(mapper);

        mapper = new Settings();
        error = 72;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelH));
        signTable.add(mapper);

        mapper = new Settings();
        error = 70;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelF));
        signTable.add(mapper);

        mapper = new Settings();
        error = 84;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelT));
        signTable.add(mapper);

        mapper = new Settings();
        error = 83;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelS));
        signTable.add(mapper);

        mapper = new Settings();
        error = 73;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelI));
        signTable.add(mapper);

        mapper = new Settings();
        error = 105;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelLowerI));
        signTable.add(mapper);

        mapper = new Settings();
        error = 76;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelL));
        signTable.add(mapper);

        mapper = new Settings();
        error = 81;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelQ));
        signTable.add(mapper);

        mapper = new Settings();
        error = 82;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelR));
        signTable.add(mapper);

        mapper = new Settings();
        error = 86;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.labelV));
        signTable.add(mapper);

        mapper = new Settings();
        error = 66;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.TXT_ALCABITUS));
        signTable.add(mapper);

        mapper = new Settings();
        error = 77;
        mapper.index = error;
        mapper.setLabel(DateTimeUtils.resolveAlias(Constants.TXT_MORINUS));
        signTable.add(mapper);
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
            int a = GlobalState.mask;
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
                int a = GlobalState.mask;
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
            int a = GlobalState.mask;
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
