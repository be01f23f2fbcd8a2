/*
 * Groups a title, subtitle and code, each starting as an empty string.
 */
package app.chart;

public final class PlaceFields {
    public String title = "";
    public String subtitle = "";
    public String code = "";
}
