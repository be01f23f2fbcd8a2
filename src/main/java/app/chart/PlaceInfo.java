/*
 * Plain holder of one place's data: integer coordinates, place, zone and country numbers, and
 * texts that start empty rather than null.
 */
package app.chart;

public final class PlaceInfo {
    public int longitude;
    public int placeNumber;
    public int zoneId;
    public int latitude;
    public int countryNumber;
    public String name = "";
    public String country = "";
    public String laengengrad = "";
    public String breitengrad = "";
    public String zoneName = "";
}
