package app.calendar.mode;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartScorer;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.House;
import app.astro.HouseSlot;
import app.astro.HouseTable;
import app.astro.Planet;
import app.chart.ThemeConfig;
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.UserInfo;

import java.util.ArrayList;
import java.util.Date;

/*
 * Composite chart: house cusps, ring offset and bodies are midpoints of the
 * current chart and the chart of an entry picked from the names list.
 */
public final class KompositReport extends SynastryChart {

    /** Names of all other entries, shown in the picker. */
    public ArrayList<String> names = new ArrayList<>();

	public KompositReport(final ChartController ctrl) {
		super(ctrl);
	}

	/** Finds an entry by its id. */
	private static UserInfo findEntryById(final int entryId) {
		// Returns the first entry whose id parses to entryId. A non-numeric id before it throws
		// NumberFormatException.
		for (final UserInfo e : GlobalState.entries) {
			if (Integer.parseInt(e.id) != entryId)
				continue;
			return e;
		}
		return null;
	}

	@Override
	public final String getDescription() {
		return DateTimeUtils.resolveAlias(Constants.TITLE_KOMPOSIT);
	}

	@Override
	public final String formatEntryKey(final int code) {
		// Same key layout as the other modes, with the prefix KOMPOSIT. For kind 2 the indexes are
		// put in ascending order, and kind 0 keeps only the first index.
		final int rawBits = code;
		final int kind = rawBits & 0x3F;
		final int mask = GlobalState.mask;
		final int body = (rawBits >> 6) & 0xFF & mask;
		final int detail = (rawBits >> 14) & 0xF;
		final int other = mask & ((rawBits >> 18) & 0x3FFF);
		final int key;
		if (kind == 2 && body > other) {
			key = Constants.encode(kind, other, detail, body);
		} else {
			key = rawBits;
		}
		if (kind == 49) {
			return String.format("%s_%016d", "KOMPOSIT", key);
		}
		if (kind == 0) {
			return String.format("%s_%016d", "KOMPOSIT", Constants.encode(kind, body, 0, 0));
		}
		return String.format("%s_%016d", "KOMPOSIT", key);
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

		// 1. Look up the id of the picked entry
		final String name = this.names.get(index);
		int id = 0;
		for (final UserInfo g : GlobalState.entries) {
			if (g.name.compareTo(name) != 0)
				continue;
			id = Integer.parseInt(g.id);
			break;
		}
		// Uses this mode's own controller, not the one that calculateHoroscope receives.
		final ChartSnapshot state2 = this.controller.getState();

		// 2. Store it
		state2.partnerId = id;
		final UserInfo self = findEntryById(state2.personId);
		if (self != null) {
			self.partnerId = String.format("%d", id);
		}
		return true;
	}

	@Override
	public final Planet getPlanet(final ChartController ctrl, final int planet) {
		return ctrl.getBodyOrNew(planet);
	}

	@Override
	public final ChartScorer getScorer() {
		return this.scorer;
	}

	@Override
	public final int getBottomPickerIndex() {
		final int partnerId = this.controller.getState().partnerId;
		int index = 0;
		for (int i = 0, z = GlobalState.entries.size(); i < z; i++) {
			if (Integer.parseInt(GlobalState.entries.get(i).id) == partnerId) {
				index = i;
				break;
			}
		}
		final String name = GlobalState.entries.get(index).name;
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
	public final ArrayList<String> getBottomPickerContent() {
		return this.names;
	}

	@Override
	public final ArrayList<String> getHeaderLines() {
		final ChartController ctrl = this.controller;
		final ArrayList<String> arr = new ArrayList<String>();
		final Date nowDate = ctrl.getState().pending.date;
		final String now = ViewUtils.joinThree(DateTimeUtils.formatDate(nowDate), " ", DateTimeUtils.formatTime(nowDate));
		// The partner line shows the previous state's pending date, not its current event date.
		final Date partnerDate = ctrl.getPreviousState().pending.date;
		final String partner = ViewUtils.joinThree(DateTimeUtils.formatDate(partnerDate), " ", DateTimeUtils.formatTime(partnerDate));
		arr.add(this.getDescription());
		arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_NAME));
		arr.add(ctrl.getState().title);
		arr.add(now);
		arr.add(DateTimeUtils.resolveAlias(Constants.LABEL_PARTNER));
		arr.add(ctrl.getPreviousState().title);
		arr.add(partner);
		return arr;
	}

	@Override
	public final void calculateHoroscope(final ChartController ctrl) {
		// Built only once and without the current title, as in the combined mode.
		if (this.names.size() == 0) {
			final String self = this.controller.getState().title;
			for (final UserInfo g : GlobalState.entries) {
				if (self.compareTo(g.name) == 0)
					continue;
				this.names.add(g.name);
			}
		}

		// 1. Reset the current chart from its event
		ChartCalculator calculator = new ChartCalculator();
		final ChartSnapshot state = ctrl.getState();
		state.copyFrom(state.current);
		int partnerId = state.partnerId;

		// 2. Fall back to the first entry of the names list
		ChartSnapshot state2 = this.controller.getState();
		UserInfo partner = findEntryById(partnerId);
		if (partner == null) {
			// This needs names to be non-empty, or get(0) throws IndexOutOfBoundsException.
			partner = SynastryChart.findPersonByName(this.names.get(0));
			state2.partnerId = Integer.parseInt(partner.id);
		}

		// 3. Load the picked entry into the second chart
		final ChartSnapshot prevState = this.controller.getPreviousState();
		prevState.personId = Integer.parseInt(partner.id);
		prevState.title = partner.name;
		// selectedId must hold a decimal integer.
		prevState.partnerId = Integer.parseInt(partner.partnerId);
		prevState.sex = partner.sex;

		final EventInfo pend = prevState.current;
		pend.title = partner.birthplace;
		Date date = DateTimeUtils.parseDate(partner.birthdate);
		pend.date = date;
		pend.longitude = Double.parseDouble(partner.longitude);
		pend.latitude = Double.parseDouble(partner.latitude);
		String zone = partner.timezone;
		pend.zoneId = zone;

		int offset = 0;
		if (ThemeConfig.onlinePlaceSearch == 0) {
			offset = ZoneDatabase.getUtcOffset(zone, date);
		} else {
			offset = JulianConverter.getOffset(zone, date);
		}
		pend.utcOffset = offset;

		ChartSnapshot prevPir = ctrl.getPreviousState();
		// Runs after the partner data has been written into the current event it copies from.
		prevPir.copyFrom(prevPir.current);

		// 4. Calculate both charts
		calculator.computeHouseCusps(ctrl, true);
		calculator.computeChartPositions(ctrl, true);

		// 5. House cusps: midpoint of both cusps, each relative to its ring offset
		for (int i = 0; i < 12; i++) {
			// Cusps are overwritten in place using the original outer offset. The offset itself
			// changes only after this loop, so moving step 6 before it would shift every cusp.
			final House house = ctrl.getHouse(i);
			final House counterpart = ctrl.getInnerHouse(i);
			house.degree = Constants.midpointDegrees(
					Constants.normalizeDegrees(house.degree - ctrl.getOuterRing().offset),
					Constants.normalizeDegrees(counterpart.degree - ctrl.getInnerRing().offset));
		}

		// 6. Ring offset: midpoint of both offsets, moved to the other side
		//    when they lie more than half a circle apart
		double outerOffset = ctrl.getOuterRing().offset;
		final double innerOffset = ctrl.getInnerRing().offset;
		final double cOut = Constants.normalizeDegrees(outerOffset);
		final double cIn = Constants.normalizeDegrees(innerOffset);
		// For example, offsets 350 and 10 give a plain mean of 180 and a gap of 340, so the offset
		// is moved half a circle. Offsets 100 and 200 give 150 with a gap of 100, which is kept.
		final double midOffset = Constants.normalizeDegrees(Constants.normalizeDegrees((cOut + cIn) / 2));
		if (Math.abs(cOut - cIn) > 180) {
			outerOffset = (midOffset > 180) ? midOffset - 180 : midOffset + 180;
		} else {
			outerOffset = midOffset;
		}
		ctrl.getOuterRing().offset = outerOffset;

		// Recomputed only after the new outer offset is in place.
		calculator.computeHouseAngles(ctrl, 1);

		// 7. Bodies: midpoint of both positions relative to the new offset
		ChartCalculator calculator2 = new ChartCalculator();

		// The same buffer serves both rings. outerLon must be read before the second call
		// overwrites position.
		double[] position = new double[] {0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D};
		StringBuffer err = new StringBuffer();

		final HouseTable outerRing = ctrl.getOuterRing();
		final HouseTable innerRing = ctrl.getInnerRing();

		double firstLon = 0.0D;
		for (int index = 0; index < 37; index++) {
			// Both rings use the same flags, so their positions can be compared.
			calculator2.fillBodyPosition(index, 0x102, outerRing, position, err);
			final Planet body = ctrl.getBodyOrNew(index);
			double outerLon = Constants.normalizeDegrees(position[0]);
			calculator2.fillBodyPosition(index, 0x102, innerRing, position, err);
			// The midpoint is taken relative to the new composite outer offset, not the original
			// one.
			double midLon = Constants.relativeDegrees(Constants.midpointDegrees(outerLon, Constants.normalizeDegrees(position[0])), outerRing.offset);
			// Body 36 is kept in the upper half; bodies 2 and 3 are flipped
			// when too far from body 0
			if (index == 36) {
				if (midLon < 180) midLon += 180;
			}
			else if (index == 0) {
				// Body 0 comes first in the loop, so firstLon is set before bodies 2 and 3 compare
				// against it.
				firstLon = midLon;
			} else if (index == 2) {
				// The result is not normalized: with firstLon 10, a value of 40 becomes -140.
				if (Math.abs(firstLon - midLon) > 25) midLon -= 180;
			}
			else if (index == 3) {
				if (Math.abs(firstLon - midLon) > 50) midLon -= 180;
			}
			body.setLongitude(midLon);
			// The speed comes from the inner-ring call, the last one to fill position.
			double speed = position[3];
			int code = body.index;
			int planetIndex = code & GlobalState.mask;
			// For these indexes the stored speed is never negative.
			if (planetIndex == 29 || planetIndex == 30 || planetIndex == 34 || planetIndex == 35 || planetIndex == 36) {
				speed = Math.abs(speed);
			}
			body.speed = speed;
			int[] result = new int[]{0, 0};
			ChartCalculator.mapRuledSigns(result, body.index);
			body.ruledSigns[0] = result[0];
			body.ruledSigns[1] = result[1];
		}

		// Aspects, comparison and rebuild run only after all 37 bodies are set, and tallyScores
		// runs after the rebuild.
		ChartCalculator.computeAspects(ctrl);
		ChartCalculator.compareLongitudes(ctrl);
		ctrl.rebuildChart();
		this.scorer.tallyScores();
	}

}
