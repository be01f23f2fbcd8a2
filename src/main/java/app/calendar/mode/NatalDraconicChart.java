package app.calendar.mode;

import java.util.ArrayList;
import java.util.Date;

import app.astro.BodyRing;
import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.chart.ThemeConfig;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;

/** The natal draconic chart mode. */

public final class NatalDraconicChart extends TransitChart {
    
    /** Creates the mode for the given chart. */
    
    public NatalDraconicChart(ChartController context) {
        
        super(context);
    }

    /** {@inheritDoc} */
    
    @Override public final boolean isBottomPickerList() { return false; }

    /** {@inheritDoc} */
    
    @Override 
    public final void calculateHoroscope(ChartController chart) {

        final ChartSnapshot c = chart.getState();
        
        @SuppressWarnings("unused")
        final ChartSnapshot d = chart.getPreviousState();
        
        // The base pass runs at the event's own date. chartDate is reset to now once the rotated
        // chart is built.
        this.chartDate = c.current.date;

        super.calculateHoroscope(chart);
        
        final ChartCalculator calculator = new ChartCalculator();

        calculator.computeHouseAngles (chart, 1);
        calculator.computePlanetPositions (chart);

        chart.getInnerRing();
        chart.getOuterRing();
        // Bodies 32 and 33 (the nodes) are read after the positions are computed.
        final double northNode = chart.getBody(32).longitude;
        final double southNode = chart.getBody(33).longitude;

        // When the two are equal, body 33 is moved by 180 degrees. southNode keeps the old value.
        if (northNode == southNode) {
            
            chart.getBody(33).setLongitude(southNode + 180.0);
        }

        // Adding deltaAngle to every body puts body 32 at the degree of house slot 0. For example,
        // slot 0 at 10 and body 32 at 100 give a raw difference of -90 before normalizeDegrees.
        final double refDegree = Constants.normalizeDegrees(chart.getHouseSlot(0).degree);
        double deltaAngle = Constants.normalizeDegrees(refDegree - northNode);

        // Covers bodies 0-36. The sums are not normalized here, so rotated longitudes may leave
        // the normalized range.
        for (int n = 0; n < 37; n++) {

            // Rotate planets.
            
            double angle = chart.getBody(n).longitude;
            angle += deltaAngle;

            chart.getBody(n).setLongitude (angle);
        }

        // Signs 0-11 shift by the same angle as the bodies, keeping bodies and signs aligned.
        for (int n = 0; n < 12; n++) {

            // Rotate houses.
            
            double angle = chart.getInnerHouse(n).degree;
            angle += deltaAngle;

            chart.getInnerHouse(n).degree = angle;
        }
        
        // Aspects and comparisons are recomputed after the rotation, so they use the rotated
        // longitudes.
        ChartCalculator.computeAspects (chart);
        ChartCalculator.compareLongitudes (chart);

        chart.rebuildChart();
        chart.buildChart();

        // The cache is cleared only after both builds have run.
        this.transitScorer.tallyScores();

        this.chartDate = new Date();
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getDescription() {
        
        return DateTimeUtils.resolveAlias(Constants.NATAL_DRACONIC_TITLE);
    }

    /**
     * Builds the description lines of the current chart.
     * 
     * @return A collection of text labels.
     */
    
    @Override
    public final ArrayList<String> getHeaderLines() {

        final ChartController chart = this.controller;
        final ArrayList<String> rules = new ArrayList<String>();
        // Reads the current event and adds no time zone line, unlike the other modes.
        final Date date = chart.getState().current.date;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(date))
            .append (" ")
            .append (DateTimeUtils.formatTime(date))
            ;
        
        final String str = sb.toString();
        
        rules.clear();
        rules.add(this.getDescription());
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_DATE));
        rules.add(chart.getState().title);
        rules.add(str);
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_TIME));
        rules.add(chart.getState().current.title);
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override
    public final String formatEntryKey(final int code) {
        
        // Unpack the bit fields of the index.
        
        int kind = code & 0x3f;
        int body = (code >> 6) & 0xff & GlobalState.mask;
        int detail = (code >> 14) & 0xf;
        int other = GlobalState.mask & ((code >> 18) & 0x3fff);
        
        int key = code;
        
        if (kind == 2) {
            
            if (body > other) {

                key = Constants.encode(kind, other, detail, body);
            }
        }

        // Get the label.

        if (kind == 49) {
            
            return String.format("%s_%016d", "NATALDRACONIC", key);
        }
        
        if (kind == 0) {

            int bodyKey = Constants.encode(kind, body, 0, 0);
            
            return String.format("%s_%016d", "NATALDRACONIC", bodyKey);
        }
        
        return String.format("%s_%016d", "NATALDRACONIC", key);
    }

    /**
     * Builds the title text of the chart.
     * 
     * @param chart The current chart.
     * @return The title text.
     */
    
    @Override
    public final String getTopLeftInfo(final ChartController chart) {
 
        final int zodiac = ThemeConfig.zodiac;
        String name = "";

        // The bound comes from the outer ring, but entries are read from this mode's outer ring,
        // whose house systems must be at least as many. The first index equal to ThemeConfig.houseSystem wins.
        for (int n = 0, sz = chart.getOuterRing().houseSystems.size(); n < sz; n++) {

            final Settings houseDef = this.getOuterRing().houseSystems.get(n);
            
            if (houseDef.index == ThemeConfig.houseSystem) {
                
                name = houseDef.label;
                break;
            }
        }
            
        // ThemeConfig.zodiac must be a valid index into menuItems.
        final String menuName = this.getHouseRing().menuItems.get(zodiac).text;
        
        final StringBuilder sb = new StringBuilder()
            .append (this.getDescription())
            .append ("\n")
            .append (chart.getState().title)
            .append ("\n")
            .append (menuName)
            .append ("\n")
            .append (name)
            ;

        return sb.toString();
    }

    /** {@inheritDoc} */
    
    @Override public final BodyRing getOtherBodies() {
        
        return super.getOtherBodies();
    }
}
