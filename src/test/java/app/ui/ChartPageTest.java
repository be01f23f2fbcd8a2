/*
 * Drives the main screen as a fresh install starts it: the chart page's wheel and table, the date
 * and time pickers that recompute the shared ChartController, the options menu, the drawer
 * entries, and how the aspect and distribution pages follow a change of person, chart type, date,
 * rotation or recreation. Each test gets its own ActivityController, kept so configuration changes
 * and recreation can be driven. Every click that posts work is followed by TestApp.idle before
 * assertions. Several checks make sure a refresh replaces a page's header or table instead of
 * adding another, so the container's child count stays 1.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.astro.AspectInfo;
import app.astro.ChartController;
import app.chart.AspectSettingsFragment;
import app.chart.HouseSystemFragment;
import app.chart.LayoutPickerDialog;
import app.chart.NewPersonDialog;
import app.chart.PlaceDialogFragment;
import app.chart.PlanetSettingsFragment;
import app.chart.DisplaySettingsFragment;
import app.chart.QrCodeFragment;
import app.chart.RedeemFragment;
import app.chart.SubscribeDialog;
import app.chart.SubscribeFragment;
import app.chart.ZodiacFragment;
import com.fenrevia.fenrevia.AwAspectView;
import com.fenrevia.fenrevia.AwDistributionView;
import com.fenrevia.fenrevia.DlgBrowseUsers;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen as the app starts it: the chart page, its pickers, the menu, the drawer, page refreshes, rotation. */
@RunWith(RobolectricTestRunner.class)
public class ChartPageTest {

    /**
     * Kept so configurationChange and recreate can act on the same activity the test started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        TestApp.freshInstall();
        controller = TestApp.start();
        activity = controller.get();
    }

    private ChartFragment chartPage() {
        return activity.get_pageFragmentHoroscope();
    }

    /**
     * Switches the pager without animation and idles so the target page has built its views.
     */
    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        TestApp.idle();
    }

    /**
     * Scans all fragments and fails if no distribution page exists.
     */
    private Fragment distributionPage() {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof DistributionFragment) return page;
        }
        throw new AssertionError("no distribution page");
    }

    private static String text(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void chartPageShowsWheelAndTableOfTheCurrentPerson() {
        ChartController chart = activity.get_awObjects();
        // The fresh install opens on its first stored person, whose name and birth data the page
        // shows.
        assertEquals("Daniel Moreno", chart.getState().title);
        View root = chartPage().getView();
        assertTrue(((TextView) root.findViewById(R.id.top_left_info)).getText().toString().contains("Daniel Moreno"));
        // Date reads day/month/year and time reads hours:minutes, both zero-padded.
        assertEquals("23/10/1964", ((TextView) root.findViewById(R.id.date_picker)).getText().toString());
        assertEquals("01:20", ((TextView) root.findViewById(R.id.time_picker)).getText().toString());
        // The wheel draws the elements of this chart.
        assertSame(chart, chartPage().getHoroscopeView().getAW());
        assertFalse(chartPage().getHoroscopeView().getVObjects().objects.isEmpty());
        // One table, one header: the Sun at 29°37' Libra (sign glyph of slot 6) in the 3rd house.
        TableLayout table = chartPage().getChartTable();
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.header_layout)).getChildCount());
        assertEquals("Sun", text(table, 0, 1));
        // The degree column includes seconds.
        assertEquals("29°37'33\"", text(table, 0, 2));
        assertEquals(chart.getHouseSlot(6).getLabel(), text(table, 0, 3));
        // Column 4 ends with the house number after a comma.
        assertTrue(text(table, 0, 4).endsWith(", 3"));
        assertEquals("Moon", text(table, 1, 1));
    }

    @Test
    public void dateAndTimePickersRecomputeTheChart() {
        ChartController chart = activity.get_awObjects();
        View root = chartPage().getView();
        root.findViewById(R.id.date_picker).performClick();
        // The picker opens on the chart's current date.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1964, date.getDatePicker().getYear());
        // DatePicker months start at 0, so 3 is April, which the date field shows as 04.
        date.updateDate(1964, 3, 23);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Six months earlier the Sun is in Taurus; the page shows the new date and table.
        assertEquals("23/04/1964", ((TextView) root.findViewById(R.id.date_picker)).getText().toString());
        // Sign index 1 and the label of sign slot 1 are the Taurus of the existing comment.
        assertEquals(1, chart.getBodyOrNew(0).signIndex);
        assertEquals(chart.getHouseSlot(1).getLabel(), text(chartPage().getChartTable(), 0, 3));

        String moonBefore = text(chartPage().getChartTable(), 1, 2);
        // The outer-ring offset is added on both sides, so the difference measures the Moon's own
        // motion.
        double moonLongitude = chart.getBodyOrNew(1).longitude + chart.getOuterRing().offset;
        root.findViewById(R.id.time_picker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 20);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Picking a time leaves the picked date as it was.
        assertEquals("13:20", ((TextView) root.findViewById(R.id.time_picker)).getText().toString());
        assertEquals("23/04/1964", ((TextView) root.findViewById(R.id.date_picker)).getText().toString());
        // Twelve hours later the Moon has moved about six degrees.
        double moved = chart.getBodyOrNew(1).longitude + chart.getOuterRing().offset - moonLongitude;
        // Adding 360 before the modulo folds a pass through 0° back into range; for example −353.5
        // becomes 6.5. The tolerance accepts 5° to 8°.
        assertEquals(6.5, (moved + 360) % 360, 1.5);
        assertFalse(moonBefore.equals(text(chartPage().getChartTable(), 1, 2)));
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.header_layout)).getChildCount());
        assertEquals(1, ((LinearLayout) root.findViewById(R.id.chart_layout)).getChildCount());
    }

    @Test
    public void aTimePickedOnADayTheDeviceClocksGoForwardIsTakenAsPicked() {
        // The device's clocks go forward at 02:00 today, from this year on (not in 1964).
        TimeZone device = TimeZone.getDefault();
        android.icu.util.TimeZone deviceIcu = android.icu.util.TimeZone.getDefault();
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH), day = today.get(Calendar.DAY_OF_MONTH), raw = device.getRawOffset();
        // Both zones use the device's raw offset, start daylight time on today's month and day at
        // 7200000 ms (02:00), and end it on day 1 six months later, also at 02:00. A
        // start-day-of-week of 0 makes the rule an exact day of the month.
        android.icu.util.SimpleTimeZone icu = new android.icu.util.SimpleTimeZone(raw, "Test", month, day, 0, 7200000, (month + 6) % 12, 1, 0, 7200000);
        SimpleTimeZone zone = new SimpleTimeZone(raw, "Test", month, day, 0, 7200000, (month + 6) % 12, 1, 0, 7200000);
        // From this year on only, so the chart's 1964 date keeps standard time.
        icu.setStartYear(today.get(Calendar.YEAR));
        zone.setStartYear(today.get(Calendar.YEAR));
        // Both default zones are replaced, since either the ICU or the java.util clock may take
        // part in turning the picked time into a chart.
        android.icu.util.TimeZone.setDefault(icu);
        TimeZone.setDefault(zone);
        try {
            TextView time = chartPage().getView().findViewById(R.id.time_picker);
            time.performClick();
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(2, 30);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.idle();
            // 02:30 falls in today's skipped hour, yet it is shown exactly as picked.
            assertEquals("02:30", time.getText().toString());
        } finally {
            // Restoring in finally keeps the test zone from leaking into other tests even when an
            // assertion fails.
            android.icu.util.TimeZone.setDefault(deviceIcu);
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void optionsMenuGroupZeroShowsOnTheChartPageOnly() {
        // The activity keeps the menu it built; visibility is read from that same object after
        // each page switch.
        Menu menu = activity.get_menu();
        assertNotNull(menu);
        assertTrue(menu.findItem(R.id.nav_new_person).isVisible());
        showPage(1);
        assertFalse(menu.findItem(R.id.nav_new_person).isVisible());
        // nav_subscribe stays visible on page 1, while nav_new_person and nav_pdf show only on
        // page 0.
        assertTrue(menu.findItem(R.id.nav_subscribe).isVisible());
        showPage(2);
        assertFalse(menu.findItem(R.id.nav_pdf).isVisible());
        showPage(0);
        assertTrue(menu.findItem(R.id.nav_pdf).isVisible());
    }

    @Test
    public void eachDrawerEntryOpensWhatItNames() {
        // Each row holds the drawer item id, the fragment tag it must show under, and the class
        // that fragment must have.
        Object[][] dialogs = {
                { R.id.nav_new_person, "new_person", NewPersonDialog.class },
                { R.id.nav_edit_person, "edit_person", NewPersonDialog.class },
                { R.id.nav_places, "places", PlaceDialogFragment.class },
                { R.id.nav_planets, "planet_settings", PlanetSettingsFragment.class },
                { R.id.nav_aspects, "aspect_settings", AspectSettingsFragment.class },
                { R.id.nav_display, "display_settings", DisplaySettingsFragment.class },
                { R.id.nav_zodiac, "zodiac", ZodiacFragment.class },
                { R.id.nav_house_system, "house_system", HouseSystemFragment.class },
                { R.id.nav_layout, "layout", LayoutPickerDialog.class },
                { R.id.nav_pdf, "pdf_item", SubscribeFragment.class },
                { R.id.nav_qr, "qr_code", QrCodeFragment.class },
                { R.id.nav_subscribe, "subscribe", SubscribeDialog.class },
                { R.id.nav_redeem, "redeem", RedeemFragment.class } };
        for (Object[] entry : dialogs) {
            TestApp.choose(activity, (Integer) entry[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag((String) entry[1]);
            // The failure message names the tag and whatever was found, null included.
            assertTrue(entry[1] + " opens " + shown, ((Class<?>) entry[2]).isInstance(shown));
        }
        TestApp.choose(activity, R.id.nav_browse_persons);
        // Browsing persons starts a separate activity for a result instead of a fragment.
        Intent browse = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DlgBrowseUsers.class.getName(), browse.getComponent().getClassName());
        TestApp.choose(activity, R.id.nav_about);
        assertTrue(showsText(ShadowDialog.getLatestDialog(), activity.getString(R.string.about_text)));
        TestApp.choose(activity, R.id.nav_astrodiact);
        assertTrue(showsText(ShadowDialog.getLatestDialog(), activity.getString(R.string.astrodiact_text)));
        // A chart type is computed and shown on the chart page.
        TestApp.choose(activity, R.id.nav_mode_3);
        // Choosing the entry sets the controller's mode to 3, and the chart page's top-left text
        // is what the model computes for it.
        assertEquals(3, activity.get_awObjects().mode);
        assertEquals(activity.get_awObjects().getModel().getTopLeftInfo(activity.get_awObjects()),
                ((TextView) chartPage().getView().findViewById(R.id.top_left_info)).getText().toString());
    }

    /**
     * True only if the dialog is showing and some TextView in its window holds exactly this text;
     * partial matches do not count.
     */
    private static boolean showsText(Dialog dialog, String text) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return dialog.isShowing() && texts.contains(text);
    }

    /** Every listed aspect is one the chart now has. */
    private static void assertListMatchesChart(AspectFragment page, ChartController chart) {
        AwAspectView grid = page.getView().findViewById(R.id.aspect_view);
        assertEquals(grid.get_aspectDataArray().size(), page.aspectTable.getChildCount());
        for (AwAspectView.AspectData aspect : grid.get_aspectDataArray()) {
            // Reads the aspect that the second body holds toward the first; its type must be the
            // one the list shows.
            AspectInfo cell = chart.getBodyOrNew(aspect.getPlanet2()).aspectTo(aspect.getPlanet1());
            assertEquals(cell.type, aspect.getAspectType());
        }
    }

    @Test
    public void pagesFollowAChangeOfPersonAndOfChartType() {
        // Switches to another stored person through the browse screen.
        TestApp.browseTo(activity, 2);
        ChartController chart = activity.get_awObjects();
        assertEquals("Peter Hansen", chart.getState().title);
        assertTrue(((TextView) chartPage().getView().findViewById(R.id.top_left_info)).getText().toString()
                .contains("Peter Hansen"));
        assertEquals("06/03/1951", ((TextView) chartPage().getView().findViewById(R.id.date_picker)).getText().toString());
        AspectFragment aspects = activity.get_pageFragmentAspects();
        // The aspect page holds the same controller, so the person change reaches it without being
        // handed over again.
        assertSame(chart, aspects.getAwObjects());
        assertListMatchesChart(aspects, chart);

        TestApp.choose(activity, R.id.nav_mode_2);
        assertEquals(2, chart.mode);
        assertListMatchesChart(activity.get_pageFragmentAspects(), chart);
        showPage(2);
        View distribution = distributionPage().getView();
        // After the chart-type change, the distribution view draws the current model's scorer.
        assertSame(chart.getModel().getScorer(),
                ((AwDistributionView) distribution.findViewById(R.id.distribution_view)).get_awDistribution());
    }

    @Test
    public void rotationLaysThePagesOutAgainWithoutRecreatingTheScreen() {
        // An open text stays open (its dialog could not be made again).
        ((TableRow) chartPage().getChartTable().getChildAt(0)).getChildAt(0).performLongClick();
        TestApp.idle();
        // configurationChange applies the landscape qualifier to the living activity; the
        // assertSame below proves no new activity was made.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        TestApp.idle();
        assertSame(activity, controller.get());
        // The text dialog opened by the long click is still showing after rotation.
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_view")).getDialog().isShowing());
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertTrue(width > Resources.getSystem().getDisplayMetrics().heightPixels);
        // The wheel takes the left half, the table the right half.
        assertEquals(width / 2, chartPage().getHoroscopeView().getLayoutParams().width);
        assertEquals(width / 2, ((RelativeLayout.LayoutParams) chartPage().getView().findViewById(R.id.data_hl)
                .getLayoutParams()).leftMargin);
        assertEquals(width / 2, activity.get_pageFragmentAspects().aspectView.getLayoutParams().width);
        assertTrue(activity.get_pageFragmentAspects().aspectView.isLandscape());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        TestApp.idle();
        // Width is read again because the portrait screen has other metrics; the wheel then spans
        // it, and the data block's margin returns to 0.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertEquals(width, chartPage().getHoroscopeView().getLayoutParams().width);
        assertEquals(0, ((RelativeLayout.LayoutParams) chartPage().getView().findViewById(R.id.data_hl)
                .getLayoutParams()).leftMargin);
        assertFalse(chartPage().getHoroscopeView().get_isLandscape());
    }

    @Test
    public void aScreenRecreatedOnAnotherPageRestoresItsPages() {
        // A change the screen does not handle itself (night mode, for one) recreates it while the
        // distribution page shows.
        showPage(2);
        // recreate builds a new activity, so the field is updated before anything is read.
        controller.recreate();
        TestApp.idle();
        activity = controller.get();
        ChartController chart = activity.get_awObjects();
        assertEquals("Daniel Moreno", chart.getState().title);
        // The pager comes back on the page that was showing, and both other pages are bound to the
        // restored controller and its scorer.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertSame(chart, activity.get_pageFragmentAspects().getAwObjects());
        assertSame(chart.getModel().getScorer(), ((AwDistributionView) distributionPage().getView()
                .findViewById(R.id.distribution_view)).get_awDistribution());
    }

    /**
     * Walks the tree depth-first and collects the text of every TextView, including subclasses
     * such as buttons and edit fields, in drawing order.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void pickersRecomputeTheOtherPagesToo() {
        ChartController chart = activity.get_awObjects();
        showPage(1);
        // An aspect stays selected while the date changes on the chart page.
        activity.get_pageFragmentAspects().aspectTable.getChildAt(0).performClick();
        showPage(0);
        chartPage().getView().findViewById(R.id.date_picker).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 3, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        showPage(1);
        // The aspect list, rebuilt off screen, matches the recomputed chart.
        assertListMatchesChart(activity.get_pageFragmentAspects(), chart);
        // On 15/04/1990 twelve bodies stand in cardinal signs (six at birth).
        List<String> distribution = new ArrayList<>();
        collectTexts(distributionPage().getView(), distribution);
        // In collection order, the text right after " Cardinal" is its score cell.
        assertEquals("12", distribution.get(distribution.indexOf(" Cardinal") + 1));
    }
}
