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

/** A drawer for the radix chart. */

public class RadixChart extends CalendarTheme {

    public Boolean aspectsEnabled = Boolean.FALSE;
    
    /**
     * Holds 37 flags, indexed by the day index passed to setPlanetEnabled and isPlanetEnabled. Entries
     * 0-10 and 31-36 start true and 11-30 start false.
     */
    public final boolean[] enabledFlags = new boolean[]
        {
            true, true, true, true, true, true, true, true, true, true, true, false,
            false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, true, true, true, true, true, true
        };
    
    public HouseRing nameTable = null;
    public HouseTable eventList = null;
    public BodyRing positions = null;
    public CellTable aspects = null;
    public ChartScorer houses = null;
    public ChartController context;

    /** Creates a new drawer for a radix chart. */
    
    public RadixChart(ChartController chartDrawer) {

        this.controller = chartDrawer;
        
        this.nameTable = new HouseRing(this.controller);
        this.eventList = new HouseTable(this.controller);
        this.positions = new BodyRing(this.controller);
        this.aspects = new CellTable(this.controller);
        this.houses = new ChartScorer(this.controller);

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
        
        return this.houses;
    }

    /** {@inheritDoc} */
    
    @Override
    public final void setPlanetEnabled(final int dayIndex, final boolean selected) {
        
        // Stores the value that isPlanetEnabled returns unchanged.
        this.enabledFlags[dayIndex] = selected;
    }

    /** {@inheritDoc} */
    
    @Override public final House getHouseAt(final int dayIndex) {
        
        return this.controller.getHouse(dayIndex);
    }

    /**
     * Performs additional chart calculations.
     * 
     * @param chartDrawer The current chart renderer.
     * @param getOffset Whether the time zone offset of the pending event is updated first.
     */
    
    public void calculate(final ChartController chartDrawer, 
            final boolean getOffset) {
        
        this.controller = chartDrawer;
        
        final ChartSnapshot c = chartDrawer.getState();
        final ChartCalculator iterator = new ChartCalculator();
        
        // When requested, the offset is refreshed first and stored in pending.flags, where
        // getTopRightInfo reads it.
        if (getOffset) {
        
            final EventInfo i = c.pending;
            final int offset;
            
            // A latitude of exactly 0 uses the palette. The queryZoneInfo call follows
            // getUtcOffset, and its result is not read here.
            if (ThemeConfig.onlinePlaceSearch == 0) {

                offset = this.controller.palette
                    .getUtcOffset(c.pending.note, c.pending.date);
                
                this.controller.palette
                    .queryZoneInfo (i.note, i.date)
                    ;
            }
            else {
                
                offset = JulianConverter.getOffset(c.pending.note, c.pending.date);
            }
            
            i.flags = offset;
        }
        
        // Keep this order: cusps, directed positions and house angles come first, then aspects and
        // longitude comparisons, then the rebuild. Scores are tallied last.
        iterator.computeHouseCusps(this.controller, false);
        iterator.computeDirectedPositions(this.controller, 1);
        iterator.computeHouseAngles (this.controller, 1);
        
        final int refId = ThemeConfig.personId;
        
        ChartCalculator.computeAspects(this.controller);
        ChartCalculator.compareLongitudes (this.controller);
        
        this.controller.rebuildChart();
        this.houses.tallyScores();
    }
    
    /** {@inheritDoc} */
    
    @Override
    public final boolean isPlanetEnabled(final int dayIndex) {
        
        return this.enabledFlags[dayIndex];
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
        
        // A sign of -1 means no sign and leaves the leading label empty. Any other value indexes
        // signLabels directly.
        if (aspect.sign != -1) {
            
            houseLabel = settings.houseNames[aspect.sign];
        }
        
        // Only the first character of the aspect symbol is kept, so an empty symbol throws. For
        // example, an empty sign label, symbol "x" and labels "A" and "B" give " x A-B".
        final String angleLabel = aspect.aspectSymbol().substring(0, 1);
        final String s1 = aspect.first.getName();
        final String s2 = aspect.second.getName();
        final String label = String.format("%s %s %s-%s", houseLabel, angleLabel, s1, s2);
    }

    /** {@inheritDoc} */
    
    @Override 
    public void calculateHoroscope(ChartController chartDrawer) {

        // Always refreshes the time zone offset before calculating.
        this.calculate(chartDrawer, true);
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

        @SuppressWarnings("CastToConcreteClass")
        final ChartController chartDrawer = (ChartController) this.controller;
        final ArrayList<String> rules = new ArrayList<String>();
        // Reads the current event, while the lunar and eclipse descriptions read the pending one.
        // The offset line is recomputed here, not taken from pending.flags.
        Date date = chartDrawer.getState().current.date;

        final StringBuilder db = new StringBuilder();

        db.append (DateTimeUtils.formatDate(date))
            .append (" ")
            .append (DateTimeUtils.formatTime(date))
            ;
        
        final String str = db.toString();

        rules.clear();
        rules.add (this.getDescription());
        rules.add (DateTimeUtils.resolveAlias(Constants.LABEL_DATE));
        rules.add (chartDrawer.getState().title);
        rules.add (str);
        rules.add (DateTimeUtils.resolveAlias(Constants.LABEL_TIME));
        rules.add (chartDrawer.getState().current.title);

        final int gmtOffset;
        
        if (ThemeConfig.onlinePlaceSearch == 0) {
            
            gmtOffset = this.controller.palette
                .queryZoneInfo(this.controller.getState().current.note,
                this.controller.getState().current.date).gmtOffset;
        }
        else {
            
            gmtOffset = JulianConverter.getOffset(this.controller.getState().current.note, 
                this.controller.getState().current.date)
                ;
        }
        
        rules.add(DateTimeUtils.formatGmtOffset(gmtOffset));

        final StringBuilder sb = new StringBuilder();
        
        // Unlike the aspect line in getTopRightInfo, this line puts a space before the label.
        sb.append(DateTimeUtils.resolveAlias(Constants.PREFIX_GLYPH))
            .append(DateTimeUtils.resolveAlias(Constants.PREFIX_TYPE))
            .append(" ")
            .append(this.controller.getState().label);

        rules.add(sb.toString());
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override
    public final Planet getPlanet(final ChartController chartDrawer, final int planetId) {
        
        return chartDrawer.getBodyOrNew(planetId);
    }

    /** {@inheritDoc} */
    
    @Override
    public String getDescription() {
        
        return DateTimeUtils.resolveAlias(Constants.RADIX_TITLE);
    }

    /** {@inheritDoc} */
    
    @Override
    public final HouseTable getOuterRing() {
        
        return this.eventList;
    }

    /** {@inheritDoc} */
    
    @Override public final HouseRing getHouseRing() { return this.nameTable; }

    /** {@inheritDoc} */
    
    @Override public boolean isBottomPickerList() {
        
        // True only for SummaryReport and its subclasses.
        return this instanceof SummaryReport;
    }

    /**
     * Retrieves the formatted latitude of the pending event.
     * 
     * @param chartDrawer The current chart renderer.
     * @return A text with the formatted latitude.
     */
    
    public String getTimeText(ChartController chartDrawer) {
        
        final String str = DateTimeUtils.formatCoordinateShort (
            chartDrawer.getState().pending.latitude, true);

        return str;
    }

    /** 
     * Retrieves the formatted longitude of the pending event.
     * 
     * @param chartDrawer The current chart renderer.
     * @return A text with the formatted longitude.
     */
    
    public String getPlaceText(ChartController chartDrawer) {
        
        final String str = DateTimeUtils.formatCoordinateLong (
            chartDrawer.getState().pending.longitude, true);
            
        return str;
    }

    /**
     * Retrieves the label of the previous state.
     * 
     * @param chartDrawer The current chart renderer.
     * @return The label of the previous state.
     */
    
    public String getLocationText(ChartController chartDrawer) {
        
        final String str = chartDrawer.getState().previous.title;
            
        return str;
    }

    /** {@inheritDoc} */
    
    @Override public final BodyRing getBodies() { return this.positions; }

    /** {@inheritDoc} */
    
    @Override
    public String formatEntryKey(final int rawIndex) {
        
        // Unpack the bit fields of the index.
        
        int type = rawIndex & 0x3f;
        int year = (rawIndex >> 6) & 0xff & GlobalState.mask;
        int month = (rawIndex >> 14) & 0xf;
        int day = GlobalState.mask & ((rawIndex >> 18) & 0x3fff);
        
        int midExpr = rawIndex;
        
        if (type == 2) {
            
            if (year > day) {

                final int _initialTest1 = type;
                final int _initialTest2 = day;
                final int _initialTest3 = month;
                final int _initialTest4 = year;
                midExpr = Constants.encode(_initialTest1,_initialTest2,_initialTest3,_initialTest4);
            }
        }

        if (type == 49) {
            
            return String.format("%s_%016d", "RADIX", midExpr);
        }
        
        if (type == 0) {

            final int _initialTest1 = type;
            final int _initialTest2 = year;
            final int _initialTest3 = 0;
            final int _initialTest4 = 0;
            int allExpr = Constants.encode(_initialTest1,_initialTest2,_initialTest3,_initialTest4);
            
            return String.format("%s_%016d", "RADIX", allExpr);
        }
        
        return String.format("%s_%016d", "RADIX", midExpr);
    }

    /**
     * Builds the header text of the chart.
     * 
     * @param chartDrawer The current chart renderer.
     * @return The header text.
     */
    
    @Override
    public String getTopRightInfo(final ChartController chartDrawer) {

        // placeText holds the previous state's label, timeText the latitude and str3 the
        // longitude. The header lines follow that order.
        final String placeText = this.getLocationText(chartDrawer);
        final String timeText = this.getTimeText(chartDrawer);
        final String str3 = this.getPlaceText(chartDrawer);

        final StringBuilder sb = new StringBuilder();
        
        sb.append(DateTimeUtils.resolveAlias(Constants.PREFIX_ASPECT))
            .append (DateTimeUtils.resolveAlias(Constants.PREFIX_TYPE))
            .append(chartDrawer.getState().label)
            ;
        
        String aspectLabel = sb.toString();
        
        if (chartDrawer.mode != 1) {
            
            aspectLabel = "";
        }

        // Set by calculate when it is asked to refresh the offset. Otherwise this is whatever the
        // pending event last held.
        final int gmtOffset = chartDrawer.getState().pending.flags;

        final StringBuilder db = new StringBuilder()
            .append (placeText)
            .append (" ")
            .append (DateTimeUtils.formatGmtOffset(gmtOffset))
            .append ("\n")
            .append (timeText)
            .append ("\n")
            .append (str3)
            ;
            
        final String str = db.toString();
        // Outside mode 1 the header ends with a newline and nothing after it.
        final String str1 = str + "\n" + aspectLabel;
        
        return str1;
    }

    /**
     * Builds the title text of the chart.
     * 
     * @param chartDrawer The current chart renderer.
     * @return The title text.
     */
    
    @Override
    public String getTopLeftInfo(final ChartController chartDrawer) {

        chartDrawer.getHouseRing();
 
        final HouseTable houseRing = chartDrawer.getOuterRing();
        final int zoneId = ThemeConfig.zodiac;

        String name = "";

        // The bound comes from the outer ring, but entries are read from eventList, whose sign
        // table must be at least as long. The first index equal to ThemeConfig.houseSystem wins, and
        // the name stays empty without a match.
        for (int n = 0, sz = houseRing.signTable.size(); n < sz; n++) {

            final Settings houseDef = this.eventList.signTable.get(n);
            
            if (houseDef.index == ThemeConfig.houseSystem) {
                
                name = houseDef.label;
                break;
            }
        }
            
        // ThemeConfig.zodiac must be a valid index into menuItems.
        final String menuName = this.nameTable.menuItems.get(zoneId).text;

        final StringBuilder sb = new StringBuilder()
            .append (this.getDescription())
            .append ("\n")
            .append (chartDrawer.getState().title)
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
    public String getEntryKey(final int rawIndex) {
        
        return this.formatEntryKey(rawIndex);
    }

}
