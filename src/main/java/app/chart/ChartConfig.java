package app.chart;

import android.graphics.Rect;
import android.util.Size;

import app.util.GlobalState;

/**
 * Mutable chart settings with public fields. Every field gets a default, so a new instance is
 * usable without further setup.
 */
public final class ChartConfig {
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public double ascendantDegree = 0.0;
    public boolean showHouses = true;
    public double sunLongitude = 0.0;
    public double moonLongitude = 0.0;
    public double marsLongitude = 0.0;
    public double venusLongitude = 0.0;
    public double jupiterLongitude = 0.0;
    public double saturnLongitude = 0.0;
    public double uranusLongitude = 0.0;
    public double neptuneLongitude = 0.0;
    public Size canvasSize = new Size(12, 12);
    public String colorText;
    public boolean showAspects;
    public double rotation;
    public boolean showPlanets;
    public boolean showSigns;
    public int houseSystem;
    public int zodiacType;
    public double zoom;
    public String textColor;
    public String label;
    public Rect bounds;
    public int backgroundColor;
    public String lineColor;
    public String signColor;
    public String note;
    public String caption;
    public double plutoLongitude;

    /**
     * Colors are kept as hex strings. bounds starts as an all-zero rectangle and zoom at 1.0.
     */
    public ChartConfig() {
        int mode = GlobalState.mask;
        colorText = "#ffffff";
        showAspects = true;
        rotation = 0.0;
        showPlanets = true;
        showSigns = false;
        houseSystem = 0;
        zodiacType = 0;
        zoom = 1.0;
        textColor = "#000000";
        label = "";
        bounds = new Rect(0, 0, 0, 0);
        // Flag word of the drawing: bits 16-18 are the circle outlines and the band fill.
        backgroundColor = 458752;
        lineColor = "#ffffff";
        signColor = "#ffffff";
        note = "";
        caption = "";
        plutoLongitude = 0.0;
    }
}
