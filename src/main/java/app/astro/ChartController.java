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
 * Main chart object. Owns the chart state: view mode, settings,
 * state snapshots and the selected object.
 */
public final class ChartController {
	public FenreViaDoc astroDoc = null;
	public final int[][] signMap = { { 4, 3, 2, 1, 0, 2, 3, 4, 5, 6, 6, 5 }, { 4, 3, 2, 1, 0, 2, 3, 9, 5, 6, 7, 8 } };
	public final ZoneDatabase palette = new ZoneDatabase();
	public final ArrayList<Integer> selectionIndices = new ArrayList<Integer>();
	public ChartSettings settings = null;
	public ExtendedChart wheel = null;
	public CalendarTheme view = null;
	public ChartSnapshot currentState = null;
	public ChartSnapshot previousState = null;
	public SelectedObject selectedObject = null;
	/**
	 * Starts at 1 to match the setMode(1) call in the constructor.
	 */
	public int       mode = 1;

	public ChartController(final FenreViaDoc aDoc) {
		super();
		this.astroDoc = aDoc;
		this.setMode(1);
	}

	/**
	 * Order matters: body positions are computed from the rings first, then signs and house slots,
	 * and only then the 37 x 37 aspect grid (0x25 = 37), which reads the settled positions.
	 */
	public final void buildChart() {
		for (int i = 0; i < 0x25; i++) {
			final Planet planet = getBody(i);
			planet.computePosition(getHouseRing(), getOuterRing(), getInnerRing());
		}

		for (int j = 0; j < 12; j++) {
			final House ringSign = getInnerHouse(j);
			ringSign.computeSign(getHouseRing());
			final HouseSlot houseSlot = getHouseSlot(j);
			houseSlot.printInfo(this);
		}

		for (int k = 0; k < 0x25; k++) {
			for (int l = 0; l < 0x25; l++) {
				final AspectInfo view = getGrid().getCell(l, k);
				view.chart = this;
				getModel().applyAspect(view);
				int i1 = view.sign;
				// Cells with a negative sign keep whatever label they already had.
				if (i1 >= 0) {
					final ChartSettings s3 = view.style.chart.getSettings();
					view.title = s3.getLetter(i1);
				}
			}
		}
	}

	/**
	 * Same passes as buildChart, but bodies come from getBodyOrNew, so this also runs before the
	 * body ring exists; in that case each computed Planet is a fresh object that is not kept.
	 */
	public final void rebuildChart() {
		HouseRing houseInfoVector = this.getHouseRing();
		HouseTable tableYearRing = this.getOuterRing();
		HouseTable cellDecorator = this.getInnerRing();
		for (int l = 0; l < 37; ++l) {
			Planet bodyAnnotation = this.getBodyOrNew(l);
			bodyAnnotation.controller = this;
			bodyAnnotation.computePosition(houseInfoVector, tableYearRing, cellDecorator);
		}
		for (int p = 0; p < 12; ++p) {
			House cuspRing = this.getHouse(p);
			cuspRing.computeSign(houseInfoVector);
		}
		for (int p = 0; p < 12; ++p) {
			houseInfoVector.getHouse(p).printInfo(this);
		}
		for (int j = 0; j < 37; ++j) {
			for (int s = 0; s < 37; ++s) {
				AspectInfo monthDecorator = this.getGrid().getCell(j, s);
				monthDecorator.chart = this;
				this.getModel().applyAspect(monthDecorator);
				int m = monthDecorator.sign;
				if (m < 0) continue;
				ChartSettings aspectMarking = monthDecorator.style.chart.getSettings();
				monthDecorator.title = aspectMarking.getLetter(m);
			}
		}
	}

	/**
	 * Each stage runs only if the object of the previous stage exists; a missing ring, body ring
	 * or grid ends the refresh quietly with the later stages skipped.
	 */
	public final void refresh() {
		CalendarTheme modeClass = this.getModel();
		modeClass.controller = this;
		HouseRing houseInfoVector = this.getHouseRing();
		if (houseInfoVector != null) {
			houseInfoVector.applyStyles(this);
			HouseTable outerRing = this.getOuterRing();
			if (outerRing != null) {
				outerRing.buildTables(this);
				BodyRing themeAnnotation = this.getModel().getBodies();
				if (themeAnnotation != null) {
					themeAnnotation.attach(this);
					CellTable grid = this.getGrid();
					if (grid != null) {
						grid.populate(this);
						ChartSnapshot snapshot = this.getState();
						EventInfo event1 = snapshot.current;
						EventInfo event2 = snapshot.pending;
						// Copies date, position and note of the current event into the pending
						// one; title and version are left as they were.
						event2.date = event1.date;
						event2.latitude = event1.latitude;
						event2.longitude = event1.longitude;
						event2.note = event1.note;
					}
				}
			}
		}
	}

	/**
	 * Mode 0 throws a NullPointerException. Modes 5, 6 and 10 and any value outside 1..24 keep the
	 * current view, yet the number is still stored in this.mode.
	 */
	public final void setMode(int mode) {
		if (mode == 0) {
			throw null;
		}
		switch (mode - 1) {
			case 0:
				this.view = new RadixChart(this);
				break;
			case 1:
				this.view = new HarmonicMode(this);
				break;
			case 2:
				this.view = new DraconicReport(this);
				break;
			case 3:
				this.view = new NatalDraconicChart(this);
				break;
			case 6:
				this.view = new PersonarChart(this);
				break;
			case 7:
				this.view = new KombinReport(this);
				break;
			case 8:
				this.view = new KompositReport(this);
				break;
			case 10:
				this.view = new SynastryChart(this);
				break;
			case 11:
				this.view = new SummaryReport(this);
				break;
			case 12:
				this.view = new TransitChart(this);
				break;
			case 13:
				this.view = new SolarEvent(this);
				break;
			case 14:
				this.view = new SunSynastryChart(this);
				break;
			case 15:
				this.view = new LunarMode(this);
				break;
			case 16:
				this.view = new LunarChart(this);
				break;
			case 17:
				this.view = new SolarEclipse(this);
				break;
			case 18:
				this.view = new SolarEclipseSynastry2(this);
				break;
			case 19:
				this.view = new LunarEclipseMode(this);
				break;
			case 20:
				this.view = new SolarEclipseSynastry(this);
				break;
			case 21:
				this.view = new VariantChart(this, 1);
				break;
			case 22:
				this.view = new VariantChart(this, 2);
				break;
			case 23:
				this.view = new VariantChart(this, 0);
				break;
			default:
				break;
		}
		this.mode = mode;
	}

	/**
	 * Truncates to whole arc seconds. A normalized value of 123.5 gives 444600 s, shown as
	 * 123°30'00"; 10.99999 gives 10°59'59", not 11°00'00". For a negative value only the degree
	 * part keeps the sign.
	 */
	public static String formatDegrees(double position) {
		int limit = (int)(3600.0 * Constants.normalizeDegrees(position));
		final int n = limit / 3600;
		limit = Math.abs(limit % 3600);
		final int n2 = limit / 60;
		limit %= 60;
		return String.format((String)"%02d\u00b0%02d'%02d\"", new Object[]{n, n2, limit});
	}

	public final CellTable getGrid() {
		return this.getModel().getGrid();
	}

	/**
	 * Creates a plain CalendarTheme when no mode view is set, so every ring and grid getter below
	 * works even before setMode.
	 */
	public final CalendarTheme getModel() {
		if (this.view == null) {
			this.view = new CalendarTheme();
		}
		return this.view;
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
	 * The ChartSettings constructor reads ThemeConfig only once, so later theme changes apply only
	 * after settings is reset to null.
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
	 * The index is ANDed with the ring mask rather than range-checked.
	 */
	public final Planet getBody(int n) {
		final BodyRing bodies = this.getModel().getOtherBodies();
		return bodies.items.get(n & bodies.mask);
	}

	/**
	 * Without a body ring this returns a new detached Planet; changes made to it are not kept
	 * anywhere.
	 */
	public final Planet getBodyOrNew(final int n) {
		final BodyRing yearThemeValue = this.getModel().getBodies();
		if (yearThemeValue == null) {
			return new Planet(this, n);
		}
		return yearThemeValue.items.get(n & yearThemeValue.mask);
	}

	public final HouseSlot getHouseSlot(int n) {
		return this.getHouseRing().getHouse(n);
	}

	public final HouseRing getHouseRing() {
		return this.getModel().getHouseRing();
	}
}
