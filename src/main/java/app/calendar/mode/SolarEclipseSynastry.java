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
     * Selection state lives in this model: selectBottomPickerItem writes yearIndex,
     * selectTopPickerItem writes eclipseIndex, and the getters read them back.
     */
    public LunarEclipseMode model = null;

    /** Creates the mode for the given chart. */
    
    public SolarEclipseSynastry(ChartController chart) {
        
        super(chart);
        
        this.model = new LunarEclipseMode(chart);
    }

    /** {@inheritDoc} */
    
    @Override public final boolean isTopPickerList() { return true; }

    /** {@inheritDoc} */
    
    @Override public final boolean selectBottomPickerItem(int index) {
        
        // Records the index for getBottomPickerIndex, starts at the new year's first eclipse and always
        // reports the item as unselected.
        this.model.yearIndex = index;
        this.model.eclipseIndex = 0;
        
        return false;
    }

    /** {@inheritDoc} */
    
    @Override public final int getBottomPickerIndex() { return this.model.yearIndex; }

    /** {@inheritDoc} */
    
    @Override public final int getTopPickerIndex() { return this.model.eclipseIndex; }

    /** {@inheritDoc} */
    
    @Override public final void selectTopPickerItem(int index) { this.model.eclipseIndex = index; }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getBottomPickerContent() { return this.model.yearLabels; }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getHeaderLines() {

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
        
        // An onlinePlaceSearch of exactly 0 takes the offset from the zone database lookup. Any other value
        // uses JulianConverter. Both use the pending zone and date.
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
        rules.add(this.model.eclipseKind);
        
        return rules;
    }

    /** {@inheritDoc} */
    
    @Override 
    public final void calculateHoroscope(ChartController chart) {
        
        // The base pass runs twice. The first run comes before the eclipse is computed. The second
        // comes after the eclipse date is written into the pending event and chartDate, so it
        // draws at the eclipse date.
        super.calculateHoroscope(chart);
        
        final Date date = this.model.computeEclipse(chart);

        chart.getState().pending.date = date;
        
        this.chartDate = date;
        
        super.calculateHoroscope(chart);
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
    public final String buildIntro(final ChartController chart) {
        
        return this.model.buildDetails(this.model.date);
    }

    /** {@inheritDoc} */
    
    @Override
    @SuppressLint("DefaultLocale")
    public final String formatEntryKey(final int code) {
        
        // Unpack the bit fields of the index.
        
        int kind = code & 0x3f;
        // Bits 0-5 hold the kind (0-63), bits 6-13 the body, 14-17 the detail and 18-31 the other
        // body. Both bodies also pass through GlobalState.mask. E.g. 2 | 5<<6 | 3<<14 | 1<<18 =
        // 311618 gives kind 2, body 5, detail 3 and other body 1 before masking.
        int body = (code >> 6) & 0xff & GlobalState.mask;
        int detail = (code >> 14) & 0xf;
        int other = GlobalState.mask & ((code >> 18) & 0x3fff);
        
        int key = code;
        
        if (kind == 2) {
            
            // The key is repacked only for kind 2 with the body above the other. The two bodies then
            // take each other's argument place compared with the kind 0 call below.
            if (body > other) {

                key = Constants.encode(kind, other, detail, body);
            }
        }

        // Get the label.
        
        if (kind == 49) {
            
            // %016d pads the number to 16 characters, so 311618 becomes
            // SOLAR_ECLIPSE_SYNASTRY_0000000000311618.
            return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", key);
        }
        
        // Kind 0 drops detail and other body, so every code with the same body yields one label.
        if (kind == 0) {

            int bodyKey = Constants.encode(kind, body, 0, 0);
            
            return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", bodyKey);
        }
        
        return String.format("%s_%016d", "SOLAR_ECLIPSE_SYNASTRY", key);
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
        // The offset is the one stored in pending.utcOffset, not recomputed as in getHeaderLines.
        final String offset = DateTimeUtils.formatGmtOffset(chart.getState().pending.utcOffset);
        
        return dateTime + "\n"
            + place + " "
            + offset + "\n"
            + latitude + "\n"
            + longitude + "\n"
            + this.model.eclipseKind
            ;
    }

    /** {@inheritDoc} */
    
    @Override public final String getEntryKey(final int code) { 
        
        return this.formatEntryKey(code); 
    }
}
