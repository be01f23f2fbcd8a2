package app.chart;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import app.astro.ChartController;
import app.astro.Planet;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.GlobalState;
import app.util.DateTimeUtils;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Dialog listing the planets, each row with a toggle icon, the sign symbol and the planet name.
 */
public final class PlanetSettingsFragment extends DialogFragment {

	public static final int defaultValue = 0;

	public MainActivity activity;
	public ChartController chartData;

	public LinearLayout chartLayout;
	public LinearLayout headerLayout;
	public TableLayout headerTable;
	public TableLayout dataTable;
	public HorizontalScrollView dataScroll;

	/** Column widths in px. */
	public final float symbolWidth = 80f;
	public float signWidth = 180f;
	public float nameWidth = 300f;

	/** Default text size (in sp). */
	public final float textSize = 20f;

	/** Highlight color of the selected row. */
	public final String highlightColor = "#3F51B5";

	/** Currently selected row (-1 when none). */
	public Integer selectedIndex = -1;

	public final ArrayList<Integer> pendingIds = new ArrayList<>();

	/** Rows of the data table. */
	public final ArrayList<TableRow> rows = new ArrayList<>();

	/** Resolved planet IDs parallel to table rows. */
	public final ArrayList<Integer> planetIds = new ArrayList<>();

	/** Backing data parallel to table rows. */
	public final ArrayList<PlanetEntry> planets = new ArrayList<>();

	/**
	 * Fills planets with 37 entries, indices 0 through 36, in controller order. The apply handler
	 * maps list position p back to the same controller index, so this order must stay the same. A
	 * null activity fails here with NullPointerException.
	 */
	public PlanetSettingsFragment(MainActivity mainActivity,
								  ChartController awObjects) {
		super();

		if (mainActivity == null) {
			throw new NullPointerException("MainActivity is null.");
		}

		this.chartData = awObjects;
		this.activity = mainActivity;

		//read planet data from controller
		this.planets.clear();
		for (int p = 0; p <= 36; p++) {
			Planet awPlanet = chartData.getModel().getPlanet(chartData, p);
			PlanetEntry entry = new PlanetEntry();
			entry.planetId = awPlanet.index;
			entry.planetName = awPlanet.getName();
			entry.sign = awPlanet.layout.title;
			entry.color = awPlanet.layout.color;
			// enabled holds the planet's enabled flag. It is changed only in this list until the
			// apply button writes it back.
			entry.enabled = awPlanet.isVisible();
			this.planets.add(entry);
		}//for (int p = 0; p <= 36; p++)

		return;
	}//PlanetSettingsFragment::PlanetSettingsFragment() 

	/**
	 * For the framework, which re-creates the dialog without arguments: the chart it was opened for
	 * is not kept by the re-created main screen, so onCreate closes it.
	 */
	public PlanetSettingsFragment() {
		super();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity == null) dismiss();
		setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
		return;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root;

		//instantiate layout
		root = inflater.inflate(R.layout.action_settings_planets, parent, false);
		View.OnClickListener clickListener;

		float sizeFactor;
		float deviceDpi;
		sizeFactor = 0.7f;
		deviceDpi =
			getResources().getDisplayMetrics().density;
		// Base px widths are scaled by screen density times 0.7. For example, at density 2.0 the
		// sign column becomes 180 * 1.4 = 252 and the name column 300 * 1.4 = 420.
		signWidth *= deviceDpi * sizeFactor;
		nameWidth *= deviceDpi * sizeFactor;

		int deviceWidth;
		// Uses the whole screen's metrics, not the dialog's own size.
		deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		int deviceHeight;
		deviceHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		// Spare screen width is split evenly between the sign and name columns to center the rows.
		// For example, width 1080 minus 672 leaves 408, so each column gains 204 (456 and 624).
		// The symbol column is not counted in this check.
		if (deviceWidth > (signWidth + nameWidth)) {
			//center rows
			float local_float =
				(deviceWidth - (signWidth + nameWidth)) / 2;
			signWidth += local_float;
			nameWidth += local_float;
		}

		//get spreadsheet structure elements (header and data)
		dataScroll = (HorizontalScrollView) root.findViewById(R.id.settings_planets_data_hl);
		headerLayout = (LinearLayout) root.findViewById(R.id.settings_planets_header_layout);
		headerTable = new TableLayout(root.getContext());
		headerTable.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		TableRow lineHeader = new TableRow(root.getContext()); //line
		lineHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

		//create header labels
		TextView planetLabel = new TextView(root.getContext());
		TextStyler.setTextAndLayout(planetLabel, DateTimeUtils.resolveAlias(Constants.HEADER_TOGGLE), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		planetLabel.setWidth((int) symbolWidth);
		planetLabel.setHeight((int) rowHeight());
		planetLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		planetLabel.setGravity(Gravity.LEFT);
		planetLabel.setBackgroundColor(Color
				.parseColor("#0E2C4A"));
		planetLabel.setTextColor(Color.parseColor("#FFFFFF"));
		lineHeader.addView(planetLabel);

		//sign label
		TextView signLabel = new TextView(root.getContext());
		ResourcesCompat.getFont(root.getContext(), R.font.astroworldxxi);
		signLabel.setText(DateTimeUtils.resolveAlias(Constants.HEADER_SIGN));
		signLabel.setPadding(30, 0, 0, 0);
		ViewUtils.setSize(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, signLabel);
		signLabel.setWidth((int) signWidth);
		signLabel.setHeight((int) rowHeight());
		signLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		signLabel.setBackgroundColor(Color.parseColor("#0E2C4A"));
		signLabel.setTextColor(Color.parseColor("#FFFFFF"));
		signLabel.setGravity(Gravity.CENTER);
		lineHeader.addView(signLabel);

		TextView nameLabel = new TextView(root.getContext());
		TextStyler.setTextAndLayout(nameLabel, DateTimeUtils.resolveAlias(Constants.HEADER_NAME), TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		nameLabel.setWidth((int) nameWidth);
		nameLabel.setHeight((int) rowHeight());
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		nameLabel.setGravity(Gravity.LEFT);
		nameLabel.setBackgroundColor(Color
				.parseColor("#0E2C4A"));
		nameLabel.setTextColor(Color.parseColor("#FFFFFF"));
		lineHeader.addView(nameLabel);

		headerTable.setBackgroundColor(Color.parseColor("#0E2C4A")); //menu header color
		if (headerTable != null) {
			headerTable.addView(lineHeader); //add line to spreadsheet
		}
		if (headerLayout != null) {
			headerLayout.addView(headerTable);
		}

		// Rows are built after the header so the data table uses the sign and name widths just
		// adjusted above.
		buildPlanetRows(root);
		pendingIds.clear();

		//set onclick for back button
		FloatingActionButton backButton =
				(FloatingActionButton) root.findViewById(R.id.fab_back);
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				return;
			}
		};
		backButton.setOnClickListener(clickListener);

		//apply the toggles to the calculation and close
		FloatingActionButton applyButton =
				(FloatingActionButton) root.findViewById(R.id.fab_check);
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index p is passed to getHoroscopePlanet, so planets must still be in constructor
				// order. The id is masked before use, and the flag is set on the planet owner's
				// calc.
				for (int p = 0; p < planets.size(); p++) {
					PlanetEntry entry = planets.get(p);
					Planet pPlanet = chartData.getModel().getPlanet(chartData, p);
					int pl_id = pPlanet.index & GlobalState.mask;
					pPlanet.layout.owner.getModel().setPlanetEnabled(pl_id, entry.enabled);
				}//for (int p = 0; p < planets.size(); p++)
				// The activity is notified once, after every toggle has been written.
				activity.onUpdatePlanetSettings();
				dismiss();
				return;
			}
		};
		applyButton.setOnClickListener(clickListener);

		return root;
	}//PlanetSettingsFragment::onCreateView()

	/**
	 * Row height is one twentieth of the screen height, never below 100 px. For example, 1920
	 * gives 96, which becomes 100, and 2400 gives 120.
	 */
	public final float rowHeight() {
		float height = Resources.getSystem().getDisplayMetrics().heightPixels / 20f;
		if (height < 100f) {
			height = 100f;
		}
		return height;
	}

	/**
	 * Rebuild planet rows with plus/minus (on/off) icons and click-to-toggle behavior.
	 */
	public final void buildPlanetRows(final View root) {
		// Each call creates a new data table and adds it to chartLayout. The caller must remove
		// the previous table first, or both stay visible.
		chartLayout = (LinearLayout) root.findViewById(R.id.settings_planets_chart_layout);
		dataTable = new TableLayout(root.getContext());
		dataTable.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		planetIds.clear();

		// Child views of the old rows are detached before the list is dropped.
		for (int i = rows.size() - 1; i >= 0; i--) {
			rows.get(i).removeAllViews();
		}//for (int i = rows.size() - 1; i >= 0; i--)
		rows.clear();

		for (int p = 0; p < planets.size(); p++) {
			final PlanetEntry entry = planets.get(p);
			final int index = p;
			TableRow line = new TableRow(root.getContext());
			line.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			TableRow tableRow = new TableRow(root.getContext());
			tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			// Create the on/off selector for the current planet
			// Choose the icon by the planet's enabled state (as plus or minus sign)
			ImageView toggleIcon = new ImageView(root.getContext());
			toggleIcon.setImageResource(entry.enabled ? R.drawable.sign_plus : R.drawable.sign_minus);

			//highlight selected
			if (selectedIndex != null && selectedIndex == p) {
				toggleIcon.setBackgroundColor(Color.parseColor(highlightColor));
				tableRow.setBackgroundColor(Color.parseColor(highlightColor));
			}

			rows.add(tableRow);
			tableRow.addView(toggleIcon);

			// Sign symbol
			TextView field = new TextView(root.getContext());
			field.setTypeface(ResourcesCompat.getFont(root.getContext(), R.font.astroworldxxi));
			TextStyler.setTextAndLayout(field, entry.sign, TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			field.setWidth((int) signWidth);
			field.setHeight((int) rowHeight());
			field.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(root, 0));
			field.setGravity(Gravity.CENTER);
			field.setTextColor(Color.parseColor(entry.color));
			rows.add(tableRow);
			tableRow.addView(field);

			// Planet name e.g. "Sun"
			TextView nameField = new TextView(root.getContext());
			TextStyler.setTextAndLayout(nameField, entry.planetName, TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			nameField.setWidth((int) nameWidth);
			nameField.setHeight((int) rowHeight());
			nameField.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
			nameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(root, 1));
			nameField.setGravity(Gravity.LEFT);
			rows.add(tableRow);
			tableRow.addView(nameField);

			planetIds.add(entry.planetId);

			if (dataTable != null) dataTable.addView(tableRow);

			// Toggle the planet on click and rebuild the table
			final Ref.ObjectRef<PlanetEntry> data = new Ref.ObjectRef<>();
			data.element = entry;
			tableRow.setOnClickListener(new RowClickListener(data, this, index, root, 1));
		}//for (int p = 0; p < planets.size(); p++)

		dataScroll.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));
		chartLayout.setBackgroundColor(Color.parseColor(ThemeConfig
				.currentColor()));
		if (chartLayout != null) {
			chartLayout.addView(dataTable);
		}
	}//PlanetSettingsFragment::buildPlanetRows()

	/**
	 * Screens of large layout or bigger get 20 sp in both columns. Smaller ones get 22 sp for
	 * symbols and 20 sp for names. Any other column number returns 0.
	 */
	public final float textSizeFor(View root, int column) {
		boolean largeScreen =
			((root.getContext().getResources()
					.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
					Configuration.SCREENLAYOUT_SIZE_LARGE);
		if (largeScreen) {
			if (column == 1) { //name
				return 20f;
			}
			if (column == 0) {//symbols
				return 20f;
			}
		}//if (largeScreen)
		else {
			if (column == 1) { //name
				return 20f;
			}//if (column == 1) //name
			if (column == 0) {//symbols
				return 22f;
			}
		}//else
		return 0f;
	}//PlanetSettingsFragment::textSizeFor()

	/**
	 * One row's data. enabled means the planet is switched on, and planetId is copied from the
	 * controller's planet.
	 */
	public static final class PlanetEntry {
		public String sign = "";
		public String planetName = "";
		public String color = ""; //font color
		public boolean enabled;
		public int planetId;
	}//PlanetEntry

}//PlanetSettingsFragment
