package app.astro;

import java.util.concurrent.atomic.AtomicReference;

import app.util.Constants;
import app.util.GlobalState;

/**
 * One body of a chart (slot 0..36, bit 64 marks the second ring). Longitudes are relative to the
 * outer ring's ascendant, as ChartCalculator stores them.
 */
public final class Planet {
	public ChartController controller;
	public int index;
	public double longitude = 0.0;
	public double speed = 0.0;
	/** Sign slot (0..11) of the sign ring that holds the body. */
	public int signIndex = 0;
	/** House (0..11) of the outer ring that holds the body, -1 when none. */
	public int houseIndex = -1;
	/** Body code of the ruler of the body's sign. */
	public int rulerIndex = 0;
	/** Signs ruled by the body, -1 for none. */
	public final int[] ruledSigns = { -1, -1 };
	public String label = "";
	public String degreeText = "";
	public String houseText = "";
	public String speedText = "";
	public String dispositorText = "";
	public String aspectText = "";
	public final ChartLayout layout;

	public Planet(ChartController controller, int index) {
		this.controller = controller;
		this.index = index;
		this.layout = new ChartLayout(controller);
		final int n = index & GlobalState.mask;
		if (index >= 0 && n < 37) {
			final ChartSettings settings = controller.getSettings();
			this.layout.title = settings.glyphChars[n];
			this.layout.subtitle = settings.symbolNames[n];
			this.layout.color = settings.bodyColors[n];
		}
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return this.layout.subtitle;
	}

	/** Whether the chart mode shows this body (its per-body flag). */
	public boolean isVisible() {
		return this.index >= 0 && this.controller.getModel().isPlanetEnabled(this.index & GlobalState.mask);
	}

	public AspectInfo aspectTo(int other) {
		return this.controller.getGrid().getCell(this.index, other);
	}

	/**
	 * Places the body in the sign ring and the outer houses and fills its texts: degree in the
	 * sign, distance from the house cusp, speed, dispositor and the number of aspects it makes.
	 */
	public void computePosition(HouseRing signRing, HouseTable outerHouses, HouseTable innerHouses) {
		final double lon = Constants.normalizeDegrees(this.longitude);
		double inSign = 0.0;
		for (int i = 0; i < 12; i++) {
			final double d = Constants.normalizeDegrees(lon - signRing.getHouse(i).degree);
			if (d < 30.0) {
				this.signIndex = i;
				inSign = d;
				break;
			}
		}
		this.degreeText = ChartController.formatDegrees(inSign);
		final AtomicReference<Object> fromCusp = new AtomicReference<Object>(0.0);
		this.houseIndex = outerHouses.findHouseIndex(lon, fromCusp);
		this.houseText = ChartController.formatDegrees((Double) fromCusp.get());
		this.rulerIndex = ChartCalculator.getSignRuler(this.signIndex);
		this.dispositorText = this.controller.getSettings().symbolNames[this.rulerIndex];
		this.speedText = String.format("%.4f\u00b0", this.speed);
		int aspects = 0;
		for (int j = 0; j < 37; j++) {
			final AspectInfo aspect = aspectTo(j);
			if (aspect != null && aspect.type >= 0 && aspect.second.isVisible()) aspects++;
		}
		this.aspectText = String.valueOf(aspects);
	}
}
