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
        // dayLabels. Always reports the day as unselected.
        this.model.index = dayIndex;
        
        return false;
    }

    /** {@inheritDoc} */
    
    @Override
    public final int getBottomPickerIndex() {
        
        return this.model.index;
    }

    /** {@inheritDoc} */
    
    @Override public final int getTopPickerIndex() { 

        // Each dateStrings entry is two integers joined by the pair separator, and the second is
        // compared with the month of the model date. The first matching entry sets monthIndex.
        // Without a match, the previous monthIndex is returned. An entry that is not numeric or
        // lacks the separator throws.
        DateFields reference = new DateFields(); 
        
        final Date date = this.model.date;
        
        final int month = DateFields.month(date);

        DateFields.year(date);

        // Select the entry whose second part matches the month of the current date.
        
        for (int n = 0; n < this.model.timeStrings.size(); n++) {
            
            final String[] segments = this.model.timeStrings.get(n)
                .split(DateTimeUtils.resolveAlias(Constants.PAIR_SEPARATOR));

            final int temp = Integer.parseInt(segments[0]);
            
            if (month == Integer.parseInt(segments[1])) {
                
                this.model.monthIndex = n;
                break;
            }
        }
        
        return this.model.monthIndex; }

    /** {@inheritDoc} */
    
    @Override
    public final void selectTopPickerItem(int sheetIndex) {
        
        this.model.monthIndex = sheetIndex;
    }

    /** {@inheritDoc} */
    
    @Override public final ArrayList<String> getBottomPickerContent() { return this.model.yearLabels; }

    /** {@inheritDoc} */
    
    @Override
    public final ArrayList<String> getHeaderLines() {

        @SuppressWarnings("CastToConcreteClass")
        final ChartController chart = (ChartController) this.controller;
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
            
            gmtOffset = chart.palette
                .queryZoneInfo(chart.getState().pending.note, 
                chart.getState().pending.date).gmtOffset;
        }
        else {
            
            gmtOffset = JulianConverter.getOffset(chart.getState().pending.note, 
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
        
        final ChartCalculator iterator = new ChartCalculator();
        
        // dayLabels are filled only while empty, so the lookup at the model index below has
        // entries to read.
        if (this.model.yearLabels.size() == 0) {

            this.model.fillDayLabels();
        }
        
        // The working state is reset from the current event before the house cusps are computed.
        c.copyFrom(c.current);
        
        iterator.computeHouseCusps(chart, false);
        
        final HouseTable houseRing = chart.getOuterRing();
  
        final StringBuffer text = new StringBuffer();
        final double[] degrees = { 0, 0, 0, 0, 0, 0 };
        
        final int refId = ThemeConfig.personId;
            
        // Only degrees[0] is read afterwards. It becomes the angle passed to findDate and
        // applyDegree.
        iterator.fillBodyPosition (1, 258, houseRing, degrees, text);
        
        final double angle = degrees[0];
        final ChartSnapshot d = chart.getPreviousState();
        
        // The previous state takes the editor state. Its pending date is set to now and then
        // replaced by the found date below.
        d.copyFrom(c.editorState);
        
        final EventInfo settings = d.pending;
        
        settings.date = new Date();
        
        // The day label at the model index must parse as an integer.
        int mayIndex = Integer.parseInt(this.model.yearLabels.get(this.model.index));
        int mayPage = this.model.monthIndex;
        // With no dateStrings, the page stays monthIndex and midJulian stays 1. Otherwise both
        // come from the entry at monthIndex: the second part is the page and the first part is
        // midJulian.
        int midJulian = 1;
        
        if (this.model.timeStrings.size() > 0) {
            
            final String str = this.model.timeStrings.get(this.model.monthIndex);
            final String[] segments = str.split(DateTimeUtils.resolveAlias(Constants.PAIR_SEPARATOR));

            mayPage = Integer.parseInt(segments[1]);
            midJulian = Integer.parseInt(segments[0]);
        }

        // The found date becomes both chartDate and the previous state's pending date before the
        // base pass draws.
        this.model.date = this.model.findDate(chart, 
            mayIndex,
            mayPage, midJulian, angle, true
            );

        this.model.fillDateStrings(chart, angle);

        this.chartDate = settings.date = this.model.date;
        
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
        
        return this.model.timeStrings;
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

        final EventInfo settings = chart.getState().pending;

        final StringBuilder sb = new StringBuilder()
            .append (DateTimeUtils.formatDate(settings.date))
            .append (" ")
            .append (DateTimeUtils.formatTime(settings.date))
            ;
        
        final String str1 = sb.toString();
        final String str2 = chart.getState().editorState.title;
        final String str3 = this.formatLatitude(chart);
        final String str4 = this.formatLongitude (chart);

        final StringBuilder sc = new StringBuilder();
        
        sc.append(DateTimeUtils.resolveAlias(Constants.PREFIX_ASPECT))
            .append(DateTimeUtils.resolveAlias(Constants.PREFIX_TYPE))
            .append(chart.getState().label)
            ;
        
        String aspectLabel = sc.toString();

        // The aspect line appears only when the controller is in mode 1. In any other mode the
        // title ends with an empty line.
        if (chart.mode != 1) {
            
            aspectLabel = "";
        }

        // The offset comes from pending.flags rather than a fresh zone lookup.
        final String str5 = DateTimeUtils.formatGmtOffset(chart.getState().pending.flags);
        
        return str1 + "\n"
            + str2 + " "
            + str5 + "\n"
            + str3 + "\n"
            + str4 + "\n"
            + aspectLabel
            ;
    }

    /** {@inheritDoc} */
    
    @Override
    public final String getTopLeftInfo(final ChartController chart) {

        chart.getHouseRing();
 
        final HouseTable houseRing = chart.getOuterRing();
        final int zoneId = ThemeConfig.zodiac;

        String dateStr = "";

        // The bound comes from the outer ring's sign table, but entries are read from houseTable,
        // so houseTable.signTable must be at least as long. The first entry whose index equals
        // ThemeConfig.houseSystem supplies the label. Without a match the label stays empty.
        for (int n = 0, sz = houseRing.signTable.size(); n < sz; n++) {

            final Settings houseDef = this.getOuterRing().signTable.get(n);
            
            if (houseDef.index == ThemeConfig.houseSystem) {

                dateStr = houseDef.label;
                break;
            }
        }

        // ThemeConfig.zodiac must be a valid index into menuItems.
        final String menuName = this.getHouseRing().menuItems.get(zoneId).text;

        final StringBuilder sb = new StringBuilder()
            .append (this.getDescription())
            .append ("\n")
            .append (chart.getState().title)
            .append ("\n")
            .append (menuName)
            .append ("\n")
            .append (dateStr)
            ;
        
        return sb.toString();
    }
}
