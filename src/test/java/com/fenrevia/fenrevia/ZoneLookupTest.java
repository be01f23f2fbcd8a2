/*
 * Checks how the new-person form gets its time zone when the online option is on, off, or the
 * look-up service cannot be reached, and how the online place search fills the form. Before each
 * test a fresh install is made, a ZoneLookupServer is started and its root is set as the
 * JulianConverter.LOOKUP_SETTING system property, location permissions are granted and the online
 * option is switched on. The tests set the device position through the
 * SettingLocationProvider.PROPERTY system property. After each test the server is stopped and both
 * properties are cleared, since system properties outlive a test in the same JVM.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.chart.FindPlaceDialog;
import app.chart.ThemeConfig;
import app.device.SettingLocationProvider;
import app.lookup.ZoneLookupServer;
import app.time.JulianConverter;
import app.util.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the online zone source on (display options), the new-person form takes the zone of the device's
 * position from the look-up service (here its local stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneLookupTest {

    /**
     * A new server per test, so a test that stops it early does not affect the others.
     */
    private ZoneLookupServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        server = ZoneLookupServer.start(0);
        System.setProperty(JulianConverter.LOOKUP_SETTING, server.root());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // On by default; tests that need it off set it to 0 before starting the screen.
        ThemeConfig.onlinePlaceSearch = 1;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(JulianConverter.LOOKUP_SETTING);
        System.clearProperty(SettingLocationProvider.PROPERTY);
    }

    @Test
    public void newPersonGetsTheZoneOfThePosition() {
        // The option is switched off first so that the test turns it on through the display
        // dialog, as a user would.
        System.setProperty(SettingLocationProvider.PROPERTY, "22.3,87.9"); // near Kolkata
        ThemeConfig.onlinePlaceSearch = 0;
        MainActivity activity = TestApp.start().get();
        // display options: the third row switches the zone source, the check button applies it
        TestApp.choose(activity, R.id.nav_display);
        View options = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("display_settings")).requireView();
        // The rows sit in the first child of the settings layout, not in the layout itself.
        ViewGroup table = (ViewGroup) ((ViewGroup) options.findViewById(R.id.settings_planets_chart_layout)).getChildAt(0);
        table.getChildAt(2).performClick();
        options.findViewById(R.id.fab_check).performClick();
        TestApp.idle();
        assertEquals(1, ThemeConfig.onlinePlaceSearch);

        String[] zones = newPersonZones(activity);
        // A zone text is the zone name, a newline, then the formatted GMT offset; the birth and
        // current zones must both equal it.
        String expected = "Asia/Kolkata\n" + DateTimeUtils.formatGmtOffset(19800);
        assertEquals(expected, zones[0]);
        assertEquals(expected, zones[1]);
    }

    @Test
    public void unreachableServiceKeepsTheDefaultZone() {
        System.setProperty(SettingLocationProvider.PROPERTY, "22.3,87.9");
        // Stopping the server before the screen starts leaves the look-up unanswered, so the form
        // keeps defaultZone as TestApp.resetOptions sets it.
        server.stop();
        // Only the zone name before the newline is compared.
        assertEquals("Europe/Madrid", newPersonZones()[0].split("\n")[0]);
    }

    @Test
    public void optionOffAsksNoService() {
        System.setProperty(SettingLocationProvider.PROPERTY, "22.3,87.9");
        ThemeConfig.onlinePlaceSearch = 0;
        assertEquals("Europe/Madrid", newPersonZones()[0].split("\n")[0]);
    }

    @Test
    public void onlinePlaceSearchListsTheServicesCitiesAndFillsTheForm() {
        // Here the online option stays on from setUp, so the globe button searches through the
        // service for the typed "Syd".
        MainActivity activity = TestApp.start().get();
        TestApp.choose(activity, R.id.nav_new_person);
        View form = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_person")).requireView();
        ((TextView) form.findViewById(R.id.edit_birth_place)).setText("Syd");
        form.findViewById(R.id.btn_birth_globe).performClick();
        TestApp.idle();
        FindPlaceDialog find = (FindPlaceDialog) activity.getSupportFragmentManager().findFragmentByTag("findplace");
        // Exactly one city must come back; the single row is then selected and confirmed.
        assertEquals(1, find.resultTable.getChildCount());
        find.resultTable.getChildAt(0).performClick();
        find.requireView().findViewById(R.id.find_place_fab_check).performClick();
        TestApp.idle();
        assertEquals("Sydney", ((TextView) form.findViewById(R.id.edit_birth_place)).getText().toString());
        assertEquals("151°13' East", ((TextView) form.findViewById(R.id.txt_longitude_degr)).getText().toString());
        assertEquals("33°52' South", ((TextView) form.findViewById(R.id.txt_latitude_degr)).getText().toString());
        // Only the start of the zone text is compared, so the rest of the offset text is not
        // pinned down.
        assertTrue(((TextView) form.findViewById(R.id.txt_birth_timezone)).getText().toString().startsWith("Australia/Sydney\nGMT+1"));
    }

    /** Opens the new-person form from the drawer; its birth and current zone texts. */
    private String[] newPersonZones() {
        // Each call starts a new main screen, so the form reflects the options and properties set
        // before the call.
        return newPersonZones(TestApp.start().get());
    }

    /**
     * Returns the birth zone text at index 0 and the current zone text at index 1.
     */
    private String[] newPersonZones(MainActivity activity) {
        TestApp.choose(activity, R.id.nav_new_person);
        DialogFragment form = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("new_person");
        return new String[] {
                ((TextView) form.requireView().findViewById(R.id.txt_birth_timezone)).getText().toString(),
                ((TextView) form.requireView().findViewById(R.id.txt_current_timezone)).getText().toString() };
    }
}
