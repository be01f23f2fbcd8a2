/*
 * Converts between Date values and the text forms used in the app: a dash-separated date-time,
 * "dd/MM/yyyy" and "HH:mm" for display, and labelled degree and GMT-offset strings. Each Date
 * formatter has two branches. API 24 and later use android.icu SimpleDateFormat, while earlier
 * versions build the same text from Calendar fields with String.format, adding 1 to the 0-based
 * month. Direction and unit labels come from Colors arrays passed through resolveAlias. Dates are
 * read and written in the device's default time zone.
 */
package app.util;

import android.annotation.SuppressLint;
import android.icu.text.SimpleDateFormat;


import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class DateTimeUtils {

    /**
     * Replaces each ASCII digit with a consecutive letter from À for 0 to É for 9. Every other
     * character, including Ì and Í, is copied unchanged, so "a10" becomes "aÁÀ".
     */
    public static String remapDigits(String alphaStr) {

        String str = "";
        for (int i = 0; i < alphaStr.length(); i++) {
            if (alphaStr.charAt(i) == '0')
                str = String.valueOf(str) + "À";
            else if (alphaStr.charAt(i) == '1')
                str = String.valueOf(str) + "Á";
            else if (alphaStr.charAt(i) == '2')
                str = String.valueOf(str) + "Â";
            else if (alphaStr.charAt(i) == '3')
                str = String.valueOf(str) + "Ã";
            else if (alphaStr.charAt(i) == '4')
                str = String.valueOf(str) + "Ä";
            else if (alphaStr.charAt(i) == '5')
                str = String.valueOf(str) + "Å";
            else if (alphaStr.charAt(i) == '6')
                str = String.valueOf(str) + "Æ";
            else if (alphaStr.charAt(i) == '7')
                str = String.valueOf(str) + "Ç";
            else if (alphaStr.charAt(i) == '8')
                str = String.valueOf(str) + "È";
            else if (alphaStr.charAt(i) == '9') {
                str = String.valueOf(str) + "É";
            } else if (alphaStr.charAt(i) == 'Ì') {
                str = String.valueOf(str) + "Ì";
            } else if (alphaStr.charAt(i) == 'Í') {
                str = String.valueOf(str) + "Í";
            } else {
                str = String.valueOf(str) + alphaStr.charAt(i);
            }

        }
        return str;
    }

    /**
     * parts must hold at least two entries whenever the first is the marker; otherwise parts[0] is
     * returned as it is.
     */
    public static String resolveAlias(String[] parts) {
        String s = parts[0];
        // Identity comparison: only the "@" marker instance redirects to the second entry.
        if (s == "@") {
            s = parts[1];
        }

        return s;
    }


    /**
     * Empty input returns the current time, and on API 24 and later so does a parse failure, after
     * its stack trace is printed.
     */
    public static Date parseDate(String dateString) {
        if (!dateString.isEmpty()) {
            // A date-only string of up to 10 characters gets a midnight time appended, so both
            // branches find a time part after the space.
            if (dateString.length() <= 10) {
                dateString += " 00:00:00";
            }
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                // The pattern ends at minutes and parsing reads only that far, so any seconds in
                // the input are not used.
                @SuppressLint({"NewApi", "LocalSuppress"}) SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    return dateFormat.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                Calendar calendar = Calendar.getInstance();
                String[] parts = dateString.split(" ");
                String[] dateParts = parts[0].split("-");
                int year = Integer.parseInt(dateParts[0]);
                int month = Integer.parseInt(dateParts[1]);
                int day = Integer.parseInt(dateParts[2]);
                String[] timeParts = parts[1].split(":");
                int hour = Integer.parseInt(timeParts[0]);
                int minute = Integer.parseInt(timeParts[1]);
                // Calendar months are 0-based, so month 3 in the text is stored as 2.
                calendar.set(year, month - 1, day, hour, minute);
                return calendar.getTime();
            }

        }
        return new Date();
    }


    /**
     * Both branches produce the same zero-padded "yyyy-MM-dd HH:mm:ss" text on a 24-hour clock,
     * which DateFields relies on when it splits the result.
     */
    public static String formatDateTime(Date date) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            @SuppressLint({"NewApi", "LocalSuppress"}) SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return dateFormat.format(date);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /**
     * Reorders the dash-separated date into day/month/year text, so "y-m-d" and "y-m-d hh:mm:ss"
     * both become "d/m/y". The date part must have three fields.
     */
    public static String toDisplayDate(String dateTimeString) {
        String[] dateTimeParts = dateTimeString.split(" ");
        String[] dateParts = dateTimeParts[0].split("-");
        if (dateTimeParts.length > 1) {
            String[] timeParts = dateTimeParts[1].split(":");
            String hours = timeParts[0];
            String minutes = timeParts[1];
            String seconds = timeParts[2];
        }
        String displayDate = dateParts[2] + "/" + dateParts[1] + "/" + (dateParts[0]);
        return displayDate.trim();
    }

    /**
     * Day first with a 4-digit year; DateSetHandler shows this text in the date field.
     */
    @SuppressLint({"DefaultLocale"})
    public static String formatDate(Date date) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            @SuppressLint({"NewApi", "LocalSuppress"}) SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            return dateFormat.format(date);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%02d/%02d/%04d", day, month, year);
    }

    /**
     * Hours on a 24-hour clock and minutes, both zero-padded.
     */
    public static String formatTime(Date date) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            @SuppressLint({"NewApi", "LocalSuppress"}) SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(date);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Converts to whole arc-seconds rounded to the nearest, then splits: -12.5 gives -45000, 12
     * degrees, 30 minutes and the negative label. The sign shows only through the label, taken
     * from degrees, so -0.5 still gets it. A null abbreviated throws on unboxing.
     */
    public static String formatCoordinate(double degrees, Boolean abbreviated) {
        int intDegrees = (int) Math.round(degrees * 3600.0D);
        int wholeDegrees = intDegrees / 3600;
        int remainder = Math.abs(intDegrees % 3600);
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        String direction = abbreviated.booleanValue()
                ? ((degrees >= 0.0D) ? resolveAlias(Colors.primaryPositive) :
                resolveAlias(Colors.primaryNegative))

                : ((degrees >= 0.0D) ? resolveAlias(Colors.secondaryPositive) :

                resolveAlias(Colors.secondaryNegative));

        // Neither degrees nor minutes are padded here, unlike in formatCoordinateShort and
        // formatCoordinateLong.
        return String.format("%d°%d' %s", Math.abs(wholeDegrees), minutes, direction);
    }

    /**
     * Uses the same arc-second split as formatCoordinate, but with the short label arrays and
     * two-digit padding. For example, 5.25 gives 18900 arc-seconds, 5 degrees and 15 minutes,
     * printed as "05°15'" plus the positive label. A primitive abbreviated cannot be null.
     */
    public static String formatCoordinateShort(double degrees, boolean abbreviated) {
        int intDegrees = (int) Math.round(degrees * 3600.0D);
        int wholeDegrees = intDegrees / 3600;
        int remainder = Math.abs(intDegrees % 3600);
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        String direction = abbreviated
                ? ((degrees >= 0.0D) ? resolveAlias(Colors.primaryPositiveShort) :

                resolveAlias(Colors.primaryNegativeShort))

                : ((degrees >= 0.0D) ? resolveAlias(Colors.secondaryPositiveShort) :

                resolveAlias(Colors.secondaryNegativeShort));

        return String.format("%02d°%02d' %s", Math.abs(wholeDegrees), minutes, direction);
    }

    /**
     * Matches formatCoordinateShort except that it uses the full-length label arrays, the same
     * ones formatCoordinate uses.
     */
    public static String formatCoordinateLong(double degrees, boolean abbreviated) {
        int intDegrees = (int) Math.round(degrees * 3600.0D);
        int wholeDegrees = intDegrees / 3600;
        int remainder = Math.abs(intDegrees % 3600);
        int minutes = remainder / 60;
        int seconds = remainder % 60;
        String direction = abbreviated
                ? ((degrees >= 0.0D) ? resolveAlias(Colors.primaryPositive) :
                resolveAlias(Colors.primaryNegative))

                : ((degrees >= 0.0D) ? resolveAlias(Colors.secondaryPositive) :
                resolveAlias(Colors.secondaryNegative));

        return String.format("%02d°%02d' %s", Math.abs(wholeDegrees), minutes, direction);
    }

    /**
     * Splits the offset into whole hours and leftover minutes. For example, 19800 seconds is 5.5
     * hours, giving integerPart 5 and minutes 30. The result is "GMT+5", then the first character
     * of the hour label, then "30", then the first character of the minute label.
     */
    public static String formatGmtOffset(int offsetInSeconds) {
        double offsetInHours = offsetInSeconds / 3600.0D;
        int integerPart = (int) offsetInHours;
        double decimalPart = offsetInHours - integerPart;
        int minutes = Math.abs((int) (decimalPart * 60.0D));
        // Negative offsets need no sign here because %d already prints the minus, e.g. -12600
        // gives "GMT-3". Under an hour %d prints 0 with no minus, so -1800 takes it from here.
        String sign = (offsetInSeconds < 0) ? (integerPart == 0 ? "-" : "") : "+";
        String str = String.format("%02d", minutes);
        StringBuilder stringBuilder = new StringBuilder();
        String path = resolveAlias(Colors.hourUnit);
        int length = 1;
        stringBuilder.append(path.substring(0, length));
        String suffix = stringBuilder.toString();
        path = resolveAlias(Colors.minuteUnit);
        String str1 = path.substring(0, length);
        // Whole-hour offsets drop both the minute digits and the minute label but keep the hour
        // label, so 3600 gives "GMT+1" followed by the hour character.
        if (minutes == 0) {
            str1 = "";
            str = str1;
        }

        return String.format("GMT%s%d%s%s%s", sign, integerPart, suffix, str, str1);
    }

    /**
     * Turns slash-separated "a/b/c" into "c-b-a"; text with no slash, or with a slash only at
     * index 0, is returned unchanged.
     */
    public static String toIsoDate(String param) {
        if (param.indexOf("/") > 0) {
            String[] arrayOfString = param.split("/");
            param = String.format("%s-%s-%s", arrayOfString[2], arrayOfString[1],
                    arrayOfString[0]);
        }
        return param;
    }
}
