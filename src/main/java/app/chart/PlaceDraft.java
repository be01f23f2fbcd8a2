package app.chart;

/**
 * A mutable holder whose label starts empty rather than null.
 */
public final class PlaceDraft {

    public int index;

    public String label = "";
}
