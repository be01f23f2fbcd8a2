package app.calendar.mode;

import java.util.ArrayList;
import java.util.Date;

import app.astro.AspectInfo;
import app.astro.BodyRing;
import app.astro.CalendarTheme;
import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartScorer;
import app.astro.ChartSettings;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.House;
import app.astro.HouseRing;
import app.astro.HouseTable;
import app.astro.Planet;
import app.chart.ThemeConfig;
import app.time.JulianConverter;
import app.util.CellTable;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;

/** The radix (natal) chart mode. */

public class RadixChart extends CalendarTheme {

    public Boolean aspectsEnabled = Boolean.FALSE;
    
    /**
     * Holds 37 flags, indexed by the planet passed to setPlanetEnabled and isPlanetEnabled. Entries
     * 0-10 and 31-36 start true and 11-30 start false.
     */
    public final boolean[] enabledFlags = new boolean[]
        {
            true, true, true, true, true, true, true, true, true, true, true, false,
            false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, true, true, true, true, true, true
        };
    
    public HouseRing signRing = null;
    public HouseTable houseTable = null;
    public BodyRing positions = null;
    public CellTable aspects = null;
    public ChartScorer scorer = null;
    public ChartController context;

    /** Creates the radix chart mode for the given chart. */
    
    public RadixChart(ChartController chart) {

        this.controller = chart;
        
        this.signRing = new HouseRing(this.controller);
        this.houseTable = new HouseTable(this.controller);
        this.positions = new BodyRing(this.controller);
        this.aspects = new CellTable(this.controller);
        this.scorer = new ChartScorer(this.controller);

        // planetFlags restores the flags by position: segment n sets flag n to true only when it is
        // exactly "1", and empty segments count as false. For example, "1;0;1" sets flags 0 and 2,
        // clears flag 1 and leaves 3-36 at their defaults. More than 37 segments throw
        // ArrayIndexOutOfBoundsException.
        final String text = ThemeConfig.planetFlags;
        
        // Restore the flags from a ";"-separated list of "1" entries.
        
        if (text.length() > 0) {
            
            final String[] segments = text.split(";");
            
            // split drops trailing empty strings, so a hint made only of separators, such as ";;",
            // gives an empty array and changes nothing.
            if (segments.length > 0) {
            
                for (int n = 0, sz = segments.length; n < sz; n++) {

                    this.enabledFlags[n] = segments[n].compareTo("1") == 0;
                }
            }
        }
    }

    /** {@inheritDoc} */
    
    @Override public final CellTable getGrid() {
        
        return this.aspects;
    }

    /** {@inheritDoc} */
    
    @Override public final BodyRing getOtherBodies() {
        
        return this.positions;
    }

    /** {@inheritDoc} */
    
    @Override public final ChartScorer getScorer() {
        
        return this.scorer;
    }

    /** {@inheritDoc} */
    
    @Override
    public final void setPlanetEnabled(final int planet, final boolean enabled) {
        
        // Stores the value that isPlanetEnabled returns unchanged.
        this.enabledFlags[planet] = enabled;
    }

    /** {@inheritDoc} */
    
    @Override public final House getHouseAt(final int index) {
        
        return this.controller.getHouse(index);
    }

    /**
     * Performs additional chart calculations.
     * 
     * @param chart The current chart.
     * @param getOffset Whether the time zone offset of the pending event is updated first.
     */
    
    public void calculate(final ChartController chart, 
            final boolean getOffset) {
        
        this.controller = chart;
        
        final ChartSnapshot c = chart.getState();
        final ChartCalculator calculator = new ChartCalculator();
        
        // When requested, the offset is refreshed first and stored in pending.utcOffset, where
        // getTopRightInfo reads it.
        if (getOffset) {
        
            final EventInfo pending = c.pending;
            final int offset;
            
            // An onlinePlaceSearch of exactly 0 uses the zone database. The queryZoneInfo call follows
            // getUtcOffset, and its result is not read here.
            if (ThemeConfig.onlinePlaceSearch == 0) {

                offset = this.controller.zones
                    .getUtcOffset(c.pending.zoneId, c.pending.date);
                
                this.controller.zones
                    .queryZoneInfo (pending.zoneId, pending.date)
                    ;
            }
            else {
                
                offset = JulianConverter.getOffset(c.pending.zoneId, c.pending.date);
            }
            
            pending.utcOffset = offset;
        }
        
        // Keep this order: cusps, directed positions and house angles come first, then aspects and
        // longitude comparisons, then the rebuild. Scores are tallied last.
        calculator.computeHouseCusps(this.controller, false);
        calculator.computeDirectedPositions(this.controller, 1);
        calculator.computeHouseAngles (this.controller, 1);
        
        ChartCalculator.computeAspects(this.controller);
        ChartCalculator.compareLongitudes (this.controller);
        
        this.controller.rebuildChart();
        this.scorer.tallyScores();
    }
    
    /** {@inheritDoc} */
    
    @Override
    public final boolean isPlanetEnabled(final int planet) {
        
        return this.enabledFlags[planet];
    }

    /** {@inheritDoc} */
    
    @Override
    public final boolean isUserTimePlace() {
        
        return false;
    }

    /** {@inheritDoc} */
    
    @Override
    public final boolean isSingleChart() {
        
        return true;
    }

    /** {@inheritDoc} */
    
    @Override public final void applyAspect(AspectInfo aspect) {

        final ChartSettings settings = aspect.chart.getSettings();
        String houseLabel = "";
        
        // A type of -1 means no aspect and leaves the leading label empty. Any other value indexes
        // the aspect names directly.
        if (aspect.type != -1) {
            
            houseLabel = settings.aspectNames[aspect.type];
        }
        
        // Only the first character of the aspect symbol is kept, so an empty symbol throws. For
        // example, an empty sign label, symbol "x" and labels "A" and "B" give " x A-B".
        final String angleLabel = aspect.getDirection().substring(0, 1);
        final String s1 = aspect.first.getName();
        final String s2 = aspect.second.getName();
        final String label = String.format("%s %s %s-%s", houseLabel, angleLabel, s1, s2);
    }

    /** {@inheritDoc} */
    
    @Override 
    public void calculateHoroscope(ChartController chart) {

        // Always refreshes the time zone offset before calculating.
        this.calculate(chart, true);
    }
    
    /** {@inheritDoc} */
    
    @Override 
    public boolean isTopPickerVisible() {
        
        // Hidden only for SummaryReport and its subclasses.
        return !(this instanceof SummaryReport);
    }

    /** {@inheritDoc} */
    
    @Override 
    public boolean isBottomPickerVisible() {
        
        // Hidden only for DraconicReport and its subclasses.
        return !(this instanceof DraconicReport);
    }

    /**
     * Builds the description lines of the current chart.
     * 
     * @return A collection of text labels.
     */
    
    @Override 
    public ArrayList<String> getHeaderLines() {

        final ChartController chart = this.controller;
        final ArrayList<String> rules = new ArrayList<String>();
        // Reads the current event, while the lunar and eclipse descriptions read the pending one.
        // The offset line is recomputed here, not taken from pending.utcOffset.
        Date date = chart.getState().current.date;

        final StringBuilder db = new StringBuilder();

        db.append (DateTimeUtils.formatDate(date))
            .append (" ")
            .append (DateTimeUtils.formatTime(date))
            ;
        
        final String str = db.toString();

        rules.clear();
        rules.add (this.getDescription());
        rules.add (DateTimeUtils.resolveAlias(Constants.LABEL_DATE));
        rules.add (chart.getState().title);
        rules.add (str);
        rules.add (DateTimeUtils.resolveAlias(Constants.LABEL_TIME));
        rules.add (chart.getState().current.title);

        final int gmtOffset;
        
        if (ThemeConfig.onlinePlaceSearch == 0) {
            
            gmtOffset = this.controller.zones
                .queryZoneInfo(this.controller.getState().current.zoneId,
                this.controller.getState().current.date).gmtOffset;
        }
        else {
            
            gmtOffset = JulianConverter.getOffset(this.controller.getState().current.zoneId, 
                this.controller.getState().current.date)
                ;
        }
        
        rules.add(DateTimeUtils.formatGmtOffset(gmtOffset));

        final StringBuilder sb = new StringBuilder();
        
        // Unlike the sidereal line in getTopRightInfo, this line puts a space before the label.
        sb.append(DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_PREFIX))
            .append(DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_SEPARATOR))
            .append(" ")
            .append(this.controller.getState().siderealTime);

        rules.add(sb.toString());
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override
    public final Planet getPlanet(final ChartController chart, final int planetId) {
        
        return chart.getBodyOrNew(planetId);
    }

    /** {@inheritDoc} */
    
    @Override
    public String getDescription() {
        
        return DateTimeUtils.resolveAlias(Constants.RADIX_TITLE);
    }

    /** {@inheritDoc} */
    
    @Override
    public final HouseTable getOuterRing() {
        
        return this.houseTable;
    }

    /** {@inheritDoc} */
    
    @Override public final HouseRing getHouseRing() { return this.signRing; }

    /** {@inheritDoc} */
    
    @Override public boolean isBottomPickerList() {
        
        // True only for SummaryReport and its subclasses.
        return this instanceof SummaryReport;
    }

    /**
     * Retrieves the formatted latitude of the pending event.
     * 
     * @param chart The current chart.
     * @return A text with the formatted latitude.
     */
    
    public String getLatitudeText(ChartController chart) {
        
        final String str = DateTimeUtils.formatCoordinateShort (
            chart.getState().pending.latitude, true);

        return str;
    }

    /** 
     * Retrieves the formatted longitude of the pending event.
     * 
     * @param chart The current chart.
     * @return A text with the formatted longitude.
     */
    
    public String getLongitudeText(ChartController chart) {
        
        final String str = DateTimeUtils.formatCoordinateLong (
            chart.getState().pending.longitude, true);
            
        return str;
    }

    /**
     * Retrieves the label of the previous state.
     * 
     * @param chart The current chart.
     * @return The label of the previous state.
     */
    
    public String getLocationText(ChartController chart) {
        
        final String str = chart.getState().previous.title;
            
        return str;
    }

    /** {@inheritDoc} */
    
    @Override public final BodyRing getBodies() { return this.positions; }

    /** {@inheritDoc} */
    
    @Override
    public String formatEntryKey(final int code) {
        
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

        if (kind == 49) {
            
            return String.format("%s_%016d", "RADIX", key);
        }
        
        if (kind == 0) {

            int bodyKey = Constants.encode(kind, body, 0, 0);
            
            return String.format("%s_%016d", "RADIX", bodyKey);
        }
        
        return String.format("%s_%016d", "RADIX", key);
    }

    /**
     * Builds the header text of the chart.
     * 
     * @param chart The current chart.
     * @return The header text.
     */
    
    @Override
    public String getTopRightInfo(final ChartController chart) {

        // placeText holds the previous state's label, then come the latitude and the longitude.
        // The header lines follow that order.
        final String placeText = this.getLocationText(chart);
        final String latitudeText = this.getLatitudeText(chart);
        final String longitudeText = this.getLongitudeText(chart);

        final StringBuilder sb = new StringBuilder();
        
        sb.append(DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_LABEL))
            .append (DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_SEPARATOR))
            .append(chart.getState().siderealTime)
            ;
        
        String siderealLine = sb.toString();
        
        if (chart.mode != 1) {
            
            siderealLine = "";
        }

        // Set by calculate when it is asked to refresh the offset. Otherwise this is whatever the
        // pending event last held.
        final int gmtOffset = chart.getState().pending.utcOffset;

        final StringBuilder db = new StringBuilder()
            .append (placeText)
            .append (" ")
            .append (DateTimeUtils.formatGmtOffset(gmtOffset))
            .append ("\n")
            .append (latitudeText)
            .append ("\n")
            .append (longitudeText)
            ;
            
        final String str = db.toString();
        // Outside mode 1 the header ends with a newline and nothing after it.
        final String str1 = str + "\n" + siderealLine;
        
        return str1;
    }

    /**
     * Builds the title text of the chart.
     * 
     * @param chart The current chart.
     * @return The title text.
     */
    
    @Override
    public String getTopLeftInfo(final ChartController chart) {

        chart.getHouseRing();
 
        final HouseTable outerRing = chart.getOuterRing();
        final int zodiac = ThemeConfig.zodiac;

        String name = "";

        // The bound comes from the outer ring, but entries are read from houseTable, whose house
        // system list must be at least as long. The first index equal to ThemeConfig.houseSystem wins, and
        // the name stays empty without a match.
        for (int n = 0, sz = outerRing.houseSystems.size(); n < sz; n++) {

            final Settings houseDef = this.houseTable.houseSystems.get(n);
            
            if (houseDef.index == ThemeConfig.houseSystem) {
                
                name = houseDef.label;
                break;
            }
        }
            
        // ThemeConfig.zodiac must be a valid index into menuItems.
        final String menuName = this.signRing.menuItems.get(zodiac).text;

        final StringBuilder sb = new StringBuilder()
            .append (this.getDescription())
            .append ("\n")
            .append (chart.getState().title)
            .append ("\n")
            .append (menuName)
            .append ("\n")
            .append (name)
            ;

        final String str = sb.toString();
        
        return str;
    }

    /** {@inheritDoc} */
    
    @Override
    public String getEntryKey(final int code) {
        
        return this.formatEntryKey(code);
    }

}
