package zone;

/** UTC offset of a time zone at a date, in seconds. */
public final class ZoneInfo {
    public int gmtOffset = 0;
}
