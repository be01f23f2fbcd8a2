package app.calendar.mode;

import app.astro.ChartCalculator;
import app.astro.ChartController;
import app.astro.ChartSnapshot;
import app.astro.EventInfo;
import app.astro.HouseTable;
import app.chart.ThemeConfig;
import app.util.TextState;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;
import java.util.ArrayList;
import java.util.Date;

/**
 * Transit chart whose target date is searched per selected year by the helper. The year list
 * is the bottom picker's list, and the selected year index its index.
 */
public final class SunSynastryChart extends TransitChart {


	public SunSynastryChart(ChartController controller) {
		super(controller);
		// Field initializers run after super() returns, so helper is still null while the
		// superclass constructors run.
		helper = new SolarEvent(controller);
	}


	@Override
	public final void calculateHoroscope(ChartController controller) {

		final ChartSnapshot data = controller.getState();
		// Years are loaded once. An empty list is the only trigger, so a load that yields nothing
		// is retried on every call.
		if (helper.years.size() == 0) {
			helper.loadYears();
		}
		// Resets the snapshot from its current event before the cusps are computed.
		data.copyFrom (data.current);

		final ChartCalculator calculator = new ChartCalculator();
		calculator.computeHouseCusps(controller, false);

		final HouseTable table = controller.getOuterRing();
		final StringBuffer buffer = new StringBuffer();
		final double[] position = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

		// Only the first of the six filled values is used, as the angle handed to the date search.
		calculator.fillBodyPosition (0, 258, table, position, buffer);
		final double degrees = position[0];

		// The year index must lie within years, and the entry must be numeric, or this throws.
		int year = Integer.parseInt(helper.years.get(helper.yearIndex));
		// chartDate must be set before the superclass runs, because it copies chartDate into the
		// previous state's pending event.
		this.chartDate = helper.findDateForAngle(controller, year, degrees);

		super.calculateHoroscope (controller);
	}


	@Override
	public final boolean isTopPickerVisible() {
		return false;
	}


	@Override
	public final boolean isBottomPickerVisible() {
		return true;
	}


	@Override
	public final boolean selectBottomPickerItem(int position) {
		// Only records the year for the next calculateHoroscope. Returning false leaves selection
		// handling to the caller.
		helper.yearIndex = position;
		return false;
	}


	@Override
	public final int getBottomPickerIndex() {
		return helper.yearIndex;
	}


	@Override
	public final ArrayList<String> getBottomPickerContent() {
		// Returns the helper's own list, so callers that change it change the loaded years.
		return helper.years;
	}


	@Override
	public final String getDescription() {
		return DateTimeUtils.resolveAlias (Constants.TITLE_SUN_SYNASTRY);
	}


	@Override
	public final boolean isBottomPickerList() {
		return true;
	}


	/**
	 * Same lines as the transit version, but place, zone and offset come from the pending event at
	 * its own date, not the editor zone at the current time.
	 */
	@Override
	public final ArrayList<String> getHeaderLines() {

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
		items.add (controller.getState().pending.title);

		final int gmtOffset;

		if (ThemeConfig.onlinePlaceSearch == 0) {
			final Date pending = controller.getState().pending.date;
			final String zoneName = controller.getState().pending.zoneId;
			gmtOffset = controller.zones.queryZoneInfo (zoneName, pending).gmtOffset;
		} else {
			final Date pending = controller.getState().pending.date;
			final String zoneName = controller.getState().pending.zoneId;
			gmtOffset = JulianConverter.getOffset (zoneName, pending);
		}

		items.add (DateTimeUtils.formatGmtOffset (gmtOffset));
		return items;
	}


	/**
	 * Layout is bits 0-5 kind, 6-13 body, 14-17 detail and 18-31 other body; both body fields are
	 * cut by GlobalState.mask. Example: 2 + (5<<6) + (1<<14) + (3<<18) = 803138 gives kind 2,
	 * body 5, detail 1, other body 3 under a full mask.
	 */
	@Override
	public final String formatEntryKey(int index) {

		// unpack the fields of the packed label id
		final int kind = index & 0x3f;
		final int mask = GlobalState.mask;
		final int body = index >> 6 & 0xff & mask;
		final int detail = index >> 14 & 0xf;
		final int other = mask & (index >> 18 & 0x3fff);

		// For kind 2 the smaller of the two bodies is passed first. Under a full mask, 803138
		// is repacked from (2, 3, 1, 5).
		if (kind == 2 && body > other) {
			index = Constants.encode(kind, other, detail, body);
		}
		// %016d zero-pads to 16 digits, e.g. 803138 gives "SUNSYNASTRY_0000000000803138". A
		// negative id keeps its minus sign.
		if (kind == 49) {
			return String.format ("%s_%016d", "SUNSYNASTRY", index);
		} else if (kind == 0) {
			// Kind 0 keeps only the body field, so ids that differ only in detail or other body
			// share one label.
			final int key = Constants.encode(kind, body, 0, 0);
			return String.format ("%s_%016d", "SUNSYNASTRY", key);
		} else {
			return String.format ("%s_%016d", "SUNSYNASTRY", index);
		}
	}


	@Override
	public final String getTopRightInfo(ChartController controller) {

		final EventInfo event = controller.getState().pending;
		final Date date = event.date;
		final String date1 = DateTimeUtils.formatDate (date);
		final String time1 = DateTimeUtils.formatTime (date);
		final String dateTime = ViewUtils.joinThree (date1, " ", time1);

		final String place = controller.getState().editorState.title;
		final String latitude = this.formatLatitude (controller);
		final String longitude = this.formatLongitude (controller);

		final String siderealLine = DateTimeUtils.resolveAlias (Constants.LABEL_EXTRA) + DateTimeUtils.resolveAlias (Constants.LABEL_EXTRA_SUFFIX) + controller.getState().siderealTime;

		// The extra line appears only in mode 1. Any other mode appends an empty string.
		final String extraLine = controller.mode != 1 ? "" : siderealLine;
		// pending.utcOffset carries the GMT offset, because the superclass copies the transit event's
		// offset into it at the end of calculateHoroscope.
		final int gmtOffset = controller.getState().pending.utcOffset;
		final String zone = DateTimeUtils.formatGmtOffset (gmtOffset);

		final StringBuilder text = new StringBuilder();
		text.append (dateTime);
		text.append ("\n");
		text.append (place);
		text.append (" ");
		text.append (zone);
		text.append ("\n");
		text.append (latitude);
		text.append ("\n");
		text.append (longitude);

		final String title = ViewUtils.appendBoth (text, "\n", extraLine);
		return title;
	}


	@Override
	public final String getTopLeftInfo(ChartController controller) {

		controller.getHouseRing();
		final HouseTable table = controller.getOuterRing();
		final int zodiac = ThemeConfig.zodiac;
		final ArrayList<Settings> lookup = table.houseSystems;
		final int count = table.houseSystems.size();
		final int targetId = ThemeConfig.houseSystem;
		String labels = "";

		// labels stays empty when no index matches.
		for (int index = 0; index < count; index++) {

			final Settings setting = lookup.get (index);

			if (setting.index == targetId) {
				labels = setting.label;
				break;
			}
		}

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


	public SolarEvent helper = null;
}
