package app.calendar.mode;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.calc.TextFormatter;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;
import app.util.UserInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Combined chart of the current entry and an entry picked from
 * <code>names</code>: the picked entry is loaded into the second chart, then
 * position, time and offset of both charts are averaged into the pending event.
 *
 * <p>Entry keys are prefixed with "KOMBIN".
 */
public final class KombinReport extends RadixChart {

    /** Names of all other entries, shown in the picker. */
    public ArrayList<String> names = new ArrayList<>();

    /** Controller of the combined charts. */
    public ChartController combined = null;

    public KombinReport(final ChartController ctrl) {
        super(ctrl);
        // The combined controller starts out as the same controller handed to the superclass.
        this.combined = ctrl;
    }

    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.TITLE_KOMBIN);
    }

    /**
     * Stores the id of the picked entry as the current index and on the
     * linked entry.
     *
     * @param index index in <code>names</code>
     * @return always <code>true</code>
     */
    @Override
    public final boolean selectBottomPickerItem(final int index) {
        // If no entry has the picked name, the index becomes 0. Ids are parsed as decimal
        // integers, so a non-numeric id throws NumberFormatException.
        final String targetName = this.names.get(index);
        int id = 0;
        for (final UserInfo g : GlobalState.entries) {
            if (g.name.compareTo(targetName) != 0) continue;
            id = Integer.parseInt(g.id);
            break;
        }
        final ChartSnapshot state2 = this.combined.getState();
        state2.partnerId = id;

        // state2.personId holds the id of the entry that records the pick. If no entry matches it,
        // only the chart index changes.
        final UserInfo self = this.findEntryById(state2.personId);
        if (self != null) {
            self.partnerId = String.format("%d", id);
        }
        return true;
    }

    /**
     * Finds an entry by its id.
     */
    public final UserInfo findEntryById(final int entryId) {
        // Returns the first entry whose id parses to entryId. Every id before it is parsed, so a
        // non-numeric one throws NumberFormatException.
        for (final UserInfo e : GlobalState.entries) {
            if (Integer.parseInt(e.id) != entryId) continue;
            return e;
        }
        return null;
    }

    /**
     * Loads the picked entry into the second chart, averages both charts
     * into the pending event and calculates.
     */
    @Override
    public final void calculateHoroscope(final ChartController ctrl) {
        // 1. Fill the names list on first use with all entries except the current one
        if (this.names.size() == 0) {
            // The list is built only once. Entries added or renamed later do not appear until it
            // is emptied, and every entry whose name equals the current title is left out.
            final String self = this.combined.getState().title;
            for (final UserInfo g : GlobalState.entries) {
                if (self.compareTo(g.name) == 0) continue;
                this.names.add(g.name);
            }
        }


        final ChartSnapshot state1 = ctrl.getState();

        final int partnerId = state1.partnerId;

        final ChartSnapshot state2 = this.combined.getState();

        final ChartSnapshot prevState = this.combined.getPreviousState();

        // 2. Fall back to the first entry of the names list
        UserInfo partner = this.findEntryById(partnerId);
        // This fallback needs names to be non-empty; if the current entry is the only one, get(0)
        // throws IndexOutOfBoundsException. Writing state2.index lets the next call find the entry
        // directly.
        if (partner == null) {
            new SynastryChart(this.combined);
            partner = SynastryChart.findPersonByName(this.names.get(0));
            state2.partnerId = Integer.parseInt(partner.id);
        }

        // 3. Load the picked entry into the second chart
        prevState.personId = Integer.parseInt(partner.id);
        prevState.title = partner.name;
        // selectedId must hold a decimal integer, or parseInt throws.
        prevState.partnerId = Integer.parseInt(partner.partnerId);
        prevState.sex = partner.sex;
        final EventInfo pend = prevState.current;
        pend.title = partner.birthplace;
        final Date d = DateTimeUtils.parseDate(partner.birthdate);
        pend.date = d;

        pend.longitude = Double.parseDouble(partner.longitude);
        pend.latitude = Double.parseDouble(partner.latitude);
        pend.zoneId = partner.timezone;
        // ThemeConfig.onlinePlaceSearch 0 takes the offset from ZoneDatabase, any other value from
        // JulianConverter. Both get the zone and the parsed date.
        final int offset = ThemeConfig.onlinePlaceSearch == 0 ? ZoneDatabase.getUtcOffset(partner.timezone, d)
                : JulianConverter.getOffset(partner.timezone, d);
        pend.utcOffset = offset;

        // 4. Average longitude/latitude, date and offset of both charts
        final ChartSnapshot currPir = ctrl.getState();
        final ChartSnapshot prevPir = ctrl.getPreviousState();

        // These are plain arithmetic means: longitudes 350 and 10 average to 180.
        final double midLong = (currPir.current.longitude + prevPir.current.longitude) / 2.0;
        final double midLat  = (currPir.current.latitude + prevPir.current.latitude) / 2.0;
        // Dates are averaged as Julian days, so the midpoint includes the time of day: days
        // 2451545.0 and 2451546.0 give 2451545.5.
        final Date d2 = ChartCalculator.julianDayToDateLocal((ChartCalculator.dateToJulianDay(currPir.current.date)
                + ChartCalculator.dateToJulianDay(prevPir.current.date)) / 2.0, Boolean.TRUE);
        // Integer division truncates toward zero: offsets 3 and 4 give 3, and -3 and -4 give -3.
        final int midOffset = (currPir.current.utcOffset + prevPir.current.utcOffset) / 2;

        final EventInfo pending = currPir.pending;
        pending.longitude = midLong;
        pending.latitude = midLat;
        pending.date = d2;
        pending.utcOffset = midOffset;

        // 5. Calculate
        this.calculate(ctrl, false);
    }

    @Override
    public final int getBottomPickerIndex() {
        // Returns the position of the selected entry's name in names, or -1 if it is absent. If no
        // entry has the selected id, entry 0's name is used; an empty entry list throws.
        final int partnerId = this.combined.getState().partnerId;
        int selected = 0;
        for (int i = 0, z = GlobalState.entries.size(); i < z; i++) {
            if (Integer.parseInt(GlobalState.entries.get(i).id) == partnerId) {
                selected = i;
                break;
            }
        }
        final String name = GlobalState.entries.get(selected).name;
        int term = 0;
        int position = 0;
        final int z2 = this.names.size() == 0 ? this.names.size() : this.names.size();
        while (true) {
            if (position < z2) {
                if (name.compareTo(this.names.get(position)) == 0) {
                    term = position;
                    break;
                }
                position++;
            } else {
                term = -1;
                break;
            }
        }
        return term;
    }

    @Override
    public final ArrayList<String> getHeaderLines() {
        final ChartController ctrl = this.controller;
        final ArrayList<String> arr = new ArrayList<String>();
        arr.clear();

        // The date is the pending one, which holds the averaged date after calculateHoroscope.
        final Date nowDate = ctrl.getState().pending.date;
        final String now = DateTimeUtils.formatDate(nowDate) + " " + DateTimeUtils.formatTime(nowDate);

        arr.add(this.getDescription());
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_NAME));
        arr.add(ctrl.getState().title);
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_PARTNER));
        arr.add(ctrl.getPreviousState().title);
        arr.add(now);
        arr.add(this.getLatitudeText(ctrl) + " " + this.getLongitudeText(ctrl));
        return arr;
    }

    @Override
    public final String formatEntryKey(final int code) {
        // Key layout: bits 0-5 kind, 6-13 first index, 14-17 detail, 18-31 second index. Both
        // indexes are also masked with GlobalState.mask.
        int rawBits = code;
        final int kind = rawBits & 0x3F;
        final int mask = GlobalState.mask;
        final int body = (rawBits >> 6) & 0xFF & mask;
        final int detail = (rawBits >> 14) & 0xF;
        final int other = mask & ((rawBits >> 18) & 0x3FFF);
        // For kind 2, encode gets the two indexes swapped when the first is larger. For example,
        // code 786754 has kind 2, first 5 and second 3, assuming the mask keeps those bits, so it
        // is repacked with 3 before 5.
        if (kind == 2 && body > other) {
            rawBits = Constants.encode(kind, other, detail, body);
        }
        if (kind == 49) {
            // The key is zero-padded to 16 digits, so 5 becomes KOMBIN_0000000000000005.
            return String.format("%s_%016d", "KOMBIN", rawBits);
        }
        // Kind 0 keeps only the first index; detail and the second index are dropped.
        if (kind == 0) {
            return String.format("%s_%016d", "KOMBIN", Constants.encode(kind, body, 0, 0));
        }
        return String.format("%s_%016d", "KOMBIN", rawBits);
    }

    @Override
    public final String getTopRightInfo(final ChartController ctrl) {
        final EventInfo pending = ctrl.getState().pending;
        final String datetime = ViewUtils.joinThree(DateTimeUtils.formatDate(pending.date), " ", DateTimeUtils.formatTime(pending.date));
        final String latitude = getLatitudeText(ctrl);
        final String longitude = getLongitudeText(ctrl);
        return ViewUtils.builderOf(datetime, "\n").append(DateTimeUtils.formatGmtOffset(pending.utcOffset)).append("\n")
                .append(latitude).append("\n").append(longitude).toString();
    }

    @Override
    public final String getTopLeftInfo(final ChartController ctrl) {
        ctrl.getHouseRing();
        final HouseTable outerRing = ctrl.getOuterRing();
        final int zodiac = ThemeConfig.zodiac;
        String displayName = "";
        for (int i = 0, n = outerRing.houseSystems.size(); i < n; i++) {
            final Settings s = outerRing.houseSystems.get(i);
            if (s.index == ThemeConfig.houseSystem) {
                displayName = s.label;
                break;
            }
        }
        final String zodiacName = ctrl.getHouseRing().menuItems.get(zodiac).text;
        return getDescription() + "\n" + ctrl.getState().title + "\n" + zodiacName + "\n" + displayName;
    }

    @Override
    public final ArrayList<String> getBottomPickerContent() {
        return this.names;
    }

    @Override
    public final boolean isTopPickerVisible() {
        // The date is derived from both charts in calculateHoroscope.
        return false;
    }

    @Override
    public final boolean isBottomPickerList() {
        return true;
    }
}
