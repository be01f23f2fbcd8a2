package app.calc;

/**
 * Julian day and delta T (TT - UT) of the project's own compact ephemeris engine, which stands in for a
 * third-party ephemeris library that no registry serves. Delta T follows the polynomial fits
 * published by Espenak and Meeus (2006).
 */
public class CalendarTime {
	public double julianDay;
	/** False when julianDay was changed and the cached delta T must be computed again. */
	public boolean deltaTValid;
	public boolean gregorian = true;
	public int year, month, day;
	public double hour;
	private double deltaT;

	public CalendarTime() {
	}

	/** A date and UT hour in the Gregorian (or else Julian) calendar. */
	public CalendarTime(final int year, final int month, final int day, final double hour, final boolean gregorian) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.gregorian = gregorian;
		julianDay = toJulianDay(year, month, day, hour, gregorian);
	}

	/** Delta T in days at julianDay. */
	public double getDeltaT() {
		if (!deltaTValid) {
			deltaT = deltaTAt(julianDay);
			deltaTValid = true;
		}
		return deltaT;
	}

	/** Calendar date and UT hour of a Julian day. */
	public TimeResult toCalendarDate(final double jd, final boolean gregorian) {
		final double j = jd + 0.5;
		final double z = Math.floor(j);
		double a = z;
		if (gregorian) {
			final double alpha = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + alpha - Math.floor(alpha / 4);
		}
		final double b = a + 1524, c = Math.floor((b - 122.1) / 365.25), d = Math.floor(365.25 * c);
		final double e = Math.floor((b - d) / 30.6001);
		final TimeResult r = new TimeResult();
		r.day = (int) (b - d - Math.floor(30.6001 * e));
		r.month = (int) (e < 14 ? e - 1 : e - 13);
		r.year = (int) (r.month > 2 ? c - 4716 : c - 4715);
		r.hour = (j - z) * 24;
		return r;
	}

	static double toJulianDay(int y, int m, final int d, final double hour, final boolean gregorian) {
		if (m <= 2) {
			y--;
			m += 12;
		}
		final double b = gregorian ? 2 - Math.floor(y / 100.0) + Math.floor(Math.floor(y / 100.0) / 4) : 0;
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5 + hour / 24;
	}

	/** Delta T (TT - UT) in days at a Julian day (UT). */
	public static double deltaTAt(final double jdUT) {
		final double y = 2000 + (jdUT - 2451544.5) / 365.2425;
		double t, dt;
		if (y < -500 || y >= 2150) {
			t = (y - 1820) / 100;
			dt = -20 + 32 * t * t;
		} else if (y < 500) {
			t = y / 100;
			dt = 10583.6 + t * (-1014.41 + t * (33.78311 + t * (-5.952053 + t * (-0.1798452 + t * (0.022174192 + t * 0.0090316521)))));
		} else if (y < 1600) {
			t = (y - 1000) / 100;
			dt = 1574.2 + t * (-556.01 + t * (71.23472 + t * (0.319781 + t * (-0.8503463 + t * (-0.005050998 + t * 0.0083572073)))));
		} else if (y < 1700) {
			t = y - 1600;
			dt = 120 + t * (-0.9808 + t * (-0.01532 + t / 7129));
		} else if (y < 1800) {
			t = y - 1700;
			dt = 8.83 + t * (0.1603 + t * (-0.0059285 + t * (0.00013336 - t / 1174000)));
		} else if (y < 1860) {
			t = y - 1800;
			dt = 13.72 + t * (-0.332447 + t * (0.0068612 + t * (0.0041116 + t * (-0.00037436 + t * (0.0000121272 + t * (-0.0000001699 + t * 0.000000000875))))));
		} else if (y < 1900) {
			t = y - 1860;
			dt = 7.62 + t * (0.5737 + t * (-0.251754 + t * (0.01680668 + t * (-0.0004473624 + t / 233174))));
		} else if (y < 1920) {
			t = y - 1900;
			dt = -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197)));
		} else if (y < 1941) {
			t = y - 1920;
			dt = 21.20 + t * (0.84493 + t * (-0.0761 + t * 0.0020936));
		} else if (y < 1961) {
			t = y - 1950;
			dt = 29.07 + t * (0.407 + t * (-1 / 233.0 + t / 2547));
		} else if (y < 1986) {
			t = y - 1975;
			dt = 45.45 + t * (1.067 + t * (-1 / 260.0 - t / 718));
		} else if (y < 2005) {
			t = y - 2000;
			dt = 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + t * 0.00002373599))));
		} else if (y < 2050) {
			t = y - 2000;
			dt = 62.92 + t * (0.32217 + t * 0.005589);
		} else {
			t = (y - 1820) / 100;
			dt = -20 + 32 * t * t - 0.5628 * (2150 - y);
		}
		return dt / 86400;
	}

	/**
	 * Tidal-acceleration setup for delta T. The fits above already assume one lunar tidal acceleration
	 * for every ephemeris, so there is nothing to set.
	 */
	public static void prepare(final double tjd, final int iflag, final int denum) {
	}
}
