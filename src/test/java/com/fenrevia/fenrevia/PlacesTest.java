/*
 * Drives place lookup under Robolectric. It covers the person form's birth and current place
 * searches through the findplace dialog. It also covers the places editor with its country list,
 * search, add, delete and submit. Each test starts from a fresh install with the main activity
 * running. Dialogs are found by tag, and result tables are read as the text of each row's first
 * child. Checks cover the filled coordinates and zones, and offsets at the form's birth date. They
 * also cover rotations with a dialog open, changes saved to the first stored person, and the atlas
 * file not being left open.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.chart.CountryListFragment;
import app.chart.FindPlaceDialog;
import app.chart.NewPersonDialog;
import app.chart.PlaceDialogFragment;
import app.chart.ZoneDatabase;
import app.util.DateTimeUtils;
import app.util.UserInfo;
import db.DbPaths;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Places: the person form's atlas search, and the place editor (country list, search, save, delete). */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Kept for rotate(), after which main is read again from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        TestApp.freshInstall();
        controller = TestApp.start();
        main = controller.get();
    }

    /** Turns the screen: the main screen handles it itself and the open dialogs stay. */
    private void rotate() {
        // The activity handles the rotation itself, so open dialogs survive. Even so, the main
        // reference is refreshed.
        TestApp.rotate(controller);
        main = controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(String tag) {
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText fills the field directly, without key events.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The texts of a result table's rows. */
    private static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each row is a ViewGroup whose first child is a TextView with the row's text; the
            // other children are ignored.
            rows.add(((TextView) ((ViewGroup) table.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    /** Searches a place from the person form (birth or current place) and picks the row at index. */
    private List<String> findAndPick(View form, int field, int globe, String text, int index) {
        // Types the text into the given field before the globe search, which uses it.
        type(form, field, text);
        form.findViewById(globe).performClick();
        TestApp.idle();
        return pickFound(index);
    }

    /** Picks the row at index of the open search results; returns the rows. */
    private List<String> pickFound(int index) {
        // Expects a findplace dialog to be open; without one, find is null.
        FindPlaceDialog find = dialog("findplace");
        List<String> found = rows(find.resultTable);
        // The row click only selects; the check button applies the selection to the form.
        find.resultTable.getChildAt(index).performClick();
        find.getView().findViewById(R.id.find_place_fab_check).performClick();
        TestApp.idle();
        return found;
    }

    @Test
    public void searchFillsPlaceZoneAndOffsetAtTheBirthDate() {
        TestApp.choose(main, R.id.nav_new_person);
        View form = ((NewPersonDialog) dialog("new_person")).rootView;
        form.findViewById(R.id.txt_birth_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 4 is the fifth month. The zone offset shown later depends on this date.
        date.updateDate(1943, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // "kolk" matches a single row.
        List<String> found = findAndPick(form, R.id.edit_birth_place, R.id.btn_birth_globe, "kolk", 0);
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).contains("India"));
        assertEquals("Kolkata", text(form, R.id.edit_birth_place));
        // Coordinates are shown as two-digit degrees and minutes with a hemisphere word.
        assertEquals("88°22' East", text(form, R.id.txt_longitude_degr));
        assertEquals("22°34' North", text(form, R.id.txt_latitude_degr));
        // India kept war time (UTC+6:30) in 1943; the offset is the one at the birth date in the form.
        assertEquals("Asia/Kolkata\nGMT+6h30m", text(form, R.id.txt_birth_timezone));

        // The search covers every country of the atlas.
        found = findAndPick(form, R.id.edit_current_place, R.id.btn_current_globe, "New", 0);
        // "New" matches two rows in different countries. Row 0 is picked, and row 1 is checked
        // only for its text.
        assertEquals(2, found.size());
        assertTrue(found.get(1), found.get(1).contains("New Delhi"));
        assertEquals("New York", text(form, R.id.edit_current_place));
        assertEquals("74°00' West", text(form, R.id.txt_current_longitude));
        // Only the zone and the sign of the offset are checked, not its size.
        assertTrue(text(form, R.id.txt_current_timezone).startsWith("America/New_York\nGMT-"));
    }

    @Test
    public void aSearchOpenWhileTheScreenTurnsStillFillsTheForm() {
        TestApp.choose(main, R.id.nav_new_person);
        View form = ((NewPersonDialog) dialog("new_person")).rootView;
        type(form, R.id.edit_user_name, "Ana Ruiz");
        type(form, R.id.edit_birth_place, "Madr");
        form.findViewById(R.id.btn_birth_globe).performClick();
        TestApp.idle();
        // Rotating with findplace open; the form must then be taken again from the surviving
        // fragment.
        rotate();

        form = ((NewPersonDialog) dialog("new_person")).rootView;
        assertEquals("Ana Ruiz", text(form, R.id.edit_user_name));
        // The search that stayed open still fills the form, and finds a single row.
        assertEquals(1, pickFound(0).size());
        assertEquals("Madrid", text(form, R.id.edit_birth_place));
        assertEquals("03°42' West", text(form, R.id.txt_longitude_degr));
    }

    @Test
    public void aPlaceSearchOpenWhileTheScreenTurnsStillFillsThePlace() {
        View places = openPlaces();
        pick(places, false, "France");
        type(places, R.id.edit_birth_place, "Lyo");
        places.findViewById(R.id.btn_place_globe).performClick();
        TestApp.idle();
        rotate();

        places = ((PlaceDialogFragment) dialog("places")).rootView;
        assertEquals(1, pickListed("Lyon").size());
        assertEquals("Lyon", text(places, R.id.edit_birth_place));
        // The degree field shows the picked place's latitude degrees.
        assertEquals("45", text(places, R.id.txt_latitude_degr));
    }

    private View openPlaces() {
        TestApp.choose(main, R.id.nav_places);
        return ((PlaceDialogFragment) dialog("places")).rootView;
    }

    /** Opens the country list (open = false) or the place search (true) and picks the row holding text. */
    private List<String> pick(View places, boolean search, String text) {
        // false opens the country list and true the place search. Both appear under the
        // "countrylist" tag that pickListed reads.
        places.findViewById(search ? R.id.btn_place_globe : R.id.btn_country_globe).performClick();
        TestApp.idle();
        return pickListed(text);
    }

    /** Picks the row holding text in the open country list or place search (none: back); returns the rows. */
    private List<String> pickListed(String text) {
        CountryListFragment list = dialog("countrylist");
        List<String> rows = rows(list.getRowTable());
        int picked = -1;
        // Only the first matching row is picked; picked stays -1 when no row matches.
        for (int i = 0; i < rows.size(); i++) if (picked < 0 && rows.get(i).contains(text)) picked = i;
        if (picked >= 0) list.getRowTable().getChildAt(picked).performClick();
        // With no match, back closes the list without picking. The rows are still returned, so an
        // empty result can be counted.
        list.getView().findViewById(picked >= 0 ? R.id.country_list_fab_check : R.id.country_list_fab_back)
                .performClick();
        TestApp.idle();
        return rows;
    }

    private List<String> search(View places, String name) {
        type(places, R.id.edit_birth_place, name);
        // The typed name is both the search text and the row text to pick.
        return pick(places, true, name);
    }

    private void delete(View places) {
        // Two clicks: the first arms the button and the second confirms the delete.
        places.findViewById(R.id.btn_delete).performClick();
        places.findViewById(R.id.btn_delete).performClick();
    }

    @Test
    public void aCreatedPlaceIsFoundByASearch() {
        View places = openPlaces();
        List<String> countries = pick(places, false, "Spain");
        // The fresh atlas lists 8 countries.
        assertEquals(8, countries.size());
        assertEquals("Spain", text(places, R.id.txt_country));
        // Picking a country fills the editor with one of its places.
        assertEquals("Valencia", text(places, R.id.edit_birth_place));

        type(places, R.id.edit_birth_place, "Girona");
        type(places, R.id.txt_longitude_degr, "2");
        type(places, R.id.txt_longitude_min, "49");
        // One click toggles the hemisphere to E.
        places.findViewById(R.id.btnWO).performClick();
        assertEquals("E", text(places, R.id.btnWO));
        type(places, R.id.txt_latitude_degr, "41");
        type(places, R.id.txt_latitude_min, "59");
        // The first add saves; the identical second add is refused.
        places.findViewById(R.id.btn_add).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        places.findViewById(R.id.btn_add).performClick();
        assertEquals("This place already exists.", ShadowToast.getTextOfLatestToast());

        List<String> found = search(places, "Gir");
        assertEquals(1, found.size());
        // Row text formats 2 degrees 49 minutes as "02°49'", with E and N letters.
        assertTrue(found.get(0), found.get(0).contains("02°49' E, 41°59' N"));
        assertEquals("Girona", text(places, R.id.edit_birth_place));
        assertEquals("49", text(places, R.id.txt_longitude_min));
        assertEquals("E", text(places, R.id.btnWO));
        // The zone is filled from the picked country.
        assertEquals("Europe/Madrid", text(places, R.id.txt_birth_timezone));
    }

    @Test
    public void anEditedPlaceKeepsItsNewCoordinatesForThePerson() {
        View places = openPlaces();
        pick(places, false, "Argentina");
        search(places, "Mendo");
        assertEquals("32", text(places, R.id.txt_latitude_degr));
        assertEquals("S", text(places, R.id.btnNS));
        type(places, R.id.txt_latitude_min, "50");
        // Each click toggles the hemisphere, so two clicks return to S.
        places.findViewById(R.id.btnNS).performClick();
        assertEquals("N", text(places, R.id.btnNS));
        places.findViewById(R.id.btnNS).performClick();
        assertEquals("S", text(places, R.id.btnNS));
        // Saving adds the edited place beside the original, as the two rows found at the end show.
        places.findViewById(R.id.btn_add).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        // Submit applies the place to the first stored person.
        places.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();

        UserInfo daniel = XmlHelper.getUserBrowserInfo().get(0);
        assertEquals("Mendoza", daniel.birthplace);
        // South is negative: -(32 + 50/60) = -32.8333.
        assertEquals(-32.8333, Double.parseDouble(daniel.latitude), 1e-4);
        // The longitude is kept from the searched place: -68.85 is 68°51' West.
        assertEquals(-68.85, Double.parseDouble(daniel.longitude), 1e-4);
        assertEquals("America/Argentina/Mendoza", daniel.timezone);
        // Only the birth place changes: partner, group and selection stay.
        assertEquals("2", daniel.partnerId);
        assertEquals("Home", daniel.userGroup);
        // Partner, group and selection are unchanged by the place change.
        assertEquals("1", daniel.selected);
        View page = main.get_pageFragmentHoroscope().getRootView();
        String header = text(page, R.id.top_right_info);
        assertTrue(header, header.contains("Mendoza") && header.contains("32°50' S"));

        // Both the edited and the original place are in the atlas.
        places = openPlaces();
        pick(places, false, "Argentina");
        List<String> found = search(places, "Mendo");
        assertEquals(2, found.size());
    }

    @Test
    public void aDeletedPlaceIsNoLongerFound() {
        View places = openPlaces();
        pick(places, false, "United Kingdom");
        search(places, "Manch");
        // A single click only arms the button; two seconds later it is disarmed again.
        places.findViewById(R.id.btn_delete).performClick();
        assertEquals("Confirm delete", text(places, R.id.btn_delete));
        // 2100 ms passes the two-second disarm delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("Delete", text(places, R.id.btn_delete));
        // The armed-then-disarmed button deleted nothing; the place is still found.
        assertEquals(1, search(places, "Manch").size());

        delete(places);
        assertEquals("Place deleted.", ShadowToast.getTextOfLatestToast());
        // With no row found, pickListed closes the search with back and returns 0.
        assertEquals(0, search(places, "Manch").size());

        // A place deleted right after it was saved is the new one, not the one it was made from.
        search(places, "Lond");
        // The new place is made from London's entry; deleting it right after the add removes only
        // the new one.
        type(places, R.id.edit_birth_place, "Londonderry");
        type(places, R.id.txt_longitude_degr, "7");
        type(places, R.id.txt_latitude_degr, "55");
        places.findViewById(R.id.btn_add).performClick();
        delete(places);
        assertEquals("Place deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, search(places, "Londonderry").size());
        assertEquals(1, search(places, "London").size());
    }

    /** Files of the atlas database that this process holds open. */
    private static long openAtlasFiles() throws IOException {
        // Linux lists each open file descriptor as a symlink here. A " (deleted)" suffix is
        // stripped, so a file removed from disk but still held open is counted too.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().replace(" (deleted)", "").endsWith("Atlas2018.db");
                } catch (IOException gone) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void theAtlasIsClosedAfterEachLookUp() throws IOException {
        // A baseline taken before any lookup; the test only requires that the count does not grow.
        long open = openAtlasFiles();
        TestApp.choose(main, R.id.nav_new_person);
        View form = ((NewPersonDialog) dialog("new_person")).rootView;
        findAndPick(form, R.id.edit_birth_place, R.id.btn_birth_globe, "New", 0);
        form.findViewById(R.id.back_btn).performClick();
        View places = openPlaces();
        search(places, "Lond");
        // A direct lookup through ZoneDatabase must close the file as well.
        assertTrue(ZoneDatabase.PlaceQuery.placeExists(ZoneDatabase.PlaceQuery.loadPlace(1)));
        assertEquals(open, openAtlasFiles());
    }

    @Test
    public void withoutTheAtlasTheOffsetIsTheZonesOwn() {
        // With the atlas file gone, the form falls back to the zone's own offset at the current
        // time.
        new File(DbPaths.databaseDir + "Atlas2018.db").delete();
        TestApp.choose(main, R.id.nav_new_person);
        // getOffset returns milliseconds, so 7200000 ms becomes 7200 s for formatGmtOffset.
        int madrid = TimeZone.getTimeZone("Europe/Madrid").getOffset(System.currentTimeMillis()) / 1000;
        assertEquals("Europe/Madrid\n" + DateTimeUtils.formatGmtOffset(madrid),
                text(((NewPersonDialog) dialog("new_person")).rootView, R.id.txt_birth_timezone));
    }

    @Test
    public void anEmptyDegreeOrMinuteFieldCountsAsZero() {
        View places = openPlaces();
        pick(places, false, "United Kingdom");
        type(places, R.id.edit_birth_place, "Greenwich");
        // An empty degree field counts as 0, while the minutes from the picked place stay, giving
        // "00°07' W".
        type(places, R.id.txt_longitude_degr, "");
        // An empty minute field gives "51°00' N", with the degrees kept.
        type(places, R.id.txt_latitude_min, "");
        places.findViewById(R.id.btn_add).performClick();
        assertEquals("Place saved.", ShadowToast.getTextOfLatestToast());
        List<String> found = search(places, "Greenw");
        assertTrue(found.get(0), found.get(0).contains("00°07' W, 51°00' N"));
    }

    @Test
    public void aPersonsPlaceIsSavedAsEdited() {
        View places = openPlaces();
        pick(places, false, "Argentina");
        // A typed name not saved in the atlas still reaches the person on submit.
        type(places, R.id.edit_birth_place, "La Plata Centro");
        type(places, R.id.txt_latitude_min, "50");
        places.findViewById(R.id.submit_btn).performClick();
        TestApp.idle();

        UserInfo daniel = XmlHelper.getUserBrowserInfo().get(0);
        assertEquals("La Plata Centro", daniel.birthplace);
        // -(34 + 50/60) = -34.8333, south being negative.
        assertEquals(-34.8333, Double.parseDouble(daniel.latitude), 1e-4);
    }
}
