package app.calendar.mode;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Date;

import app.astro.ChartController;
import app.astro.EventInfo;
import app.chart.ThemeConfig;
import app.time.JulianConverter;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;

/** Chart mode for solar eclipse synastry. */

public class SolarEclipseSynastry extends TransitChart {
    
    /**
     * Selection and paging state lives in this model: selectBottomPickerItem writes yearIndex,
     * selectTopPickerItem writes monthIndex, and the getters read them back.
     */
    public LunarEclipseMode model = null;

    /** Creates a new solar eclipse drawer. */
    
    public SolarEclipseSynastry(ChartController chartDrawer) {
        
        super(chartDrawer);
        
        this.model = new LunarEclipseMode(chartDrawer);
    }

    /** {@inheritDoc} */
    
    @Override public final boolean isTopPickerList() { return true; }

    /** {@inheritDoc} */
    
    @Override public final boolean selectBottomPickerItem(int dayIndex) {
        
        // Records the index for getBottomPickerIndex, starts at the new year's first eclipse and always
        // reports the day as unselected.
        this.model.yearIndex = dayIndex;
        this.model.monthIndex = 0;
        
        return false;
    }

    /** {@inheritDoc} */
    
    @Override public final int getBottomPickerIndex() { return this.model.yearIndex; }

    /** {@inheritDoc} */
    
    @Override public final int getTopPickerIndex() { return this.model.monthIndex; }

    /** {@inheritDoc} */
    
    @Override public final void selectTopPickerItem(int page) { this.model.monthIndex = page; }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getBottomPickerContent() { return this.model.yearLabels; }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getHeaderLines() {

        @SuppressWarnings("CastToConcreteClass")
        final ChartController chartDrawer = (ChartController) this.controller;
        final ArrayList<String> rules = new ArrayList<String>();
        
        final Date date = chartDrawer.getState().pending.date;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(date))
            .append (" ")
            .append (DateTimeUtils.formatTime(date))
            ;
        
        final String str = sb.toString();

        rules.add(this.getDescription());
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_DATE));
        rules.add(chartDrawer.getState().title);
        rules.add(str);
        rules.add(DateTimeUtils.resolveAlias(Constants.LABEL_TIME));
        rules.add(chartDrawer.getState().pending.title);

        final int gmtOffset;
        
        // A latitude of exactly 0 takes the offset from the palette's zone lookup. Any other value
        // uses JulianConverter. Both use the pending note and date.
        if (ThemeConfig.onlinePlaceSearch == 0) {
            
            gmtOffset = chartDrawer.palette
                .queryZoneInfo(chartDrawer.getState().pending.note, 
                chartDrawer.getState().pending.date).gmtOffset;
        }
        else {
            
            gmtOffset = JulianConverter.getOffset(chartDrawer.getState().pending.note, 
                chartDrawer.getState().pending.date)
                ;
        }

        rules.add(DateTimeUtils.formatGmtOffset(gmtOffset));
        rules.add(this.model.eclipseInfo);
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override 
    public final void calculateHoroscope(ChartController chartDrawer) {
        
        // The base pass runs twice. The first run comes before the eclipse is computed. The second
        // comes after the eclipse date is written into the pending event and chartDate, so it
        // draws at the eclipse date.
        super.calculateHoroscope(chartDrawer);
        
        final Date date = this.model.computeEclipse(chartDrawer);

        chartDrawer.getState().pending.date = date;
        
        this.chartDate = date;
        
        super.calculateHoroscope(chartDrawer);
    }
    
    /** {@inheritDoc} */
    
    @Override
    public final String getDescription() {
        
        return DateTimeUtils.resolveAlias(Constants.SOLAR_ECLIPSE_TITLE);
    }

    /** {@inheritDoc} */
    
    @Override
    public final ArrayList<String> getTopPickerContent() {
        
        return this.model.eclipseDates;
    }

    /** {@inheritDoc} */
    
    @Override
    public final String buildIntro(final ChartController chartDrawer) {
        
        return this.model.buildDetails(this.model.date);
    }

    /** {@inheritDoc} */
    
    @Override
    @SuppressLint("DefaultLocale")
    public final String formatEntryKey(final int rawIndex) {
        
        // Unpack the bit fields of the index.
        
        int type = rawIndex & 0x3f;
        // Bits 0-5 hold the type (0-63), bits 6-13 the year, 14-17 the month and 18-31 the day.
        // Year and day also pass through GlobalState.mask. E.g. 2 | 5<<6 | 3<<14 | 1<<18 = 311618
        // gives type 2, year 5, month 3 and day 1 before masking.
        int year = (rawIndex >> 6) & 0xff & GlobalState.mask;
        int month = (rawIndex >> 14) & 0xf;
        int day = GlobalState.mask & ((rawIndex >> 18) & 0x3fff);
        
        int midExpr = rawIndex;
        
        if (type == 2) {
            
            // The key is repacked only for type 2 with year above day. Day and year then take each
            // other's argument place compared with the type 0 call below.
            if (year > day) {

                final int _initialTest1 = type;
                final int _initialTest2 = day;
                final int _initialTest3 = month;
                final int _initialTest4 = year;
                midExpr = Constants.encode(_initialTest1,_initialTest2,_initialTest3,_initialTest4);
            }
        }

        // Get the label.
        
        if (type == 49) {
            
            // %016d pads the number to 16 characters, so 311618 becomes
            // SOLAR_ECLIPSE_SYNASTRY_0000000000311618.
            return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", midExpr);
        }
        
        // Type 0 drops month and day, so every index with the same year yields one label.
        if (type == 0) {

            final int _initialTest1 = type;
            final int _initialTest2 = year;
            final int _initialTest3 = 0;
            final int _initialTest4 = 0;
            int allExpr = Constants.encode(_initialTest1,_initialTest2,_initialTest3,_initialTest4);
            
            return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", allExpr);
        }
        
        return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", midExpr);
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getTopRightInfo(final ChartController chartDrawer) {

        final EventInfo settings = chartDrawer.getState().pending;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(settings.date))
            .append (" ")
            .append (DateTimeUtils.formatTime(settings.date))
            ;

        final String str1 = sb.toString();
        final String str2 = chartDrawer.getState().editorState.title;
        final String str3 = this.formatTime(chartDrawer);
        final String str4 = this.formatDate (chartDrawer);
        // The offset is the one stored in pending.flags, not recomputed as in getHeaderLines.
        final String str5 = DateTimeUtils.formatGmtOffset(chartDrawer.getState().pending.flags);
        
        return str1  + "\n"
            + str2   + " "
            + str5   + "\n"
            + str3   + "\n"
            + str4   + "\n"
            + this.model.eclipseInfo
            ;
    }

    /** {@inheritDoc} */
    
    @Override public final String getEntryKey(final int rawIndex) { 
        
        return this.formatEntryKey(rawIndex); 
    }
}
