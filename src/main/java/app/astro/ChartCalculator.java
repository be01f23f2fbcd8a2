/*
 * Computes chart data (house cusps, sidereal time, body longitudes and speeds, and an aspect grid
 * between bodies), searches forward for solar and lunar eclipses, and converts between Date
 * values, calendar fields and Julian days. The instance methods share one TextFormatter, and the
 * eclipse methods create its EphemerisEngine on first use and then reuse it. The house methods
 * store a Julian day plus delta T in a HouseTable ring, and fillBodyPosition reads that value
 * back. For that reason, computeChartPositions or computeHouseCusps must run on a ring before the
 * body methods read from it. computePlanetPositions and computeChartPositions also use the outer
 * ring's offset, which computeHouseCusps sets.
 */
package app.astro;

import app.calc.CalendarTime;
import app.calc.EphemerisEngine;
import app.calc.MathUtils;
import app.calc.TextFormatter;
import app.calc.TimeResult;
import app.chart.ThemeConfig;
import app.orb.OrbTable;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.StringBuilders;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ChartCalculator {
	
	/**
	 * Created once in the constructor from ThemeConfig.ephemerisPath; later changes to that field do
	 * not reach this instance.
	 */
	public TextFormatter ephemeris = null;
	
	/**
	 * Only the TextFormatter is built here; its engine field is filled lazily by the first eclipse
	 * method that finds it null.
	 */
	public ChartCalculator() {
		ephemeris = new TextFormatter(ThemeConfig.ephemerisPath);
	}
	
	public static void compareLongitudes(final ChartController chart) {
		double lonA, lonB;
		Planet body = chart.getBodyOrNew(0);
		lonA = body.longitude;
		body = chart.getBodyOrNew(1);
		lonB = body.longitude;
	}
	
	/**
	 * For each pair of active bodies among the 37 slots, stores the first matching aspect kind in
	 * the grid's AspectInfo.type. Kind 0 is near 0°, kind 1 near 180°, then kinds 2..10 at 90, 120,
	 * 60, 30, 150, 45, 135, 72 and 144°. -1 means none. Bodies with code 29 or 30 are skipped on
	 * either side.
	 */
	public static void computeAspects(final ChartController chart) {
		// mode is the first argument of every OrbTable.orbValue lookup below, so the same pair can
		// get different orbs in different chart modes.
		final int mode = chart.mode;
		// A target row skipped here (codes 29 or 30, or not visible) has none of its cells reset,
		// so those cells keep whatever type they held before.
		for (int t = 0; t < 37; t++) {
			final Planet targetPlanet = chart.getBodyOrNew(t);
			final int pType = targetPlanet.index;
			if (pType == 29 || pType == 30) continue;
			if (!targetPlanet.isVisible()) continue;
			for (int v = 0; v < 37; v++) {
				// In a single chart, a slot is not paired with itself. Otherwise the pair t == v
				// is kept and body v is fetched with getBody instead of getBodyOrNew.
				if (chart.getModel().isSingleChart()) {
					if (t == v) continue;
				} else System.out.print("double horoscope");
				final Planet vPlanet = chart.getModel().isSingleChart() ? chart.getBodyOrNew(v) : chart.getBody(v);
				if (!vPlanet.isVisible()) continue;
				// The reset to -1 comes after the visibility check on v, so an invisible v leaves
				// its cell unchanged. A v with code 29 or 30 is reset and then skipped.
				final AspectInfo aspect = chart.getGrid().getCell(t, v);
				aspect.type = -1;
				final int vType = vPlanet.index;
				if (vType == 29 || vType == 30) continue;
				// Both longitudes are lifted into the non-negative range, and the gap is folded to
				// the shorter arc, from 0 to 180. Example: 350 and 10 give 340, which folds to 20.
				// Only one 360 is added, so inputs are expected above -360.
				double aLon = targetPlanet.longitude;
				double bLon = vPlanet.longitude;
				if (aLon < 0) aLon += 360;
				if (bLon < 0) bLon += 360;
				double distance = aLon - bLon;
				if (distance < 0) distance = -distance;
				if (distance > 180) distance = 360 - distance;
				// The orb for a kind is the larger of the two bodies' orbs, looked up with the
				// entries at t and v of StringBuilders.bodies().
				double orbValue = Math.max(OrbTable.orbValue(mode, 0, StringBuilders.bodies()[t]),
						OrbTable.orbValue(mode, 0, StringBuilders.bodies()[v]));
				if (distance < 0) distance *= -1;
				if (distance < orbValue) aspect.type = 0;
				else {
					orbValue = Math.max(OrbTable.orbValue(mode, 1, StringBuilders.bodies()[t]),
							OrbTable.orbValue(mode, 1, StringBuilders.bodies()[v]));
					// After folding, distance is at most 180, so only the part of this window
					// below 180 can hold. Example: orb 8 and distance 175 give type 1, and
					// distance becomes -5.
					if (distance < 180 + orbValue && distance > 180 - orbValue) {
						aspect.type = 1;
						distance -= 180;
					} else {
						// try the remaining aspects in turn; each one has its own orb
						int kind = 2;
						double angle = 90;
						orbValue = Math.max(OrbTable.orbValue(mode, 2, StringBuilders.bodies()[t]),
								OrbTable.orbValue(mode, 2, StringBuilders.bodies()[v]));
						if (!((distance < 90 + orbValue && distance > 90 - orbValue) || (distance < 270 + orbValue && distance > 270 - orbValue))) {
							kind = 3;
							angle = 120;
							orbValue = Math.max(OrbTable.orbValue(mode, 3, StringBuilders.bodies()[t]),
									OrbTable.orbValue(mode, 3, StringBuilders.bodies()[v]));
							if (!((distance < 120 + orbValue && distance > 120 - orbValue) || (distance < 240 + orbValue && distance > 240 - orbValue))) {
								kind = 4;
								angle = 60;
								orbValue = Math.max(OrbTable.orbValue(mode, 4, StringBuilders.bodies()[t]),
										OrbTable.orbValue(mode, 4, StringBuilders.bodies()[v]));
								if (!((distance < 60 + orbValue && distance > 60 - orbValue) || (distance < 300 + orbValue && distance > 300 - orbValue))) {
									kind = 5;
									angle = 30;
									orbValue = Math.max(OrbTable.orbValue(mode, 5, StringBuilders.bodies()[t]),
											OrbTable.orbValue(mode, 5, StringBuilders.bodies()[v]));
									if (!((distance < 30 + orbValue && distance > 30 - orbValue) || (distance < 330 + orbValue && distance > 330 - orbValue))) {
										kind = 6;
										angle = 150;
										orbValue = Math.max(OrbTable.orbValue(mode, 6, StringBuilders.bodies()[t]),
												OrbTable.orbValue(mode, 6, StringBuilders.bodies()[v]));
										if (!((distance < 150 + orbValue && distance > 150 - orbValue) || (distance < 210 + orbValue && distance > 210 - orbValue))) {
											kind = 7;
											angle = 45;
											orbValue = Math.max(OrbTable.orbValue(mode, 7, StringBuilders.bodies()[t]),
													OrbTable.orbValue(mode, 7, StringBuilders.bodies()[v]));
											if (!((distance < 45 + orbValue && distance > 45 - orbValue) || (distance < 315 + orbValue && distance > 315 - orbValue))) {
												kind = 8;
												angle = 135;
												orbValue = Math.max(OrbTable.orbValue(mode, 8, StringBuilders.bodies()[t]),
														OrbTable.orbValue(mode, 8, StringBuilders.bodies()[v]));
												if (!((distance < 135 + orbValue && distance > 135 - orbValue) || (distance < 225 + orbValue && distance > 225 - orbValue))) {
													kind = 9;
													angle = 72;
													orbValue = Math.max(OrbTable.orbValue(mode, 9, StringBuilders.bodies()[t]),
															OrbTable.orbValue(mode, 9, StringBuilders.bodies()[v]));
													if (!((distance < 72 + orbValue && distance > 72 - orbValue) || (distance < 288 + orbValue && distance > 288 - orbValue))) {
														kind = 10;
														angle = 144;
														orbValue = Math.max(OrbTable.orbValue(mode, 10, StringBuilders.bodies()[t]),
																OrbTable.orbValue(mode, 10, StringBuilders.bodies()[v]));
														// No kind matched: type stays -1 and formatOrb
														// is not called for this pair.
														if (!((distance < 144 + orbValue && distance > 144 - orbValue) || (distance < 216 + orbValue && distance > 216 - orbValue)))
															continue;
													}
												}
											}
										}
									}
								}
							}
						}
						// kind and angle hold the first window that matched, so the deviation
						// passed on is signed. Example: kind 2 at distance 93 gives 3.
						aspect.type = kind;
						distance -= angle;
					}
				}
				// For a conjunction, distance is passed unchanged, so its deviation is never
				// negative. For type 1 and the other kinds, it is the signed offset from the exact
				// angle.
				aspect.formatOrb(orbValue, distance);
			}
		}
	}
	
	/**
	 * Fills position with the place of greatest solar eclipse (longitude, latitude) and details
	 * with the eclipse as seen from there. Requires details to hold at least 4 entries. If either engine call fails it returns early,
	 * leaving the arrays partly filled and details[3] untouched. Example hour: 14:30:36 gives
	 * 14.51.
	 */
	public final void fillSolarEclipse(final Date dateTime, final double[] position, final double[] details) {
		// message collects engine text and is not read afterwards.
		final StringBuffer message = new StringBuffer();
		@SuppressWarnings("deprecation")
		double hr = DateFields.hour(dateTime) + (DateFields.minute(dateTime) / 60.0);
		final double s = DateFields.second(dateTime) / 3600.0;
		hr += s - 0;
		// The Date fields go straight into the Julian day with no UTC offset subtracted, unlike
		// the chart methods, which subtract event.utcOffset.
		final double jd = calendarToJulianDay(DateFields.year(dateTime), DateFields.month(dateTime),
				DateFields.day(dateTime), hr);
		final StringBuffer err = new StringBuffer();
		// The engine is stored back on ephemeris, so every later eclipse call on this instance
		// reuses the same engine.
		if (ephemeris.engine == null) ephemeris.engine = new EphemerisEngine(ephemeris, ephemeris.fileName, ephemeris.pathName, ephemeris.option);
		final EphemerisEngine engine = ephemeris.engine;
		final int options = 2;
		final double[] attributes = new double[10];
		CalendarTime.prepare(jd, options, 0);
		// The first call fills position with the location and fills attributes. Its failure test
		// is a negative result, while the second call tests for exactly -1.
		if (engine.solarEclipseWhere(jd, 0, err, options, position, attributes, message) < 0) return;
		// The location found above (position[0], position[1]) is the observer position for this
		// call, which writes into details.
		if (engine.solarEclipseHow(jd, 0, err, options, position[0], position[1], details, message) == -1) return;
		// This is set only after solarEclipseHow has written details, so that call cannot
		// overwrite the value copied from attributes[0].
		details[3] = attributes[0];
	}
	
	/**
	 * Same as fillSolarEclipse, but passes null instead of an error buffer to the engine.
	 */
	public final void fillSolarEclipseSilently(final Date dateTime, final double[] position, final double[] details) {
		final StringBuffer message = new StringBuffer();
		@SuppressWarnings("deprecation")
		double hr = DateFields.hour(dateTime) + (DateFields.minute(dateTime) / 60.0);
		final double s = DateFields.second(dateTime) / 3600.0;
		hr += s - 0;
		final double jd = calendarToJulianDay(DateFields.year(dateTime), DateFields.month(dateTime), DateFields.day(dateTime), hr);
		if (ephemeris.engine == null) ephemeris.engine = new EphemerisEngine(ephemeris, ephemeris.fileName, ephemeris.pathName, ephemeris.option);
		final EphemerisEngine engine = ephemeris.engine;
		final int options = 2;
		final double[] attributes = new double[10];
		CalendarTime.prepare(jd, options, 0);
		// With no error buffer, a failure shows only through the return value; message still
		// collects text and is discarded.
		if (engine.solarEclipseWhere(jd, 0, null, options, position, attributes, message) < 0) return;
		if (engine.solarEclipseHow(jd, 0, null, options, position[0], position[1], details, message) == -1) return;
		details[3] = attributes[0];
	}
	
	/**
	 * Reads the pending event of the previous state and fills the inner ring and the inner houses.
	 * When isNative is false, it expects the outer ring's offset to be set already.
	 */
	public final void computeChartPositions(final ChartController chart, final boolean isNative) {
		final ChartSnapshot state = chart.getPreviousState();
		final Date dateTime = state.pending.date;
		final HouseTable ring = chart.getInnerRing();
		
		final EventInfo event = state.pending;
		final double longitude = event.longitude;
		final double latitude = event.latitude;
		// The Gregorian flag is judged in the event's own zone. The calendar fields below come
		// from Calendar.getInstance(), which uses the JVM default zone.
		final boolean gregJul = isGregorianDate(event.zoneId, dateTime);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		double timezone = 0;
		// Also copies the event's offset into previous.utcOffset. Offsets hold seconds, so 3600 moves the
		// time back one hour.
		timezone = state.previous.utcOffset = event.utcOffset;
		// The hour is decimal and shifted to UT. Example: 14:30:00 with utcOffset 3600 gives 14.5
		// - 1 = 13.5. Values below 0 or above 24 are passed to CalendarTime unchanged.
		final CalendarTime time = new CalendarTime(year, month, day, hour + (minute / 60.0) + (second / 3600.0) - timezone / 3600.0, gregJul);
		
		final double tjd = time.julianDay;
		// Houses use tjd as is, but the ring keeps tjd plus delta T, and fillBodyPosition later
		// uses that stored value for body positions.
		ring.julianDay = tjd + time.getDeltaT();
		final double[] cusps = ring.cusps;
		final double[] angles = ring.angles;
		final int houseSystem = ThemeConfig.houseSystem;
		// cusps and angles are filled in place inside the ring's own arrays, so later readers of
		// ring.angles see these values.
		ephemeris.computeHouses(tjd, latitude, longitude, houseSystem, cusps, angles);
		ring.offset = angles[0];
		double t = angles[1];
		// sidereal time in hours, split into h:m:s
		t = angles[2] / 15;
		int hours = (int) t;
		double whole = hours;
		t = (t - whole) * 60;
		int minutes = (int) t;
		whole = minutes;
		t = (t - whole) * 60;
		int seconds = (int) t;
		state.siderealTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		// For a non-native chart, each inner cusp is made relative to the outer ring's offset. The
		// outer ring must therefore have been filled first, by computeHouseCusps.
		final double offset = isNative ? 0 : chart.getOuterRing().offset;
		for (int index = 0; index < 12; index++) {
			final House house = chart.getInnerHouse(index);
			// cusps holds the house cusps at indices 1..12; index 0 is not read here.
			if (isNative) house.degree = cusps[index + 1];
			else house.degree = (Constants.relativeDegrees(cusps[index + 1], offset));
			getSignRuler(index);
		}
	}
	
	/**
	 * Fills all 37 body slots from the inner ring's julianDay with request type 260, and stores
	 * longitudes relative to the outer ring's offset.
	 */
	public final void computePlanetPositions(final ChartController chart) {
		final StringBuffer errSpace = new StringBuffer();
		// One buffer is reused for every slot. fillBodyPosition writes only position[0] for slots
		// 29, 30, 34, 35 and 36, so position[3] there still holds the previous slot's value.
		double position[] = new double[] { 0, 0, 0, 0,
				0, 0, };
		final HouseTable ring = chart.getInnerRing();
		final double houseOffset = chart.getOuterRing().offset;
		for (int t = 0; t < 37; t++) {
			fillBodyPosition(t, 260, ring, position, errSpace);
			final Planet planet = chart.getBody(t);
			planet.setLongitude(Constants.relativeDegrees(position[0], houseOffset));
			double delta = position[3];
			// The code is masked with GlobalState.mask before comparison. For those codes the
			// speed is stored as an absolute value.
			final int pType = planet.index & GlobalState.mask;
			if (pType == 29 || pType == 30 || pType == 34 || pType == 35 || pType == 36) delta = Math.abs(delta);
			planet.speed = delta;
			// A fresh pair is filled for each body; -1 marks no ruled sign.
			final int[] ruledSigns = new int[2];
			mapRuledSigns(ruledSigns, planet.index);
			planet.ruledSigns[0] = ruledSigns[0];
			planet.ruledSigns[1] = ruledSigns[1];
		}
	}
	
	/**
	 * Like computeChartPositions, but it reads the current state (getState) and fills the outer
	 * ring and getHouse slots. It also sets the ring offset that the other methods use.
	 */
	public final void computeHouseCusps(final ChartController chart, final boolean isNative) {
		final ChartSnapshot state = chart.getState();
		final HouseTable ring = chart.getOuterRing();
		final EventInfo event = state.pending;
		final double longitude = event.longitude;
		final double latitude = event.latitude;
		final Date dateTime = event.date;
		final boolean gregJul = isGregorianDate(event.zoneId, dateTime);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		// utcOffset is in seconds; dividing by 3600 below turns it into hours.
		final double timezone = state.pending.utcOffset;
		final CalendarTime time = new CalendarTime(year, month, day, hour + (minute / 60.0) + (second / 3600.0) - timezone / 3600.0, gregJul);
		
		final double tjd = time.julianDay;
		ring.julianDay = tjd + time.getDeltaT();
		final int houseSystem = ThemeConfig.houseSystem;
		final double[] cusps = ring.cusps;
		final double[] angles = ring.angles;
		ephemeris.computeHouses(tjd, latitude, longitude, houseSystem, cusps, angles);
		double t;
		ring.offset = angles[0];
		t = angles[1];
		// sidereal time in hours, split into h:m:s
		t = angles[2] / 15;
		int hours = (int) t;
		double whole = hours;
		t = (t - whole) * 60;
		int minutes = (int) t;
		whole = minutes;
		t = (t - whole) * 60;
		int seconds = (int) t;
		state.siderealTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		for (int index = 0; index < 12; index++) {
			final House house = chart.getHouse(index);
			if (isNative) house.degree = cusps[index + 1];
			else house.degree = (cusps[index + 1] - angles[0]);
			getSignRuler(index);
		}
	}
	
	/**
	 * Uses request type 258 on the outer ring's julianDay. factor scales each longitude's distance
	 * from angles[0] before it is wrapped.
	 */
	public final void computeDirectedPositions(final ChartController chart, final int factor) {
		// errSpace is never cleared inside the loop, so text added for one slot is still there for
		// the following slots.
		final StringBuffer errSpace = new StringBuffer();
		final double[] position = new double[] { 0, 0, 0, 0,
				0, 0, };
		final HouseTable ring = chart.getOuterRing();
		for (int t = 0; t < 37; t++) {
			fillBodyPosition(t, 258, ring, position, errSpace);
			if (errSpace.length() > 0) System.out.print(errSpace.toString());
			// getBodyOrNew is used here, while computePlanetPositions writes through getBody.
			final Planet planet = chart.getBodyOrNew(t);
			double res = 0;
			// Longitudes are relative to the outer ring's angles[0] and scaled by factor,
			// except slots 35 and 36. Example: 10 - 350 = -340 wraps to 20. Exactly 360 is left as
			// is.
			if (t != 35 && t != 36) res = (position[0] - ring.angles[0]) * factor;
			else
				res = position[0] - ring.angles[0];
			if (res < 0) while (res < 0)
				res += 360;
			else if (res > 360) while (res > 360)
				res -= 360;
			planet.setLongitude(res);
			double delta = position[3];
			final int pType = planet.index & GlobalState.mask;
			if (pType == 29 || pType == 30 || pType == 34 || pType == 35 || pType == 36) delta = Math.abs(delta);
			planet.speed = delta;
			final int[] ruledSigns = new int[2];
			mapRuledSigns(ruledSigns, planet.index);
			planet.ruledSigns[0] = ruledSigns[0];
			planet.ruledSigns[1] = ruledSigns[1];
		}
	}
	
	/**
	 * The zodiac ids 0 and 255 mean no sidereal correction (ayanamsa stays 0). Each slot's degree is the
	 * negative of a value that drops by 30 per slot without wrapping. Example: offset 100 gives
	 * -100, -70, -40, -10, 20, ...
	 */
	public final void computeHouseAngles(final ChartController chart, final int factor) {
		final HouseTable ring = chart.getOuterRing();
		chart.getHouseRing();
		final double offset = ring.offset;
		final int zodiac = ThemeConfig.zodiac;
		double ayanamsa = 0;
		if (zodiac != 0 && zodiac != 255) {
			final double tjd = ring.julianDay;
			// The sidereal mode must be set before getAyanamsa is read, because both calls use the
			// ring's julianDay. The engine's mode is zodiac - 1.
			ephemeris.setSiderealMode(zodiac - 1, tjd);
			ayanamsa = ephemeris.getAyanamsa(ring.julianDay);
		}
		double start = 0;
		// Example: offset 100, ayanamsa 0 and factor 1 give start 100, and the first slot gets
		// degree -100.
		start = Constants.normalizeDegrees((offset - ayanamsa) * factor);
		for (int index = 0; index < 12; index++) {
			final HouseSlot slot = chart.getHouseSlot(index);
			double angle = start;
			slot.degree = -angle;
			start = angle - 30;
			// Each slot stores the ruler of sign index, then computeHouse works from the outer
			// ring.
			slot.rulerIndex = getSignRuler(index);
			slot.computeHouse(ring);
			logPlanetIndex(index);
		}
	}
	
	
	/**
	 * Steps lunation by lunation from datum to the first lunar eclipse after it. retflag[0]
	 * receives the maximum time and the contact pairs go to retflag slots 2 to 7. The date of
	 * retflag[0] goes into year0, month0, day0 and hour0. retflag needs at least 10 entries, and
	 * the return value is the engine flags, or -1 if an engine call fails.
	 */
	public final int searchLunarEclipse(final Date datum, final double[] retflag, final int[] year0, final int[] month0, final int[] day0, final double[] hour0) {
		final StringBuffer message = new StringBuffer();
		final double t = DateFields.hour(datum) + (DateFields.minute(datum) / 60.0) + (DateFields.second(datum) / 3600.0) - 0;
		final double tjd_start = calendarToJulianDay(DateFields.year(datum), DateFields.month(datum), DateFields.day(datum), t);
		if (ephemeris.engine == null) ephemeris.engine = new EphemerisEngine(ephemeris, ephemeris.fileName, ephemeris.pathName, ephemeris.option);
		final EphemerisEngine engine = ephemeris.engine;
		final double[] xs = new double[6];
		final double[] xm = new double[6];
		final double[] attrs = new double[10];
		final double[] dwtemp = new double[3];
		final double[] geopos = new double[20];
		final double[] xxs = new double[6];
		final double[] xxm = new double[6];
		CalendarTime.prepare(tjd_start, 2, 0);
		// lunation number just before the start date
		double k = (int) ((tjd_start - 2451545) / 365.2425 * 12.3685);
		// The cast truncates toward zero, and the extra -1 starts one lunation early so an eclipse
		// near the start is not missed. Example: one mean year after 2451545 gives 12.3685, then
		// 12, then k = 11.
		k -= 1;
		int retc;
		lab_nextline: while (true) {
			for (int jx = 0; jx <= 9; jx++)
				retflag[jx] = 0.0;
			// full moon of lunation k
			final double kk = k + 0.5;
			final double T = kk / 1236.85;
			final double T2 = T * T;
			final double T3 = T2 * T;
			final double T4 = T3 * T;
			// ls is an angle polynomial in kk, normalized and then folded into 0..180. Example:
			// 200 folds to 20, which is within 21 and stays a candidate.
			final double ls = MathUtils.normalizeAngle(1.1e-08 * T4 + (390.67050274 * kk + 160.7108 - 0.0016341 * T2 - 2.27e-06 * T3));
			double t1 = ls;
			if (t1 > 180) t1 = t1 - 180;
			// too far from the node, no eclipse possible
			if (t1 > 21 && t1 < 159) {
				k += 1;
				continue;
			}
			// Mean time of the phase as a polynomial in kk and T. The lines that follow add
			// periodic sine corrections, with angles converted from degrees to radians.
			double tjd_ut = 7.3e-10 * T4 + (0.0001337 * T2 + (29.530588853 * kk + 2451550.09765) - 1.5e-07 * T3);
			final double M = MathUtils.normalizeAngle(29.10535669 * kk + 2.5534 - 2.18e-05 * T2 - 1.1e-07 * T3);
			final double Mm = MathUtils.normalizeAngle(T4 * 5.8e-08 + (1.239e-05 * T3 + (0.1017438 * T2 + (385.81693528 * kk + 201.5643))));
			final double Om = MathUtils.normalizeAngle(T3 * 2.15e-06 + (0.0020691 * T2 + (124.7746 - 1.5637558 * kk)));
			final double E = 1.0 - T * 0.002516 - 7.4e-06 * T2;
			final double A1 = MathUtils.normalizeAngle(kk * 0.107408 + 299.77 - T2 * 0.009173);
			final double Mr = M * 0.0174532925199433;
			final double Mmr = Mm * 0.0174532925199433;
			final double Omr = Om * 0.0174532925199433;
			final double Fr = ls * 0.0174532925199433 - Math.sin(Omr) * 0.02665 * 0.0174532925199433;
			tjd_ut = ViewUtils.sinMulAdd(Mr, E * 0.1721, tjd_ut - Math.sin(Mmr) * 0.4075);
			final double Mm2 = Mmr * 2.0;
			tjd_ut = ViewUtils.sinMulAdd(Mm2, 0.0161, tjd_ut);
			final double F2 = Fr * 2.0;
			tjd_ut = tjd_ut - Math.sin(F2) * 0.0097;
			tjd_ut = Math.sin(Mmr - Mr) * (0.0073 * E) + tjd_ut - Math.sin(Mmr + Mr) * (0.005 * E)
					- Math.sin(Mmr - F2) * 0.0023;
			tjd_ut = Math.sin(Mr * 2.0) * (0.0021 * E) + tjd_ut;
			tjd_ut = Math.sin(Mmr + F2) * 0.0012 + tjd_ut;
			tjd_ut = ViewUtils.sinMulAdd(A1 * 0.0174532925199433, 0.0003,
					Math.sin(Mm2 + Mr) * (0.0006 * E) + tjd_ut - Math.sin(Mmr * 3.0) * 0.0004
					- Math.sin(Mr + F2) * (E * 0.0003));
			final double e2 = E * 0.0002;
			tjd_ut = tjd_ut - Math.sin(Mr - F2) * e2 - Math.sin(Mm2 - Mr) * e2 - Math.sin(Omr) * 0.0002;
			// The step is 5 days when the estimate lies outside Julian days 2000000 to 2500000,
			// otherwise 0.1 day.
			double dtstart = (tjd_ut < 2000000 || tjd_ut > 2500000) ? 5.0 : 0.1;
			// refine the time of minimal distance with a parabola through three points
			while (dtstart > 0.001) {
				double t2 = tjd_ut - dtstart;
				for (int n = 0; n <= 2; n++) {
					// A failure of either position call ends the whole search with retc -1.
					if (engine.planets.computePosition(t2, 0, 6146, xs, message) == -1 || engine.planets.computePosition(t2, 1, 6146, xm, message) == -1) {
						retc = -1;
						break lab_nextline;
					}
					// xs becomes xs minus xm and xm is negated, so both vectors start at the
					// moon's position before they are normalized.
					for (int i = 0; i < 3; i++) {
						xs[i] -= xm[i];
						xm[i] = -xm[i];
					}
					final double ds = Math.sqrt(MathUtils.squareNorm(xs));
					final double dm = Math.sqrt(MathUtils.squareNorm(xm));
					for (int i = 0; i < 3; i++) {
						xxs[i] = xs[i] / ds;
						xxm[i] = xm[i] / dm;
					}
					// Angle between the unit vectors in degrees, minus two apparent radii from
					// asin(constant / distance). Smaller values mean closer approach.
					dwtemp[n] = Math.acos(MathUtils.dotProduct(xxs, xxm)) * 57.2957795130823;
					final double rmoon = Math.asin(4.263523251942522e-05 / dm) * 57.2957795130823;
					final double rsun = Math.asin(0.004652472638342832 / ds) * 57.2957795130823;
					dwtemp[n] -= rmoon + rsun;
					t2 += dtstart;
				}
				// Vertex of the parabola through samples at tjd_ut - dt, tjd_ut and tjd_ut + dt.
				// Example: 3, 1, 1 give dc -1 and dl 1, so the vertex sits 0.5 step later and
				// tjd_ut moves by 0.5 * dtstart.
				tjd_ut = (-((dwtemp[2] - dwtemp[0]) / 2.0) / 2.0 / ((dwtemp[2] + dwtemp[0]) / 2.0 - dwtemp[1]) - 1.0) * dtstart + dtstart + tjd_ut;
				// The step is quartered each pass and the loop stops once it drops to 0.001 day or
				// less.
				dtstart /= 4.0;
			}
			// Solves x = tjd_ut - deltaTAt(x) with three fixed-point steps starting from tjd_ut.
			final double tjd = tjd_ut - CalendarTime.deltaTAt(tjd_ut - CalendarTime.deltaTAt(tjd_ut - CalendarTime.deltaTAt(tjd_ut)));
			final double[] attr0 = new double[10];
			CalendarTime.prepare(tjd, 2, 0);
			retc = engine.lunarEclipseHow(tjd, 2, geopos, attr0, message);
			if (retc == -1) break lab_nextline;
			// A nonzero retc marks an eclipse. retflag[0] is set even when the time turns out to
			// be too early and the search moves on.
			if (retc != 0) {
				retflag[0] = tjd;
				// Eclipses not more than 0.0001 day after the start are skipped, and the loop goes
				// to the next lunation.
				if (!(tjd <= 0.0001 + tjd_start)) {
					int maxType;
					// maxType limits the phases searched: bit 0x40 gives only j = 0, bit 0x10
					// gives j = 0 and 1, and otherwise j = 0 to 2.
					if ((retc & 0x40) != 0) maxType = 0;
					else if ((retc & 0x10) != 0) maxType = 1;
					else maxType = 2;
					int i1 = 0;
					int i2 = 0;
					double dt1 = 0.0;
					double dt2 = 0.0;
					// begin and end times of the phases
					contacts: for (int j = 0; j <= maxType; j++) {
						if (j == 0) {
							i2 = 7;
							i1 = 6;
						} else if (j == 1) {
							i1 = 2;
							i2 = 3;
						} else if (j == 2) {
							i2 = 5;
							i1 = 4;
						}
						// Three samples spaced 1/12 day, which is 2 hours, around tjd.
						double t2 = tjd - 0.08333333333333333;
						for (int n = 0; n <= 2; n++) {
							if (engine.lunarEclipseHow(t2, 2, geopos, attrs, message) == -1) {
								retc = -1;
								break contacts;
							}
							if (j == 0) dwtemp[n] = 1.1618815109677577e-05 / attrs[4] + attrs[2] / 2.0 - attrs[0];
							else if (j == 1) dwtemp[n] = 1.1618815109677577e-05 / attrs[3] + attrs[1] / 2.0 - attrs[0];
							else if (j == 2) dwtemp[n] = attrs[1] / 2.0 - 1.1618815109677577e-05 / attrs[3] - attrs[0];
							t2 += 0.08333333333333333;
						}
						final double dc = (dwtemp[2] - dwtemp[0]) / 2.0;
						final double dl = (dwtemp[2] + dwtemp[0]) / 2.0 - dwtemp[1];
						// Real roots of the sampled parabola give the first guesses. If de is
						// negative, dt1 and dt2 keep their earlier values, which are 0 on the
						// first phase.
						final double de = dc * dc - dl * 4.0 * dwtemp[1];
						if (!(de < 0.0)) {
							final double d1o2al = (Math.sqrt(de) - dc) / 2.0 / dl;
							final double d1o2be = (-dc - Math.sqrt(de)) / 2.0 / dl;
							dt1 = (d1o2al - 1.0) * 0.08333333333333333;
							dt2 = (d1o2be - 1.0) * 0.08333333333333333;
						}
						// The refinement step starts at a quarter of dt1 + 1/12 and halves three
						// times. Example: dt1 = -0.05 gives about 0.0083 day.
						double dt = (dt1 + 0.08333333333333333) / 2.0 / 2.0;
						retflag[i1] = tjd + dt1 + 0.08333333333333333;
						retflag[i2] = tjd + dt2 + 0.08333333333333333;
						// Secant steps from samples at t - dt and t. jj visits i1 and then i2,
						// because each pair has i2 > i1.
						for (int m = 0; m < 3; m++, dt /= 2.0) {
							for (int jj = i1; jj <= i2; jj += i2 - i1) {
								double t3 = retflag[jj] - dt;
								for (int n = 0; n < 2; n++, t3 += dt) {
									if (engine.lunarEclipseHow(t3, 2, geopos, attrs, message) == -1) {
										retc = -1;
										break contacts;
									}
									if (j == 0) dwtemp[n] = 1.1618815109677577e-05 / attrs[4] + attrs[2] / 2.0 - attrs[0];
									else if (j == 1) dwtemp[n] = 1.1618815109677577e-05 / attrs[3] + attrs[1] / 2.0 - attrs[0];
									else if (j == 2) dwtemp[n] = attrs[1] / 2.0 - 1.1618815109677577e-05 / attrs[3] - attrs[0];
								}
								dt1 = dwtemp[1] / ((dwtemp[1] - dwtemp[0]) / dt);
								retflag[jj] -= dt1;
							}
						}
					}
					// The search ends here after the contact loop, whether that loop finished or
					// broke with -1.
					break lab_nextline;
				}
			}
			k += 1;
		}
		// retflag[0] is converted even on failure, when it may still be 0 from the clearing step.
		final CalendarTime calendarTime = new CalendarTime();
		final double jd = calendarTime.julianDay = retflag[0];
		calendarTime.deltaTValid = false;
		final TimeResult date = calendarTime.toCalendarDate(jd, calendarTime.gregorian);
		year0[0] = calendarTime.year = date.year;
		month0[0] = calendarTime.month = date.month;
		day0[0] = calendarTime.day = date.day;
		// hour0[0] receives the hour of day of the found time.
		hour0[0] = calendarTime.hour = date.hour;
		return retc;
	}
	
	/**
	 * Same lunation scan as searchLunarEclipse, applied to new moons with finer refinement. It
	 * returns flags for a found eclipse, with retflag[1] set as below and contact pairs in retflag
	 * 2 to 7.
	 */
	public final int searchSolarEclipse(final Date datum, final double[] retflag, final int[] year0, final int[] month0, final int[] day0, final double[] hour0) {
		final StringBuffer message = new StringBuffer();
		final double t = DateFields.hour(datum) + (DateFields.minute(datum) / 60.0) + (DateFields.second(datum) / 3600.0) - 0;
		final double tjd_start = calendarToJulianDay(DateFields.year(datum), DateFields.month(datum), DateFields.day(datum), t);
		if (ephemeris.engine == null) ephemeris.engine = new EphemerisEngine(ephemeris, ephemeris.fileName, ephemeris.pathName, ephemeris.option);
		final EphemerisEngine engine = ephemeris.engine;
		final double[] xs = new double[6];
		final double[] xm = new double[6];
		final double[] lsun = new double[6];
		final double[] lmoon = new double[6];
		final double[] attr = new double[10];
		final double[] dc = new double[3];
		final double[] geopos = new double[20];
		final double[] geopos2 = new double[20];
		final double[] xxs = new double[6];
		final double[] xxm = new double[6];
		CalendarTime.prepare(tjd_start, 2, 0);
		// lunation number just before the start date
		double k = (int) ((tjd_start - 2451545) / 365.2425 * 12.3685);
		k -= 1;
		int retc;
		lab_nextline: while (true) {
			for (int jx = 0; jx <= 9; jx++)
				retflag[jx] = 0.0;
			// new moon of lunation k
			final double T = k / 1236.85;
			final double T2 = T * T;
			final double T3 = T2 * T;
			final double T4 = T3 * T;
			double F = MathUtils.normalizeAngle(1.1e-08 * T4 + (390.67050274 * k + 160.7108 - 0.0016341 * T2 - 2.27e-06 * T3));
			if (F > 180.0) F -= 180.0;
			// too far from the node, no eclipse possible
			if (F > 21.0 && F < 159.0) {
				k += 1;
				continue;
			}
			final double tjd0 = 7.3e-10 * T4 + (0.0001337 * T2 + (29.530588853 * k + 2451550.09765) - 1.5e-07 * T3);
			// Only two periodic corrections are applied to the mean time here, before the parabola
			// refinement.
			double tjd_ut = ViewUtils.sinMulAdd(MathUtils.normalizeAngle(29.10535669 * k + 2.5534 - 2.18e-05 * T2 - 1.1e-07 * T3)
					* 0.0174532925199433, (1.0 - T * 0.002516 - T2 * 7.4e-06) * 0.1721,
					tjd0 - Math.sin(MathUtils.normalizeAngle(T4 * 5.8e-08
					+ (T3 * 1.239e-05 + (0.1017438 * T2 + (385.81693528 * k + 201.5643)))) * 0.0174532925199433)
					* 0.4075);
			double dtstart = (tjd_ut < 2000000 || tjd_ut > 2500000) ? 5.0 : 1.0;
			// refine the time of minimal distance with a parabola through three points
			while (dtstart > 0.0001) {
				double t2 = tjd_ut - dtstart;
				for (int n = 0; n <= 2; n++) {
					// Each sample needs four position calls with two request types. lsun[2] and
					// lmoon[2] divide the xs and xm vectors.
					if (engine.planets.computePosition(t2, 0, 2050, lsun, message) == -1 || engine.planets.computePosition(t2, 1, 2050, lmoon, message) == -1
							|| engine.planets.computePosition(t2, 0, 6146, xs, message) == -1
							|| engine.planets.computePosition(t2, 1, 6146, xm, message) == -1) {
						retc = -1;
						break lab_nextline;
					}
					for (int i = 0; i < 3; i++) {
						xxs[i] = xs[i] / lsun[2];
						xxm[i] = xm[i] / lmoon[2];
					}
					dc[n] = Math.acos(MathUtils.dotProduct(xxs, xxm)) * 57.2957795130823;
					final double rmoon = Math.asin(1.1618815109677577e-05 / lmoon[2]) * 57.2957795130823;
					final double rsun = Math.asin(0.004652472638342832 / lsun[2]) * 57.2957795130823;
					dc[n] -= rmoon + rsun;
					t2 += dtstart;
				}
				// Same parabola vertex as in searchLunarEclipse; dtstart starts at 1 day here, is
				// divided by 4 each pass and stops at 0.0001.
				tjd_ut = (-((dc[2] - dc[0]) / 2.0) / 2.0 / ((dc[2] + dc[0]) / 2.0 - dc[1]) - 1.0) * dtstart + dtstart + tjd_ut;
				dtstart /= 4.0;
			}
			double tjd = tjd_ut - CalendarTime.deltaTAt(tjd_ut - CalendarTime.deltaTAt(tjd_ut - CalendarTime.deltaTAt(tjd_ut)));
			// The eclipse is first located, then evaluated at that location. retc is nonzero only
			// if it is seen there.
			retc = engine.solarEclipseWhere(tjd, 0, null, 2, geopos, attr, message);
			if (retc == -1) break lab_nextline;
			retc = engine.solarEclipseHow(tjd, 0, null, 2, geopos[0], geopos[1], geopos2, message);
			if (retc == -1) break lab_nextline;
			if (retc != 0) {
				retflag[0] = tjd;
				if (!(tjd <= tjd_start + 0.0001)) {
					retc = engine.solarEclipseWhere(tjd, 0, null, 2, geopos, attr, message);
					if (retc == -1) break lab_nextline;
					boolean noContacts;
					int flags;
					// A zero result from this second locate call sets both retflag[4] and
					// retflag[5] to the maximum and skips contacts. flags is set to 18, which has
					// bits 0x10 and 2 set.
					if (retc == 0) {
						retflag[5] = tjd;
						retflag[4] = tjd;
						noContacts = true;
						flags = 18;
					} else {
						flags = retc;
						noContacts = false;
					}
					if (!noContacts) {
						final int partial = flags & 0x10;
						// Bit 0x10 limits the search to j = 0; otherwise bit 2 allows up to j = 1,
						// and neither allows j = 2.
						final int maxType = partial != 0 ? 0 : (flags & 2) != 0 ? 1 : 2;
						int i1 = 0;
						int i2 = 0;
						double dt1 = 0.0;
						double dt2 = 0.0;
						// begin and end times of the phases
						for (int j = 0; j <= maxType; j++) {
							if (j != 0) {
								if (j == 1) {
									if (partial != 0) continue;
									i2 = 5;
									i1 = 4;
								} else if (j == 2) {
									if ((flags & 2) != 0) continue;
									i2 = 7;
									i1 = 6;
								}
							} else {
								i2 = 3;
								i1 = 2;
							}
							double t2 = tjd - 0.08333333333333333;
							for (int n = 0; n <= 2; n++) {
								retc = engine.solarEclipseWhere(t2, 0, null, 2, geopos, attr, message);
								if (retc == -1) break lab_nextline;
								if (j == 0) dc[n] = 6378.14 / attr[5] + attr[4] / 2.0 - attr[2];
								else if (j == 1) dc[n] = 6378.14 / attr[6] + Math.abs(attr[3]) / 2.0 - attr[2];
								else if (j == 2) dc[n] = 6378.14 / attr[6] - attr[2];
								t2 += 0.08333333333333333;
							}
							final double dcb = (dc[2] - dc[0]) / 2.0;
							final double dl = (dc[2] + dc[0]) / 2.0 - dc[1];
							final double de = dcb * dcb - dl * 4.0 * dc[1];
							if (!(de < 0.0)) {
								final double d1o2al = (Math.sqrt(de) - dcb) / 2.0 / dl;
								final double d1o2be = (-dcb - Math.sqrt(de)) / 2.0 / dl;
								dt1 = (d1o2al - 1.0) * 0.08333333333333333;
								dt2 = (d1o2be - 1.0) * 0.08333333333333333;
							}
							retflag[i1] = tjd + dt1 + 0.08333333333333333;
							retflag[i2] = tjd + dt2 + 0.08333333333333333;
							// 0.0023148 day is 200 seconds. Divided by 3 over three passes, the
							// step goes 200, about 66.7 and about 22.2 seconds.
							double dt = 0.002314814814814815;
							for (int m = 0; m < 3; m++, dt /= 3.0) {
								for (int jj = i1; jj <= i2; jj += i2 - i1) {
									double t3 = retflag[jj] - dt;
									for (int n = 0; n < 2; n++, t3 += dt) {
										retc = engine.solarEclipseWhere(t3, 0, null, 2, geopos, attr, message);
										if (retc == -1) break lab_nextline;
										if (j == 0) dc[n] = 6378.14 / attr[5] + attr[4] / 2.0 - attr[2];
										else if (j == 1) dc[n] = 6378.14 / attr[6] + Math.abs(attr[3]) / 2.0 - attr[2];
										else if (j == 2) dc[n] = 6378.14 / attr[6] - attr[2];
									}
									dt1 = dc[1] / ((dc[1] - dc[0]) / dt);
									retflag[jj] -= dt1;
								}
							}
						}
						// With bit 4 set, attr[0] is sampled at the maximum and at retflag[4] and
						// retflag[5]. A sign change, for example 0.3 against -0.1, sets 0x20 and
						// clears 4.
						if ((flags & 4) != 0) {
							retc = engine.solarEclipseWhere(retflag[0], 0, null, 2, geopos, attr, message);
							if (retc == -1) break lab_nextline;
							dc[0] = attr[0];
							retc = engine.solarEclipseWhere(retflag[4], 0, null, 2, geopos, attr, message);
							if (retc == -1) break lab_nextline;
							dc[1] = attr[0];
							retc = engine.solarEclipseWhere(retflag[5], 0, null, 2, geopos, attr, message);
							if (retc == -1) break lab_nextline;
							dc[2] = attr[0];
							if (dc[1] * dc[0] < 0.0 || dc[0] * dc[2] < 0.0) flags = (flags | 0x20) & ~4;
						}
						// Longitude difference at retflag[2] and retflag[3], wrapped into the
						// range above -180 and up to 180. Example: 350 becomes -10.
						for (int j = 0; j < 2; j++) {
							final double t2 = retflag[j + 2];
							final double tt = CalendarTime.deltaTAt(t2) + t2;
							if (engine.planets.computePosition(tt, 0, 2050, lsun, message) == -1
									|| engine.planets.computePosition(tt, 1, 2050, lmoon, message) == -1) {
								retc = -1;
								break lab_nextline;
							}
							final double dlon = MathUtils.normalizeAngle(lsun[0] - lmoon[0]);
							dc[j] = dlon;
							if (dlon > 180.0) dc[j] = dlon - 360.0;
						}
						// The same sign at both times leaves retflag[1] at 0. Otherwise a secant
						// search from tjd finds equal longitudes. Example: dtmax 0.06 starts dt at
						// 0.03 and stops after one pass.
						if (dc[0] * dc[1] >= 0.0) retflag[1] = 0.0;
						else {
							// time when sun and moon have the same longitude
							final double dtmax = (retflag[3] - retflag[2]) / 2.0;
							for (double dt = dtmax < 0.1 ? dtmax / 2.0 : 0.1; dt > 0.01; dt /= 3.0) {
								double t2 = tjd;
								for (int j = 0; j <= 1; j++, t2 -= dt) {
									final double tt = CalendarTime.deltaTAt(t2) + t2;
									if (engine.planets.computePosition(tt, 0, 2050, lsun, message) == -1
											|| engine.planets.computePosition(tt, 1, 2050, lmoon, message) == -1) {
										retc = -1;
										break lab_nextline;
									}
									final double dlon = MathUtils.normalizeAngle(lsun[0] - lmoon[0]);
									dc[j] = dlon;
									if (dlon > 180.0) dc[j] = dlon - 360.0;
									if (dc[j] > 180.0) dc[j] = dc[j] - 360.0;
								}
								final double speed = (dc[1] - dc[0]) / dt;
								// A speed below 1e-10, including any negative speed, stops the
								// refinement early.
								if (speed < 1e-10) break;
								tjd = dc[0] / speed + tjd;
							}
							retflag[1] = tjd;
						}
					}
					// The returned value is the flags, possibly changed above, not the last engine
					// return code.
					retc = flags;
					break lab_nextline;
				}
			}
			k += 1;
		}
		final CalendarTime calendarTime = new CalendarTime();
		final double jd = calendarTime.julianDay = retflag[0];
		calendarTime.deltaTValid = false;
		final TimeResult date = calendarTime.toCalendarDate(jd, calendarTime.gregorian);
		year0[0] = calendarTime.year = date.year;
		month0[0] = calendarTime.month = date.month;
		day0[0] = calendarTime.day = date.day;
		hour0[0] = calendarTime.hour = date.hour;
		return retc;
	}
	
	/**
	 * Maps a chart slot to the engine's body number, at the time in ring.julianDay. For slots 29, 30,
	 * 34, 35 and 36 only position[0] is written; the other elements keep their previous contents.
	 */
	public final void fillBodyPosition(final int body, final int type, final HouseTable ring, final double[] position, final StringBuffer err) {
		// ring.julianDay must already hold the value stored by a house method. Slots 1 to 7, and
		// any slot not listed, go to the engine under their own number.
		final double jd = ring.julianDay;
		if (body == 0) {
			// Bit 8 of type switches slot 0 to engine body 14.
			if ((type & 8) > 0) ephemeris.computeBody(jd, 14, type, position, err);
			else
				ephemeris.computeBody(jd, 0, type, position, err);
		} else if (body == 31) ephemeris.computeBody(jd, 12, type, position, err);
		else if (body == 8) ephemeris.computeBody(jd, 8, type, position, err);
		else if (body == 9) ephemeris.computeBody(jd, 9, type, position, err);
		else if (body == 32) ephemeris.computeBody(jd, 10, type, position, err);
		else if (body == 33) {
			ephemeris.computeBody(jd, 10, type, position, err);
			// The 180 is added without wrapping. Example: 200 becomes 380.
			position[0] = position[0] + 180;
		} else if (body == 10) ephemeris.computeBody(jd, 15, type, position, err);
		else if (body == 11) ephemeris.computeBody(jd, 17, type, position, err);
		else if (body == 12) ephemeris.computeBody(jd, 18, type, position, err);
		else if (body == 13) ephemeris.computeBody(jd, 19, type, position, err);
		else if (body == 14) ephemeris.computeBody(jd, 20, type, position, err);
		else if (body == 15) ephemeris.computeBody(jd, 16, type, position, err);
		else if (body == 16) ephemeris.computeBody(jd, 40, type, position, err);
		else if (body == 17) ephemeris.computeBody(jd, 41, type, position, err);
		else if (body == 18) ephemeris.computeBody(jd, 42, type, position, err);
		else if (body == 19) ephemeris.computeBody(jd, 43, type, position, err);
		else if (body == 20) ephemeris.computeBody(jd, 44, type, position, err);
		else if (body == 21) ephemeris.computeBody(jd, 45, type, position, err);
		else if (body == 22) ephemeris.computeBody(jd, 46, type, position, err);
		else if (body == 23) ephemeris.computeBody(jd, 47, type, position, err);
		else if (body == 24) ephemeris.computeBody(jd, 48, type, position, err);
		else if (body == 25) ephemeris.computeBody(jd, 49, type, position, err);
		else if (body == 26) ephemeris.computeBody(jd, 50, type, position, err);
		else if (body == 27) ephemeris.computeBody(jd, 13, type, position, err);
		else if (body == 28) ephemeris.computeBody(jd, 146199, type, position, err);
		else {
			final double[] p = ring.angles;
			// The result depends on which side of angles[0] the first longitude lies. Example: f
			// 100 and first 150 give dx 50, so position[0] = first - second + f.
			if (body == 34) {
				double ephNode[] = new double[] { 0, 0, 0, 0, 0, 0 };
				ephemeris.computeBody(jd, 0, type, ephNode, err);
				final double firstLongitude = ephNode[0];
				ephemeris.computeBody(jd, 1, type, ephNode, err);
				final double secondLongitude = ephNode[0];
				final double f = p[0];
				final double dx = Constants.normalizeDegrees(firstLongitude - f);
				if ((dx >= 0.0 && dx <= 180.0)) position[0] = firstLongitude - secondLongitude + f;
				else
					position[0] = -firstLongitude + secondLongitude + f;
			} else if (body == 35) position[0] = p[0];
			else if (body == 36) position[0] = p[1];
			else if (body == 29) position[0] = p[3];
			else if (body == 30) position[0] = p[3] + 180;
			else
				ephemeris.computeBody(jd, body, type, position, err);
		}
	}
	
	public static Date julianDayToDate(final double julianDay) {
		// Returns a UT-based Date with no local shift.
		return julianDayToDateLocal(julianDay, false);
	}
	
	@SuppressWarnings("deprecation")
	public static Date julianDayToDateLocal(final double julianDay, final Boolean local) {
		int year, month, day;
		double hour;
		double minute;
		// Integer arithmetic turning the whole day number into a Gregorian year, month and day.
		// The fraction is handled separately below.
		final int jdz = (int) julianDay + 68569;
		final int n = 4 * jdz / 146097;
		final int jdy = jdz - (146097 * n + 3) / 4;
		final int dy = 4000 * (jdy + 1) / 1461001;
		final int nj = jdy - 1461 * dy / 4 + 31;
		int mo = 80 * nj / 2447;
		day = nj - 2447 * mo / 80;
		final int jdn = mo / 11;
		year = 100 * (n - 49) + dy + jdn;
		month = mo + 2 - 12 * jdn;
		hour = (julianDay - Math.floor(julianDay)) * 24;
		final int wholeHour = (int) hour;
		minute = (hour - wholeHour) * 60;
		final int wholeMinute = (int) minute;
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UT"));
		// Julian days start at noon, hence 12 + hour. Calendar is lenient, so 0.75 gives hour 30
		// and rolls over to 06:00 on the next day.
		calendar.set(year, month - 1, day, 12 + wholeHour, wholeMinute, (int) ((minute - wholeMinute) * 60));
		final Date dateTime = calendar.getTime();
		// getTimezoneOffset is in minutes and positive west of UTC, so adding it moves the instant
		// by the local offset. A null Boolean throws on unboxing.
		if (local) dateTime.setTime(dateTime.getTimezoneOffset() * 60L * 1000L + dateTime.getTime());
		
		return dateTime;
	}
	
	public static void mapRuledSigns(final int[] signs, final int code) {
		// Codes above 9 after masking give -1 twice. Example: code 2 gives signs 2 and 5, and code
		// 3 gives 1 and 6.
		final int pType = code & GlobalState.mask;
		if (pType > 9) {
			signs[0] = signs[1] = -1;
			return;
		}
		signs[0] = new int[] { 4, 3, 2, 1, 0, 8, 9, 10, 11, 7 }[pType];
		signs[1] = new int[] { -1, -1, 5, 6, -1, -1, -1, -1, -1, -1 }[pType];
	}
	
	public static String describeFlags(final int flags) {
		// Bit 8 is checked before 4, and either 0x10 or 0x20 gives the partial label. No matching
		// bit gives an empty string.
		if ((flags & 8) > 0) return DateTimeUtils.resolveAlias(Constants.LABEL_ANNULAR);
		else if ((flags & 4) > 0) return DateTimeUtils.resolveAlias(Constants.LABEL_TOTAL);
		else {
			final String[] labels = Constants.LABEL_PARTIAL;
			if ((flags & 0x10) > 0) return DateTimeUtils.resolveAlias(labels);
			else if ((flags & 0x20) > 0) return DateTimeUtils.resolveAlias(labels);
			else return "";
		}
	}
	
	public static void logPlanetIndex(final int cusp) {
		final int pos = new int[] { 19, 3, 3, 15, 0, 15, 21, 0, 3, 28, 0, 27, }[cusp];
	}
	
	public static double dateToJulianDay(final Date dateTime) {
		// Fields are read in the JVM default zone.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		final int second = calendar.get(Calendar.SECOND);
		double yz, mz, dz;
		yz = year;
		mz = month;
		dz = day;
		// The R3 term is -0.5 * sign(R3) + 0.5, which is 0 for any later date; R3 cannot be 0 for
		// whole months. Example: 2000-01-01 00:00 gives R1 730500, R2 730530 and a result of
		// 2451544.5.
		final double R3 = 100.0 * yz + mz - 190002.5;
		final double m0 = Math.floor((mz + 9.0) / 12.0);
		double R1, R2;
		R1 = 367.0 * yz - Math.floor((m0 + yz) * 7.0 / 4.0);
		R2 = Math.floor(mz * 275.0 / 9.0) + R1;
		final double d0 = ((second / 60.0 + minute) / 60.0 + hour) / 24.0;
		return d0 + (R2 + dz) + 1721013.5 - R3 * 0.5 / Math.abs(R3) + 0.5;
	}
	
	/**
	 * Body code of the ruler of a sign; sign must be 0..11, otherwise the array lookup throws.
	 */
	public static int getSignRuler(final int sign) {
		// Example: sign 7 gives 9.
		return new int[] { 4, 3, 2, 1, 0, 2, 3, 9, 5, 6, 7, 8, }[sign];
	}
	
	/**
	 * The month is one-based, so 1600-01-01 packs to 16000101. Returns true when the packed value
	 * is at least 15821015.
	 */
	public static boolean isGregorianDate(final String locZone, final Date dateTime) {
		// An unknown zone ID makes TimeZone fall back to GMT.
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(locZone));
		calendar.setTime(dateTime);
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		return 0 < (year * 10000 + month * 100 + day < 15821015 ? 0 : 1);
	}
	
	public static double calendarToJulianDay(final int year, final int month, final int day, final double hour) {
		double julianDay;
		double an = year;
		// January and February count as months 13 and 14 of the year before, so the leap day falls
		// at the end of the counted year.
		if (month < 3) an -= 1.0;
		final double ay = 4712.0 + an;
		double mi = month + 1.0;
		if (mi < 4) mi = mi + 12;
		final double ja = Math.floor(ay * 365.25);
		final double jm = Math.floor(mi * 30.6 + 1.0E-6) + ja;
		// century correction
		final double be = Math.floor(Math.abs(an) / 100.0) - Math.floor(Math.abs(an) / 400.0);
		// Example: 2000-01-01 at hour 12 gives ja 2451192, jm 2451620 and be 15, so the result is
		// 2451545.0.
		julianDay = hour / 24.0 + (jm + day) - 63.5 - (an < 0.0 ? -be : be) + 2.0;
		// For negative years that are divisible by 100 but not by 400, one more day is subtracted.
		if (an < 0.0) if (Math.floor(an / 100.0) == an / 100.0) if (Math.floor(an / 400.0) != an / 400.0) julianDay = julianDay - 1;
		return julianDay;
	}
	
}
