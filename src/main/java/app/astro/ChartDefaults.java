package app.astro;

/**
 * Fixed default values: a color code, a label and a scale factor.
 */
public final class ChartDefaults {

    public final int colorCode;

    public final String label;

    public final double scale;

    public ChartDefaults() {
        colorCode = 273920;
        label = "";
        scale = 3.0;
    }
}
