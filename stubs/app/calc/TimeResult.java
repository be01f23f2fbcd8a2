package app.calc;

/**
 * A calendar date with the hour of day (UT, decimal), as returned by {@link CalendarTime#toCalendarDate};
 * part of the project's own compact ephemeris engine standing in for a third-party ephemeris library
 * that no registry serves.
 */
public class TimeResult {
	public int year, month, day;
	public double hour;
}
