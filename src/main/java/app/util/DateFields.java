/*
 * Extracts single calendar fields from a Date by formatting it with DateTimeUtils.formatDateTime
 * as year-month-day hour:minute:second. It then splits that text on the space, the dashes and the
 * colons. Integer.valueOf drops leading zeros, so a formatted "07" minute returns 7; the month is
 * 1-based, unlike Calendar.MONTH.
 */
package app.util;

import java.util.Date;

public final class DateFields extends Date {

    public static int day(Date date) {
        return Integer.valueOf(DateTimeUtils.formatDateTime(date).split(" ")[0].split("-")[2]);
    }

    public static int hour(Date date) {
        return Integer.valueOf((DateTimeUtils.formatDateTime(date).split(" ")[1]).split(":")[0]);
    }

    public static int minute(Date date) {
        return Integer.valueOf((DateTimeUtils.formatDateTime(date).split(" ")[1]).split(":")[1]);
    }

    public static int month(Date date) {
        return Integer.valueOf(DateTimeUtils.formatDateTime(date).split(" ")[0].split("-")[1]);
    }

    public static int second(Date date) {
        return Integer.valueOf((DateTimeUtils.formatDateTime(date).split(" ")[1]).split(":")[2]);
    }

    public static int year(Date date) {
        return Integer.valueOf(DateTimeUtils.formatDateTime(date).split(" ")[0].split("-")[0]);
    }

}
