package app.chart;

/**
 * A country of the atlas in the country list: its name (label, empty rather than null) and its
 * country number (index).
 */
public final class CountryEntry {

    public int index;

    public String label = "";
}
