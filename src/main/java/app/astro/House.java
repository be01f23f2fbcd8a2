package app.astro;

import app.chart.ThemeConfig;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * One house of a chart: its cusp degree, the sign step reached from the
 * first house, and the texts built from them. {@link HouseTable} creates
 * twelve of these.
 *
 * <p>The sign step is counted in 30-degree steps from the first house's
 * degree and capped at 12.</p>
 */
public final class House {

    /**
     * The chart this house belongs to.
     */
    public ChartController chart = null;

    /**
     * Lazily created text and layout properties; see {@link #getStyle()}.
     */
    public TextStyle style = null;

    /**
     * Cusp degree of this house.
     */
    public double degree = 0.0;

    /**
     * Count of whole 30-degree steps from the first house, at most 12. Set in {@link #computeSign}.
     */
    public int sign = 0;

    /**
     * Formatted remainder degree. Set in computeSign.
     */
    public String degreeText = "";

    /**
     * Label text built in computeSign.
     */
    public String signText = "";

    /** Index of this house (0 = 1st house, 11 = 12th house). */
    public int index;

    /**
     * Creates the house and sets its name text from the chart settings.
     *
     * @param chart Owning chart.
     * @param house 0-based index (0 = 1st house).
     */
    public House(ChartController chart, int house) {
        this.chart = null;
        this.style = null;
        this.degree = 0.0;
        this.sign = 0;
        this.degreeText = "";
        this.signText = "";
        this.chart = chart;
        index = house;
        ChartSettings settings = chart.getSettings();
        TextStyle textStyle = getStyle();
        textStyle.name = ThemeConfig.romanHouseNumbers != 0 ? settings.romanHouseNumbers[house] : settings.houseNumbers[house];
        textStyle.text = String.format("%s %s", DateTimeUtils.resolveAlias(Constants.houseLabel), textStyle.name);
    }

    /**
     * Computes the sign step and the label texts for this house.
     *
     * @param signRing Supplies the first slot's degree.
     */
    public void computeSign(HouseRing signRing) {
        // Relative degree = house cusp degree − first-house degree
        double relDeg = Constants.normalizeDegrees(-signRing.getHouse(0).degree + degree);

        int currentSign = 0;
        while (relDeg >= 30.0) {
            relDeg -= 30.0;
            currentSign++;
        }
        if (currentSign > 12) currentSign = 12;

        degreeText = ChartController.formatDegrees(relDeg);
        sign = currentSign;

        HouseSlot slot = chart.getHouseSlot(sign);
        String signName = slot.getInfo().text;
        signText = String.format("%s %s %s",
            getStyle().text, signName, degreeText);
    }

    /**
     * Returns the name text set in the constructor.
     *
     * @return Name text held in the style.
     */
    public String getText() {
        return getStyle().name;
    }

    /**
     * Lazily initialises style on first access.
     *
     * @return TextStyle object. Never null.
     */
    public TextStyle getStyle() {
        if (style == null) {
            style = new TextStyle();
        }
        return style;
    }
}
