package app.astro;

import app.util.Constants;
import app.util.DateTimeUtils;
import java.util.ArrayList;

/**
 * Slot of the sign ring (one zodiac sign) with its display style.
 */
public final class HouseSlot {
	public double degree = 0.0;
	/** House (0..11) that holds the start of the sign. */
	public int    houseIndex = 0;
	/** Body code of the sign's ruler. */
	public int    rulerIndex = 0;
	public ChartController owner = null;
	public SlotStyle info = null;
	/** Houses whose cusps lie in the sign. */
	public final ArrayList<Integer>  houses = new ArrayList<Integer>();
	/**
	 * -1 until HouseRing.applyStyles assigns the slot position.
	 */
	public int ringIndex = -1;

	/**
	 * Finds the table entry this position falls in, assuming entries ascend by normalized degree.
	 * With entries at 0, 30, ..., 330: 45 gives index 1, exactly 30 gives 1, and 345 finds none,
	 * falls back to 0 and wraps to 11.
	 */
	public final void computeHouse(final HouseTable houseTable) {
		final double normalizeDegrees = Constants.normalizeDegrees(this.degree);
		// first entry past this position, 0 if there is none
		int i = 0;
		while (true) {
			if (i >= 12) {
				i = 0;
				break;
			}
			if (Constants.normalizeDegrees(houseTable.getHouse(i).degree) > normalizeDegrees) {
				break;
			}
			++i;
		}
		// step back to the preceding entry, wrapping around
		if (--i < 0) {
			i = 11;
		}
		this.houseIndex = i;
		ChartController.formatDegrees(Math.abs(normalizeDegrees - houseTable.getHouse(i).degree));
		this.houses.clear();
		// Adding 180 to both sides cancels out, so this keeps the entries whose normalized degree
		// lies in [position, position + 30), across 0 degrees. For 45 with the table above, only
		// index 2 (60) is added; for 345, index 0 (0).
		final double n = normalizeDegrees + 180.0;
		for (int k = 0; k < 12; ++k) {
			final House house = houseTable.getHouse(k);
			final double degree = house.degree;
			if (k != 12) {
				double n2 = Constants.normalizeDegrees(degree) + 180.0;
				if (n2 < n) n2 += 360.0;
				if (n2 >= n && n2 < 30.0 + n) {
					this.houses.add(k);
				}
			}
		}
	}

	public final String getColor() {
		return this.getInfo().color;
	}

	public final String getLabel() {
		return this.getInfo().title;
	}

	/**
	 * Returns the same lazily created style as getInfo.
	 */
	public final SlotStyle getDisplayInfo() {
		if (this.info == null) {
			this.info = new SlotStyle();
		}
		return this.info;
	}

	public final SlotStyle getInfo() {
		if (this.info == null) {
			this.info = new SlotStyle();
		}
		return this.info;
	}

	public final void printInfo(final ChartController owner) {
		final String rulerName = owner.getBodyOrNew(this.rulerIndex).getName();
		String.format("%s, %s - %s",
		    new Object[] { this.getInfo().text, DateTimeUtils.resolveAlias(Constants.RULER_ALIAS),
		        rulerName
			});
	}

	public HouseSlot(ChartController owner) {
		super();
		this.owner = owner;
	}
}
