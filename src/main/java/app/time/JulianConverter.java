package app.time;

import java.util.Date;
import java.util.TimeZone;

/** Time-zone offsets from the platform's zone rules (used when the online zone source is on). */
public final class JulianConverter {

    /** UTC offset in seconds of the IANA zone at the date. */
    public static int getOffset(String zoneId, Date date) {
        return TimeZone.getTimeZone(zoneId).getOffset(date.getTime()) / 1000;
    }
}
