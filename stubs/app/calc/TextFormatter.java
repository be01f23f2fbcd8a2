package app.calc;

import static java.lang.Math.*;

/**
 * The project's own compact ephemeris engine, standing in for a third-party ephemeris library that no
 * registry serves. Everything is computed from published series and orbital elements, no data files:
 * the Moon from the main periodic terms of the ELP-2000/82 lunar theory as tabulated in astronomy
 * textbooks, Sun (Earth-Moon barycentre) to Pluto from the JPL approximate Keplerian elements with their
 * rates, Chiron, Pholus, Ceres, Pallas, Juno and Vesta from mean elements fitted to 1900-2100, Eris and
 * the hypothetical points from osculating or published elements; precession (IAU 1976 angles), the main
 * nutation terms, light-time and aberration. Also house cusps and the sidereal zodiacs (ayanamsas).
 */
public class TextFormatter {
	static final double R = PI / 180, J2000 = 2451545.0;
	/** Eclipse calculations, created on first use by the caller. */
	public EphemerisEngine engine;
	/** No ephemeris file is read: the name stays empty. */
	public String fileName = "";
	/** The ephemeris path given at creation (unused, nothing is read from disk). */
	public String pathName;
	/** Calculation options; none are used. */
	public int option;
	private int sidMode;

	public TextFormatter(final String path) {
		pathName = path;
	}

	/** JPL elements (mean ecliptic and equinox J2000): a, e, i, L, perihelion, node with rates per century. */
	private static final double[][] PLANETS = {
			{1.00000261, 0.00000562, 0.01671123, -0.00004392, -0.00001531, -0.01294668, 100.46457166, 35999.37244981, 102.93768193, 0.32327364, 0, 0},
			{0.38709927, 0.00000037, 0.20563593, 0.00001906, 7.00497902, -0.00594749, 252.25032350, 149472.67411175, 77.45779628, 0.16047689, 48.33076593, -0.12534081},
			{0.72333566, 0.00000390, 0.00677672, -0.00004107, 3.39467605, -0.00078890, 181.97909950, 58517.81538729, 131.60246718, 0.00268329, 76.67984255, -0.27769418},
			{1.52371034, 0.00001847, 0.09339410, 0.00007882, 1.84969142, -0.00813131, -4.55343205, 19140.30268499, -23.94362959, 0.44441088, 49.55953891, -0.29257343},
			{5.20288700, -0.00011607, 0.04838624, -0.00013253, 1.30439695, -0.00183714, 34.39644051, 3034.74612775, 14.72847983, 0.21252668, 100.47390909, 0.20469106},
			{9.53667594, -0.00125060, 0.05386179, -0.00050991, 2.48599187, 0.00193609, 49.95424423, 1222.49362201, 92.59887831, -0.41897216, 113.66242448, -0.28867794},
			{19.18916464, -0.00196176, 0.04725744, -0.00004397, 0.77263783, -0.00242939, 313.23810451, 428.48202785, 170.95427630, 0.40805281, 74.01692503, 0.04240589},
			{30.06992276, 0.00026291, 0.00859048, 0.00005105, 1.77004347, 0.00035372, -55.12002969, 218.45945325, 44.96476227, -0.32241464, 131.78422574, -0.00508664},
			{39.48211675, -0.00031596, 0.24882730, 0.00005170, 17.14001206, 0.00004818, 238.92903833, 145.20780515, 224.06891629, -0.04062942, 110.30393684, -0.01183482}};

	/**
	 * Other orbits: epoch, equinox (JD), mean anomaly, its rate (deg/day, 0 = from the semi-axis), semi-axis,
	 * eccentricity, perihelion argument, node, inclination; then optional rates per century of perihelion,
	 * node, eccentricity and inclination, a quadratic term of the mean anomaly (deg/century²) and a long-period
	 * term of it (amplitude, period in centuries, phase). Chiron, Pholus, Ceres, Pallas, Juno, Vesta: mean
	 * elements fitted to 1900-2100 (Pallas with its 83-year libration against Jupiter); the hypothetical
	 * Witte/Sieggrün points Cupido..Poseidon, Isis-Transpluto, Nibiru, Harrington; Eris (osculating, 2020).
	 */
	private static final double[][] ORBITS = {
			{J2000, J2000, 27.799404, 0.019537, 13.651088, 0.380550, 339.277981, 209.379310, 6.925656, 0.702272, -0.306829, 0.000035, 0.016269, -0.405964},
			{J2000, J2000, 32.719710, 0.010812, 20.260423, 0.571529, 354.603465, 119.374613, 24.683893, 0.118065, -0.083697, 0.003108, -0.000573, -2.197351},
			{J2000, J2000, 7.641015, 0.214037, 2.767285, 0.077831, 72.595368, 80.552103, 10.593836, 3.261044, -1.495138, -0.000422, -0.017758, -0.068137},
			{J2000, J2000, 352.955699, 0.213649, 2.771317, 0.232319, 310.164576, 173.213871, 34.840138, 0.852958, -1.020600, -0.005432, 0.137722, 0.090215, -0.918165, 0.828062, -7.474682},
			{J2000, J2000, 240.893834, 0.225932, 2.669464, 0.257127, 247.601589, 170.229438, 12.981083, 2.831147, -1.886318, 0.000394, -0.023273, -0.048543},
			{J2000, J2000, 340.139532, 0.271531, 2.361625, 0.089377, 150.314521, 103.959509, 7.136898, 2.111606, -0.896363, 0.000276, 0.005670, 0.025773},
			{2415020, 2415020, 163.7409, 0, 40.99837, 0.00460, 171.4333, 129.8325, 1.0833},
			{2415020, 2415020, 27.6496, 0, 50.66744, 0.00245, 148.1796, 161.3339, 1.0500},
			{2415020, 2415020, 165.1232, 0, 59.21436, 0.00120, 299.0440, 0, 0},
			{2415020, 2415020, 169.0193, 0, 64.81690, 0.00305, 208.8801, 0, 0},
			{2415020, 2415020, 138.0533, 0, 70.29949, 0, 0, 0, 0},
			{2415020, 2415020, 351.3350, 0, 73.62765, 0, 0, 0, 0},
			{2415020, 2415020, 55.8983, 0, 77.25568, 0, 0, 0, 0},
			{2415020, 2415020, 165.5163, 0, 83.66907, 0, 0, 0, 0},
			{2368547.66, 2431456.5, 0, 0, 77.775, 0.3, 0.7, 0, 0},
			{1856113.380954, 1856113.380954, 0, 0, 234.8921, 0.981092, 103.966, -44.567, 158.708},
			{2374696.5, J2000, 0, 0, 101.2, 0.411, 208.5, 275.4, 32.4},
			{2459000.5, J2000, 205.989, 0, 67.864, 0.4361, 151.639, 35.951, 44.04}};

	/** Moon, longitude and distance: multiples of D, M, M', F; sine coefficient (1e-6 deg); cosine coefficient (m). */
	private static final int[] MOON_LR = {
			0, 0, 1, 0, 6288774, -20905355, 2, 0, -1, 0, 1274027, -3699111, 2, 0, 0, 0, 658314, -2955968,
			0, 0, 2, 0, 213618, -569925, 0, 1, 0, 0, -185116, 48888, 0, 0, 0, 2, -114332, -3149,
			2, 0, -2, 0, 58793, 246158, 2, -1, -1, 0, 57066, -152138, 2, 0, 1, 0, 53322, -170733,
			2, -1, 0, 0, 45758, -204586, 0, 1, -1, 0, -40923, -129620, 1, 0, 0, 0, -34720, 108743,
			0, 1, 1, 0, -30383, 104755, 2, 0, 0, -2, 15327, 10321, 0, 0, 1, 2, -12528, 0,
			0, 0, 1, -2, 10980, 79661, 4, 0, -1, 0, 10675, -34782, 0, 0, 3, 0, 10034, -23210,
			4, 0, -2, 0, 8548, -21636, 2, 1, -1, 0, -7888, 24208, 2, 1, 0, 0, -6766, 30824,
			1, 0, -1, 0, -5163, -8379, 1, 1, 0, 0, 4987, -16675, 2, -1, 1, 0, 4036, -12831,
			2, 0, 2, 0, 3994, -10445, 4, 0, 0, 0, 3861, -11650, 2, 0, -3, 0, 3665, 14403,
			0, 1, -2, 0, -2689, -7003, 2, 0, -1, 2, -2602, 0, 2, -1, -2, 0, 2390, 10056,
			1, 0, 1, 0, -2348, 6322, 2, -2, 0, 0, 2236, -9884, 0, 1, 2, 0, -2120, 5751,
			0, 2, 0, 0, -2069, 0, 2, -2, -1, 0, 2048, -4950, 2, 0, 1, -2, -1773, 4130,
			2, 0, 0, 2, -1595, 0, 4, -1, -1, 0, 1215, -3958, 0, 0, 2, 2, -1110, 0,
			3, 0, -1, 0, -892, 3258, 2, 1, 1, 0, -810, 2616, 4, -1, -2, 0, 759, -1897,
			0, 2, -1, 0, -713, -2117, 2, 2, -1, 0, -700, 2354, 2, 1, -2, 0, 691, 0,
			2, -1, 0, -2, 596, 0, 4, 0, 1, 0, 549, -1423, 0, 0, 4, 0, 537, -1117,
			4, -1, 0, 0, 520, -1571, 1, 0, -2, 0, -487, -1739, 2, 1, 0, -2, -399, 0,
			0, 0, 2, -2, -381, -4421, 1, 1, 1, 0, 351, 0, 3, 0, -2, 0, -340, 0,
			4, 0, -3, 0, 330, 0, 2, -1, 2, 0, 327, 0, 0, 2, 1, 0, -323, 1165,
			1, 1, -1, 0, 299, 0, 2, 0, 3, 0, 294, 0, 2, 0, -1, -2, 0, 8752};
	/** Moon, latitude: multiples of D, M, M', F; sine coefficient (1e-6 deg). */
	private static final int[] MOON_B = {
			0, 0, 0, 1, 5128122, 0, 0, 1, 1, 280602, 0, 0, 1, -1, 277693, 2, 0, 0, -1, 173237,
			2, 0, -1, 1, 55413, 2, 0, -1, -1, 46271, 2, 0, 0, 1, 32573, 0, 0, 2, 1, 17198,
			2, 0, 1, -1, 9266, 0, 0, 2, -1, 8822, 2, -1, 0, -1, 8216, 2, 0, -2, -1, 4324,
			2, 0, 1, 1, 4200, 2, 1, 0, -1, -3359, 2, -1, -1, 1, 2463, 2, -1, 0, 1, 2211,
			2, -1, -1, -1, 2065, 0, 1, -1, -1, -1870, 4, 0, -1, -1, 1828, 0, 1, 0, 1, -1794,
			0, 0, 0, 3, -1749, 0, 1, -1, 1, -1565, 1, 0, 0, 1, -1491, 0, 1, 1, 1, -1475,
			0, 1, 1, -1, -1410, 0, 1, 0, -1, -1344, 1, 0, 0, -1, -1335, 0, 0, 3, 1, 1107,
			4, 0, 0, -1, 1021, 4, 0, -1, 1, 833, 0, 0, 1, -3, 777, 4, 0, -2, 1, 671,
			2, 0, 0, -3, 607, 2, 0, 2, -1, 596, 2, -1, 1, -1, 491, 2, 0, -2, 1, -451,
			0, 0, 3, -1, 439, 2, 0, 2, 1, 422, 2, 0, -3, -1, 421, 2, 1, -1, 1, -366,
			2, 1, 0, 1, -351, 4, 0, 0, 1, 331, 2, -1, 1, 1, 315, 2, -2, 0, -1, 302,
			0, 0, 1, 3, -283, 2, 1, 1, -1, -229, 1, 1, 0, -1, 223, 1, 1, 0, 1, 223,
			0, 1, -2, -1, -220, 2, 1, -1, -1, -220, 1, 0, 1, 1, -185, 2, -1, -2, -1, 181,
			0, 1, 2, 1, -177, 4, 0, -2, -1, 176, 4, -1, -1, -1, 166, 1, 0, 1, -1, -164,
			4, 0, 1, -1, 132, 1, 0, -1, -1, -119, 4, -1, 0, -1, 115, 2, -2, 0, 1, 107};

	/**
	 * Sidereal zodiacs: reference epoch (JD) and ayanamsa there (degrees), moved by general precession.
	 * Fagan/Bradley, Lahiri, De Luce, Raman, Ushashashi, Krishnamurti, Djwhal Khul, Yukteshwar, JN Bhasin,
	 * Babylonian Kugler 1/2/3, Huber, Mercier (Eta Piscium), Aldebaran 15 Tau, Hipparchos, Sassanian,
	 * Galactic Centre 0 Sag, J2000, J1900, B1950.
	 */
	private static final double[] AYANAMSA = {
			2433282.42346, 24.042044444, 2435553.5, 23.245522556, 1721057.5, 0, 2415020, 21.01444, J2000, 20.057541,
			2415020, 22.363889, J2000, 28.359679, J2000, 22.478803, J2000, 22.762137, 1684532.5, -5.66667,
			1684532.5, -4.26667, 1684532.5, -3.41667, 1684532.5, -4.46667, 1673941, -5.079167, 1684532.5, -4.44088389,
			1674484, -9.33333, 1927135.8747793, 0, J2000, 26.846048, J2000, 0, 2415020, 0, 2433282.42345905, 0};

	/** Selects sidereal zodiac 0..20 (see AYANAMSA); the time is not needed for these predefined modes. */
	public void setSiderealMode(final int sidMode, final double tjd) {
		this.sidMode = sidMode;
	}

	/** Mean ayanamsa (degrees, without nutation) of the selected sidereal zodiac at a time (TT). */
	public double getAyanamsa(final double tjdET) {
		final int m = sidMode >= 0 && sidMode <= 20 ? sidMode : 0;
		return MathUtils.normalizeAngle(AYANAMSA[2 * m + 1] + precession(tjdET) - precession(AYANAMSA[2 * m]));
	}

	/** General precession in longitude since J2000 (degrees), IAU 2006 polynomial. */
	private static double precession(final double jd) {
		final double t = (jd - J2000) / 36525;
		return t * (5028.796195 + t * (1.1054348 + t * (0.00007964 - t * 0.000023857))) / 3600;
	}

	/** Same as computePosition; the call name the charts use. */
	public int computeBody(final double tjdET, final int ipl, final int iflag, final double[] xx, final StringBuffer serr) {
		return computePosition(tjdET, ipl, iflag, xx, serr);
	}

	/**
	 * Apparent geocentric position of a body at a time (TT), true equinox of date. Flag bits: 8 heliocentric,
	 * 256 with speeds, 2048 equatorial, 4096 cartesian. Without 4096 xx[0..2] are longitude (or right
	 * ascension), latitude (or declination) in degrees and distance in AU, with 4096 a vector in AU; xx[3..5]
	 * the daily changes. Returns iflag, or -1 for a body this engine does not have.
	 */
	public int computePosition(final double tjd, final int ipl, final int iflag, final double[] xx, final StringBuffer serr) {
		final double[] p = place(tjd, ipl, iflag);
		if (p == null) {
			if (serr != null) serr.append("body number ").append(ipl).append(" is not supported");
			return -1;
		}
		for (int i = 0; i < 3; i++) {
			xx[i] = p[i];
			xx[i + 3] = 0;
		}
		if ((iflag & 256) != 0) {
			final double h = 0.01;
			final double[] a = place(tjd - h, ipl, iflag), b = place(tjd + h, ipl, iflag);
			for (int i = 0; i < 3; i++) {
				double d = b[i] - a[i];
				if (i == 0 && (iflag & 4096) == 0) d = MathUtils.normalizeAngle(d + 180) - 180;
				xx[i + 3] = d / (2 * h);
			}
		}
		return iflag;
	}

	private static double[] place(final double jd, final int ipl, final int iflag) {
		final double[] v = geo(jd, ipl, (iflag & 8) != 0);
		if (v == null) return null;
		final double[] n = nutation(jd);
		rotZ(v, n[0] * R);
		if ((iflag & 2048) != 0) rotX(v, (n[1] + n[2]) * R);
		if ((iflag & 4096) != 0) return v;
		final double r = sqrt(MathUtils.squareNorm(v));
		return new double[] {MathUtils.normalizeAngle(atan2(v[1], v[0]) / R), r == 0 ? 0 : asin(v[2] / r) / R, r};
	}

	/** Position (AU) in the mean ecliptic and equinox of date, geocentric with light-time and aberration, or heliocentric. */
	private static double[] geo(final double jd, final int ipl, final boolean hel) {
		final double t = (jd - J2000) / 36525;
		if (ipl == 1) {
			final double[] m = moon(jd);
			if (hel) add(m, earth(jd), 1);
			return m;
		}
		if (ipl == 10 || ipl == 12) {
			final double node = 125.0445479 + t * (-1934.1362891 + t * (0.0020754 + t * (1 / 467441.0 - t / 60616000)));
			if (ipl == 10) return new double[] {0.0025696 * cos(node * R), 0.0025696 * sin(node * R), 0};
			// mean apogee: mean perigee + 180 on the mean orbit (inclination 5.1454), projected on the ecliptic
			final double apo = 263.3532465 + t * (4069.0137287 + t * (-0.01032 + t * (-1 / 80053.0 + t / 18999000)));
			final double[] v = {0.0027106 * cos((apo - node) * R), 0.0027106 * sin((apo - node) * R), 0};
			rotX(v, 5.1453964 * R);
			rotZ(v, node * R);
			return v;
		}
		if (ipl == 13) return apogee(jd);
		if (ipl == 14) return hel ? earth(jd) : new double[3];
		if (ipl != 0 && helio(ipl, jd) == null) return null;
		double tau = 0;
		double[] v = null;
		for (int i = 0; i < 3; i++) {
			v = ipl == 0 ? new double[3] : helio(ipl, jd - tau);
			if (hel) return v;
			add(v, earth(jd - tau), -1);
			tau = 0.0057755183 * sqrt(MathUtils.squareNorm(v));
		}
		return v;
	}

	/** Osculating lunar apogee: the apocentre of the two-body ellipse through the Moon's position and velocity. */
	private static double[] apogee(final double jd) {
		final double h = 0.001, mu = 403503.2 * 86400.0 * 86400.0 / pow(149597870.7, 3);
		final double[] r = moon(jd), a = moon(jd - h), b = moon(jd + h), v = new double[3];
		for (int i = 0; i < 3; i++) v[i] = (b[i] - a[i]) / (2 * h);
		final double[] c = cross(r, v), e = cross(v, c);
		final double rn = sqrt(MathUtils.squareNorm(r)), sma = 1 / (2 / rn - MathUtils.squareNorm(v) / mu);
		for (int i = 0; i < 3; i++) e[i] = e[i] / mu - r[i] / rn;
		final double en = sqrt(MathUtils.squareNorm(e)), k = -sma * (1 + en) / en;
		for (int i = 0; i < 3; i++) e[i] *= k;
		return e;
	}

	/** Heliocentric Earth (AU, ecliptic of date): barycentre less the Moon's share. */
	private static double[] earth(final double jd) {
		final double[] e = helio(-1, jd);
		add(e, moon(jd), -1 / 82.30056);
		return e;
	}

	/** Heliocentric position (AU, mean ecliptic and equinox of date) of the Earth-Moon barycentre (-1) or a body with an orbit. */
	private static double[] helio(final int ipl, final double jd) {
		final double t = (jd - J2000) / 36525;
		final double[] v;
		if (ipl == -1 || ipl >= 2 && ipl <= 9) {
			final double[] p = PLANETS[ipl < 0 ? 0 : ipl - 1];
			final double node = p[10] + p[11] * t, peri = p[8] + p[9] * t;
			v = orbit(p[0] + p[1] * t, p[2] + p[3] * t, p[4] + p[5] * t, node, peri - node, p[6] + p[7] * t - peri);
		} else {
			final int k = ipl >= 15 && ipl <= 20 ? ipl - 15 : ipl >= 40 && ipl <= 50 ? ipl - 34 : ipl == 146199 ? 17 : -1;
			if (k < 0) return null;
			final double[] o = ORBITS[k];
			final double n = o[3] != 0 ? o[3] : 0.9856076686 / pow(o[4], 1.5), te = (jd - o[0]) / 36525;
			final double m = o[2] + n * (jd - o[0]) + x(o, 13) * te * te
					+ (o.length > 14 ? o[14] * sin((o[16] + 360 * te / o[15]) * R) : 0);
			v = orbit(o[4], o[5] + x(o, 11) * te, o[8] + x(o, 12) * te, o[7] + x(o, 10) * te, o[6] + x(o, 9) * te, m);
			if (o[1] != J2000) precess(v, (o[1] - J2000) / 36525, true);
		}
		precess(v, t, false);
		return v;
	}

	private static double x(final double[] o, final int k) {
		return k < o.length ? o[k] : 0;
	}

	/** Position in the orbit's reference frame from Keplerian elements (degrees, AU). */
	private static double[] orbit(final double a, final double e, final double inc, final double node, final double peri, final double m) {
		final double ma = (MathUtils.normalizeAngle(m + 180) - 180) * R;
		double ea = e > 0.8 ? signum(ma) * PI : ma;
		for (int i = 0; i < 60; i++) {
			final double d = (ea - e * sin(ea) - ma) / (1 - e * cos(ea));
			ea -= d;
			if (abs(d) < 1e-12) break;
		}
		final double[] v = {a * (cos(ea) - e), a * sqrt(1 - e * e) * sin(ea), 0};
		rotZ(v, peri * R);
		rotX(v, inc * R);
		rotZ(v, node * R);
		return v;
	}

	/** Geocentric Moon (AU, mean ecliptic and equinox of date) from the main ELP-2000/82 terms. */
	static double[] moon(final double jd) {
		final double t = (jd - J2000) / 36525;
		final double lp = 218.3164477 + t * (481267.88123421 + t * (-0.0015786 + t * (1 / 538841.0 - t / 65194000)));
		final double d = 297.8501921 + t * (445267.1114034 + t * (-0.0018819 + t * (1 / 545868.0 - t / 113065000)));
		final double m = 357.5291092 + t * (35999.0502909 + t * (-0.0001536 + t / 24490000));
		final double mp = 134.9633964 + t * (477198.8675055 + t * (0.0087414 + t * (1 / 69699.0 - t / 14712000)));
		final double f = 93.2720950 + t * (483202.0175233 + t * (-0.0036539 + t * (-1 / 3526000.0 + t / 863310000)));
		final double a1 = 119.75 + 131.849 * t, a2 = 53.09 + 479264.290 * t, a3 = 313.45 + 481266.484 * t;
		final double e = 1 - t * (0.002516 + t * 0.0000074);
		double sl = 3958 * sin(a1 * R) + 1962 * sin((lp - f) * R) + 318 * sin(a2 * R), sr = 0;
		double sb = -2235 * sin(lp * R) + 382 * sin(a3 * R) + 175 * sin((a1 - f) * R) + 175 * sin((a1 + f) * R)
				+ 127 * sin((lp - mp) * R) - 115 * sin((lp + mp) * R);
		for (int i = 0; i < MOON_LR.length; i += 6) {
			final double x = (MOON_LR[i] * d + MOON_LR[i + 1] * m + MOON_LR[i + 2] * mp + MOON_LR[i + 3] * f) * R;
			final double k = MOON_LR[i + 1] == 0 ? 1 : abs(MOON_LR[i + 1]) == 1 ? e : e * e;
			sl += k * MOON_LR[i + 4] * sin(x);
			sr += k * MOON_LR[i + 5] * cos(x);
		}
		for (int i = 0; i < MOON_B.length; i += 5) {
			final double x = (MOON_B[i] * d + MOON_B[i + 1] * m + MOON_B[i + 2] * mp + MOON_B[i + 3] * f) * R;
			sb += (MOON_B[i + 1] == 0 ? 1 : abs(MOON_B[i + 1]) == 1 ? e : e * e) * MOON_B[i + 4] * sin(x);
		}
		final double lon = (lp + sl / 1e6) * R, lat = sb / 1e6 * R, r = (385000.56 + sr / 1000) / 149597870.7;
		return new double[] {r * cos(lat) * cos(lon), r * cos(lat) * sin(lon), r * sin(lat)};
	}

	/** Nutation in longitude and obliquity and the mean obliquity (degrees), main terms. */
	static double[] nutation(final double jd) {
		final double t = (jd - J2000) / 36525;
		final double om = (125.04452 - 1934.136261 * t) * R, l = (280.4665 + 36000.7698 * t) * R, lm = (218.3165 + 481267.8813 * t) * R;
		return new double[] {(-17.20 * sin(om) - 1.32 * sin(2 * l) - 0.23 * sin(2 * lm) + 0.21 * sin(2 * om)) / 3600,
				(9.20 * cos(om) + 0.57 * cos(2 * l) + 0.10 * cos(2 * lm) - 0.09 * cos(2 * om)) / 3600,
				23.4392911 - t * (46.8150 + t * (0.00059 - t * 0.001813)) / 3600};
	}

	/** Apparent Greenwich sidereal time (degrees) at a time (UT). */
	static double sidereal(final double jdUT) {
		final double d = jdUT - J2000, t = d / 36525;
		final double[] n = nutation(jdUT);
		return MathUtils.normalizeAngle(280.46061837 + 360.98564736629 * d + t * t * (0.000387933 - t / 38710000)
				+ n[0] * cos((n[1] + n[2]) * R));
	}

	/** Rotates an ecliptic vector from the mean equinox J2000 to that of date (t in centuries), or back. */
	private static void precess(final double[] v, final double t, final boolean back) {
		final double eta = t * (47.0029 + t * (-0.03302 + t * 0.00006)) / 3600 * R;
		final double pi = (174.876384 - t * (869.8089 - t * 0.03536) / 3600) * R;
		final double p = t * (5029.0966 + t * (1.11113 - t * 0.000006)) / 3600 * R;
		if (back) {
			rotZ(v, -pi - p);
			rotX(v, eta);
			rotZ(v, pi);
		} else {
			rotZ(v, -pi);
			rotX(v, -eta);
			rotZ(v, pi + p);
		}
	}

	static void rotZ(final double[] v, final double a) {
		final double x = v[0] * cos(a) - v[1] * sin(a);
		v[1] = v[0] * sin(a) + v[1] * cos(a);
		v[0] = x;
	}

	static void rotX(final double[] v, final double a) {
		final double y = v[1] * cos(a) - v[2] * sin(a);
		v[2] = v[1] * sin(a) + v[2] * cos(a);
		v[1] = y;
	}

	private static void add(final double[] v, final double[] w, final double k) {
		for (int i = 0; i < 3; i++) v[i] += k * w[i];
	}

	private static double[] cross(final double[] a, final double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}

	/**
	 * House cusps cusps[1..12] and ascmc[0] Ascendant, [1] MC, [2] ARMC, [3] Vertex (degrees) for a time
	 * (UT), geographic latitude and east longitude and a house system letter. Placidus and Koch fall back to
	 * Porphyry inside the polar circles, where they are undefined, as do letters this engine does not have.
	 */
	public void computeHouses(final double tjdUT, final double geoLat, final double geoLon, final int hsys, final double[] cusps, final double[] ascmc) {
		final double[] n = nutation(tjdUT + CalendarTime.deltaTAt(tjdUT));
		final double eps = (n[1] + n[2]) * R, th = MathUtils.normalizeAngle(sidereal(tjdUT) + geoLon), f = geoLat * R;
		final double mc = raToLon(th, eps);
		double asc = asc(th, eps, tan(f));
		// inside the polar circles the eastern horizon point can fall behind the MC: take the opposite one
		if (abs(geoLat) >= 90 - eps / R && MathUtils.normalizeAngle(asc - mc) > 180) asc = MathUtils.normalizeAngle(asc + 180);
		// zenith, north and east points of the place in equatorial coordinates
		final double st = sin(th * R), ct = cos(th * R), sf = sin(f), cf = cos(f);
		final double[] z = {cf * ct, cf * st, sf}, no = {-sf * ct, -sf * st, cf}, ea = {-st, ct, 0};
		ascmc[0] = asc;
		ascmc[1] = mc;
		ascmc[2] = th;
		ascmc[3] = cut(no, new double[] {st, -ct, 0}, eps);
		final double[] c = cusps;
		final int[] at = {10, 11, 12, 1, 2, 3};
		char sys = (char) hsys;
		c[1] = asc;
		c[10] = mc;
		if ((sys == 'P' || sys == 'K') && abs(geoLat) >= 90 - eps / R) sys = 'O';
		if (sys == 'P' || sys == 'K') {
			final double sa = 90 + asin(tan(f) * tan(asin(sin(eps) * sin(mc * R)))) / R;
			for (int j = 1; j < 6; j++) {
				if (j == 3) continue;
				// Koch: ascendants while the MC degree runs through its semi-arc; Placidus: trisected semi-arcs of each cusp
				if (sys == 'K') c[at[j]] = asc(th + (j - 3) * sa / 3, eps, tan(f));
				else {
					final double g = (j < 3 ? j : 6 - j) / 3.0, off = j < 3 ? 0 : (j - 3) * 60;
					double lon = raToLon(th + off + g * 90, eps), prev = 1e9;
					for (int i = 0; i < 100 && abs(lon - prev) > 1e-9; i++) {
						prev = lon;
						lon = raToLon(th + off + g * (90 + asin(tan(f) * tan(asin(sin(eps) * sin(lon * R)))) / R), eps);
					}
					c[at[j]] = lon;
				}
				if (Double.isNaN(c[at[j]])) sys = 'O';
			}
		}
		switch (sys) {
			case 'P':
			case 'K':
				break;
			case 'B': {
				final double sd = MathUtils.normalizeAngle(lonToRa(asc, eps) - th);
				for (int j = 1; j < 6; j++)
					if (j != 3) c[at[j]] = raToLon(th + (j < 3 ? 0 : (j - 3) * 60) + (j < 3 ? j : 6 - j) / 3.0 * sd, eps);
				break;
			}
			case 'T':
			case 'R':
			case 'C':
				for (int j = 1; j < 6; j++) {
					if (j == 3) continue;
					double h = 30 * j, pole = tan(f) * sin(h * R);
					if (sys == 'T') pole = tan(f) * (j < 3 ? j : 6 - j) / 3.0;
					if (sys == 'C') {
						h = atan2(cos(f) * sin(h * R), cos(h * R)) / R;
						pole = tan(f) * sin(h * R);
					}
					c[at[j]] = asc(th + h - 90, eps, pole);
				}
				break;
			case 'M':
			case 'X':
				for (int j = 0; j < 6; j++) {
					final double a = (th + 30 * j) * R;
					c[at[j]] = sys == 'X' ? raToLon(th + 30 * j, eps) : MathUtils.normalizeAngle(atan2(sin(a) * cos(eps), cos(a)) / R);
				}
				break;
			case 'F':
				for (int j = 0; j < 6; j++) c[at[j]] = raToLon(lonToRa(asc, eps) + 30 * (j + 9), eps);
				break;
			case 'H':
				// vertical circles 30 degrees apart on the horizon, from the meridian on the MC's side
				for (int j = 0; j < 6; j++) {
					final double[] d = new double[3];
					for (int i = 0; i < 3; i++) d[i] = (asin(sin(eps) * sin(mc * R)) < f ? -1 : 1) * cos(30 * j * R) * no[i] + sin(30 * j * R) * ea[i];
					c[at[j]] = cut(cross(z, d), d, eps);
				}
				break;
			case 'E':
			case 'V':
			case 'W':
			case 'D':
			case 'N': {
				final double start = sys == 'E' ? asc : sys == 'V' ? asc - 15 : sys == 'W' ? floor(asc / 30) * 30 : sys == 'D' ? mc + 90 : 0;
				for (int j = 0; j < 6; j++) c[at[j]] = MathUtils.normalizeAngle(start + 30 * (j + 9));
				break;
			}
			default: {
				final double q = MathUtils.normalizeAngle(asc - mc);
				for (int j = 0; j < 6; j++) c[at[j]] = MathUtils.normalizeAngle(j <= 3 ? mc + q * j / 3 : asc + (180 - q) * (j - 3) / 3);
				if (sys == 'S') {
					final double[] p = new double[13];
					for (int j = 0; j < 6; j++) {
						p[at[j]] = c[at[j]];
						p[(at[j] + 5) % 12 + 1] = MathUtils.normalizeAngle(c[at[j]] + 180);
					}
					for (int i = 1; i <= 12; i++) {
						final double a = p[i == 1 ? 12 : i - 1];
						c[i] = MathUtils.normalizeAngle(a + MathUtils.normalizeAngle(p[i] - a) / 2);
					}
				}
			}
		}
		// near the polar circles a cusp can come out on the wrong side of the sky: keep it inside its quadrant
		if ("PKBTRC".indexOf(sys) >= 0) for (int j = 1; j < 6; j++) {
			final double from = j < 3 ? mc : asc;
			if (j != 3 && MathUtils.normalizeAngle(c[at[j]] - from) > MathUtils.normalizeAngle((j < 3 ? asc : mc + 180) - from)) c[at[j]] = MathUtils.normalizeAngle(c[at[j]] + 180);
		}
		for (int i = 4; i <= 9; i++) c[i] = MathUtils.normalizeAngle(c[(i + 5) % 12 + 1] + 180);
	}

	/** Longitude of the intersection of the ecliptic with the great circle of normal n that lies on the side of ref. */
	private static double cut(final double[] n, final double[] ref, final double eps) {
		final double[] p = {-sin(eps) * n[2] - cos(eps) * n[1], cos(eps) * n[0], sin(eps) * n[0]};
		final double k = MathUtils.dotProduct(p, ref) < 0 ? -1 : 1;
		return MathUtils.normalizeAngle(atan2(k * (p[1] * cos(eps) + p[2] * sin(eps)), k * p[0]) / R);
	}

	/** Longitude of the eastern intersection of the ecliptic with the horizon of a place (ARMC, tangent of the latitude). */
	private static double asc(final double armc, final double eps, final double tf) {
		final double a = armc * R;
		return MathUtils.normalizeAngle(atan2(cos(a), -(sin(a) * cos(eps) + tf * sin(eps))) / R);
	}

	/** Longitude of the ecliptic point with a given right ascension. */
	private static double raToLon(final double ra, final double eps) {
		return MathUtils.normalizeAngle(atan2(sin(ra * R), cos(ra * R) * cos(eps)) / R);
	}

	/** Right ascension of an ecliptic longitude. */
	private static double lonToRa(final double lon, final double eps) {
		return MathUtils.normalizeAngle(atan2(sin(lon * R) * cos(eps), cos(lon * R)) / R);
	}
}
