package app.astro;

/**
 * Chart layout descriptor: caption, font and coordinate settings.
 */
public final class ChartLayout {
	public ChartController owner = null;
	public String title = "";
	public String subtitle;
	public final double radius = 2.0;
	public String caption = "";
	public String color = "#000000";
	public final double fontSize = 18.0;
	public final String fontName = "FenreViaXXI";
	public final boolean visible = true;
	public final double[][] coords = { { 125.0, 200.0 }, { 125.0, 125.0 } };
	public final double[][] coordsAlt = { { 215.33, 215.33 }, { 215.33, 215.33 } };

	/**
	 * Row 0 is used for a single chart, row 1 otherwise. Indices below 35 take
	 * column 0 and the rest column 1: n = 10 with row 0 gives 125.0, n = 36 gives 200.0. Row 1
	 * gives 125.0 for every n.
	 */
	public final double getCoordinate(int n) {
		final int row = this.owner.getModel().isSingleChart() ? 0 : 1;
		double coordinate;
		if (n < 35) {
			coordinate = this.coords[row][0];
		} else {
			coordinate = this.coords[row][1];
		}
		return coordinate;
	}

	public ChartLayout(final ChartController owner) {
		super();
		this.title = "";
		this.subtitle = "";
		this.caption = "";
		this.owner = owner;
	}
}
