package com.fenrevia.fenrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import app.chart.ThemeConfig;
import app.util.GlobalState;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: a fresh install (the app keeps its files under /data/data/com.fenrevia.fenrevia, its own
 * paths, and its options in static ThemeConfig fields that live as long as the test JVM), the start of the
 * main screen, and the choice of a drawer item as a user makes it.
 */
public final class TestApp {

    public static void freshInstall() {
        delete(new File("/data/data/com.fenrevia.fenrevia"));
        resetOptions();
    }

    /** The options as a new process has them before it reads its files (which stay). */
    public static void resetOptions() {
        ThemeConfig.onlinePlaceSearch = 0;
        ThemeConfig.signSymbolSet = 0;
        ThemeConfig.zodiac = 0;
        ThemeConfig.aspectFlags = "";
        ThemeConfig.personId = 1;
        ThemeConfig.planetFlags = "";
        ThemeConfig.selectedZone = "";
        ThemeConfig.defaultZone = "Europe/Madrid";
        ThemeConfig.currentLongitude = 0.0;
        ThemeConfig.currentLatitude = 0.0;
        ThemeConfig.sortOrder = 0;
        ThemeConfig.themeIndex = 0;
        ThemeConfig.houseSystem = 'P';
        ThemeConfig.romanHouseNumbers = 0;
        ThemeConfig.synastryPlanetFlags = "";
        GlobalState.entries = new ArrayList<>();
    }

    /** Starts the main screen (its start-up chores included) and lets it settle. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Chooses an item of the navigation drawer, as a tap on it does. */
    public static void choose(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Picks a person in the persons browser: the browser answers with the person's id. */
    public static void browseTo(MainActivity activity, int personId) {
        choose(activity, R.id.nav_browse_persons);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), personId, null);
        idle();
    }

    /** Turns the screen to landscape; an activity that does not handle the change itself is made again. */
    public static void rotate(ActivityController<? extends Activity> controller) {
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
