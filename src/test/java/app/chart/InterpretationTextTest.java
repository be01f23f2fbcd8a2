package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import app.ui.AspectFragment;
import com.fenrevia.fenrevia.AwAspectView;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Interpretation texts: long-presses on the chart and aspect pages, and the "show interpretation" form. */
@RunWith(RobolectricTestRunner.class)
public class InterpretationTextTest {

    private static final String DATABASES = "/data/data/com.fenrevia.fenrevia/databases/";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        TestApp.freshInstall();
        controller = TestApp.start();
        activity = controller.get();
    }

    private View cell(int row, int column) {
        TableLayout table = activity.get_pageFragmentHoroscope().getChartTable();
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /** The text dialog now shown, null when none; it is closed after reading. */
    private String[] shownText() {
        TestApp.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("text_view");
        if (dialog == null) return null;
        String[] text = { ((TextView) dialog.getView().findViewById(R.id.tv_header)).getText().toString(),
                ((TextView) dialog.getView().findViewById(R.id.tv_interp)).getText().toString() };
        dialog.getView().findViewById(R.id.fab_check).performClick();
        TestApp.idle();
        return text;
    }

    @Test
    public void longPressOnPlanetSignAndHouseCellsShowsTheirTexts() {
        assertTrue(new File(DATABASES + "FenreVia_ENG.dbt").exists());
        // Daniel Moreno: Sun in Libra in the 3rd house.
        assertTrue(cell(0, 0).performLongClick());
        String[] planet = shownText();
        assertEquals("Sun", planet[0]);
        assertTrue(planet[1].startsWith("The Sun stands for the core of the personality"));
        // The text caches of both genders were built from the database.
        assertTrue(new File(DATABASES + "FenreVia_M_ENG.ser").exists());
        assertTrue(new File(DATABASES + "FenreVia_F_ENG.ser").exists());

        assertTrue(cell(0, 3).performLongClick());
        assertEquals("Sun in Libra", shownText()[0]);
        assertTrue(cell(0, 4).performLongClick());
        assertEquals("Sun in the 3rd house", shownText()[0]);
    }

    /** The re-created main screen has no selection and may show another chart: a text made for the old one closes. */
    @Test
    public void aTextOpenWhenTheScreenIsRecreatedCloses() {
        assertTrue(cell(0, 3).performLongClick());
        TestApp.idle();
        controller.recreate();
        activity = controller.get();
        assertNull(shownText());
    }

    @Test
    public void longPressOnAnAspectRowShowsTheAspectText() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        TestApp.idle();
        AspectFragment page = activity.get_pageFragmentAspects();
        int row = 0;
        for (AwAspectView.AspectData aspect : page.aspectView.get_aspectDataArray()) {
            if (aspect.getPlanet1() == 0 && aspect.getPlanet2() == 2) break;
            row++;
        }
        assertTrue(page.aspectTable.getChildAt(row).performLongClick());
        String[] text = shownText();
        assertEquals("Sun conjunct Mercury", text[0]);
        assertTrue(text[1].startsWith("Will and thought work as one."));
    }

    @Test
    public void elementsWithoutTextOpenNothing() {
        // Jupiter (row 5) has no planet or sign text: the planet cell leaves the press unconsumed.
        assertEquals("Jupiter", ((TextView) cell(5, 1)).getText().toString());
        assertFalse(cell(5, 0).performLongClick());
        assertNull(shownText());
        assertTrue(cell(5, 3).performLongClick());
        assertNull(shownText());
    }

    @Test
    public void paddingRowsBesideTheHousesHoldNoBody() {
        // With five bodies shown, rows 5 to 11 are padding rows beside the houses.
        StringBuilder flags = new StringBuilder("1;1;1;1;1");
        for (int i = 5; i < 37; i++) flags.append(";0");
        ThemeConfig.planetFlags = flags.toString();
        TestApp.choose(activity, R.id.nav_mode_1);
        assertEquals(12, activity.get_pageFragmentHoroscope().getChartTable().getChildCount());
        assertEquals("", ((TextView) cell(7, 1)).getText().toString());
        // Long-presses open nothing and a click selects nothing (the interpretation stays general).
        assertFalse(cell(7, 0).performLongClick());
        assertTrue(cell(7, 3).performLongClick());
        assertTrue(cell(7, 4).performLongClick());
        assertNull(shownText());
        activity.get_pageFragmentHoroscope().getChartTable().getChildAt(7).performClick();
        assertEquals(0, activity.get_awObjects().getSelectedObject().selection);
        assertEquals(null, ((TableRow) activity.get_pageFragmentHoroscope().getChartTable().getChildAt(7))
                .getChildAt(1).getBackground());
    }

    @Test
    public void showInterpretationAssemblesTheTextsOfTheSelectedBody() {
        // Nothing selected: the chart's general text.
        activity.get_menu().performIdentifierAction(1, 0);
        String[] general = shownText();
        assertEquals("Your chart", general[0]);

        activity.get_pageFragmentHoroscope().getChartTable().getChildAt(0).performClick();
        activity.get_menu().performIdentifierAction(1, 0);
        String[] sun = shownText();
        assertEquals("Sun", sun[0]);
        assertTrue(sun[1].startsWith("The Sun stands for the core of the personality"));
        for (String part : new String[] { "Sun in Libra", "Sun in the 3rd house", "Sun conjunct Mercury", "Sun trine Saturn" }) {
            assertTrue(part, sun[1].contains(part));
        }
        assertFalse(sun[1].contains("Moon"));
    }

    @Test
    public void aBodyInTheTwelfthHouseIsPlacedThereAndItsInterpretationOpens() {
        // Peter Hansen (person 2): Chiron at Capricorn 1°31', about 3°42' past the 12th cusp.
        TestApp.browseTo(activity, 2);
        int row = 0;
        while (!"Chiron".equals(((TextView) cell(row, 1)).getText().toString())) row++;
        assertEquals(11, activity.get_awObjects().getBodyOrNew(10).houseIndex);
        assertEquals("03°41'57\", 12", ((TextView) cell(row, 4)).getText().toString());
        activity.get_pageFragmentHoroscope().getChartTable().getChildAt(row).performClick();
        // Its interpretation opens; with no Chiron texts in the database it is the chart's general one.
        activity.get_menu().performIdentifierAction(1, 0);
        assertEquals("Your chart", shownText()[0]);
    }
}
