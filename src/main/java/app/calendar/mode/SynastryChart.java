/*
 * Builds a two-person chart: the current state holds the chart's own person, and the previous
 * state is filled from a partner entry in GlobalState.entries. The constructor restores the planet
 * flags from the theme settings. selectBottomPickerItem stores the chosen partner id in the state
 * and on the person's entry, and calculateHoroscope turns that id back into an entry, loads its
 * birth data into the previous state, then runs the calculator steps, the chart build and the
 * score tally. Rings, tables and the grid are created against controller on first request and
 * reused after that. The bottom picker shows partnerNames and reports positions within it.
 */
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
import app.time.JulianConverter;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.astro.HouseRing;
import app.util.UserInfo;
import java.util.ArrayList;
import java.util.Date;

public class SynastryChart extends CalendarTheme {


	public SynastryChart(ChartController controller) {

		this.controller = controller;
		// This scorer is returned by getScorer and tallied at the end of each calculateHoroscope.
		this.scorer = new ChartScorer (controller);

		// synastryPlanetFlags is read as ';'-separated planet flags, where "1" shows a planet and
		// anything else hides it. "1;0;1" sets indices 0-2 and leaves the rest at their defaults.
		// More than 37 entries throws.
		final String planetFlags = ThemeConfig.synastryPlanetFlags;
		final boolean forceLoad = planetFlags.length() > 0;

		if (forceLoad) {

			// String.split drops trailing empty strings, so "1;0;" yields two flags and leaves
			// index 2 at its default.
			final String[] flags = planetFlags.split (";");
			final boolean hasFlags = flags.length > 0;

			if (hasFlags) {
				for (int index = 0, count = flags.length; index < count; index++) {

					final String isChecked = "1";
					// Only an exact "1" counts, so " 1" or "true" hides the planet.
					final boolean onOrOff = (flags[index].compareTo (isChecked) == 0);
					// The restored flag is also the toggle the bodies are shown by (isPlanetEnabled).
					this.enabledPlanets[index] = this.visiblePlanets[index] = onOrOff;
				}
			}
		}
	}


	/**
	 * Returns null when no entry matches. calculateHoroscope dereferences the result without a check.
	 */
	public static UserInfo findPersonByName(String name) {

		// Entries are searched in list order, so when two entries share a name only the first is
		// ever returned.
		for (UserInfo person: GlobalState.entries) {

			final String currentName = person.name;

			if (currentName.compareTo (name) == 0) {
				return person;
			}
		}

		return null;
	}


	@Override
	public boolean selectBottomPickerItem(int position) {

		// position indexes partnerNames, not GlobalState.entries, because partnerNames leaves out
		// the chart's own person. If no entry carries the name, id stays 0.
		final String name = this.partnerNames.get (position);
		int id = 0;

		for (UserInfo person: GlobalState.entries) {

			final String currentName = person.name;

			if (currentName.compareTo (name) == 0) {

				final String personId = person.id;
				// Integer.parseInt throws NumberFormatException when the matched entry's id is not
				// a decimal number.
				id = Integer.parseInt (personId);
				break;
			}
		}

		final ChartSnapshot data = controller.getState();
		// calculateHoroscope reads partnerId on its next run to choose the partner.
		data.partnerId = id;

		// Looks up the entry whose id is the person id in data.personId, and stores the chosen id as
		// its partner id text. calculateHoroscope later parses that text, so it must remain numeric.
		final UserInfo person = this.findPersonById (data.personId);

		if (person != null) {

			final String newIndex = String.format ("%d", id);
			person.partnerId = newIndex;
		}

		return true;
	}


	/**
	 * Each id is parsed in turn, so a non-numeric id met before the match throws
	 * NumberFormatException.
	 */
	public final UserInfo findPersonById(int id) {

		for (UserInfo person: GlobalState.entries) {

			final String personId = person.id;
			final int currentId = Integer.parseInt (personId);

			if (currentId == id) {
				return person;
			}
		}

		return null;
	}


	@Override
	public void calculateHoroscope(ChartController controller) {

		// The list is built only while it is empty, so entries added later appear only if it is
		// still empty at that point.
		if (this.partnerNames.size() == 0) {

			final String title = controller.getState().title;

			for (UserInfo person: GlobalState.entries) {

				final String currentName = person.name;

				// Names equal to the chart's own title are skipped, so a person is not offered as
				// their own partner. Repeated names are all added.
				if (title.compareTo (currentName) != 0) {
					this.partnerNames.add (currentName);
				}
			}
		}

		final ChartCalculator calculator = new ChartCalculator();
		final int partnerId = controller.getState().partnerId;
		final ChartSnapshot data = controller.getState();
		// A partnerId of 0, which selectBottomPickerItem stores when the name is not found,
		// matches only an entry whose id parses to 0.
		final UserInfo storedPartner = this.findPersonById (partnerId);
		final UserInfo partner;

		// Without a match, the first listed name is used and its id is written back to the state.
		// This needs at least one other entry in partnerNames.
		if (storedPartner != null) {
			partner = storedPartner;
		} else {

			final String defaultName = this.partnerNames.get (0);
			partner = findPersonByName (defaultName);

			final String id = partner.id;
			data.partnerId = Integer.parseInt (id);
		}

		// The partner goes into the previous state. partnerIdText must be numeric, and latitude and
		// longitude must be parseable doubles.
		final ChartSnapshot data2 = controller.getPreviousState();
		final String id = partner.id;
		// The previous state takes on the partner's identity. Its personId is the partner's id and
		// its partnerId comes from the partner's own entry.
		data2.personId = Integer.parseInt (id);
		data2.title = partner.name;

		final String partnerIdText = partner.partnerId;
		data2.partnerId = Integer.parseInt (partnerIdText);
		data2.sex = partner.sex;

		// The partner's birth data goes into the previous state's current event, the one that
		// data3.copyFrom receives below.
		final EventInfo event2 = data2.current;
		final String birthplace = partner.birthplace;
		event2.title = birthplace;

		final String dateText = partner.birthdate;
		event2.date = DateTimeUtils.parseDate (dateText);

		final String longitude = partner.longitude;
		event2.longitude = Double.parseDouble (longitude);

		final String latitude = partner.latitude;
		event2.latitude = Double.parseDouble (latitude);

		final String zone = partner.timezone;
		event2.zoneId = zone;

		final int gmtOffset;

		// A ThemeConfig.onlinePlaceSearch of 0 selects the zone database, otherwise JulianConverter. Either
		// way the result is kept in utcOffset as the GMT offset.
		if (ThemeConfig.onlinePlaceSearch == 0) {
			final Date date1 = event2.date;
			final String zoneName1 = event2.zoneId;
			// The zone database takes a zone name and a date, so the offset follows the rules that
			// applied at the partner's birth.
			gmtOffset = controller.zones.getUtcOffset (zoneName1, date1);
		} else {
			final Date date2 = event2.date;
			// zone is the same value just stored in event2.zoneId, so both branches look up the
			// same zone for the same date.
			gmtOffset = JulianConverter.getOffset (zone, date2);
		}

		event2.utcOffset = gmtOffset;

		// This is the same snapshot as data2. copyFrom runs only after event2 is complete, so it
		// receives the partner's finished birth data.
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
		this.scorer.tallyScores();
	}


	@Override
	public int getBottomPickerIndex() {

		// Finds the entry whose id equals partnerId and falls back to slot 0, the first entry,
		// when none matches. It needs at least one entry.
		final int partnerId = controller.getState().partnerId;
		int slot = 0;

		for (int index = 0, count = GlobalState.entries.size(); index < count; index++) {

			final UserInfo person = GlobalState.entries.get (index);
			final String personId = person.id;
			final int personIndex = Integer.parseInt (personId);

			if (personIndex == partnerId) {
				slot = index;
				break;
			}
		}

		// The name of that entry is then looked up in partnerNames. The result is its position
		// there, or -1 when it is not listed.
		final UserInfo currentPerson = GlobalState.entries.get (slot);
		final String currentName = currentPerson.name;
		final ArrayList<String> names = this.partnerNames;
		final int count = names.size();

		if (count == 0) {
			this.partnerNames = this.getBottomPickerContent();
		}

		// The bound is count, taken before the empty check, so a list that was empty at entry
		// always gives -1.
		for (int index = 0, count2 = count; index < count2; index++) {

			final String name = this.partnerNames.get (index);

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
		if (this.grid == null) {
			this.grid = new CellTable (this.controller);
		}
		return this.grid;
	}


	@Override
	public final House getInnerHouse(int index) {
		// The house comes from this chart's inner table. getHouseAt asks the controller instead.
		return this.getInnerRing().getHouse (index);
	}


	@Override
	public final HouseTable getInnerRing() {
		if (this.innerHouses == null) {
			this.innerHouses = new HouseTable (this.controller);
		}
		return this.innerHouses;
	}


	@Override
	public Planet getPlanet(ChartController controller, int index) {
		return controller.getBody (index);
	}


	@Override
	public BodyRing getOtherBodies() {
		if (this.otherBodies == null) {
			this.otherBodies = new BodyRing (this.controller);
		}
		return this.otherBodies;
	}


	@Override
	public ArrayList<String> getHeaderLines() {

		// Seven lines: the description, the name label, the person's title and date, then the
		// partner label, the partner's title and date. Dates and times come from the pending
		// events of the two states.
		final ArrayList<String> items = new ArrayList<>();
		final EventInfo event = controller.getState().pending;
		final EventInfo partnerEvent = controller.getPreviousState().pending;
		final String date1 = DateTimeUtils.formatDate (event.date);
		final String time1 = DateTimeUtils.formatTime (event.date);
		final String dateTime = ViewUtils.joinThree (date1, " ", time1);
		final String date2 = DateTimeUtils.formatDate (partnerEvent.date);
		final String time2 = DateTimeUtils.formatTime (partnerEvent.date);
		final String partnerDateTime = ViewUtils.joinThree (date2, " ", time2);

		items.add (this.getDescription());
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_NAME));
		items.add (controller.getState().title);
		items.add (dateTime);
		items.add (DateTimeUtils.resolveAlias (Constants.LABEL_PARTNER));
		items.add (controller.getPreviousState().title);
		items.add (partnerDateTime);

		return items;
	}


	@Override
	@SuppressLint("DefaultLocale")
	public String formatEntryKey(int index) {

		// unpack the fields of the packed label id
		final int kind = index & 0x3f;
		// Only the kind and body fields are read. Detail and other body matter only where the
		// whole index is kept.
		final int body = index >> 6 & 0xff & GlobalState.mask;

		// Kinds 45 and 49 keep the whole index, the same as the default branch.
		if (kind == 45) {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		} else if (kind == 49) {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		} else if (kind == 0) {
			final int key = Constants.encode(kind, body, 0, 0);
			return String.format ("%s_%016d", "SYNASTRIE", key);
		} else if (kind == 8) {
			// Kind 8 is keyed as kind 4 with the same body. For example, 328 = 8 + (5<<6) unpacks
			// to kind 8, body 5 under a full mask, and takes the label of encode(4, 5, 0, 0).
			final int key = Constants.encode(4, body, 0, 0);
			return String.format ("%s_%016d", "SYNASTRIE", key);
		} else {
			return String.format ("%s_%016d", "SYNASTRIE", index);
		}
	}


	@Override
	public BodyRing getBodies() {
		if (this.bodies == null) {
			this.bodies = new BodyRing (this.controller);
		}
		return this.bodies;
	}


	@Override
	public String getTopRightInfo(ChartController controller) {

		// Partner side: title, birthplace (current.title) and date and time, each on its own line
		// because the separator here is "\n".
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

		// Person side, in the same layout as the partner side, with the chart description on the
		// first line.
		final EventInfo event = controller.getState().pending;
		final Date date = event.date;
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
		// Created once against the controller held at that time and reused afterwards.
		if (this.signRing == null) {
			this.signRing = new HouseRing (this.controller);
		}
		return this.signRing;
	}


	/**
	 * The index must be within 0-36, the length of both planet flag arrays.
	 */
	@Override
	public final boolean isPlanetVisible(int index) {
		return this.visiblePlanets[index];
	}


	@Override
	public boolean isTopPickerVisible() {
		return false;
	}


	@Override
	public boolean isUserTimePlace() {
		// This chart takes its time and place from the two persons' entries, not from the user.
		return false;
	}


	@Override
	public final boolean isPlanetEnabled(int index) {
		return this.enabledPlanets[index];
	}


	@Override
	public boolean isSingleChart() {
		// True only for KompositReport instances.
		return this instanceof KompositReport;
	}


	@Override
	public boolean isBottomPickerVisible() {
		return true;
	}


	/**
	 * The toggle is stored in enabledPlanets, which isPlanetEnabled returns unchanged.
	 */
	@Override
	public final void setPlanetEnabled(int index, boolean isVisible) {
		this.enabledPlanets[index] = isVisible;
	}


	@Override
	public ArrayList<String> getBottomPickerContent() {
		// Returns the field itself, so later additions to partnerNames show up in the picker.
		return this.partnerNames;
	}


	@Override
	public ChartScorer getScorer() {
		return this.scorer;
	}


	@Override
	public String getDescription() {
		return DateTimeUtils.resolveAlias (Constants.TITLE_SYNASTRY);
	}


	@Override
	public House getHouseAt(int index) {
		// Asks the controller directly rather than reading innerHouses.
		return this.controller.getInnerHouse (index);
	}


	@Override
	public final HouseTable getOuterRing() {
		// Outer table, created once and reused like the other lazy views.
		if (this.outerHouses == null) {
			this.outerHouses = new HouseTable (this.controller);
		}
		return this.outerHouses;
	}


	@Override
	public String getEntryKey(int index) {
		// Goes through formatEntryKey, so a subclass that overrides formatEntryKey also changes
		// the entry keys.
		return this.formatEntryKey (index);
	}


	@Override
	public boolean isBottomPickerList() {
		return true;
	}


	public ChartScorer scorer = null;


	/**
	 * Partner choices in picker order. It is filled by calculateHoroscope and indexed by
	 * selectBottomPickerItem and getBottomPickerIndex.
	 */
	public ArrayList<String> partnerNames = new ArrayList<>();


	/**
	 * 37 flags: indices 0-10 and 31-36 start on and 11-30 start off. setPlanetEnabled writes here
	 * and isPlanetEnabled reads here.
	 */
	public final boolean[] enabledPlanets = {true, true, true, true, true, true, true, true, true, true, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, true, true, true, true, true, true};


	/**
	 * Same defaults as enabledPlanets. The constructors can overwrite these from synastryPlanetFlags.
	 */
	public final boolean[] visiblePlanets = {true, true, true, true, true, true, true, true, true, true, true, false, false, false,
			false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
			false, false, true, true, true, true, true, true};


	/**
	 * Grid, table, ring and sign ring fields stay null until their getters first run.
	 */
	public CellTable grid = null;


	public HouseTable outerHouses = null;


	public HouseTable innerHouses = null;


	public BodyRing otherBodies = null;


	public BodyRing bodies = null;


	public HouseRing signRing = null;
}
