package app.calendar.mode;

import android.annotation.SuppressLint;
import app.astro.BodyRing;
import app.astro.CalendarTheme;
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
import app.chart.ZoneDatabase;
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.astro.HouseRing;
import app.util.UserInfo;
import java.util.ArrayList;
import java.util.Date;

/**
 * Two-person chart. The state holds the first person and the previous state holds the partner
 * chosen from GlobalState.entries.
 */
public class SynastryChart extends CalendarTheme {


	public SynastryChart(ChartController controller) {

		this.controller = controller;
		this.aspectTable = new ChartScorer (controller);

		// synastryPlanetFlags is read as ';'-separated aspect flags, where "1" shows an aspect and
		// anything else hides it. "1;0;1" sets indices 0-2 and leaves the rest at their defaults.
		// More than 37 entries throws.
		final String invisibleAspects = ThemeConfig.synastryPlanetFlags;
		final boolean forceLoad = invisibleAspects.length() > 0;

		if (forceLoad) {

			final String[] aspectFlags = invisibleAspects.split (";");
			// split drops trailing empty strings, so ";;" yields no entries and nothing changes.
			final boolean hasFlags = aspectFlags.length > 0;

			if (hasFlags) {
				for (int index = 0, count = aspectFlags.length; index < count; index++) {

					final String isChecked = "1";
					final boolean onOrOff = (aspectFlags[index].compareTo (isChecked) == 0);
					// The restored flag is also the toggle the bodies are shown by (isPlanetEnabled).
					this.enabledAspects[index] = this.visibleAspects[index] = onOrOff;
				}
			}
		}
	}


	/**
	 * Returns null when no entry matches. calculateHoroscope dereferences the result without a check.
	 */
	public static UserInfo findSignByName(String name) {

		for (UserInfo sign: GlobalState.entries) {

			final String currentName = sign.name;

			if (currentName.compareTo (name) == 0) {
				return sign;
			}
		}

		return null;
	}


	@Override
	public boolean selectBottomPickerItem(int position) {

		// id stays 0 when no entry has this name, and a non-numeric entry id throws.
		final String name = this.signNames.get (position);
		int id = 0;

		for (UserInfo sign: GlobalState.entries) {

			final String currentName = sign.name;

			if (currentName.compareTo (name) == 0) {

				final String signId = sign.id;
				id = Integer.parseInt (signId);
				break;
			}
		}

		final ChartSnapshot data = controller.getState();
		data.index = id;

		// Looks up the entry whose id is the partner id in data.count, and stores the chosen id as
		// its index text. calculateHoroscope later parses that text, so it must remain numeric.
		final UserInfo newSign = this.findSignById (data.count);

		if (newSign != null) {

			final String newIndex = String.format ("%d", id);
			newSign.partnerId = newIndex;
		}

		// Always true, even when no name matched.
		return true;
	}


	/**
	 * Parses ids in order until a match. A non-numeric id met before the match throws
	 * NumberFormatException.
	 */
	public final UserInfo findSignById(int id) {

		for (UserInfo sign: GlobalState.entries) {

			final String signId = sign.id;
			final int currentId = Integer.parseInt (signId);

			if (currentId == id) {
				return sign;
			}
		}

		return null;
	}


	@Override
	public void calculateHoroscope(ChartController controller) {

		// Built once, leaving out the current person's title so a chart cannot be paired with
		// itself.
		if (this.signNames.size() == 0) {

			final String title = controller.getState().title;

			for (UserInfo sign: GlobalState.entries) {

				final String currentName = sign.name;

				if (title.compareTo (currentName) != 0) {
					this.signNames.add (currentName);
				}
			}
		}

		final ChartCalculator calculator = new ChartCalculator();
		final int currentIndex = controller.getState().index;
		final ChartSnapshot data = controller.getState();
		final UserInfo oldSign = this.findSignById (currentIndex);
		final UserInfo newSign;

		// Without a match, the first listed name is used and its id is written back to the state.
		// This needs at least one other entry in signNames.
		if (oldSign != null) {
			newSign = oldSign;
		} else {

			final String defaultName = this.signNames.get (0);
			newSign = findSignByName (defaultName);

			final String id = newSign.id;
			data.index = Integer.parseInt (id);
		}

		// The partner goes into the previous state. indexText must be numeric, and latitude and
		// longitude must be parseable doubles.
		final ChartSnapshot data2 = controller.getPreviousState();
		final String id = newSign.id;
		data2.count = Integer.parseInt (id);
		data2.title = newSign.name;

		final String indexText = newSign.partnerId;
		data2.index = Integer.parseInt (indexText);
		data2.subtitle = newSign.sex;

		final EventInfo event2 = data2.current;
		final String neighbors = newSign.birthplace;
		event2.title = neighbors;

		final String dateText = newSign.birthdate;
		event2.date = DateTimeUtils.parseDate (dateText);

		final String longitude = newSign.longitude;
		event2.longitude = Double.parseDouble (longitude);

		final String latitude = newSign.latitude;
		event2.latitude = Double.parseDouble (latitude);

		final String note = newSign.timezone;
		event2.note = note;

		final int gmtOffset;

		// A ThemeConfig.onlinePlaceSearch of 0 selects the zone database, otherwise JulianConverter. Either
		// way the result is kept in flags as the GMT offset.
		if (ThemeConfig.onlinePlaceSearch == 0) {
			final ZoneDatabase zones = controller.palette;
			final Date date1 = event2.date;
			final String zoneName1 = event2.note;
			gmtOffset = zones.getUtcOffset (zoneName1, date1);
		} else {
			final Date date2 = event2.date;
			gmtOffset = JulianConverter.getOffset (note, date2);
		}

		event2.flags = gmtOffset;

		final ChartSnapshot data3 = controller.getPreviousState();
		data3.copyFrom (data3.current);

		// Cusps, angles and directed positions come first, then chart and planet positions,
		// aspects and longitude comparison, then the rebuild, the build and the score tally. This
		// is the same order as TransitChart.calculateHoroscope.
		calculator.computeHouseCusps(controller, false);
		calculator.computeHouseAngles(controller, 1);
		calculator.computeDirectedPositions(controller, 1);

		final ChartCalculator calculator2 = new ChartCalculator();
		calculator2.computeChartPositions(controller, false);
		calculator2.computePlanetPositions(controller);
		ChartCalculator.computeAspects(controller);
		ChartCalculator.compareLongitudes(controller);

		controller.rebuildChart();
		controller.buildChart();
		this.aspectTable.tallyScores();
	}


	@Override
	public int getBottomPickerIndex() {

		final int currentIndex = controller.getState().index;
		int slot = 0;

		// slot falls back to 0 when no entry id matches the state index, and an empty entries list
		// throws at the get below.
		for (int index = 0, count = GlobalState.entries.size(); index < count; index++) {

			final UserInfo sign = GlobalState.entries.get (index);
			final String signId = sign.id;
			final int signIndex = Integer.parseInt (signId);

			if (signIndex == currentIndex) {
				slot = index;
				break;
			}
		}

		final UserInfo currentSign = GlobalState.entries.get (slot);
		final String currentName = currentSign.name;
		final ArrayList<String> months = this.signNames;
		final int count = months.size();

		if (count == 0) {
			this.signNames = this.getBottomPickerContent();
		}

		// Uses the size read before any refill, so an empty list on entry returns -1. It also
		// returns -1 when the current name is not listed.
		for (int index = 0, count2 = count; index < count2; index++) {

			final String name = this.signNames.get (index);

			if (currentName.compareTo (name) == 0) {
				return index;
			}
		}

		return -1;
	}


	/**
	 * The lazy views bind to controller, which must already hold a ChartController, as
	 * TransitChart.calculateHoroscope sets it.
	 */
	@Override
	public CellTable getGrid() {
		if (this.houseSystem == null) {
			this.houseSystem = new CellTable ((ChartController) this.controller);
		}
		return this.houseSystem;
	}


	@Override
	public final House getInnerHouse(int index) {
		return this.getInnerRing().getHouse (index);
	}


	@Override
	public final HouseTable getInnerRing() {
		if (this.transitPositions == null) {
			this.transitPositions = new HouseTable ((ChartController) this.controller);
		}
		return this.transitPositions;
	}


	@Override
	public Planet getPlanet(ChartController controller, int index) {
		return controller.getBody (index);
	}


	@Override
	public BodyRing getOtherBodies() {
		if (this.rightPlanets == null) {
			this.rightPlanets = new BodyRing ((ChartController) this.controller);
		}
		return this.rightPlanets;
	}


	/**
	 * Lines are description, name label, first person, their date and time, partner label,
	 * partner, and the partner's date and time.
	 */
	@Override
	public ArrayList<String> getHeaderLines() {

		final ArrayList<String> items = new ArrayList<>();
		final EventInfo sign = controller.getState().pending;
		final EventInfo neighbor = controller.getPreviousState().pending;
		final String date1 = DateTimeUtils.formatDate (sign.date);
		final String time1 = DateTimeUtils.formatTime (sign.date);
		final String signDateTime = ViewUtils.joinThree (date1, " ", time1);
		final String date2 = DateTimeUtils.formatDate (neighbor.date);
		final String time2 = DateTimeUtils.formatTime (neighbor.date);
		final String neighborDateTime = ViewUtils.joinThree (date2, " ", time2);

		items.add (this.getDescription());
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_NAME));
		items.add (controller.getState().title);
		items.add (signDateTime);
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_PARTNER));
		items.add (controller.getPreviousState().title);
		items.add (neighborDateTime);

		return items;
	}


	@Override
	@SuppressLint("DefaultLocale")
	public String formatEntryKey(int index) {

		// unpack the fields of the packed label id
		final int bodyType = index & 0x3f;
		final int houseType = index >> 6 & 0xff & GlobalState.mask;

		if (bodyType == 45) {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		} else if (bodyType == 49) {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		} else if (bodyType == 0) {
			final int type = Constants.encode(bodyType, houseType, 0, 0);
			return String.format ("%s_%016d", "SYNASTRIE", type);
		} else if (bodyType == 8) {
			final int type = Constants.encode(4, houseType, 0, 0);
			return String.format ("%s_%016d", "SYNASTRIE", type);
		} else {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		}
	}


	@Override
	public BodyRing getBodies() {
		if (this.leftPlanets == null) {
			this.leftPlanets = new BodyRing ((ChartController) this.controller);
		}
		return this.leftPlanets;
	}


	@Override
	public String getTopRightInfo(ChartController controller) {

		final EventInfo event = controller.getPreviousState().pending;
		final Date date = event.date;
		final String date1 = DateTimeUtils.formatDate (date);
		final String time = DateTimeUtils.formatTime (date);
		final String separator = "\n";
		final String calendar = ViewUtils.joinThree (date1, separator, time);

		final StringBuilder text = new StringBuilder();
		text.append (controller.getPreviousState().title);
		text.append ("\n");
		text.append (controller.getPreviousState().current.title);
		text.append ("\n");
		text.append (calendar);

		final String title = text.toString();
		return title;
	}


	@Override
	public String getTopLeftInfo(ChartController controller) {

		final EventInfo sign = controller.getState().pending;
		final Date date = sign.date;
		final String date1 = DateTimeUtils.formatDate (date);
		final String time = DateTimeUtils.formatTime (date);
		final String separator = "\n";
		final String calendar = ViewUtils.joinThree (date1, separator, time);
		final String description = this.getDescription();

		final StringBuilder text = new StringBuilder();
		text.append (description);
		text.append ("\n");
		text.append (controller.getState().title);
		text.append ("\n");
		text.append (controller.getState().current.title);
		text.append ("\n");
		text.append (calendar);

		final String title = text.toString();
		return title;
	}


	@Override
	public HouseRing getHouseRing() {
		if (this.houseCalc == null) {
			this.houseCalc = new HouseRing ((ChartController) this.controller);
		}
		return this.houseCalc;
	}


	/**
	 * The index must be within 0-36, the length of both aspect arrays.
	 */
	@Override
	public final boolean isPlanetVisible(int index) {
		return this.visibleAspects[index];
	}


	@Override
	public boolean isTopPickerVisible() {
		return false;
	}


	@Override
	public boolean isUserTimePlace() {
		return false;
	}


	@Override
	public final boolean isPlanetEnabled(int index) {
		return this.enabledAspects[index];
	}


	@Override
	public boolean isSingleChart() {
		// True only for KompositReport and its subclasses.
		return this instanceof KompositReport;
	}


	@Override
	public boolean isBottomPickerVisible() {
		return true;
	}


	/**
	 * The toggle is stored in enabledAspects, which isPlanetEnabled returns unchanged.
	 */
	@Override
	public final void setPlanetEnabled(int index, boolean isVisible) {
		this.enabledAspects[index] = isVisible;
	}


	@Override
	public ArrayList<String> getBottomPickerContent() {
		return this.signNames;
	}


	@Override
	public ChartScorer getScorer() {
		return this.aspectTable;
	}


	@Override
	public String getDescription() {
		return DateTimeUtils.resolveAlias (Constants.TITLE_SYNASTRY);
	}


	@Override
	public House getHouseAt(int index) {
		return ((ChartController) this.controller).getInnerHouse (index);
	}


	@Override
	public final HouseTable getOuterRing() {
		if (this.natalPositions == null) {
			this.natalPositions = new HouseTable ((ChartController) this.controller);
		}
		return this.natalPositions;
	}


	@Override
	public String getEntryKey(int index) {
		return this.formatEntryKey (index);
	}


	@Override
	public boolean isBottomPickerList() {
		return true;
	}


	public ChartScorer aspectTable = null;


	public ArrayList<String> signNames = new ArrayList<>();


	/**
	 * Thirty-seven flags, with indices 0-10 and 31-36 on and 11-30 off.
	 */
	public final boolean[] enabledAspects = {true, true, true, true, true, true, true, true, true, true, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, true, true, true, true, true, true};


	/**
	 * Same defaults as enabledAspects. The constructors can overwrite these from synastryPlanetFlags.
	 */
	public final boolean[] visibleAspects = {true, true, true, true, true, true, true, true, true, true, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, true, true, true, true, true, true};


	public CellTable houseSystem = null;


	public HouseTable natalPositions = null;


	public HouseTable transitPositions = null;


	public BodyRing rightPlanets = null;


	public BodyRing leftPlanets = null;


	public HouseRing houseCalc = null;
}
