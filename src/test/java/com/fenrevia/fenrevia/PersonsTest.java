/*
 * Drives person management through the main activity's drawer under Robolectric. It covers the
 * new-person form with its date, time and place pickers, editing a birth time, and choosing a
 * synastry partner. It also covers the persons browser with selection and delete, and a scanned QR
 * code. Each test starts from a fresh install holding three persons with ids 1 to 3, with person 1
 * shown. Outcomes are read back from the stored list via XmlHelper, from ThemeConfig.personId and
 * from the chart page's header.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.chart.FindPlaceDialog;
import app.chart.NewPersonDialog;
import app.chart.PickerDialogFragment;
import app.chart.QrScannerFragment;
import app.chart.ThemeConfig;
import app.util.GlobalState;
import app.util.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Persons: new, edit, browse and select, delete; each reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class PersonsTest {

    /**
     * Kept so a test can recreate the activity through a configuration change; main must be read
     * again from it afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        TestApp.freshInstall();
        controller = TestApp.start();
        main = controller.get();
    }

    /**
     * The cast goes to whatever type the caller assigns. The result is null once the fragment with
     * that tag is removed, which the tests use to check that a dialog closed.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(String tag) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The chart page's two header blocks: chart type, name, ... and place, offset, coordinates. */
    private String chartHeader() {
        // The page fragment's root view holds both header texts, joined with " | " so that one
        // string can be searched.
        View page = main.get_pageFragmentHoroscope().getRootView();
        return ((TextView) page.findViewById(R.id.top_left_info)).getText() + " | "
                + ((TextView) page.findViewById(R.id.top_right_info)).getText();
    }

    /** The main screen shows the chart of person id, its header holding these texts. */
    private void assertChartOf(int id, String... texts) {
        // The shown person id is an int here, while stored ids are strings.
        assertEquals(id, ThemeConfig.personId);
        String header = chartHeader();
        // Each text only has to occur somewhere in the joined header. The header is the failure
        // message, so a miss shows what was actually displayed.
        for (String text : texts) assertTrue(header, header.contains(text));
    }

    private UserInfo stored(String id) {
        // Linear search by string id; returns null when no stored person has it, which the delete
        // tests rely on.
        for (UserInfo user : XmlHelper.getUserBrowserInfo()) if (user.id.equals(id)) return user;
        return null;
    }

    private static void setTime(View field, int hour, int minute) {
        field.performClick();
        // The time field opens a TimePickerDialog as the latest dialog. Updating it and pressing
        // its positive button goes the way a user's OK would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newPersonIsSavedAndTheirChartShows() {
        TestApp.choose(main, R.id.nav_new_person);
        View form = ((NewPersonDialog) dialog("new_person")).rootView;
        ((EditText) form.findViewById(R.id.edit_user_name)).setText("Ana Ruiz");
        // One click on btn_mw makes the stored sex "Female", as asserted below.
        form.findViewById(R.id.btn_mw).performClick();
        form.findViewById(R.id.txt_birth_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 4 is the fifth month, stored below as
        // "-05-".
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setTime(form.findViewById(R.id.txt_birth_time), 9, 30);
        ((EditText) form.findViewById(R.id.edit_birth_place)).setText("Barcel");
        // The globe button searches the atlas for the typed prefix; idling lets the findplace
        // dialog appear.
        form.findViewById(R.id.btn_birth_globe).performClick();
        TestApp.idle();
        FindPlaceDialog find = dialog("findplace");
        ((ViewGroup) find.resultTable.getChildAt(0)).performClick();
        find.getView().findViewById(R.id.find_place_fab_check).performClick();
        ((EditText) form.findViewById(R.id.edit_current_place)).setText("Girona");
        // Submitting stores the person and, after idling, closes the form and shows the new chart.
        form.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();

        assertNull(dialog("new_person"));
        // The new person gets id "4", the next one after the three persons of the fresh install.
        UserInfo ana = stored("4");
        assertEquals("Ana Ruiz", ana.name);
        assertEquals("Female", ana.sex);
        assertEquals("1990-05-17 09:30", ana.birthdate);
        assertEquals("Barcelona", ana.birthplace);
        assertEquals(2.1833, Double.parseDouble(ana.longitude), 1e-4);
        assertEquals(41.3833, Double.parseDouble(ana.latitude), 1e-4);
        // The zone comes from the birth place search, not from the current place typed afterwards.
        assertEquals("Europe/Madrid", ana.timezone);
        assertEquals("Girona", ana.currentPlace);
        // The header shows the birth place with its offset at the birth date, which is +2h in
        // summer time.
        assertChartOf(4, "Ana Ruiz", "Barcelona GMT+2h");
    }

    @Test
    public void editedBirthTimeChangesTheChart() {
        // The outer ring's offset before the edit serves as the reference ascendant.
        double ascendant = main.get_awObjects().getOuterRing().offset;
        // The edit form opens already filled with the shown person.
        TestApp.choose(main, R.id.nav_edit_person);
        View form = ((NewPersonDialog) dialog("edit_person")).rootView;
        assertEquals("Daniel Moreno", ((EditText) form.findViewById(R.id.edit_user_name)).getText().toString());
        setTime(form.findViewById(R.id.txt_birth_time), 13, 20);
        form.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();

        UserInfo daniel = stored("1");
        // Only the time part changes; the date part is kept.
        assertEquals("1964-10-23 13:20", daniel.birthdate);
        // The rest of the person stays as it was (partner included).
        assertEquals("Alicante", daniel.birthplace);
        assertEquals("-0.483", daniel.longitude);
        assertEquals("2", daniel.partnerId);
        View page = main.get_pageFragmentHoroscope().getRootView();
        assertEquals("13:20", ((TextView) page.findViewById(R.id.time_picker)).getText().toString());
        // Twelve hours later the ascendant has moved on by about half the zodiac.
        double moved = ((main.get_awObjects().getOuterRing().offset - ascendant) % 360 + 360) % 360;
        // The window of 120 to 240 degrees accepts about half a turn without requiring exactly
        // 180.
        assertTrue(String.valueOf(moved), moved > 120 && moved < 240);
    }

    private PickerDialogFragment openPartnerPicker() {
        // Switches to the chart mode whose time field, when tapped, opens the partner picker
        // instead of a time.
        TestApp.choose(main, R.id.nav_mode_11);
        main.get_pageFragmentHoroscope().getRootView().findViewById(R.id.time_picker).performClick();
        TestApp.idle();
        return dialog("picker");
    }

    @Test
    public void aPartnerPickedForTheSynastryIsKept() {
        PickerDialogFragment picker = openPartnerPicker();
        NumberPicker wheel = picker.getView().findViewById(R.id.numberPicker);
        // Two persons are offered; value 1 is the second of them.
        assertEquals(Arrays.asList("Peter Hansen", "David Gilmour"), Arrays.asList(wheel.getDisplayedValues()));
        wheel.setValue(1);
        // setValue fires no listener, so the registered listener is called by hand with old value
        // 0 and new value 1.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1);
        picker.getView().findViewById(R.id.fab_check).performClick();
        TestApp.idle();

        // The pick is saved as person 1's partner id.
        assertEquals("3", stored("1").partnerId);
        assertEquals("David Gilmour", ((TextView) main.get_pageFragmentHoroscope().getRootView()
                .findViewById(R.id.time_picker)).getText().toString());
    }

    /** The re-created main screen shows the natal chart again: the partner picker made for the synastry closes. */
    @Test
    public void aPartnerPickerOpenWhenTheScreenIsRecreatedCloses() {
        openPartnerPicker();
        // A change the screen does not handle itself (night mode) recreates it with the picker open.
        Configuration night = new Configuration(main.getResources().getConfiguration());
        // A night flag combined with the normal UI type. The activity does not handle this change
        // itself, so it is recreated.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        // After this the old main reference is stale, hence the re-read below.
        controller.configurationChange(night);
        TestApp.idle();
        main = controller.get();

        assertNull(dialog("picker"));
        // The recreated screen is back in mode 1, not the mode chosen through nav_mode_11.
        assertEquals(1, main.get_awObjects().mode);
    }

    /** Opens the persons browser as the drawer does; returns its controller. */
    private ActivityController<DlgBrowseUsers> openBrowser() {
        TestApp.choose(main, R.id.nav_browse_persons);
        // The drawer starts the browser for a result. Robolectric does not launch it, so its
        // intent is taken from the shadow and the activity is built from it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<DlgBrowseUsers> browser =
                Robolectric.buildActivity(DlgBrowseUsers.class, started.intent).setup();
        TestApp.idle();
        return browser;
    }

    /** The browser's rows (the table built last). */
    private static TableLayout rows(DlgBrowseUsers browser) {
        ViewGroup layout = browser.findViewById(R.id.browse_chart_layout);
        // The layout can hold more than one table; the current rows are in its last child, which
        // is rebuilt after a delete.
        return (TableLayout) layout.getChildAt(layout.getChildCount() - 1);
    }

    /** Hands the finished browser's result back to the main screen, as the framework does. */
    private void close(DlgBrowseUsers browser) {
        // The result is handed back only after the browser has called finish.
        assertTrue(browser.isFinishing());
        // The original intent, result code and result data reach main's result handling, as the
        // framework would deliver them.
        shadowOf(main).receiveResult(browser.getIntent(), shadowOf(browser).getResultCode(),
                shadowOf(browser).getResultIntent());
        TestApp.idle();
    }

    @Test
    public void selectingAPersonInTheBrowserShowsTheirChart() {
        DlgBrowseUsers browser = openBrowser().get();
        // Three rows, one per stored person.
        assertEquals(3, rows(browser).getChildCount());
        rows(browser).getChildAt(2).performClick();
        browser.findViewById(R.id.fab_check).performClick();
        close(browser);

        assertChartOf(3, "David Gilmour", "Oxford");
    }

    @Test
    public void deleteNeedsASelectionSparesTheFirstAndAsksFirst() {
        DlgBrowseUsers browser = openBrowser().get();
        // With nothing selected, delete only shows a toast.
        browser.findViewById(R.id.fab_delete).performClick();
        assertEquals("No person selected.", ShadowToast.getTextOfLatestToast());
        rows(browser).getChildAt(0).performClick();
        browser.findViewById(R.id.fab_delete).performClick();
        assertEquals("The first person cannot be deleted.", ShadowToast.getTextOfLatestToast());
        // A refused delete opens no confirm fragment.
        assertNull(browser.getSupportFragmentManager().findFragmentByTag("confirm"));

        // Cancel keeps the person; OK deletes it.
        rows(browser).getChildAt(1).performClick();
        browser.findViewById(R.id.fab_delete).performClick();
        TestApp.idle();
        // Cancel leaves GlobalState.entries at three.
        confirm(browser, R.id.cancelButton);
        assertEquals(3, GlobalState.entries.size());
        browser.findViewById(R.id.fab_delete).performClick();
        TestApp.idle();
        confirm(browser, R.id.submitButton);
        // After OK the table is rebuilt with two rows, and person 2 is gone from storage.
        assertEquals(2, rows(browser).getChildCount());
        assertNull(stored("2"));
        assertEquals(2, XmlHelper.getUserBrowserInfo().size());
        // The row that now follows the first holds David Gilmour: picking it shows his chart.
        rows(browser).getChildAt(1).performClick();
        browser.findViewById(R.id.fab_check).performClick();
        close(browser);
        assertChartOf(3, "David Gilmour");
    }

    private static void confirm(DlgBrowseUsers browser, int button) {
        Fragment confirm = browser.getSupportFragmentManager().findFragmentByTag("confirm");
        assertNotNull(confirm);
        assertEquals("Delete this person?",
                ((TextView) confirm.getView().findViewById(R.id.txt_message)).getText().toString());
        // The message is checked before the button is pressed, so a wrong dialog fails here.
        confirm.getView().findViewById(button).performClick();
        TestApp.idle();
    }

    @Test
    public void deletingTheShownPersonShowsTheFirstAndTwoPersonsAreKept() {
        DlgBrowseUsers browser = openBrowser().get();
        // Person 3 is selected and shown first, so the later delete removes the person on screen.
        rows(browser).getChildAt(2).performClick();
        browser.findViewById(R.id.fab_check).performClick();
        close(browser);
        assertChartOf(3, "David Gilmour");

        browser = openBrowser().get();
        rows(browser).getChildAt(2).performClick();
        browser.findViewById(R.id.fab_delete).performClick();
        TestApp.idle();
        confirm(browser, R.id.submitButton);
        // Now only two persons are left: the browser refuses to delete either of them.
        rows(browser).getChildAt(1).performClick();
        // With two persons left, row 1 is refused as well, although it could be deleted when there
        // were three.
        browser.findViewById(R.id.fab_delete).performClick();
        TestApp.idle();
        assertEquals("The last person cannot be deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(browser.getSupportFragmentManager().findFragmentByTag("confirm"));
        assertEquals(2, XmlHelper.getUserBrowserInfo().size());
        // fab_back finishes the browser. Main then gets the result and, with person 3 gone, shows
        // person 1.
        browser.findViewById(R.id.fab_back).performClick();
        close(browser);

        assertChartOf(1, "Daniel Moreno");
    }

    @Test
    public void aRotatedBrowserIsOpenedAgain() {
        ActivityController<DlgBrowseUsers> browser = openBrowser();
        // Rotating the browser leaves it finishing with result code -500.
        TestApp.rotate(browser);
        assertEquals(-500, shadowOf(browser.get()).getResultCode());
        close(browser.get());

        // Main answers that result by starting the browser again.
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DlgBrowseUsers.class.getName(), again.intent.getComponent().getClassName());
    }

    /**
     * The only place the code refuses a name that already exists: a scanned person's QR code. The
     * camera is a device: the scanner's decode callback gets the code it would have decoded.
     */
    @Test
    public void aScannedPersonWhoseNameExistsIsRefused() {
        TestApp.choose(main, R.id.nav_new_person);
        View form = ((NewPersonDialog) dialog("new_person")).rootView;
        form.findViewById(R.id.btn_scan_QR).performClick();
        TestApp.idle();
        QrScannerFragment scanner = dialog("qrscanner");
        // The decode callback gets a QR result directly. Its text carries the name of a person who
        // is already stored.
        new BackendDispatcher(3, scanner).onDecoded(new Result("AstroWorld22;David Gilmour;Male;1947-03-06 00:00;"
                + "Oxford;-4032;185184;Europe/London;London;-2160;184716;Europe/London", null, null,
                BarcodeFormat.QR_CODE));
        TestApp.idle();

        // The scanner closes, a warning is shown, and the form's name and birth place stay empty.
        assertNull(dialog("qrscanner"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A person with this name already exists.", shadowOf(warning).getMessage().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edit_user_name)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edit_birth_place)).getText().toString());
    }
}
