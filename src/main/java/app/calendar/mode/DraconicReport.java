/*
 * Computes a draconic chart. It runs the base calculation, moves body 33 off body 32 if they
 * coincide, then rewrites the twelve house slots. The slots step down 30 degrees at a time from a
 * base built from the outer ring offset, an optional sidereal ayanamsa and the distance from slot
 * 0 to body 32. Aspects, the chart rebuild and the score tally run only after every slot is set.
 * The other methods supply header lines, "DRACONIC" entry keys and picker flags.
 */
package app.calendar.mode;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.HouseSlot;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.calc.TextFormatter;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;

import java.util.ArrayList;
import java.util.Date;

/*
 * Draconic chart: the twelve sign slots are laid out backwards from the
 * ring offset, shifted by the zone offset and by the distance between the
 * first slot and body 32.
 */
public final class DraconicReport extends RadixChart {

	public DraconicReport(final ChartController ctrl) {
		super(ctrl);
	}

	@Override
	public final void calculateHoroscope(final ChartController ctrl) {
		this.calculate(ctrl, true);

		// Bodies 32 and 33 must not coincide
		final double lon32 = ctrl.getBodyOrNew(32).longitude;
		final double lon33 = ctrl.getBodyOrNew(33).longitude;
		if (lon32 == lon33) {
			// Equal longitudes are split by putting body 33 at the opposite point, 180 degrees
			// further on. The sum is not normalized here.
			ctrl.getBodyOrNew(33).setLongitude(lon33 + 180.0);
		}

		// This must be read before the loop below overwrites slot 0's degree. For example, slot 0
		// at 100 and body 32 at 40 give 60.
		final double slotDistance = Constants.normalizeDegrees(Constants.normalizeDegrees(ctrl.getHouseSlot(0).degree) - lon32);
		final TextFormatter formatter = new TextFormatter(ThemeConfig.ephemerisPath);
		final HouseTable ring = ctrl.getOuterRing();
		ctrl.getHouseRing();
		final double ringOffset = ring.offset;
		final int zodiac = ThemeConfig.zodiac;
		final double ayanamsa;
		// Zodiac ids 0 and 255 add no ayanamsa; any other id selects sidereal zodiac id - 1.
		if (zodiac != 0 && zodiac != 255) {
			formatter.setSiderealMode(zodiac - 1, ring.julianDay);
			ayanamsa = formatter.getAyanamsa(ring.julianDay);
		} else {
			ayanamsa = 0.0;
		}
		// With ring offset 20, ayanamsa 5 and slot distance 60, this gives 20 - (5 - 60) = 75.
		double basePos = Constants.normalizeDegrees(ringOffset - (ayanamsa - slotDistance));

		// Twelve slots, 30 degrees apart
		for (int i = 0; i < 12; i++) {
			final HouseSlot slot = ctrl.getHouseSlot(i);
			// The stored degree is negated and not normalized. With base 75, slot 0 gets -75, slot
			// 1 gets -45 and slot 2 gets -15.
			slot.degree = -basePos;
			basePos = basePos - 30.0;
			// The ruler comes from the sign index i, not from the new degree.
			slot.rulerIndex = ChartCalculator.getSignRuler(i);
			slot.computeHouse(ring);
			ChartCalculator.logPlanetIndex(i);
		}

		// The slots and bodies are final at this point, so aspects, rebuild and tally see the
		// draconic layout.
		ChartCalculator.computeAspects(ctrl);
		ctrl.rebuildChart();
		this.scorer.tallyScores();
	}

    @Override
    public final ArrayList<String> getHeaderLines() {
        final ChartController ctrl = this.controller;
        final ArrayList<String> arr = new ArrayList<String>();
        final Date now = ctrl.getState().current.date;
        final String datetime = DateTimeUtils.formatDate(now) + " " + DateTimeUtils.formatTime(now);
        arr.clear();
        arr.add(this.getDescription());
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_NAME));
        arr.add(ctrl.getState().title);
        arr.add(datetime);
        arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_PLACE));
        arr.add(ctrl.getState().current.title);
        return arr;
    }

    @Override
    public final String formatEntryKey(final int code) {
        // Bits 0-5 hold the kind, 6-13 the first index, 14-17 the detail and 18-31 the second
        // index. Both indexes are masked with GlobalState.mask.
        int rawBits = code;
        final int kind = rawBits & 0x3F;
        final int mask = GlobalState.mask;
        final int body = (rawBits >> 6) & 0xFF & mask;
        final int detail = (rawBits >> 14) & 0xF;
        final int other = mask & ((rawBits >> 18) & 0x3FFF);
        final int key;
        // Kind 2 pairs are repacked with the smaller index first, so both orders give one key. For
        // example, code 786754 (kind 2, first 5, second 3) is repacked as 3 before 5, assuming the
        // mask keeps those bits.
        if (kind == 2 && body > other) {
            key = Constants.encode(kind, other, detail, body);
        } else {
            key = rawBits;
        }
        if (kind == 49) {
            return String.format("%s_%016d", "DRACONIC", key);
        }
        // Kind 0 keeps only the first index; the detail and second index are dropped. Every key is
        // zero-padded to 16 digits.
        if (kind == 0) {
            return String.format("%s_%016d", "DRACONIC", Constants.encode(kind, body, 0, 0));
        }
        return String.format("%s_%016d", "DRACONIC", key);
    }

    @Override
    public final String getDescription() {
        return DateTimeUtils.resolveAlias(Constants.TITLE_DRACONIC);
    }

    @Override
    public final String getTopLeftInfo(final ChartController ctrl) {
        ctrl.getHouseRing();
        final HouseTable outerRing = ctrl.getOuterRing();
        final int zodiac = ThemeConfig.zodiac;
        String displayName = "";
        // If no entry matches ThemeConfig.houseSystem, the last line stays empty.
        for (int i = 0, n = outerRing.houseSystems.size(); i < n; i++) {
            final Settings s = outerRing.houseSystems.get(i);
            if (s.index == ThemeConfig.houseSystem) {
                displayName = s.label;
                break;
            }
        }
        // ThemeConfig.zodiac is used directly as the index into menuItems.
        final String zodiacName = ctrl.getHouseRing().menuItems.get(zodiac).text;
        return this.getDescription()
                + "\n" + ctrl.getState().title
                + "\n" + zodiacName
                + "\n" + displayName;
    }

    @Override
    public final boolean isBottomPickerList() {
        return false;
    }

    @Override
    public final boolean isTopPickerVisible() {
        return false;
    }
}
