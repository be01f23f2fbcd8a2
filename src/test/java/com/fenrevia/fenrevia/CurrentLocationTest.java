/*
 * Checks under Robolectric that a device position, supplied through a system property, reaches
 * ThemeConfig's current latitude and longitude only once location permission is granted. Each test
 * resets the app and sets the property to 38.35,-0.483. The property is cleared afterwards. One
 * test grants permission before start. The other replays the activity's own permission request,
 * first refused and then allowed.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import app.chart.ThemeConfig;
import app.device.SettingLocationProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The device's position becomes the current position of new persons once the user allows location. */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {

    @Before
    public void setUp() {
        TestApp.freshInstall();
        // The value is read as "latitude,longitude": 38.35 comes back as currentLatitude and
        // -0.483 as currentLongitude. It is set before start so the first read at start already
        // finds it.
        System.setProperty(SettingLocationProvider.PROPERTY, "38.35,-0.483");
    }

    @After
    public void tearDown() {
        // System properties belong to the whole JVM, so without this the position would leak into
        // later tests run in the same process.
        System.clearProperty(SettingLocationProvider.PROPERTY);
    }

    @Test
    public void permittedPositionIsKept() {
        // Granted before start, so the position is taken without any request-and-answer round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestApp.start();
        assertEquals(38.35, ThemeConfig.currentLatitude, 1e-9);
        assertEquals(-0.483, ThemeConfig.currentLongitude, 1e-9);
    }

    @Test
    public void positionWaitsForTheUsersLeave() {
        MainActivity activity = TestApp.start().get();
        // The request the activity made at start; its code and permission array are echoed back
        // below, as the framework would do.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[1]);
        // Zero tolerance: without permission both values must stay exactly 0.0.
        assertEquals(0.0, ThemeConfig.currentLatitude, 0.0);
        assertEquals(0.0, ThemeConfig.currentLongitude, 0.0);

        // the user refuses: still nothing
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        // Idling runs any work the result handler posted before the check.
        TestApp.idle();
        assertEquals(0.0, ThemeConfig.currentLatitude, 0.0);

        // the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow grant comes before this result so that the permission state and the reported
        // results agree.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        TestApp.idle();
        assertEquals(38.35, ThemeConfig.currentLatitude, 1e-9);
        assertEquals(-0.483, ThemeConfig.currentLongitude, 1e-9);
    }
}
