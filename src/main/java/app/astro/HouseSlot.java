package app.astro;

import app.util.Constants;
import app.util.DateTimeUtils;
import java.util.ArrayList;

/**
 * Slot of the house ring with its display style.
 */
public final class HouseSlot {
	public double degree = 0.0;
	public int    signIndex = 0;
	public int    houseIndex = 0;
	public ChartController owner = null;
	public SlotStyle info = null;
	public final ArrayList<Integer>  aspects = new ArrayList<Integer>();
	/**
	 * -1 until HouseRing.applyStyles assigns the slot position.
	 */
	public int ringIndex = -1;

	/**
	 * Finds the table entry this position falls in, assuming entries ascend by normalized degree.
	 * With entries at 0, 30, ..., 330: 45 gives index 1, exactly 30 gives 1, and 345 finds none,
	 * falls back to 0 and wraps to 11.
	 */
	public final void computeHouse(final HouseTable tableYearRing) {
		final double normalizeDegrees = Constants.normalizeDegrees(this.degree);
		// first entry past this position, 0 if there is none
		int i = 0;
		while (true) {
			if (i >= 12) {
				i = 0;
				break;
			}
			if (Constants.normalizeDegrees(tableYearRing.getHouse(i).degree) > normalizeDegrees) {
				break;
			}
			++i;
		}
		// step back to the preceding entry, wrapping around
		if (--i < 0) {
			i = 11;
		}
		this.signIndex = i;
		ChartController.formatDegrees(Math.abs(normalizeDegrees - tableYearRing.getHouse(i).degree));
		this.aspects.clear();
		// Adding 180 to both sides cancels out, so this keeps the entries whose normalized degree
		// lies in [position, position + 30), across 0 degrees. For 45 with the table above, only
		// index 2 (60) is added; for 345, index 0 (0).
		final double n = normalizeDegrees + 180.0;
		for (int k = 0; k < 12; ++k) {
			final House house = tableYearRing.getHouse(k);
			final double degree = house.degree;
			if (k != 12) {
				double n2 = Constants.normalizeDegrees(degree) + 180.0;
				if (n2 < n) n2 += 360.0;
				if (n2 >= n && n2 < 30.0 + n) {
					this.aspects.add(k);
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
		final String displayInfo = owner.getBodyOrNew(this.houseIndex).getName();
		String.format((String)"%s, %s - %s",
		    new Object[] { this.getInfo().text, DateTimeUtils.resolveAlias(Constants.RULER_ALIAS),
		        displayInfo
			});
	}

	public HouseSlot(ChartController owner) {
		super();
		this.owner = owner;
	}
}
