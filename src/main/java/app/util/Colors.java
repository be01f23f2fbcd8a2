package app.util;

/**
 * Direction labels and time-zone units for the coordinate and offset texts of DateTimeUtils.
 * Plain labels are longitude (east/west), the Short ones latitude (north/south); the primary set
 * is used for the compact list texts, the secondary one in the form fields.
 */
public final class Colors {
    public static final String[] primaryPositive = {"E"};
    public static final String[] primaryNegative = {"W"};
    public static final String[] secondaryPositive = {"East"};
    public static final String[] secondaryNegative = {"West"};
    public static final String[] primaryPositiveShort = {"N"};
    public static final String[] primaryNegativeShort = {"S"};
    public static final String[] secondaryPositiveShort = {"North"};
    public static final String[] secondaryNegativeShort = {"South"};

    /** Only the first letter is used. */
    public static final String[] hourUnit = {"hours"};
    public static final String[] minuteUnit = {"minutes"};
}
