package app.calendar.mode;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;

/** The lunar chart mode. */

public final class LunarChart extends TransitChart {
    
    public LunarMode model = null;

    /** Creates the mode for the given chart. */
    
    public LunarChart(ChartController chart) {
        
        super(chart);
        
        // chart is assigned again here, after the super constructor has run.
        this.controller = chart;
        
        this.model = new LunarMode(chart);
    }

    /** {@inheritDoc} */
    
    @Override
    public final boolean isTopPickerList() { return true; }

    /** {@inheritDoc} */
    
    @Override public final boolean isBottomPickerList() { return true; }

    /** {@inheritDoc} */
    
    @Override public final boolean selectBottomPickerItem(final int dayIndex) {
        
        // Stores the index read by getBottomPickerIndex and by calculateHoroscope, which looks it up in
        // yearLabels. Always reports the item as unselected.
        this.model.yearIndex = dayIndex;
        
        return false;
    }

    /** {@inheritDoc} */
    
    @Override
    public final int getBottomPickerIndex() {
        
        return this.model.yearIndex;
    }

    /** {@inheritDoc} */
    
    @Override public final int getTopPickerIndex() { 

        // Each returnDates entry is two integers joined by the pair separator, and the second is
        // compared with the month of the model date. The first matching entry sets dateIndex.
        // Without a match, the previous dateIndex is returned. An entry that is not numeric or
        // lacks the separator throws.
        final Date date = this.model.date;
        
        final int month = DateFields.month(date);

        DateFields.year(date);

        // Select the entry whose second part matches the month of the current date.
        
        for (int n = 0; n < this.model.returnDates.size(); n++) {
            
            final String[] segments = this.model.returnDates.get(n)
                .split(DateTimeUtils.resolveAlias(Constants.PAIR_SEPARATOR));

            final int temp = Integer.parseInt(segments[0]);
            
            if (month == Integer.parseInt(segments[1])) {
                
                this.model.dateIndex = n;
                break;
            }
        }
        
        return this.model.dateIndex; }

    /** {@inheritDoc} */
    
    @Override
    public final void selectTopPickerItem(int index) {
        
        this.model.dateIndex = index;
    }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getBottomPickerContent() { return this.model.yearLabels; }

    /** {@inheritDoc} */
    
    @Override
    public final ArrayList<String> getHeaderLines() {

        @SuppressWarnings("CastToConcreteClass")
        final ChartController chart = this.controller;
        final ArrayList<String> rules = new ArrayList<String>();
        final Date date = chart.getState().pending.date;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(date))
            .append (" ")
            .append (DateTimeUtils.formatTime(date))
            ;
        
        final String str = sb.toString();

        rules.add(this.getDescription());
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_DATE));
        rules.add(chart.getState().title);
        rules.add(str);
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_TIME));
        rules.add(chart.getState().pending.title);

        final int gmtOffset;
        
        if (ThemeConfig.onlinePlaceSearch == 0) {
            
            gmtOffset = chart.zones
                .queryZoneInfo(chart.getState().pending.zoneId, 
                chart.getState().pending.date).gmtOffset;
        }
        else {
            
            gmtOffset = JulianConverter.getOffset(chart.getState().pending.zoneId, 
                chart.getState().pending.date)
                ;
        }

        rules.add(DateTimeUtils.formatGmtOffset(gmtOffset));
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override 
    public final void calculateHoroscope(ChartController chart) {

        this.controller = chart;
        
        final ChartSnapshot c = chart.getState();
        
        final ChartCalculator calculator = new ChartCalculator();
        
        // yearLabels are filled only while empty, so the lookup at the model index below has
        // entries to read.
        if (this.model.yearLabels.size() == 0) {

            this.model.fillYearLabels();
        }
        
        // The working state is reset from the current event before the house cusps are computed.
        c.copyFrom(c.current);
        
        calculator.computeHouseCusps(chart, false);
        
        final HouseTable outerRing = chart.getOuterRing();
  
        final StringBuffer text = new StringBuffer();
        final double[] degrees = { 0, 0, 0, 0, 0, 0 };
            
        // Only degrees[0] is read afterwards. It becomes the angle passed to findDate and
        // fillReturnDates.
        calculator.fillBodyPosition (1, 258, outerRing, degrees, text);
        
        final double angle = degrees[0];
        final ChartSnapshot d = chart.getPreviousState();
        
        // The previous state takes the editor state. Its pending date is set to now and then
        // replaced by the found date below.
        d.copyFrom(c.editorState);
        
        final EventInfo pending = d.pending;
        
        pending.date = new Date();
        
        // The year label at the model index must parse as an integer.
        int year = Integer.parseInt(this.model.yearLabels.get(this.model.yearIndex));
        int month = this.model.dateIndex;
        // With no returnDates, the month stays dateIndex and the day stays 1. Otherwise both
        // come from the entry at dateIndex: the second part is the month and the first part is
        // the day.
        int day = 1;
        
        if (this.model.returnDates.size() > 0) {
            
            final String str = this.model.returnDates.get(this.model.dateIndex);
            final String[] segments = str.split(DateTimeUtils.resolveAlias(Constants.PAIR_SEPARATOR));

            month = Integer.parseInt(segments[1]);
            day = Integer.parseInt(segments[0]);
        }

        // The found date becomes both chartDate and the previous state's pending date before the
        // base pass draws.
        this.model.date = this.model.findDate(chart, 
            year,
            month, day, angle, true
            );

        this.model.fillReturnDates(chart, angle);

        this.chartDate = pending.date = this.model.date;
        
        super.calculateHoroscope(chart);
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getDescription() {
        
        return DateTimeUtils.resolveAlias(Constants.LUNAR_TITLE);
    }

    /** {@inheritDoc} */ 
    
    @Override
    public final ArrayList<String> getTopPickerContent() {
        
        return this.model.returnDates;
    }
    
    /** {@inheritDoc} */

    @Override
    @SuppressLint("DefaultLocale")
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

        if (kind == 49) {
            
            return String.format("%s_%016d", "LUNAR", key);
        }
        
        if (kind == 0) {

            int bodyKey = Constants.encode(kind, body, 0, 0);
            
            return String.format("%s_%016d", "LUNAR", bodyKey);
        }
        
        return String.format("%s_%016d", "LUNAR", key);
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getTopRightInfo(final ChartController chart) {

        final EventInfo pending = chart.getState().pending;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(pending.date))
            .append (" ")
            .append (DateTimeUtils.formatTime(pending.date))
            ;
        
        final String dateTime = sb.toString();
        final String place = chart.getState().editorState.title;
        final String latitude = this.formatLatitude(chart);
        final String longitude = this.formatLongitude (chart);

        final StringBuilder sc = new StringBuilder();
        
        sc.append(DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_LABEL))
            .append(DateTimeUtils.resolveAlias(Constants.SIDEREAL_TIME_SEPARATOR))
            .append(chart.getState().siderealTime)
            ;
        
        String siderealLine = sc.toString();

        // The sidereal time line appears only when the controller is in mode 1. In any other mode
        // the title ends with an empty line.
        if (chart.mode != 1) {
            
            siderealLine = "";
        }

        // The offset comes from pending.utcOffset rather than a fresh zone lookup.
        final String offset = DateTimeUtils.formatGmtOffset(chart.getState().pending.utcOffset);
        
        return dateTime + "\n"
            + place + " "
            + offset + "\n"
            + latitude + "\n"
            + longitude + "\n"
            + siderealLine
            ;
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getTopLeftInfo(final ChartController chart) {

        chart.getHouseRing();
 
        final HouseTable outerRing = chart.getOuterRing();
        final int zodiac = ThemeConfig.zodiac;

        String houseSystemName = "";

        // The bound comes from the outer ring's house systems, but entries are read from this
        // mode's outer ring, whose list must be at least as long. The first entry whose index equals
        // ThemeConfig.houseSystem supplies the label. Without a match the label stays empty.
        for (int n = 0, sz = outerRing.houseSystems.size(); n < sz; n++) {

            final Settings houseDef = this.getOuterRing().houseSystems.get(n);
            
            if (houseDef.index == ThemeConfig.houseSystem) {

                houseSystemName = houseDef.label;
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
            .append (houseSystemName)
            ;
        
        return sb.toString();
    }
}
