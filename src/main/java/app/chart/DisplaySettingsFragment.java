package app.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.ViewClickListener;

import java.util.ArrayList;

import app.astro.ChartController;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * DisplaySettingsFragment – a modal dialog that shows four display options
 * in a two-column table.
 *
 * When the user taps the check button, changed settings are sent back to {@link #activity}.
 */
public final class DisplaySettingsFragment extends DialogFragment {

    /** Parent activity that hosts this dialog and receives the updated settings. */
    public MainActivity activity;

    /** Chart data that supplies the symbols shown in the first row. */
    public ChartController chartData;

    /** Column widths in pixels, fitted to the screen in onCreateView. */
    public float col1Width = 20.0f;     // width of the first column
    public float col2Width = 300.0f;   // width of the second column
    /** Header text size in sp. */
    public final float textSize = 20.0f;

    /** Selected row in the table – -1 means none selected. */
    public Integer selectedRow = -1;

    /** Cleared when the view is created. */
    public final ArrayList<Integer> rowIds = new ArrayList();

    /** Table rows inserted into {@link #dataTable}. */
    public final ArrayList<TableRow> rows = new ArrayList();

    /** Cleared whenever the table is rebuilt. */
    public final ArrayList<Integer> columnIds = new ArrayList();

    public TableLayout dataTable;
    public LinearLayout chartLayout;
    public TableLayout headerTable;
    public LinearLayout headerLayout;
    public HorizontalScrollView dataScroll;

    // Current flag values – default to 0 for all options.
    public Integer signFlag = 0;
    public Integer houseFlag = 0;
    public Integer onlineSearchFlag = 0;
    public Integer modeFlag = 0;

    public DisplaySettingsFragment(MainActivity parent,
                                   ChartController data,
                                   int signDefault,
                                   int houseDefault,
                                   int onlineSearchDefault) {
        activity = parent;
        chartData = data;

        // Initial flag values from the caller.
        signFlag = signDefault;
        houseFlag = houseDefault;
        onlineSearchFlag = onlineSearchDefault;
        modeFlag = 0;
    }

    /**
     * For the framework, which re-creates the dialog without arguments: the chart it was opened for
     * is not kept by the re-created main screen, so onCreate closes it.
     */
    public DisplaySettingsFragment() {
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        if (activity == null) dismiss();
        // Use the FenreVia theme for this dialog.
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
    }

    @Override
    public final android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate layout and set up column widths based on screen dimensions.
        View root = inflater.inflate(R.layout.action_settings_planets, container, false);

        // Scale the second column width by the screen density.
        col2Width *= (0.7f * getResources().getDisplayMetrics().density);

        DisplayMetrics sysMet = Resources.getSystem().getDisplayMetrics();
        int screenWidth = sysMet.widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        float total = col1Width + col2Width;      // combined column widths
        float leftover = screenWidth - total;       // space left on screen

        // If there is room, split it equally between the two columns.
        if (screenWidth > total) {
            float half = (leftover / 2);
            col1Width += half;
            col2Width += half;
        }

        // ------------------------------------------------------------------
        // Build header table (column titles).
        // ------------------------------------------------------------------
        dataScroll = root.findViewById(R.id.settings_planets_data_hl);
        headerLayout = root.findViewById(R.id.settings_planets_header_layout);
        headerTable = new TableLayout(root.getContext());
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTable.setLayoutParams(tableParams);

        TableRow headerRow = new TableRow(root.getContext());
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerRow.setLayoutParams(rowParams);

        // First column of header.
        TextView firstHeader = new TextView(root.getContext());
        TextStyler.setTextAndLayout(
                firstHeader,
                DateTimeUtils.resolveAlias(Constants.planetColumnTitle),
                -1,
                -2
        );

        firstHeader.setWidth((int) col1Width);
        firstHeader.setHeight((int) rowHeight());

        float headerTextSize = textSize;
        firstHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
        firstHeader.setGravity(Gravity.LEFT);
        firstHeader.setBackgroundColor(Color.parseColor("#0E2C4A"));
        firstHeader.setTextColor(Color.parseColor("#FFFFFF"));
        headerRow.addView(firstHeader);

        // Second column of header.
        TextView secondHeader = new TextView(root.getContext());
        TextStyler.setTextAndLayout(
                secondHeader,
                DateTimeUtils.resolveAlias(Constants.valueColumnTitle),
                -1,
                -2
        );

        secondHeader.setWidth((int) col2Width);
        secondHeader.setHeight((int) rowHeight());
        secondHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, headerTextSize);
        secondHeader.setGravity(Gravity.LEFT);
        secondHeader.setBackgroundColor(Color.parseColor("#0E2C4A"));
        secondHeader.setTextColor(Color.parseColor("#FFFFFF"));
        headerRow.addView(secondHeader);

        // Style and attach the header table.
        headerTable.setBackgroundColor(Color.parseColor("#0E2C4A"));
        headerTable.addView(headerRow);

        if (headerLayout != null) {
            headerLayout.addView(headerTable);
        }

        // ------------------------------------------------------------------
        // Populate data rows.
        // ------------------------------------------------------------------
        this.buildTable(root);

        // Clear the stored row ids.
        rowIds.clear();

        // ------------------------------------------------------------------
        // Back button – simply dismiss.
        // ------------------------------------------------------------------
        View backView = root.findViewById(R.id.fab_back);
        com.google.android.material.floatingactionbutton.FloatingActionButton backFab =
                (com.google.android.material.floatingactionbutton.FloatingActionButton) backView;

        backFab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                DisplaySettingsFragment.this.dismiss();
            }
        });

        // ------------------------------------------------------------------
        // Finish button – apply new settings if anything changed, then dismiss.
        // ------------------------------------------------------------------
        View finishView = root.findViewById(R.id.fab_check);
        com.google.android.material.floatingactionbutton.FloatingActionButton finishFab =
                (com.google.android.material.floatingactionbutton.FloatingActionButton) finishView;

        finishFab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                DisplaySettingsFragment self = DisplaySettingsFragment.this;

                // Only call activity.onUpdateSettings(…) if a flag differs from the
                // current configuration.
                if (self.signFlag.intValue() != ThemeConfig.signSymbolSet ||
                        self.houseFlag.intValue() != ThemeConfig.romanHouseNumbers ||
                        self.onlineSearchFlag.intValue() != ThemeConfig.onlinePlaceSearch ||
                        self.modeFlag.intValue() != 0) {
                    MainActivity parent = self.activity;

                    Integer signVal = self.signFlag,
                            houseVal = self.houseFlag,
                            onlineSearchVal = self.onlineSearchFlag,
                            modeVal = self.modeFlag;

                    // Forward the chosen settings to MainActivity.
                    parent.onUpdateSettings(signVal, houseVal, onlineSearchVal, modeVal);
                }

                self.dismiss();
            }
        });

        return root;
    }

    /**
     * Builds (or rebuilds) the table of option rows.
     */
    public final void buildTable(android.view.View root) {

        // Find the chart layout that hosts the table.
        chartLayout = root.findViewById(R.id.settings_planets_chart_layout);

        // Create a new table each time we rebuild.
        dataTable = new TableLayout(root.getContext());
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dataTable.setLayoutParams(tableParams);

        // Clear the stored column ids.
        columnIds.clear();

        // Remove the cells from previously created rows.
        int lastIndex = rows.size() - 1;
        if (0 <= lastIndex) {
            int k = 0;
            while (true) {
                rows.get(k).removeAllViews();

                if (k == lastIndex) break;

                k += 1;
            }
        }
        rows.clear();

        // Build the table rows one at a time.  Each row contains a label cell and a value cell.
        for (int rIdx = 0; rIdx < 4; rIdx++) {

            TableRow row = new TableRow(root.getContext());

            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowParams);

            // ------------------------------------------------------------------
            // Cell 0 – row label.
            // ------------------------------------------------------------------
            TextView cellLabel = new TextView(root.getContext());

            switch (rIdx) {

                case 0:
                    Integer sf = signFlag;
                    String signLabel = (sf == null || (int) sf != 0)
                            ? chartData.getSettings().zodiacLetters[0]
                            : chartData.getSettings().zodiacCodes[0];

                    cellLabel.setText(signLabel);

                    cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0));

                    // Load the FenreVia symbol font for row 0.
                    Context ctx0 = root.getContext();
                    int fontResId = R.font.astroworldxxi;
                    Typeface tf0 = ResourcesCompat.getFont(ctx0, fontResId);
                    cellLabel.setTypeface(tf0);

                    // Red text for the first row.
                    cellLabel.setTextColor(Color.parseColor("#ff0000"));
                    break;

                case 1:
                    Integer hfIndex = houseFlag;
                    String houseNumbers =
                            (hfIndex == null || (int) hfIndex != 0) ? "I..XII" : "1..12";

                    cellLabel.setText(houseNumbers);

                    cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(root, 0));

                    // Load the Helvetica font for row 1.
                    Context ctx1 = root.getContext();
                    int fontResId1 = R.font.helvetica;
                    Typeface tf1 = ResourcesCompat.getFont(ctx1, fontResId1);
                    cellLabel.setTypeface(tf1);

                    cellLabel.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
                    break;

                case 2:
                    Integer onlineSearch = onlineSearchFlag;
                    String onlineSearchGlyph = (onlineSearch == null || (int) onlineSearch != 0)
                            ? "n"
                            : "m";

                    cellLabel.setText(onlineSearchGlyph);

                    float fontSizePixels2 = getTextSize(root, 0);
                    cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizePixels2);

                    // Load the FenreVia symbol font for row 2.
                    Context ctx2 = root.getContext();
                    int aspectFontResId = R.font.astroworldxxi; // same glyph set as row 0
                    Typeface tf2 = ResourcesCompat.getFont(ctx2, aspectFontResId);
                    cellLabel.setTypeface(tf2);

                    cellLabel.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
                    break;

                case 3:
                    Integer mfIndex = modeFlag;
                    String modeGlyph = (mfIndex == null || (int) mfIndex != 0)
                            ? "n"
                            : "m";

                    cellLabel.setText(modeGlyph);

                    float fontSizePixels3 = getTextSize(root, 0);
                    cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizePixels3);

                    // Load the FenreVia symbol font for row 3 (astroworldxxi).
                    Context ctx3 = root.getContext();
                    int fontResId2 = R.font.astroworldxxi;
                    Typeface tf3 = ResourcesCompat.getFont(ctx3, fontResId2);
                    cellLabel.setTypeface(tf3);

                    cellLabel.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
                    break;
            }

            // Apply generic styling to the label cell.
            ViewUtils.setSize(-1, -2, cellLabel);
            cellLabel.setWidth((int) col1Width);
            cellLabel.setHeight((int) rowHeight());
            cellLabel.setGravity(Gravity.CENTER);

            // Add TextView (cell) to the current row.
            rows.add(row);
            row.addView(cellLabel);

            // ------------------------------------------------------------------
            // Cell 1 – value description.
            // ------------------------------------------------------------------
            TextView valueCell = new TextView(root.getContext());
            switch (rIdx) {

                case 0:
                    String signName = DateTimeUtils.resolveAlias(Constants.signHeader);
                    valueCell.setText(signName);
                    break;

                case 1:
                    String houseName = DateTimeUtils.resolveAlias(Constants.houseHeader);
                    valueCell.setText(houseName);
                    break;

                case 2:
                    String onlineSearchName = DateTimeUtils.resolveAlias(Constants.aspectHeader);
                    valueCell.setText(onlineSearchName);
                    break;

                case 3:
                    String modeName = DateTimeUtils.resolveAlias(Constants.modeHeader);
                    valueCell.setText(modeName);
                    break;
            }

            ViewUtils.setSize(-1, -2, valueCell);
            valueCell.setWidth((int) col2Width);
            valueCell.setHeight((int) rowHeight());
            valueCell.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));

            // Font size depends on device layout class; choose appropriately.
            float fontSizePixels = getTextSize(root, 1);
            valueCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizePixels);

            valueCell.setGravity(Gravity.CENTER_VERTICAL);

            // If this row is currently selected, highlight it.
            Integer selRow = selectedRow;
            if (selRow != null && (int) selRow == rIdx) {
                valueCell.setBackgroundColor(Color.parseColor("#3F51B5"));
                valueCell.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // Add TextView (cell) to the current row.
            rows.add(row);
            row.addView(valueCell);

            // Finally add the assembled row to the table.
            if (dataTable != null) {
                dataTable.addView(row);
            }

            // Handle clicks on this row.
            row.setOnClickListener(new ViewClickListener(rIdx, this, root));
        }

        // Apply background colouring to wrapper layout.
        dataScroll.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));

        // Attach the data table to the chart layout.
        chartLayout.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));

        ViewGroup chart = chartLayout;
        if (chart != null) {
            chart.addView(dataTable);
        }
    }

    /**
     * Convenience helper that returns the appropriate font size for a cell
     * depending on device layout class and which column is being styled.
     */
    public final float getTextSize(android.view.View view, int colIdx) {
        Context ctx = view.getContext();

        // Large and bigger screen layouts use the same size for both columns.
        boolean isLarge = (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isLarge && colIdx == 1) return this.textSize;
        if (isLarge && colIdx == 0) return this.textSize;

        // Otherwise the label column gets a bigger size.
        if (colIdx == 1) return this.textSize;
        if (colIdx == 0) return 22.0f;

        return 0.0f;
    }

    /**
     * Computes the height of a single table row in pixels.
     * The value is the screen height divided by 20, clamped to a minimum of 100 px.
     */
    public final float rowHeight() {
        int sysHeightPx = (int) (Resources.getSystem().getDisplayMetrics().heightPixels);

        float calculated = (float) sysHeightPx / 20.0f;
        if (calculated < 100.0f) return 100.0f;

        return calculated;
    }

}
