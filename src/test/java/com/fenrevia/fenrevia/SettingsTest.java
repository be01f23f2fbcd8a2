/*
 * Drives the settings dialogs of the main screen as a user does and checks what each choice
 * changes on the wheel, the chart table, the aspect list, the title and the static ThemeConfig
 * options. Each test starts from a fresh install and a newly started main screen held in the
 * controller and activity fields. A test opens a dialog from the drawer, taps rows or checks a
 * radio button, then applies with the check or submit button. The private helpers then read the
 * result back from the chart page, the aspect page and their views.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.chart.ChartConfig;
import app.chart.PlanetSettingsFragment;
import app.chart.DisplaySettingsFragment;
import app.chart.AspectSettingsFragment;
import app.chart.ThemeConfig;
import app.ui.AspectFragment;
import app.ui.ChartFragment;
import app.util.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings dialogs, each opened from the drawer and used as a user does; the chart, its table and
 * the aspect list show the choice, and the options are kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so that a test can recreate the screen or stop it and start a new one; after either,
     * activity must be read again from the controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Clears the app's files and resets the static options, because both outlive a single test
        // in the same JVM.
        TestApp.freshInstall();
        controller = TestApp.start();
        activity = controller.get();
    }

    /**
     * The drawer item opens the dialog and the fragment is then found by its tag; a wrong tag
     * gives null, which the callers' casts pass on until the first use fails.
     */
    private DialogFragment open(int item, String tag) {
        TestApp.choose(activity, item);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Idling after the tap lets work posted by the click finish before the caller asserts
     * anything.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * Checking the radio button alone applies nothing; only the submit button stores the choice.
     */
    private static void choose(DialogFragment dialog, int radio) {
        ((RadioButton) dialog.requireView().findViewById(radio)).setChecked(true);
        click(dialog, R.id.submitButton);
    }

    /**
     * Tests read it again on each use instead of caching it, so a recreated screen is never read
     * through a stale fragment.
     */
    private ChartFragment chartPage() {
        return activity.get_pageFragmentHoroscope();
    }

    /** The wheel's drawing element of the given kind and index (ChartConfig.code). */
    private ChartConfig onWheel(int kind, int index) {
        // A linear search matching the element's code against Constants.encode(kind, index, 0, 0);
        // the first match wins.
        for (ChartConfig c : chartPage().getHoroscopeView().getVObjects().objects) {
            if (c.code == Constants.encode(kind, index, 0, 0)) return c;
        }
        // Failing with a message naming kind and index gives a clearer failure than a null element
        // would.
        throw new AssertionError("nothing of kind " + kind + " for " + index + " on the wheel");
    }

    /**
     * True at the first entry of that aspect type; an empty list gives false.
     */
    private boolean aspectListHas(int kind) {
        for (AwAspectView.AspectData a : activity.get_pageFragmentAspects().getAspectView().get_aspectDataArray()) {
            if (a.getAspectType() == kind) return true;
        }
        return false;
    }

    private String title() {
        return ((TextView) chartPage().getRootView().findViewById(R.id.top_left_info)).getText().toString();
    }

    /**
     * Assumes a plain colour background; any other drawable makes the cast throw.
     */
    private int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void planetSwitchedOffLeavesWheelAndTable() {
        assertTrue(onWheel(4, 1).visible);
        assertTrue(chartPage().getPlanetIds().contains(1));
        PlanetSettingsFragment dialog = (PlanetSettingsFragment) open(R.id.nav_planets, "planet_settings");
        // A tap only toggles the row (here the second, for planet 1); the check button below
        // applies it. Both wheel kinds 4 and 5 for index 1 must then be hidden, and planet 0 stays
        // as a control.
        dialog.dataTable.getChildAt(1).performClick();
        click(dialog, R.id.fab_check);
        assertFalse(onWheel(4, 1).visible);
        assertFalse(onWheel(5, 1).visible);
        assertFalse(chartPage().getPlanetIds().contains(1));
        assertTrue(chartPage().getPlanetIds().contains(0));
    }

    @Test
    public void aspectKindSwitchedOffLeavesTheAspectList() {
        // Moon conjunct Jupiter and Sun conjunct Mercury are in the list of the seeded person.
        assertTrue(aspectListHas(0));
        // Kind 2 is the control: switching off kind 0 must leave it in the list.
        assertTrue(aspectListHas(2));
        AspectSettingsFragment dialog = (AspectSettingsFragment) open(R.id.nav_aspects, "aspect_settings");
        dialog.dataTable.getChildAt(0).performClick();
        click(dialog, R.id.fab_check);
        assertFalse(aspectListHas(0));
        assertTrue(aspectListHas(2));
    }

    @Test
    public void anotherHouseSystemMovesTheCuspsAndTheTitleNamesIt() {
        assertTrue(title().contains("Placidus"));
        // The angle is recorded before the change so that the move of the same element can be
        // measured afterwards.
        double second = onWheel(39, 1).angle1;
        choose(open(R.id.nav_house_system, "house_system"), R.id.alcabitus);
        assertEquals('B', ThemeConfig.houseSystem);
        // A move of more than 0.1 counts as a different cusp; equal systems would give a
        // difference of about zero.
        assertTrue(Math.abs(onWheel(39, 1).angle1 - second) > 0.1);
        assertTrue(title(), title().contains("Alcabitus"));
        // Reopened, the dialog shows the stored system; Morinus is named as well.
        DialogFragment again = open(R.id.nav_house_system, "house_system");
        // Reopening must reflect the stored 'B' choice, so the dialog reads
        // ThemeConfig.houseSystem when it is built.
        assertTrue(((RadioButton) again.requireView().findViewById(R.id.alcabitus)).isChecked());
        choose(again, R.id.morinus);
        assertTrue(title(), title().contains("Morinus"));
    }

    @Test
    public void siderealZodiacShiftsTheSigns() {
        double aries = onWheel(1, 0).angle1;
        // Body 2 starts in sign index 7; the shifted zodiac must move it back one sign to 6.
        assertEquals(7, activity.get_awObjects().getBodyOrNew(2).signIndex);
        DialogFragment dialog = open(R.id.nav_zodiac, "zodiac");
        // Each button carries its own name (the labels were once shifted one button down).
        assertEquals("Lahiri", ((TextView) dialog.requireView().findViewById(R.id.lahiri)).getText().toString());
        assertEquals("B1950", ((TextView) dialog.requireView().findViewById(R.id.b1950)).getText().toString());
        assertEquals("Babylonian (Kugler 2)",
                ((TextView) dialog.requireView().findViewById(R.id.babilonia_kugler_2)).getText().toString());
        assertEquals("Babylonian (Kugler 3)",
                ((TextView) dialog.requireView().findViewById(R.id.babilonia_kugler_3)).getText().toString());
        // Lahiri is stored as zodiac value 2.
        choose(dialog, R.id.lahiri);
        assertEquals(2, ThemeConfig.zodiac);
        // Lahiri's ayanamsa was about 23.3 degrees in 1964: the sign ring turns by it.
        assertEquals(23.3, onWheel(1, 0).angle1 - aries, 0.2);
        assertEquals(6, activity.get_awObjects().getBodyOrNew(2).signIndex);
        assertTrue(title(), title().contains("Lahiri"));
    }

    @Test
    public void themeChangesTheBackgroundOfThePages() {
        choose(open(R.id.nav_layout, "layout"), R.id.layout_blacknight);
        // Black night is stored as theme index 2; the chart's layout, the wheel view and the
        // aspect layout must all take black.
        assertEquals(2, ThemeConfig.themeIndex);
        assertEquals(Color.BLACK, background(chartPage().getRootView().findViewById(R.id.rl_chart)));
        assertEquals(Color.BLACK, background(chartPage().getHoroscopeView()));
        AspectFragment aspects = activity.get_pageFragmentAspects();
        assertEquals(Color.BLACK, background(aspects.getRootView().findViewById(R.id.rl_aspects)));
    }

    @Test
    public void displayOptionsChangeGlyphsAndHouseNumbers() {
        assertEquals("P", onWheel(1, 0).label);
        assertEquals("1", onWheel(39, 0).label);
        DisplaySettingsFragment dialog = (DisplaySettingsFragment) open(R.id.nav_display, "display_settings");
        // One row for each of the four options.
        assertEquals(4, dialog.dataTable.getChildCount());
        // Rows 0 and 1 switch the sign symbol set and the roman house numbers, each to 1; the
        // wheel labels of element kinds 1 and 39 then change from "P" and "1" to "`" and "I".
        dialog.dataTable.getChildAt(0).performClick();
        dialog.dataTable.getChildAt(1).performClick();
        click(dialog, R.id.fab_check);
        assertEquals(1, ThemeConfig.signSymbolSet);
        assertEquals(1, ThemeConfig.romanHouseNumbers);
        assertEquals("`", onWheel(1, 0).label);
        assertEquals("I", onWheel(39, 0).label);
    }

    /** The re-created main screen shows the natal chart again: settings dialogs made for the old chart close. */
    @Test
    public void settingsDialogsOpenWhenTheScreenIsRecreatedClose() {
        String[] tags = { "planet_settings", "aspect_settings", "display_settings" };
        open(R.id.nav_planets, tags[0]);
        open(R.id.nav_aspects, tags[1]);
        open(R.id.nav_display, tags[2]);
        // Recreation makes a new activity instance, so the old one is read no more and activity is
        // taken from the controller again.
        controller.recreate();
        TestApp.idle();
        activity = controller.get();

        // The tag is the failure message, so a failing run names the dialog that stayed open.
        for (String tag : tags) assertNull(tag, activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertTrue(title().contains("Placidus"));
    }

    @Test
    public void optionsAreTheSameAfterARestart() {
        // Six options are changed: zodiac, house system, theme, one display row, one planet row
        // and one aspect row.
        choose(open(R.id.nav_zodiac, "zodiac"), R.id.lahiri);
        choose(open(R.id.nav_house_system, "house_system"), R.id.koch);
        choose(open(R.id.nav_layout, "layout"), R.id.layout_themeblue);
        DisplaySettingsFragment display = (DisplaySettingsFragment) open(R.id.nav_display, "display_settings");
        display.dataTable.getChildAt(1).performClick();
        click(display, R.id.fab_check);
        PlanetSettingsFragment planets = (PlanetSettingsFragment) open(R.id.nav_planets, "planet_settings");
        planets.dataTable.getChildAt(1).performClick();
        click(planets, R.id.fab_check);
        AspectSettingsFragment aspects = (AspectSettingsFragment) open(R.id.nav_aspects, "aspect_settings");
        aspects.dataTable.getChildAt(0).performClick();
        click(aspects, R.id.fab_check);
        // The title captures the zodiac and house system as text, to be compared after the
        // restart.
        String title = title();

        // Destroying first and resetting the static options makes the second start read every
        // option from the files the first run kept.
        controller.pause().stop().destroy();
        TestApp.resetOptions();
        controller = TestApp.start();
        activity = controller.get();

        assertEquals(title, title());
        // Theme blue is index 3; its chart background is compared with the parsed colour.
        assertEquals(3, ThemeConfig.themeIndex);
        assertEquals(Color.parseColor("#0E2C4A"), background(chartPage().getRootView().findViewById(R.id.rl_chart)));
        assertEquals("I", onWheel(39, 0).label);
        assertFalse(onWheel(4, 1).visible);
        assertFalse(chartPage().getPlanetIds().contains(1));
        assertFalse(aspectListHas(0));
    }

    @Test
    public void planetTogglesOfTwoPersonChartsSurviveAModeChange() {
        // The planet flags are changed while mode 11 is shown, then the test switches to mode 1
        // and back, so the two modes must keep separate flags.
        TestApp.choose(activity, R.id.nav_mode_11);
        PlanetSettingsFragment dialog = (PlanetSettingsFragment) open(R.id.nav_planets, "planet_settings");
        dialog.dataTable.getChildAt(1).performClick();
        click(dialog, R.id.fab_check);
        assertFalse(activity.get_awObjects().getBody(1).isVisible());
        // The natal chart keeps its own flags.
        TestApp.choose(activity, R.id.nav_mode_1);
        assertTrue(onWheel(4, 1).visible);
        TestApp.choose(activity, R.id.nav_mode_11);
        assertFalse(activity.get_awObjects().getBody(1).isVisible());
        assertFalse(chartPage().getPlanetIds().contains(1));
    }

    @Test
    public void cancelledDialogsChangeNothing() {
        PlanetSettingsFragment planets = (PlanetSettingsFragment) open(R.id.nav_planets, "planet_settings");
        planets.dataTable.getChildAt(1).performClick();
        // The back button closes the planet dialog without applying the toggled row.
        click(planets, R.id.fab_back);
        DialogFragment zodiac = open(R.id.nav_zodiac, "zodiac");
        ((RadioButton) zodiac.requireView().findViewById(R.id.lahiri)).setChecked(true);
        // Each radio dialog is given a checked choice and then cancelled, so only the submit path
        // may store a value.
        click(zodiac, R.id.cancelButton);
        DialogFragment houses = open(R.id.nav_house_system, "house_system");
        ((RadioButton) houses.requireView().findViewById(R.id.koch)).setChecked(true);
        click(houses, R.id.cancelButton);
        DialogFragment layout = open(R.id.nav_layout, "layout");
        ((RadioButton) layout.requireView().findViewById(R.id.layout_blacknight)).setChecked(true);
        click(layout, R.id.cancelButton);

        for (String tag : new String[] { "planet_settings", "zodiac", "house_system", "layout" }) {
            assertNull(tag, activity.getSupportFragmentManager().findFragmentByTag(tag));
        }
        // The expected values equal those TestApp.resetOptions sets, so any stored change from a
        // cancelled dialog would show here.
        assertTrue(onWheel(4, 1).visible);
        assertEquals(0, ThemeConfig.zodiac);
        assertEquals('P', ThemeConfig.houseSystem);
        assertEquals(0, ThemeConfig.themeIndex);
    }
}
