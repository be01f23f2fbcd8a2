/*
 * Holds one chart's state: the mode object in calc, chosen by setMode, plus settings, two
 * snapshots and the selected object, each created on first use. Most getters go through getModel,
 * which creates a plain CalendarTheme when calc is null, and then ask it for rings, tables, bodies
 * or the aspect grid. buildChart and rebuildChart compute body positions, then signs, then the 37
 * x 37 aspect titles. refresh binds the rings, tables, bodies and grid to this controller and then
 * copies the current event into the pending one.
 */
package app.astro;

import app.calendar.mode.DraconicReport;
import app.calendar.mode.HarmonicMode;
import app.calendar.mode.KombinReport;
import app.calendar.mode.KompositReport;
import app.calendar.mode.LunarChart;
import app.calendar.mode.LunarEclipseMode;
import app.calendar.mode.LunarMode;
import app.calendar.mode.NatalDraconicChart;
import app.calendar.mode.PersonarChart;
import app.calendar.mode.RadixChart;
import app.calendar.mode.SolarEclipse;
import app.calendar.mode.SolarEclipseSynastry;
import app.calendar.mode.SolarEclipseSynastry2;
import app.calendar.mode.SolarEvent;
import app.calendar.mode.SummaryReport;
import app.calendar.mode.SunSynastryChart;
import app.calendar.mode.SynastryChart;
import app.calendar.mode.TransitChart;
import app.calendar.mode.VariantChart;
import app.chart.ZoneDatabase;
import app.export.SelectedObject;
import app.util.CellTable;
import app.util.Constants;
import com.fenrevia.fenrevia.FenreViaDoc;

import java.util.ArrayList;

/**
 * Main chart object. Owns the chart state: the chart mode (calc), settings,
 * state snapshots and the selected object.
 */
public final class ChartController {
	public FenreViaDoc astroDoc = null;
	public final int[][] signMap = { { 4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5 }, { 4, 3, 2, 1, 0, 2, 3, 9, 5, 6, 7, 8 } };
	public final ZoneDatabase zones = new ZoneDatabase();
	public final ArrayList<Integer> selectionIndices = new ArrayList<Integer>();
	public ChartSettings settings = null;
	public ExtendedChart wheel = null;
	public CalendarTheme calc = null;
	public ChartSnapshot currentState = null;
	public ChartSnapshot previousState = null;
	public SelectedObject selectedObject = null;
	/**
	 * Mirrors the last value passed to setMode, including values that left calc unchanged.
	 */
	public int       mode = 1;

	public ChartController(final FenreViaDoc aDoc) {
		super();
		this.astroDoc = aDoc;
		// Installs a RadixChart right away, so getModel does not fall back to a plain
		// CalendarTheme on a new controller.
		this.setMode(1);
	}

	/**
	 * Order matters: body positions are computed from the rings first, then signs and house slots,
	 * and only then the 37 x 37 aspect grid, which reads the settled positions.
	 */
	public final void buildChart() {
		for (int i = 0; i < 37; i++) {
			final Planet planet = getBody(i);
			// Bodies come from getBody, which reads the model's getOtherBodies ring and not the
			// getBodies ring that rebuildChart uses.
			planet.computePosition(getHouseRing(), getOuterRing(), getInnerRing());
		}

		for (int j = 0; j < 12; j++) {
			final House innerHouse = getInnerHouse(j);
			innerHouse.computeSign(getHouseRing());
			final HouseSlot houseSlot = getHouseSlot(j);
			houseSlot.printInfo(this);
		}

		for (int k = 0; k < 37; k++) {
			for (int l = 0; l < 37; l++) {
				// Each cell is bound to this controller before the model's applyAspect runs on it;
				// the title is then read from the settings reached through aspect.style.chart, not
				// from this.getSettings.
				final AspectInfo aspect = getGrid().getCell(l, k);
				aspect.chart = this;
				getModel().applyAspect(aspect);
				int kind = aspect.type;
				// Cells with a negative type keep whatever label they already had.
				if (kind >= 0) {
					final ChartSettings settings = aspect.style.chart.getSettings();
					aspect.title = settings.getLetter(kind);
				}
			}
		}
	}

	/**
	 * Differs from buildChart in four ways: bodies come from getBodyOrNew and get their controller
	 * set first; signs are computed for the outer table's houses; printInfo runs on the house
	 * ring's own slots; and cells are read as getCell(j, s) with the first index in the outer
	 * loop. Each of the 37 x 37 cells is still visited once.
	 */
	public final void rebuildChart() {
		HouseRing signRing = this.getHouseRing();
		HouseTable outerRing = this.getOuterRing();
		HouseTable innerRing = this.getInnerRing();
		for (int l = 0; l < 37; ++l) {
			// When there is no body ring, getBodyOrNew returns a new Planet on each call, so the
			// position computed here is not kept anywhere this controller holds.
			Planet planet = this.getBodyOrNew(l);
			planet.controller = this;
			planet.computePosition(signRing, outerRing, innerRing);
		}
		for (int p = 0; p < 12; ++p) {
			House house = this.getHouse(p);
			house.computeSign(signRing);
		}
		for (int p = 0; p < 12; ++p) {
			signRing.getHouse(p).printInfo(this);
		}
		for (int j = 0; j < 37; ++j) {
			for (int s = 0; s < 37; ++s) {
				AspectInfo aspect = this.getGrid().getCell(j, s);
				aspect.chart = this;
				this.getModel().applyAspect(aspect);
				int kind = aspect.type;
				if (kind < 0) continue;
				ChartSettings settings = aspect.style.chart.getSettings();
				aspect.title = settings.getLetter(kind);
			}
		}
	}

	/**
	 * Each stage runs only if the one before it returned non-null, so a missing house ring, outer
	 * table, body ring or grid stops the chain at that point and leaves the pending event
	 * untouched.
	 */
	public final void refresh() {
		CalendarTheme model = this.getModel();
		model.controller = this;
		HouseRing signRing = this.getHouseRing();
		if (signRing != null) {
			signRing.applyStyles(this);
			HouseTable outerRing = this.getOuterRing();
			if (outerRing != null) {
				outerRing.buildTables(this);
				BodyRing bodies = this.getModel().getBodies();
				if (bodies != null) {
					// attach resets every body's longitude, speed and label, which clears
					// positions from any earlier buildChart until it runs again.
					bodies.attach(this);
					CellTable grid = this.getGrid();
					if (grid != null) {
						grid.populate(this);
						// getState creates the current snapshot on first use, so this copy never
						// meets a null snapshot; the Date reference is shared, not cloned.
						ChartSnapshot snapshot = this.getState();
						EventInfo current = snapshot.current;
						EventInfo pending = snapshot.pending;
						// Copies date, position and zone of the current event into the pending
						// one; title and version are left as they were.
						pending.date = current.date;
						pending.latitude = current.latitude;
						pending.longitude = current.longitude;
						pending.zoneId = current.zoneId;
					}
				}
			}
		}
	}

	/**
	 * Mode 0 throws a NullPointerException. Modes 5, 6 and 10 and any value outside 1..24 keep the
	 * current mode object, yet the number is still stored in this.mode.
	 */
	public final void setMode(int mode) {
		if (mode == 0) {
			throw null;
		}
		// The cases are keyed on mode - 1. For example, mode 1 gives RadixChart, mode 22 gives
		// VariantChart with 1, mode 23 gives it with 2 and mode 24 with 0.
		switch (mode - 1) {
			case 0:
				this.calc = new RadixChart(this);
				break;
			case 1:
				this.calc = new HarmonicMode(this);
				break;
			case 2:
				this.calc = new DraconicReport(this);
				break;
			case 3:
				this.calc = new NatalDraconicChart(this);
				break;
			case 6:
				this.calc = new PersonarChart(this);
				break;
			case 7:
				this.calc = new KombinReport(this);
				break;
			case 8:
				this.calc = new KompositReport(this);
				break;
			case 10:
				this.calc = new SynastryChart(this);
				break;
			case 11:
				this.calc = new SummaryReport(this);
				break;
			case 12:
				this.calc = new TransitChart(this);
				break;
			case 13:
				this.calc = new SolarEvent(this);
				break;
			case 14:
				this.calc = new SunSynastryChart(this);
				break;
			case 15:
				this.calc = new LunarMode(this);
				break;
			case 16:
				this.calc = new LunarChart(this);
				break;
			case 17:
				this.calc = new SolarEclipse(this);
				break;
			case 18:
				this.calc = new SolarEclipseSynastry2(this);
				break;
			case 19:
				this.calc = new LunarEclipseMode(this);
				break;
			case 20:
				this.calc = new SolarEclipseSynastry(this);
				break;
			case 21:
				this.calc = new VariantChart(this, 1);
				break;
			case 22:
				this.calc = new VariantChart(this, 2);
				break;
			case 23:
				this.calc = new VariantChart(this, 0);
				break;
			default:
				break;
		}
		this.mode = mode;
	}

	/**
	 * Converts to whole seconds by truncation, then splits out degrees, minutes and seconds. A
	 * normalized 123.5 gives 444600 seconds and 123°30'00". Fractions of a second are dropped, not
	 * rounded.
	 */
	public static String formatDegrees(double position) {
		int seconds = (int)(3600.0 * Constants.normalizeDegrees(position));
		final int degrees = seconds / 3600;
		seconds = Math.abs(seconds % 3600);
		final int minutes = seconds / 60;
		seconds %= 60;
		return String.format("%02d\u00b0%02d'%02d\"", new Object[]{degrees, minutes, seconds});
	}

	public final CellTable getGrid() {
		return this.getModel().getGrid();
	}

	/**
	 * Creates a plain CalendarTheme when no mode calc is set, so every ring and grid getter below
	 * works even before setMode.
	 */
	public final CalendarTheme getModel() {
		if (this.calc == null) {
			this.calc = new CalendarTheme();
		}
		return this.calc;
	}

	public final House getInnerHouse(int n) {
		return this.getModel().getInnerHouse(n);
	}

	public final HouseTable getInnerRing() {
		return this.getModel().getInnerRing();
	}

	public final House getHouse(int n) {
		return this.getOuterRing().getHouse(n);
	}

	public final HouseTable getOuterRing() {
		return this.getModel().getOuterRing();
	}

	/**
	 * Built on the first call. The ChartSettings constructor reads ThemeConfig.aspectFlags at that
	 * moment, so later changes to that string do not reach the existing settings.
	 */
	public final ChartSettings getSettings() {
		if (this.settings == null) {
			this.settings = new ChartSettings(this);
		}
		return this.settings;
	}

	public final ChartSnapshot getPreviousState() {
		if (this.previousState == null) {
			this.previousState = new ChartSnapshot(this);
		}
		return this.previousState;
	}

	/**
	 * currentState and previousState are separate snapshots, each created on first use; refresh
	 * only touches the current one.
	 */
	public final ChartSnapshot getState() {
		if (this.currentState == null) {
			this.currentState = new ChartSnapshot(this);
		}
		return this.currentState;
	}

	public final SelectedObject getSelectedObject() {
		if (this.selectedObject == null) {
			this.selectedObject = new SelectedObject();
		}
		return this.selectedObject;
	}

	/**
	 * Reads the model's getOtherBodies ring, which can differ from the getBodies ring that
	 * getBodyOrNew reads; the index is ANDed with that ring's mask before the list lookup.
	 */
	public final Planet getBody(int n) {
		final BodyRing bodies = this.getModel().getOtherBodies();
		return bodies.items.get(n & bodies.mask);
	}

	/**
	 * Falls back to a new Planet that is not stored, and only when the model has no getBodies
	 * ring; HouseSlot.printInfo uses this to name a ruler.
	 */
	public final Planet getBodyOrNew(final int n) {
		final BodyRing bodies = this.getModel().getBodies();
		if (bodies == null) {
			return new Planet(this, n);
		}
		return bodies.items.get(n & bodies.mask);
	}

	/**
	 * Slots come from the house ring, while getHouse reads the outer table and getInnerHouse reads
	 * the inner one; here n must be in 0..11, the 12 slots HouseRing creates.
	 */
	public final HouseSlot getHouseSlot(int n) {
		return this.getHouseRing().getHouse(n);
	}

	public final HouseRing getHouseRing() {
		return this.getModel().getHouseRing();
	}
}
