/*
 * Draws a table whose rows pair a gender icon with name, birth date and birth place, one row per
 * entry of GlobalState.entries, plus a one-row header above it. Selection never changes a row in
 * place: a row click stores the index and the trimmed id, then selectItem empties the table and
 * displayChartTable builds every row again, so only the stored index gets the highlight colours.
 * tableItems, _rowIdArry and _rowArry are cleared and refilled together on each build, so position
 * i in each of them matches entry i. onCreate must run initMetrix before initHeader and
 * displayChartTable, because both read the column width it computes.
 */
package com.fenrevia.fenrevia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.UserInfo;
import app.ui.ViewUtils;
import app.chart.ConfirmDialogFragment;
import app.chart.ThemeConfig;

/**
 * Lists users from GlobalState.entries as a selectable table. Picking one returns that
 * user's numeric id as the result code. Deleting goes through a confirm dialog, which reports back
 * through updateDlgConfirmResult.
 */
public final class DlgBrowseUsers extends AppCompatActivity {
    /**
     * -1 means nothing is selected. Any other value is an index into GlobalState.entries,
     * not a user id.
     */
    private Integer _selectedIndex = -1;
    /**
     * Trimmed id of the clicked user, set together with _selectedIndex in onRowClick; deleteUser
     * removes the entry whose id equals it, and it stays empty until a row is clicked.
     */
    private String _selectedUserId = "";
    private HorizontalScrollView _hl;
    private TableLayout _headerTableLayout;
    private TableLayout _chartTableLayout;
    private LinearLayout _mChartLayout;
    private LinearLayout _mHeaderLayout;
    /**
     * Numeric ids of the shown rows in row order, parsed from each entry's id during a build;
     * selectUser reads its result code from here.
     */
    private ArrayList<Integer> tableItems = new ArrayList<>();
    /**
     * Rows of the current build, kept so clearTable can strip their child views before the next
     * build.
     */
    private ArrayList<TableRow> _rowArry = new ArrayList<>();
    private ArrayList<Integer> _rowIdArry = new ArrayList<>();
    private ConfirmDialogFragment _dlgConfirm;
    private final float FONT_HEIGHT = 20f;
    /**
     * Width in pixels of the icon column; initMetrix also subtracts it, scaled by density, from
     * the screen width to size the text column.
     */
    private float MW = 80f;
    /**
     * Replaced by initMetrix before any layout code reads it, so this starting value is not used
     * for the table.
     */
    private float W_USERNAME = 350f;
    private float W_BIRTHDATE = 300f;
    private float W_BIRTHPLACE = 400f;
    /**
     * Lower bound in pixels for the header row height; data rows get twice the bounded value.
     */
    private float ROW_HEADERHEIGHT = 100f;
    private float ROW_HEIGHT = 135f;
    private final String SELECTED_COLOR = "#3F51B5";
    private boolean _mw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.browse_users);
        this.initBackground();
        // Must come before initHeader and displayChartTable, which size their cells from
        // W_USERNAME.
        this.initMetrix();
        _hl = this.findViewById(R.id.browse_data_hl);
        this.initHeader();
        this.displayChartTable();
        // After this, tableItems is empty until a row click rebuilds the table; the check button
        // needs a selection, and selecting refills the list first.
        this.tableItems.clear();
        FloatingActionButton fabBack = this.findViewById(R.id.fab_back);
        fabBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DlgBrowseUsers.this.finish();
            }
        });
        FloatingActionButton fabCheck = this.findViewById(R.id.fab_check);
        fabCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without a selection the button does nothing and the activity stays open.
                if (_selectedIndex >= 0) {
                    DlgBrowseUsers.this.selectUser();
                    DlgBrowseUsers.this.finish();
                }
            }
        });
        _dlgConfirm = new ConfirmDialogFragment(DlgBrowseUsers.this);
        FloatingActionButton fabDelete = this.findViewById(R.id.fab_delete);
        fabDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deleting needs at least three users, so two or fewer always leave the list
                // unchanged.
                if (GlobalState.entries.size() > 2) {
                    if (_selectedIndex >= 0) {
                        UserInfo user = GlobalState.entries.get(_selectedIndex);
                        // the user with id 1 cannot be deleted
                        if (Integer.valueOf(user.id) != 1) {
                            // The dialog only asks; the entry is removed later, when the dialog
                            // reports 2 to updateDlgConfirmResult.
                            _dlgConfirm.show(getSupportFragmentManager(), "confirm");
                        } else {
                            Toast.makeText(DlgBrowseUsers.this.getApplicationContext(), DateTimeUtils.resolveAlias(Constants.MSG_CANNOT_DELETE_FIRST_USER), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DlgBrowseUsers.this.getApplicationContext(), DateTimeUtils.resolveAlias(Constants.MSG_NO_USER_SELECTED), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DlgBrowseUsers.this.getApplicationContext(), DateTimeUtils.resolveAlias(Constants.MSG_TOO_FEW_USERS), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered here closes the list with result code -500 instead of
        // redrawing it; changes the manifest entry does not declare recreate the activity as
        // usual.
        this.setResult(-500);
        this.finish();
    }

    private void initBackground() {
        View rootView = this.findViewById(R.id.activity_browse).getRootView();
        // The whole window, not just the list, takes the current theme colour.
        rootView.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));
    }

    private void initMetrix() {
        float W;
        final float scale = this.getResources().getDisplayMetrics().density;
        Resources systemResources = Resources.getSystem();
        DisplayMetrics metrics = systemResources.getDisplayMetrics();
        W = metrics.widthPixels;
        // Example: a screen 1080 px wide with density 3 gives 1080 - 3 * 0.7 * 80 = 912 px for the
        // text column. Width comes from the system display metrics, while density comes from this
        // activity's resources.
        W_USERNAME = W - scale * 0.7F * MW;
    }

    private void displayChartTable() {
        try {
            int genderIcon;
            this._mChartLayout = this.findViewById(R.id.browse_chart_layout);
            // A new TableLayout is made on each call and appended to the chart layout; selectItem
            // has already emptied the previous one.
            _chartTableLayout = new TableLayout(this);
            _chartTableLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Empties the lists first so the loop below refills them from index 0 in step with
            // GlobalState.entries.
            this.clearTable();
            for (int index = 0; index < GlobalState.entries.size(); index++) {
                UserInfo data = GlobalState.entries.get(index);
                TableRow row = new TableRow(this);
                row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Only the exact string "Male" picks the man icon; every other value, including a
                // different case, shows the woman icon.
                genderIcon = data.sex.equals("Male") ? R.drawable.man : R.drawable.woman;
                ImageView icon = new ImageView(this);
                icon.setImageResource(genderIcon);
                // Icon, row and text are all painted so the highlight covers the full row width.
                if (_selectedIndex == index) {
                    icon.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
                    row.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
                }
                row.addView(icon);
                TextView rowText = new TextView(this);
                // The three values go into the markup as they are, so the name shows as a heading
                // above two paragraph lines.
                String table_line = "<h2>" + data.name
                        + "</h2><p>"
                        + data.birthdate + "</p><p>"
                        + data.birthplace + "</p>";
                CharSequence text;
                // The two-argument form exists from API 24; older devices use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= 24) {
                    text = Html.fromHtml(table_line, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    text = Html.fromHtml(table_line);
                }
                rowText.setText(text);
                rowText.setPadding(30, 0, 0, 0);
                rowText.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rowText.setWidth((int) W_USERNAME);
                // Data rows use the doubled height from getRowHeight, twice the header's.
                rowText.setHeight((int) this.getRowHeight());
                // The text size follows the user's font scale.
                rowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                rowText.setGravity(Gravity.LEFT);
                // Each id must parse as an integer; otherwise the exception stops the loop and the
                // catch below shows its message.
                tableItems.add(Integer.valueOf(data.id));
                rowText.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
                if (_selectedIndex == index) {
                    rowText.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
                    rowText.setTextColor(Color.parseColor("#FFFFFF"));
                }
                _rowArry.add(row);
                row.addView(rowText);
                _rowIdArry.add(Integer.valueOf(data.id));
                _chartTableLayout.addView(row);
                // Each listener keeps its own row's index and user, not the loop's final values.
                row.setOnClickListener(new ViewClickListener(index, 0, this, data));

            }
            // The new table is attached only after the loop finishes, so a failure part way leaves
            // no new table on screen.
            if (this._mChartLayout != null) {
                this._mChartLayout.addView(_chartTableLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showDialog(this, "Exception", String.valueOf(ex.getMessage()));
        }

    }

    private void initHeader() {
        this._mHeaderLayout = this.findViewById(R.id.browse_header_layout);
        this._headerTableLayout = new TableLayout(this);
        _headerTableLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView picture = new TextView(this);
        picture.setText("   ");
        ViewUtils.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, picture);
        // MW is used here as raw pixels, without the density scaling used in initMetrix.
        picture.setWidth((int) MW);
        picture.setHeight((int) this.getRowHeight(true));
        picture.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_HEIGHT);
        picture.setGravity(Gravity.LEFT);
        picture.setBackgroundColor(Color.parseColor("#0E2C4A"));
        picture.setTextColor(Color.parseColor("#FFFFFF"));
        row.addView(picture);
        TextView title = new TextView(this);
        title.setText(DateTimeUtils.resolveAlias(Constants.TITLE_USERS));
        title.setPadding(30, 0, 0, 0);
        ViewUtils.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, title);
        // Spans both the icon column and the text column of the rows below.
        title.setWidth((int) W_USERNAME + (int) MW);
        title.setHeight((int) this.getRowHeight(true));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_HEIGHT);
        title.setBackgroundColor(Color.parseColor("#0E2C4A"));
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setGravity(Gravity.LEFT);
        row.addView(title);
        this._headerTableLayout.setBackgroundColor(Color.parseColor("#0E2C4A"));
        this._headerTableLayout.addView(row);
        if (this._mHeaderLayout != null) {
            this._mHeaderLayout.addView(_headerTableLayout);
        }
    }

    private void selectItem(int index) {
        this._selectedIndex = index;
        // Drops the old rows so they are not shown next to the ones displayChartTable adds.
        _chartTableLayout.removeAllViews();
        this.displayChartTable();
        // Requests a redraw of the newly built table, which _chartTableLayout now refers to.
        _chartTableLayout.invalidate();
        _chartTableLayout.refreshDrawableState();
    }

    /**
     * A click on the row at index (ViewClickListener kind 0) selects that user.
     */
    public static void onRowClick(DlgBrowseUsers browser, int index, UserInfo user, View view) {
        browser._selectedIndex = index;
        // Kept for deleteUser, which looks the user up by this id rather than by index.
        browser._selectedUserId = StringsKt.trim(user.id).toString();
        browser.selectItem(index);
    }

    private void clearTable() {
        _rowIdArry.clear();
        // tableItems is built again with the rows, so a row index keeps mapping to its own id.
        tableItems.clear();
        for (int index = 0; index < this._rowArry.size(); ++index) {
            TableRow row = this._rowArry.get(index);
            // Strips the icon and text views from each old row before the references to those rows
            // are dropped.
            row.removeAllViews();
        }

        this._rowArry.clear();
    }

    public void showDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // No buttons are set, so the dialog is closed by cancelling it, for example with the back
        // key.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    private float getRowHeight() {
        return this.getRowHeight(false);
    }

    // header rows are half as high as data rows
    private float getRowHeight(boolean isHeader) {
        // Example: a 2400 px tall screen gives 2400 / 20 = 120, so a header of 120 and a row of
        // 240; a 1280 px screen gives 64, raised to 100 and 200.
        float H = Resources.getSystem().getDisplayMetrics().heightPixels;
        H /= 20f;
        if (H < ROW_HEADERHEIGHT) H = ROW_HEADERHEIGHT;
        if (!isHeader) H = H * 2.0F;
        return H;
    }

    private void deleteUser() {
        // Empty when no row has been clicked; then no entry matches and nothing is removed.
        String deleteKey = _selectedUserId;
        int index;
        index = 0;
        // last is fixed before the first pass, so the loop can only stay in range if it stops
        // after a removal.
        for (int last = GlobalState.entries.size() - 1; index <= last; ++index) {
            UserInfo user = GlobalState.entries.get(index);
            if (user.id.equals(deleteKey)) {
                GlobalState.entries.remove(index);
                // Points personId at 1, the id the delete button refuses to remove, then saves the
                // shortened list through XmlHelper.
                ThemeConfig.personId = 1;
                (new XmlHelper()).writeXml(this, GlobalState.entries);
                // The old table is emptied before the rows are built again.
                this.selectItem(-1);
                _selectedIndex = -1;
                // Stops at the first match: with last unchanged, continuing after remove could
                // step past the end of the shortened list.
                break;
            }
        }

    }

    private void selectUser() {
        if (_selectedIndex != -1) {
            // Reads by position, so _selectedIndex must still index both GlobalState.entries and
            // tableItems.
            UserInfo user = GlobalState.entries.get(_selectedIndex);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("keyName", user.id.toString());
            // The result code is the numeric id stored in tableItems at the selected index, so
            // tableItems must stay in the same order as GlobalState.entries.
            Integer selectedUId = tableItems.get(_selectedIndex);
            this.setResult(selectedUId);
            this.finish();
        }

    }

    /**
     * Only 0 and 2 act: 0 returns the selected user the same way as the check button, and 2
     * deletes it; any other code leaves the list as it is.
     */
    public final void updateDlgConfirmResult(int res) {
        switch(res) {
            case 0:
                selectUser();
                break;
            case 2:
                deleteUser();
                break;
        }

    }

    public final ConfirmDialogFragment get_dlgConfirm() {
        return this._dlgConfirm;
    }

    public final void set_dlgConfirm(ConfirmDialogFragment dialog) {
        this._dlgConfirm = dialog;
    }

    public final boolean get_mw() {
        return this._mw;
    }

    public final void set_mw(boolean mw) {
        this._mw = mw;
    }

    public final ArrayList<Integer> getTableItems() {
        return this.tableItems;
    }

    /**
     * Replacing the list changes what selectUser reads; the next build clears and refills
     * whichever list is set.
     */
    public final void setTableItems(ArrayList<Integer> items) {
        this.tableItems = items;
    }

    public final ArrayList<TableRow> get_rowArry() {
        return this._rowArry;
    }

    public final void set_rowArry(ArrayList<TableRow> rows) {
        this._rowArry = rows;
    }

    public final ArrayList<Integer> get_rowIdArry() {
        return this._rowIdArry;
    }

    public final void set_rowIdArry(ArrayList<Integer> items) {
        this._rowIdArry = items;
    }
}
