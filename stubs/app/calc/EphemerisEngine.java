package app.calc;

import static java.lang.Math.*;

/**
 * Solar and lunar eclipse geometry of the project's own compact ephemeris engine, which stands in for a
 * third-party ephemeris library that no registry serves. Built on the apparent Sun and Moon of
 * {@link TextFormatter}; lengths in km unless said otherwise; eclipse type bits: 1 central,
 * 2 non-central, 4 total, 8 annular, 16 partial, 64 penumbral.
 */
public class EphemerisEngine {
	private static final double AU = 149597870.7, RS = 696000, RM = 1738.14, RE = 6378.14, FL = 1 / 298.257;
	/** Earth radius for the lunar shadow: mean of the flattened globe, enlarged by 1/85 for the atmosphere (Danjon). */
	private static final double RE_SHADOW = RE * 0.99834 * (1 + 1 / 85.0);
	/** The position calculator (the ephemeris object that created this engine). */
	public final TextFormatter planets;

	/** fileName, pathName and option are the ephemeris object's own settings; none is needed here. */
	public EphemerisEngine(final TextFormatter ephemeris, final String fileName, final String pathName, final int option) {
		planets = ephemeris;
	}

	/**
	 * Where a solar eclipse is greatest at a moment (UT): geopos[0] east longitude and [1] latitude of the
	 * point where the Moon's shadow axis meets the Earth, or of the point nearest to the axis when it misses.
	 * attr[0] core shadow diameter at that point (negative: umbra, total; positive: antumbra, annular),
	 * [1] penumbra diameter there, [2] distance of the shadow axis from the Earth's centre, [3] core and
	 * [4] penumbra diameters on the plane through the Earth's centre, [5] and [6] cosines of the umbra and
	 * penumbra cone half angles. Returns the type bits, 0 when the penumbra misses the Earth, -1 on error.
	 * ipl is the eclipsed body (the Sun); starname and ifl are not needed.
	 */
	public int solarEclipseWhere(final double tjdUT, final int ipl, final StringBuffer starname, final int ifl, final double[] geopos,
			final double[] attr, final StringBuffer serr) {
		final double[] s = new double[6], m = new double[6], e = new double[3];
		if (!sunMoon(tjdUT, s, m, serr)) return -1;
		final double dsm = axis(s, m, e), s0 = -MathUtils.dotProduct(m, e);
		final double r0 = sqrt(max(0, MathUtils.squareNorm(m) - s0 * s0));
		final double sf1 = (RS - RM) / dsm, sf2 = (RS + RM) / dsm, cf1 = sqrt(1 - sf1 * sf1), cf2 = sqrt(1 - sf2 * sf2);
		attr[2] = r0;
		attr[3] = 2 * (s0 * sf1 - RM) / cf1;
		attr[4] = 2 * (s0 * sf2 + RM) / cf2;
		attr[5] = cf1;
		attr[6] = cf2;
		// where the axis meets the ellipsoid: with z stretched by 1/(1-f) the ellipsoid is a sphere
		final double k = 1 / (1 - FL), a = e[0] * e[0] + e[1] * e[1] + e[2] * e[2] * k * k;
		final double b = m[0] * e[0] + m[1] * e[1] + m[2] * e[2] * k * k;
		final double disc = b * b - a * (m[0] * m[0] + m[1] * m[1] + m[2] * m[2] * k * k - RE * RE);
		final double[] p = new double[3];
		final boolean central = disc >= 0;
		for (int i = 0; i < 3; i++) p[i] = central ? m[i] + (-b - sqrt(disc)) / a * e[i] : m[i] + s0 * e[i];
		if (!central) {
			final double q = RE / sqrt(MathUtils.squareNorm(p));
			for (int i = 0; i < 3; i++) p[i] *= q;
		}
		final double sp = (p[0] - m[0]) * e[0] + (p[1] - m[1]) * e[1] + (p[2] - m[2]) * e[2];
		attr[0] = 2 * (sp * sf1 - RM) / cf1;
		attr[1] = 2 * (sp * sf2 + RM) / cf2;
		geopos[0] = MathUtils.normalizeAngle(atan2(p[1], p[0]) / TextFormatter.R - TextFormatter.sidereal(tjdUT) + 180) - 180;
		geopos[1] = atan2(p[2], (1 - FL) * (1 - FL) * hypot(p[0], p[1])) / TextFormatter.R;
		final int kind = attr[0] < 0 ? 4 : 8;
		if (central) return 1 | kind;
		if (r0 < RE + abs(attr[3]) / 2) return 2 | kind;
		if (r0 < RE + attr[4] / 2) return 2 | 16;
		return 0;
	}

	/**
	 * The solar eclipse as seen from a place (sea level) at a moment (UT): attr[0] fraction of the Sun's
	 * diameter covered, [1] ratio of the Moon's to the Sun's apparent diameter, [2] fraction of the Sun's disc
	 * covered, [3] core shadow diameter at the place, [4] azimuth of the Sun (from south, through west),
	 * [5] its true and [6] its apparent altitude (with refraction), [7] angular distance of the Moon's centre
	 * from the Sun's (degrees). Returns 4 total, 8 annular, 16 partial, 0 when the discs do not overlap there.
	 */
	public int solarEclipseHow(final double tjdUT, final int ipl, final StringBuffer starname, final int ifl, final double geoLon,
			final double geoLat, final double[] attr, final StringBuffer serr) {
		final double[] s = new double[6], m = new double[6], e = new double[3];
		if (!sunMoon(tjdUT, s, m, serr)) return -1;
		final double dsm = axis(s, m, e), r = TextFormatter.R, th = (TextFormatter.sidereal(tjdUT) + geoLon) * r, f = geoLat * r;
		final double cu = 1 / sqrt(cos(f) * cos(f) + (1 - FL) * (1 - FL) * sin(f) * sin(f)), su = (1 - FL) * (1 - FL) * cu;
		final double[] o = {RE * cu * cos(f) * cos(th), RE * cu * cos(f) * sin(th), RE * su * sin(f)};
		final double sp = (o[0] - m[0]) * e[0] + (o[1] - m[1]) * e[1] + (o[2] - m[2]) * e[2], sf1 = (RS - RM) / dsm;
		attr[3] = 2 * (sp * sf1 - RM) / sqrt(1 - sf1 * sf1);
		for (int i = 0; i < 3; i++) {
			s[i] -= o[i];
			m[i] -= o[i];
		}
		final double ds = sqrt(MathUtils.squareNorm(s)), dm = sqrt(MathUtils.squareNorm(m));
		final double rs = asin(RS / ds), rm = asin(RM / dm), d = acos(max(-1, min(1, MathUtils.dotProduct(s, m) / ds / dm)));
		// horizontal coordinates of the Sun
		final double up = (cos(f) * cos(th) * s[0] + cos(f) * sin(th) * s[1] + sin(f) * s[2]) / ds;
		final double north = (-sin(f) * cos(th) * s[0] - sin(f) * sin(th) * s[1] + cos(f) * s[2]) / ds;
		final double east = (-sin(th) * s[0] + cos(th) * s[1]) / ds, alt = asin(up) / r;
		attr[1] = rm / rs;
		attr[4] = MathUtils.normalizeAngle(atan2(-east, -north) / r);
		attr[5] = alt;
		attr[6] = alt > -1 ? alt + 1.02 / tan((alt + 10.3 / (alt + 5.11)) * r) / 60 : alt;
		attr[7] = d / r;
		if (d >= rs + rm) {
			attr[0] = attr[2] = 0;
			return 0;
		}
		attr[0] = (rs + rm - d) / (2 * rs);
		if (d <= abs(rs - rm)) attr[2] = min(rs, rm) * min(rs, rm) / (rs * rs);
		else attr[2] = (rs * rs * acos((d * d + rs * rs - rm * rm) / (2 * d * rs)) + rm * rm * acos((d * d + rm * rm - rs * rs) / (2 * d * rm))
				- 0.5 * sqrt((-d + rs + rm) * (d + rs - rm) * (d - rs + rm) * (d + rs + rm))) / (PI * rs * rs);
		return d <= rm - rs ? 4 : d <= rs - rm ? 8 : 16;
	}

	/**
	 * The Earth's shadow at the Moon at a moment (UT), in AU on the plane through the Moon perpendicular to
	 * the shadow axis: attr[0] distance of the Moon's centre from the axis, [1] umbra and [2] penumbra
	 * diameters, [3] and [4] cosines of the umbra and penumbra cone half angles. Returns 4 total, 16 partial,
	 * 64 penumbral, 0 none, -1 on error. The eclipse is the same for every place on the night side, so geopos
	 * is not needed.
	 */
	public int lunarEclipseHow(final double tjdUT, final int ifl, final double[] geopos, final double[] attr, final StringBuffer serr) {
		final double[] s = new double[6], m = new double[6];
		if (!sunMoon(tjdUT, s, m, serr)) return -1;
		final double ds = sqrt(MathUtils.squareNorm(s)), s0 = -MathUtils.dotProduct(m, s) / ds;
		final double r0 = sqrt(max(0, MathUtils.squareNorm(m) - s0 * s0));
		final double sf1 = (RS - RE_SHADOW) / ds, sf2 = (RS + RE_SHADOW) / ds, cf1 = sqrt(1 - sf1 * sf1), cf2 = sqrt(1 - sf2 * sf2);
		final double d0 = 2 * (RE_SHADOW - s0 * sf1) / cf1, pd0 = 2 * (RE_SHADOW + s0 * sf2) / cf2;
		attr[0] = r0 / AU;
		attr[1] = d0 / AU;
		attr[2] = pd0 / AU;
		attr[3] = cf1;
		attr[4] = cf2;
		if (r0 <= d0 / 2 - RM / cf1) return 4;
		if (r0 <= d0 / 2 + RM / cf1) return 16;
		if (r0 <= pd0 / 2 + RM / cf2) return 64;
		return 0;
	}

	/** Apparent geocentric Sun and Moon (km, true equator of date) at a moment (UT). */
	private boolean sunMoon(final double tjdUT, final double[] s, final double[] m, final StringBuffer serr) {
		final double t = tjdUT + CalendarTime.deltaTAt(tjdUT);
		if (planets.computePosition(t, 0, 6146, s, serr) < 0 || planets.computePosition(t, 1, 6146, m, serr) < 0) return false;
		for (int i = 0; i < 3; i++) {
			s[i] *= AU;
			m[i] *= AU;
		}
		return true;
	}

	/** Unit vector e of the Moon's shadow axis (from the Sun through the Moon); returns the Sun-Moon distance. */
	private static double axis(final double[] s, final double[] m, final double[] e) {
		for (int i = 0; i < 3; i++) e[i] = m[i] - s[i];
		final double d = sqrt(MathUtils.squareNorm(e));
		for (int i = 0; i < 3; i++) e[i] /= d;
		return d;
	}
}
