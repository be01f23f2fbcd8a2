package app.astro;

import app.util.GlobalState;

/**
 * Fixed default values: a color code, a label and a scale factor.
 */
public final class ChartDefaults {

    public final int colorCode;

    public final String label;

    public final double scale;

    public ChartDefaults() {
        int a = GlobalState.mask;
        colorCode = 273920;
        label = "";
        scale = 3.0;
    }
}
