/*
 * Holds one person's record as public string fields that each start as an empty string rather than
 * null. The four setters only assign the birthplace, longitude, latitude and timezone fields;
 * every other field is written directly.
 */
package app.util;

/**
 * One person of users.xml; the fields follow the USER attributes that XmlHelper reads and writes.
 */
public final class UserInfo {
    public String id = "";
    public String name = "";
    public String userGroup = "";
    public String sex = "";
    public String birthdate = "";
    public String birthplace = "";
    /**
     * Coordinates are kept as text, so nothing here parses them or checks their range.
     */
    public String longitude = "";
    public String latitude = "";
    public String timezone = "";
    public String currentPlace = "";
    public String currentLongitude = "";
    public String currentLatitude = "";
    public String currentTimezone = "";
    public String selected = "";
    public String partnerId = "";

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
