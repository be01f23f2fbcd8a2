/*
 * Shows a dialog table of the chart's aspects in which each row can be switched on or off, and
 * writes the choices back to the chart settings only when the check button is pressed. The
 * two-argument constructor copies each aspect's name, sign, color and enabled flag from
 * ChartSettings into AspectItem objects. onCreateView scales the column widths, builds the fixed
 * header and then calls populateTable to draw one row per item. A row tap goes through
 * RowClickListener kind 0, which flips the item's flag, records the row as selectedIndex and calls
 * populateTable again to redraw. The check button copies the flags into the settings' enabledFlags
 * by position and notifies the main activity, while the back button closes without saving.
 */
package app.chart;

import android.content.Context;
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

import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.astro.ChartController;
import app.astro.ChartSettings;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AspectSettingsFragment extends DialogFragment {
    /**
     * Chart whose settings supply the aspects and receive the edited flags. Only the two-argument
     * constructor sets it, so it is null after the framework re-creates the dialog.
     */
    public ChartController awObjects;
    /**
     * Main screen that is notified after the flags are saved. A null value makes onCreate dismiss
     * the dialog.
     */
    public MainActivity activity;
    /**
     * Assigned in onCreateView before populateTable runs, because populateTable requires it to be
     * non-null so it can color it.
     */
    public HorizontalScrollView dataScroll;
    public LinearLayout headerLayout;
    public LinearLayout chartLayout;
    public TableLayout headerTable;
    public TableLayout dataTable;

    /**
     * Item index of each drawn row, in row order. It is rebuilt on every populateTable call.
     */
    public final ArrayList<Integer> rowIndexes = new ArrayList<>();
    /**
     * Filled once by the constructor. Rows and the check button both read it by position, so row i
     * always shows aspects.get(i).
     */
    public final ArrayList<AspectItem> aspects = new ArrayList<>();
    /**
     * Rows from the last build. populateTable strips their children before it draws new ones.
     */
    public final ArrayList<TableRow> rowViews = new ArrayList<>();
    /**
     * Header-only width in pixels for the aspect column. Unlike the other two widths, it is never
     * rescaled.
     */
    public final float aspectColumnWidth = 80.0F;
    /**
     * Starting pixel widths. onCreateView multiplies them by density times 0.7 and widens them to
     * fill the screen before any row uses them.
     */
    public float signColumnWidth = 180.0F;
    public float nameColumnWidth = 300.0F;
    public final float textSize = 20.0F;
    public final String highlightColor = "#3F51B5";
    /**
     * Row position to highlight. -1 matches no row, so nothing is highlighted until a row is
     * tapped.
     */
    public Integer selectedIndex = -1;
    public final ArrayList<Integer> pendingIndices = new ArrayList<>();

    /**
     * Editable copy of one aspect. Toggling enabled changes only this copy until the check button
     * saves it.
     */
    public static final class AspectItem {
        /**
         * Position in the settings arrays, 0 to 10.
         */
        public int index;
        public String sign = "";
        public String aspectName = "";
        public String color = "";
        public boolean enabled;
    }

    public AspectSettingsFragment(MainActivity parent, ChartController awObjects) {
        super();
        Intrinsics.checkNotNullParameter(parent, "parent");

        this.awObjects = awObjects;
        this.activity = parent;

        this.aspects.clear();

        // The items are a snapshot taken here, so settings changed elsewhere while the dialog is
        // open are not shown.
        ChartSettings awLayout = awObjects.getSettings();
        Intrinsics.checkNotNullExpressionValue(awLayout, "awObjects.layout");

        // Builds exactly 11 items, indices 0 through 10. aspectNames and aspectColors need at least
        // 11 entries, or this throws ArrayIndexOutOfBoundsException.
        int a = 0;

        while (true) {
            AspectItem item = new AspectItem();
            item.index = a;

            String name = a != -1 ? awLayout.aspectNames[a] : "";
            Intrinsics.checkNotNullExpressionValue(name, "awLayout.getAspectName(a)");
            item.aspectName = name;

            String sign = awLayout.getLetter(a);
            Intrinsics.checkNotNullExpressionValue(sign, "awLayout.getAspectSign(a)");
            item.sign = sign;

            // The color string must be in a form Color.parseColor accepts, because populateTable
            // parses it for every row.
            String color = awLayout.aspectColors[a];
            Intrinsics.checkNotNullExpressionValue(color, "awLayout.getAspectColor(a)");
            item.color = color;

            item.enabled = awLayout.isEnabled(a);
            this.aspects.add(item);

            if (a == 10) break;
            a++;
        }
    }

    /**
     * For the framework, which re-creates the dialog without arguments: the chart it was opened for
     * is not kept by the re-created main screen, so onCreate closes it.
     */
    public AspectSettingsFragment() {
        super();
    }

    /**
     * Draws one row per AspectItem (plus/minus icon, sign, name) into a newly created TableLayout
     * and adds that table to chartLayout. Each call replaces dataTable, so a caller that wants the
     * old rows gone must clear them first, as RowClickListener does. The method needs dataScroll
     * and the chart layout view to be present, or the checkNotNull calls throw.
     */
    public final void populateTable(View view) {
        chartLayout = view.findViewById(R.id.settings_aspects_chart_layout);

        dataTable = new TableLayout(view.getContext());
        dataTable.setLayoutParams(
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        // Discards the bookkeeping from the previous build so that rowIndexes and rowViews
        // describe only the new rows.
        rowIndexes.clear();

        for (int i = rowViews.size() - 1; i >= 0; i--) {
            TableRow row = rowViews.get(i);
            Intrinsics.checkNotNullExpressionValue(row, "_rowArry.get(i)");
            row.removeAllViews();
        }
        rowViews.clear();

        int index = aspects.size() - 1;

        if (index >= 0) {
            for (int i = 0; i <= index; i++) {
                AspectItem p = aspects.get(i);
                Intrinsics.checkNotNullExpressionValue(p, "_aspectArray.get(p)");

                TableRow row = new TableRow(view.getContext());
                row.setLayoutParams(
                        new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT));

                TableRow rowv = new TableRow(view.getContext());
                rowv.setLayoutParams(
                        new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT));

                ImageView icon = new ImageView(view.getContext());
                // Plus icon for an enabled aspect, minus icon for a disabled one.
                icon.setImageResource(p.enabled
                        ? R.drawable.sign_plus
                        : R.drawable.sign_minus);

                // selectedIndex is compared with the row position, not with the item index. The
                // two match because the constructor stores items in index order.
                if (selectedIndex != null && selectedIndex.intValue() == i) {
                    icon.setBackgroundColor(Color.parseColor(highlightColor));
                    rowv.setBackgroundColor(Color.parseColor(highlightColor));
                }

                rowViews.add(rowv);
                rowv.addView(icon);

                // Aspect symbol
                TextView aspectSign = new TextView(view.getContext());
                aspectSign.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.astroworldxxi));

                TextStyler.setTextAndLayout(
                        aspectSign,
                        p.sign,
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                // The width comes from the rescaled sign column, so the cell lines up with the
                // header's sign column.
                aspectSign.setWidth((int) signColumnWidth);
                aspectSign.setHeight((int) rowHeight());
                aspectSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(view, 0));
                aspectSign.setGravity(Gravity.CENTER);
                // Uses the aspect's own color. Color.parseColor throws IllegalArgumentException if
                // the stored string is not a recognised color.
                aspectSign.setTextColor(Color.parseColor(p.color));

                rowViews.add(rowv);
                rowv.addView(aspectSign);

                // Aspect name
                TextView aspectName = new TextView(view.getContext());

                TextStyler.setTextAndLayout(
                        aspectName,
                        p.aspectName,
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                aspectName.setWidth((int) nameColumnWidth);
                aspectName.setHeight((int) rowHeight());
                aspectName.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
                aspectName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeFor(view, 1));
                aspectName.setGravity(Gravity.LEFT);

                rowViews.add(rowv);
                rowv.addView(aspectName);

                // Records which aspect this row shows, in the same order as the rows.
                rowIndexes.add(Integer.valueOf(p.index));

                if (dataTable != null) dataTable.addView(rowv);

                // The listener receives the item itself, this fragment, the row position and the
                // root view. On a tap it flips the flag and calls this method again.
                rowv.setOnClickListener(new RowClickListener(p, this, i, view, 0));

                if (i == index) break;
            }
        }

        Intrinsics.checkNotNull(chartLayout);
        chartLayout.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));

        Intrinsics.checkNotNull(dataScroll);
        dataScroll.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));

        // dataTable was created at the top of this method, so it is not null here.
        if (chartLayout != null) chartLayout.addView(dataTable);
    }

    public final float rowHeight() {
        // Uses one twentieth of the physical screen height, with a minimum of 100 pixels. A 1920
        // px tall screen gives 96, which is raised to 100, while a 2400 px screen gives 120.
        float h = Resources.getSystem().getDisplayMetrics().heightPixels / 20f;
        return h < 100f ? 100f : h;
    }

    // Column 0 is the sign, column 1 the name; larger screens get a smaller sign text
    public final float textSizeFor(View view, int colIndex) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "root.context");

        // Screens whose configured size class is LARGE or larger count as tablets.
        boolean isTablet =
                (context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        if (isTablet) {
            if (colIndex == 1) return 20f;
            if (colIndex == 0) return 20f;
        } else {
            if (colIndex == 1) return 20f;
            if (colIndex == 0) return 22f;
        }
        // Any column index other than 0 or 1 gets size 0.
        return 0f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View root = inflater.inflate(
                R.layout.action_settings_aspects,
                container,
                false);

        Intrinsics.checkNotNullExpressionValue(root, "inflater.inflate(R.layou…spects, container, false)");

        final View view = root;

        float density = getResources().getDisplayMetrics().density;

        // For example, density 3 gives a factor of 2.1, so the sign column becomes 378 px and the
        // name column 630 px.
        float densityFactor = getResources().getDisplayMetrics().density * 0.7f;
        // The scaling writes back into the fields, so it compounds if the view is created again on
        // the same instance.
        signColumnWidth = (densityFactor * signColumnWidth);

        float columnWidth = nameColumnWidth * densityFactor;
        nameColumnWidth = columnWidth;

        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;

        float totalColumns = signColumnWidth + nameColumnWidth;

        // Leftover screen width is split evenly between the two columns. A 1080 px wide screen
        // with 378 + 630 = 1008 leaves 72, giving widths of 414 and 666. The aspect column is not
        // counted here.
        if ((float) width > totalColumns) {
            float freeSpace = (float) width - totalColumns;
            signColumnWidth += freeSpace / 2;
            nameColumnWidth += freeSpace / 2;
        }

        dataScroll = view.findViewById(R.id.settings_aspects_data_hl);

        headerLayout = view.findViewById(R.id.settings_aspects_header_layout);

        headerTable = new TableLayout(view.getContext());
        headerTable.setLayoutParams(
                new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        TableRow headerRow = new TableRow(view.getContext());

        headerRow.setLayoutParams(
                new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));

        // This first header cell sits above the rows' plus/minus icons and keeps the fixed 80 px
        // width.
        TextView colAspect = new TextView(view.getContext());

        TextStyler.setTextAndLayout(
                colAspect,
                DateTimeUtils.resolveAlias(Constants.ASPECT_HEADER),
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        colAspect.setWidth((int) aspectColumnWidth);
        colAspect.setHeight((int) rowHeight());
        colAspect.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        colAspect.setGravity(Gravity.LEFT);
        colAspect.setBackgroundColor(Color.parseColor("#0E2C4A"));
        colAspect.setTextColor(Color.parseColor("#FFFFFF"));

        headerRow.addView(colAspect);

        TextView colSign = new TextView(view.getContext());
        ResourcesCompat.getFont(view.getContext(), R.font.astroworldxxi);
        // Unlike the other header cells, this text is set directly and has 30 px of left padding.
        colSign.setText(DateTimeUtils.resolveAlias(Constants.SIGN_HEADER));
        colSign.setPadding(30, 0, 0, 0);

        ViewUtils.setSize(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT,
                colSign);

        colSign.setWidth((int) signColumnWidth);
        colSign.setHeight((int) rowHeight());
        colSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        colSign.setBackgroundColor(Color.parseColor("#0E2C4A"));
        colSign.setTextColor(Color.parseColor("#FFFFFF"));
        colSign.setGravity(Gravity.CENTER);

        headerRow.addView(colSign);

        TextView colName = new TextView(view.getContext());

        TextStyler.setTextAndLayout(
                colName,
                DateTimeUtils.resolveAlias(Constants.NAME_HEADER),
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        colName.setWidth((int) nameColumnWidth);
        colName.setHeight((int) rowHeight());
        colName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        colName.setGravity(Gravity.LEFT);
        colName.setBackgroundColor(Color.parseColor("#0E2C4A"));
        colName.setTextColor(Color.parseColor("#FFFFFF"));

        headerRow.addView(colName);

        Intrinsics.checkNotNull(headerTable);
        headerTable.setBackgroundColor(Color.parseColor("#0E2C4A"));
        if (headerTable != null) headerTable.addView(headerRow);
        if (headerLayout != null) headerLayout.addView(headerTable);

        // Must come after dataScroll is assigned above, because populateTable colors it.
        populateTable(view);

        pendingIndices.clear();

        View fabBack = view.findViewById(R.id.fab_back);
        Intrinsics.checkNotNullExpressionValue(fabBack, "root.findViewById(R.id.fab_back)");

        ((FloatingActionButton) fabBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without touching ChartSettings, so any toggles made in the rows are
                // dropped.
                dismiss();
            }
        });

        View fabCheck = view.findViewById(R.id.fab_check);
        Intrinsics.checkNotNullExpressionValue(fabCheck, "root.findViewById(R.id.fab_check)");

        ((FloatingActionButton) fabCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intrinsics.checkNotNull(awObjects);
                ChartSettings layout = awObjects.getSettings();
                Intrinsics.checkNotNullExpressionValue(layout, "_awObjects!!.layout");

                // Copies each item's flag into enabledFlags at the same position. enabledFlags
                // needs at least as many entries as aspects.
                int index = aspects.size() - 1;

                if (index >= 0) {
                    for (int a = 0; a <= index; a++) {
                        AspectItem item = aspects.get(a);
                        Intrinsics.checkNotNullExpressionValue(item, "_aspectArray.get(a)");

                        boolean enabled = item.enabled;

                        if (a != -1) layout.enabledFlags[a] = enabled;

                        if (a == index) break;
                    }
                }

                Intrinsics.checkNotNull(activity);
                // The activity is told only after every flag is written, so it sees the complete
                // new set.
                activity.onUpdateAsspectSettings();
                dismiss();
            }
        });

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) dismiss();

        int style = R.style.Theme_FenreVia;
        setStyle(
                DialogFragment.STYLE_NORMAL,
                style);
    }
}
