/*
 * Computes a transit chart. The current state's natal event is copied to pending and its houses
 * are computed. Then the previous state's pending event is set to chartDate at the editor's place,
 * and positions, aspects and scores are computed for the pair. Finally that transit event is
 * copied back into the current state's pending event, so the header and the info text show the
 * transit moment. chartDate must be set through setDate or by a subclass before calculateHoroscope
 * runs. The grid, sign ring and scorer are kept in this class's own fields; computeDuration is a
 * separate static year, month and day difference.
 */
package app.calendar.mode;

import android.annotation.SuppressLint;
import app.astro.AspectInfo;
import app.astro.BodyRing;
import app.util.CellTable;
import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartScorer;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.House;
import app.astro.HouseTable;
import app.astro.Planet;
import app.chart.ThemeConfig;
import app.util.TextState;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.astro.HouseRing;
import app.util.Settings;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TransitChart extends SynastryChart {


	public TransitChart(ChartController controller) {
		super (controller);

		// Repeats the superclass parse of synastryPlanetFlags. Setting the same flags twice leaves the
		// same result.
		final String planetFlags = ThemeConfig.synastryPlanetFlags;
		final boolean forceLoad = planetFlags.length() > 0;

		if (forceLoad) {

			final String[] flags = planetFlags.split (";");
			final boolean hasFlags = flags.length > 0;

			if (hasFlags) {
				for (int index = 0, count = flags.length; index < count; index++) {

					final String isChecked = "1";
					final boolean onOrOff = (flags[index].compareTo (isChecked) == 0);
					// Only visiblePlanets is written, so enabledPlanets keeps the values the
					// superclass restored.
					this.visiblePlanets[index] = onOrOff;
				}
			}
		}
	}


	// years, months and days from the chart's date to the target date
	public static void computeDuration(ChartController controller, Date targetDate, int[] years, int[] months, int[] days) {

		final DateFields helper = new DateFields();

		final ChartSnapshot state = controller.getState();
		final Date baseDate = state.current.date;

		// Months borrow from years. Base month 3 and target month 2 give diff2 = -1, which becomes
		// 11, and one year fewer.
		int diff1 = DateFields.year (targetDate) - DateFields.year (baseDate);
		int diff2 = DateFields.month (targetDate) - DateFields.month (baseDate);

		if (diff2 < 0) {
			diff2 = diff2 + 12;
			diff1 = diff1 - 1;
		}

		int diff3 = DateFields.day (targetDate) - DateFields.day (baseDate);

		final int baseYear2 = DateFields.year (targetDate);
		// Calendar months start at 0, so DateFields.month is taken as 1-based here. max is the
		// length of the target date's month.
		final int baseMonth2 = DateFields.month (targetDate) - 1;
		final int baseDay2 = DateFields.day (targetDate);
		final Calendar calendar = new GregorianCalendar (baseYear2, baseMonth2, baseDay2);
		final int max = calendar.getActualMaximum (Calendar.DAY_OF_MONTH);

		// Days borrow from months, and the month borrow can in turn reach the years. Base month 3
		// day 20 and target month 2 day 10, ten years later, in a 28-day month: 10 years becomes
		// 9, -1 months becomes 11, then -10 days becomes 18 and the months become 10. The result
		// is 9 years, 10 months, 18 days.
		if (diff3 < 0) {
			diff3 = diff3 + max;
			diff2 = diff2 - 1;

			if (diff2 < 0) {
				diff2 = diff2 + 12;
				diff1 = diff1 - 1;
			}
		}

		// The results leave through one-element arrays, so each array must have length at least 1.
		years[0] = diff1;
		months[0] = diff2;
		days[0] = diff3;
	}


	@Override
	public void calculateHoroscope(ChartController controller) {

		// Set first, because the lazy getters and the list and title builders cast controller.
		this.controller = controller;

		final ChartCalculator calculator = new ChartCalculator();
		final ChartSnapshot data = controller.getState();
		final EventInfo pending = data.pending;
		final EventInfo state = data.current;

		// pending starts as a copy of the natal event for the cusp and angle steps. The last block
		// overwrites it with the transit event.
		pending.date = state.date;
		pending.title = state.title;
		pending.longitude = state.longitude;
		pending.latitude = state.latitude;
		pending.utcOffset = state.utcOffset;
		pending.zoneId = state.zoneId;

		calculator.computeHouseCusps (controller, false);
		calculator.computeHouseAngles (controller, 1);
		controller.getOuterRing();
		calculator.computeDirectedPositions (controller, 1);

		final ChartSnapshot data2 = controller.getPreviousState();
		final Date date1 = this.chartDate;
		final EventInfo event1 = data2.pending;

		// The transit event is chartDate at the editor's place, name and zone, not at the natal
		// place.
		event1.date = date1;
		event1.title = data.editorState.title;
		event1.latitude = data.editorState.latitude;
		event1.longitude = data.editorState.longitude;
		event1.zoneId = data.editorState.zoneId;

		{
			final int gmtOffset;

			// Both branches use the editor zone and chartDate, because event1 was just filled from
			// them.
			if (ThemeConfig.onlinePlaceSearch == 0) {
				final Date date = event1.date;
				final String zone = event1.zoneId;
				gmtOffset = controller.zones.getUtcOffset (zone, date);
			} else {
				final Date date2 = this.chartDate;
				final String timeZone = data.editorState.zoneId;
				gmtOffset = JulianConverter.getOffset (timeZone, date2);
			}

			event1.utcOffset = gmtOffset;
		}

		final ChartCalculator calculator2 = new ChartCalculator();
		calculator2.computeChartPositions (controller, false);
		calculator2.computePlanetPositions (controller);
		ChartCalculator.computeAspects (controller);
		ChartCalculator.compareLongitudes (controller);

		controller.rebuildChart();

		controller.buildChart();

		// The scorer is created on the first run and tallied on every run. getScorer returns null
		// before that first run.
		if (this.transitScorer == null) {
			this.transitScorer = new ChartScorer (controller);
		}
		this.transitScorer.tallyScores();

		{
			// After this copy, the current and previous states' pending events hold the same
			// transit values, which the header and info methods read.
			final EventInfo target = data.pending;

			target.date = event1.date;
			target.title = event1.title;
			target.longitude = event1.longitude;
			target.latitude = event1.latitude;
			target.utcOffset = event1.utcOffset;
			target.zoneId = event1.zoneId;

		}
	}


	@Override
	public boolean isTopPickerVisible() {
		// Hidden only for NatalDraconicChart and its subclasses.
		return !(this instanceof NatalDraconicChart);
	}


	@Override
	public final boolean isUserTimePlace() {
		return true;
	}


	@Override
	public boolean isBottomPickerVisible() {
		return !(this instanceof NatalDraconicChart);
	}


	/**
	 * Takes effect only at the next calculateHoroscope.
	 */
	@Override
	public final void setDate(Date date) {
		this.chartDate = date;
	}


	@Override
	public ArrayList<String> getHeaderLines() {

		final ChartController controller = this.controller;
		final ArrayList<String> items = new ArrayList<String>();
		final EventInfo event = controller.getState().pending;

		final Date date = event.date;
		final String date1 = DateTimeUtils.formatDate (date);
		final String time1 = DateTimeUtils.formatTime (date);
		final String date2 = date1 + " " + time1;

		items.clear();
		items.add (this.getDescription());
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_NAME));
		items.add (controller.getState().title);
		items.add (date2);
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_PLACE));
		// The place line is the editor's place, the same place used for the transit event.
		items.add (controller.getState().editorState.title);

		final int gmtOffset;

		if (ThemeConfig.onlinePlaceSearch == 0) {
			// The offset is computed for the present moment, new Date(), not for chartDate.
			final Date pending = new Date();
			final String zoneName = controller.getState().editorState.zoneId;
			gmtOffset = controller.zones.queryZoneInfo (zoneName, pending).gmtOffset;
		} else {
			final Date pending = new Date();
			final String zoneName = controller.getState().editorState.zoneId;
			gmtOffset = JulianConverter.getOffset (zoneName, pending);
		}

		items.add (DateTimeUtils.formatGmtOffset (gmtOffset));
		return items;
	}


	@Override
	@SuppressLint("DefaultLocale")
	public String formatEntryKey(int index) {

		// unpack the fields of the packed label id
		final int kind = index & 0x3f;
		final int body = index >> 6 & 0xff & GlobalState.mask;

		// Same key rules as the synastry keys, with the TRANSIT prefix. Kind 8 again takes the
		// kind-4 key of its body.
		if (kind == 45) {
			return String.format ("%s_%016d", "TRANSIT", index);
		} else if (kind == 49) {
			return String.format ("%s_%016d", "TRANSIT", index);
		} else if (kind == 0) {
			final int key = Constants.encode(kind, body, 0, 0);
			return String.format ("%s_%016d", "TRANSIT", key);
		} else if (kind == 8) {
			final int key = Constants.encode(4, body, 0, 0);
			return String.format ("%s_%016d", "TRANSIT", key);
		} else {
			return String.format ("%s_%016d", "TRANSIT", index);
		}
	}


	@Override
	public String getEntryKey(int index) {
		return this.formatEntryKey (index);
	}


	@Override
	public String getTopRightInfo(ChartController controller) {

		// formatLatitude returns the editor latitude and formatLongitude the editor longitude.
		final String place = controller.getState().editorState.title;
		final String latitude = this.formatLatitude (controller);
		final String longitude = this.formatLongitude (controller);
		final String siderealLine = DateTimeUtils.resolveAlias (Constants.LABEL_EXTRA) + DateTimeUtils.resolveAlias (Constants.LABEL_EXTRA_SUFFIX) + controller.getState().siderealTime;
		// The extra line is filled only when controller.mode is 13. Otherwise appendBoth receives
		// an empty string.
		final String extraLine = controller.mode != 13 ? "" : siderealLine;
		// The previous state's pending event is the transit event, so this is the offset at
		// chartDate.
		final int gmtOffset = controller.getPreviousState().pending.utcOffset;
		final String zone = DateTimeUtils.formatGmtOffset (gmtOffset);

		final StringBuilder text = ViewUtils.builderOf (place, "\u0020");
		text.append (zone);
		text.append ("\n");
		text.append (latitude);
		text.append ("\n");
		text.append (longitude);

		final String title = ViewUtils.appendBoth (text, "\n", extraLine);
		return title;
	}


	@Override
	public String getTopLeftInfo(ChartController controller) {

		final int zodiac = ThemeConfig.zodiac;
		final HouseTable table = controller.getOuterRing();
		final ArrayList<Settings> lookup = table.houseSystems;
		final int count = table.houseSystems.size();
		final int targetId = ThemeConfig.houseSystem;
		String labels = "";

		// labels stays empty when no entry matches.
		for (int index = 0; index < count; index++) {

			final Settings setting = lookup.get (index);

			if (setting.index == targetId) {
				labels = setting.label;
				break;
			}
		}

		// ThemeConfig.zodiac is used as a position in menuItems, so it must be within that list's
		// range.
		final TextState translation = controller.getHouseRing().menuItems.get (zodiac);
		final String zoneLabel = translation.text;
		final String description = this.getDescription();

		final ChartSnapshot data = controller.getState();
		final String title = data.title;

		final StringBuilder builder = new StringBuilder();
		builder.append (description);
		builder.append ("\n");
		builder.append (title);
		builder.append ("\n");
		builder.append (zoneLabel);
		builder.append ("\n");
		builder.append (labels);

		final String label = builder.toString();
		return label;
	}


	@Override
	public BodyRing getBodies() {
		return super.getBodies();
	}


	@Override
	public BodyRing getOtherBodies() {
		return super.getOtherBodies();
	}


	@Override
	public final HouseRing getHouseRing() {
		// Kept apart from the superclass signRing, so the transit and synastry sign rings do not
		// share an instance.
		if (this.transitSignRing == null) {
			this.transitSignRing = new HouseRing (this.controller);
		}
		return this.transitSignRing;
	}


	@Override
	public final ChartScorer getScorer() {
		return this.transitScorer;
	}


	@Override
	public final House getHouseAt(int index) {
		return this.controller.getInnerHouse (index);
	}


	@Override
	public final Planet getPlanet(ChartController controller, int index) {
		return controller.getBody (index);
	}


	@Override
	public String getDescription() {
		return DateTimeUtils.resolveAlias (Constants.TITLE_TRANSIT);
	}


	@Override
	public final CellTable getGrid() {
		if (this.transitGrid == null) {
			this.transitGrid = new CellTable (this.controller);
		}
		return this.transitGrid;
	}


	@Override
	public boolean isBottomPickerList() {
		// The bottom picker is a list only for SolarEclipseSynastry instances.
		return this instanceof SolarEclipseSynastry;
	}


	@Override
	public final void applyAspect(AspectInfo aspect) {
	}


	public final String formatLatitude(ChartController controller) {
		// The editor's coordinates are shown with their sign, in short form for latitude and long
		// form for longitude.
		final double latitude = controller.getState().editorState.latitude;
		final boolean showSign = true;
		return DateTimeUtils.formatCoordinateShort (latitude, showSign);
	}


	public final String formatLongitude(ChartController controller) {
		final double longitude = controller.getState().editorState.longitude;
		final boolean showSign = true;
		return DateTimeUtils.formatCoordinateLong (longitude, showSign);
	}


	/**
	 * Separate from the superclass scorer; created by the first calculateHoroscope.
	 */
	public ChartScorer transitScorer = null;


	public CellTable transitGrid = null;


	/**
	 * Defaults to construction time until setDate or a subclass sets it.
	 */
	public Date chartDate = new Date();


	public HouseRing transitSignRing = null;
}
