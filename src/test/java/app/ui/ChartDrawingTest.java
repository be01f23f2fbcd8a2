/*
 * Checks what the chart pages draw by rendering their views into ARGB bitmaps with native
 * graphics, then counting or comparing pixels next to the tables beside them. Each test starts
 * from a fresh install. draw renders a view at its laid-out size, count tallies exact colour
 * matches, and touch builds multi-pointer events that go through the window's decor view so the
 * pager and drawer see them first. Selection lives in the ChartController: a row click sets its
 * selection code, and the wheel elements, grid cells and row backgrounds follow it, while a second
 * click resets it to 0.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.astro.ChartController;
import app.astro.ChartScorer;
import app.chart.ChartConfig;
import app.util.Constants;
import com.fenrevia.fenrevia.AwAspectView;
import com.fenrevia.fenrevia.AwDistributionView;
import com.fenrevia.fenrevia.AwHoroscopeView;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pages' drawings (wheel, aspect grid, distribution view), in pixels, with the tables beside them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawingTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        TestApp.freshInstall();
        activity = TestApp.start().get();
    }

    /**
     * Scans every fragment the support manager holds and fails the test if no distribution page is
     * there.
     */
    private Fragment distributionPage() {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof DistributionFragment) return page;
        }
        throw new AssertionError("no distribution page");
    }

    /**
     * Uses the view's current size, so the view must already be laid out; createBitmap rejects a
     * zero width or height.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Compares the whole ARGB int, alpha included, so counting colour 0 finds only fully
     * transparent pixels.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) if (bitmap.getPixel(x, y) == color) n++;
        }
        return n;
    }

    /**
     * xy holds x,y pairs, one per pointer; pointer i gets id i, and an odd trailing value is
     * dropped by the integer division. Both times are 0, and precision is 1 on both axes.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Returns the element whose low six bits of code equal 4 and whose next eight bits equal body;
     * fails if none matches.
     */
    private static ChartConfig planetElement(AwHoroscopeView wheel, int body) {
        for (ChartConfig element : wheel.getVObjects().objects) {
            if ((element.code & 63) == 4 && ((element.code >> 6) & 255) == body) return element;
        }
        throw new AssertionError("no element for body " + body);
    }

    @Test
    public void rowClickHighlightsItsBodyOnTheWheelAndASecondClickClearsIt() {
        ChartFragment page = activity.get_pageFragmentHoroscope();
        AwHoroscopeView wheel = page.getHoroscopeView();
        ChartController chart = activity.get_awObjects();
        Bitmap before = draw(wheel);
        // Fewer than 90% of the pixels are transparent, so the wheel really drew something before
        // any selection.
        assertTrue(count(before, 0) < before.getWidth() * before.getHeight() * 0.9);

        // Row 0 is the Sun's row; its click selects the code built from (4, 0, 0, 0) and paints
        // cell 1 with the highlight colour.
        page.getChartTable().getChildAt(0).performClick();
        assertEquals(Constants.encode(4, 0, 0, 0), chart.getSelectedObject().selection);
        assertEquals(0xFF3F51B5, ((ColorDrawable) ((TableRow) page.getChartTable().getChildAt(0)).getChildAt(1)
                .getBackground()).getColor());
        // The Sun and what it aspects stand out; the Moon (no aspect to the Sun) is greyed.
        assertTrue(planetElement(wheel, 0).selected);
        assertTrue(planetElement(wheel, 2).selected);
        assertFalse(planetElement(wheel, 1).selected);
        // The highlight changes pixels on the wheel.
        assertFalse(before.sameAs(draw(wheel)));

        // Clicking the same row again clears the selection to 0, removes the cell background and
        // marks every element selected again (the Moon too). The drawing must then match the first
        // bitmap pixel for pixel.
        page.getChartTable().getChildAt(0).performClick();
        assertEquals(0, chart.getSelectedObject().selection);
        assertEquals(null, ((TableRow) page.getChartTable().getChildAt(0)).getChildAt(1).getBackground());
        assertTrue(planetElement(wheel, 1).selected);
        assertTrue(before.sameAs(draw(wheel)));
    }

    @Test
    public void pinchZoomsPanMovesAndUnzoomRestoresTheWheel() {
        AwHoroscopeView wheel = activity.get_pageFragmentHoroscope().getHoroscopeView();
        View unzoom = activity.get_pageFragmentHoroscope().getView().findViewById(R.id.btn_unzoom);
        Bitmap fitted = draw(wheel);
        // The fitted zoom is the reference that unzoom must restore exactly.
        float fittedZoom = wheel.get_zoom();
        assertEquals(View.INVISIBLE, unzoom.getVisibility());
        // The fingers touch the screen: events go through the window, the pager and the drawer.
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The wheel's window position is added so the gesture lands 130 px below its top edge.
        float y = at[1] + 130;
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 110, y, 210, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, y, 260, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, y, 310, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 10, y, 310, y));
        assertTrue(wheel.isZooming());
        // +100/3000, +200/3000, +300/3000, and the lifted finger takes its last step back.
        assertEquals(fittedZoom + 0.1f, wheel.get_zoom(), 0.001f);
        Bitmap zoomed = draw(wheel);
        assertEquals(View.VISIBLE, unzoom.getVisibility());
        assertFalse(fitted.sameAs(zoomed));

        // One finger moving right and down while zoomed moves the wheel 20 px each way per move.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, y + 40));
        // Two moves at 20 px each add up to 40 px on both axes, which is the offset the pixel
        // comparison below uses.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, y + 80));
        // The bitmap is taken before ACTION_UP, so it shows the panned state.
        Bitmap panned = draw(wheel);
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, y + 120));
        // The pager stays on page 0, so the pan was not taken as a page swipe.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        int same = 0;
        int compared = 0;
        // Samples every second pixel. Margins of 40 at the start and 60 at the end keep i + 40 and
        // j + 40 inside the bitmap (at most width − 20), and 99% agreement leaves room for pixels
        // that moved in from outside.
        for (int j = 40; j < zoomed.getHeight() - 60; j += 2) {
            for (int i = 40; i < zoomed.getWidth() - 60; i += 2) {
                compared++;
                if (panned.getPixel(i + 40, j + 40) == zoomed.getPixel(i, j)) same++;
            }
        }
        assertNotEquals(0, compared);
        assertTrue(same > compared * 0.99);

        // Unzoom restores the exact fitted zoom, hides its button again and reproduces the first
        // drawing.
        unzoom.performClick();
        assertEquals(View.INVISIBLE, unzoom.getVisibility());
        assertEquals(fittedZoom, wheel.get_zoom(), 0f);
        assertTrue(fitted.sameAs(draw(wheel)));
    }

    /**
     * Reads the text of one cell: child column of row row; a cell that is not a TextView fails
     * with a cast error.
     */
    private static String text(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aspectListShowsEachAspectAndItsRowHighlightsTheGridCell() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Idling lets the aspect page build its grid and table before they are read.
        TestApp.idle();
        AspectFragment page = activity.get_pageFragmentAspects();
        ChartController chart = activity.get_awObjects();
        AwAspectView grid = page.aspectView;
        TableLayout table = page.aspectTable;
        // One table row per aspect, in the grid's own order: row i shows the two bodies' titles in
        // columns 0 and 2 and the angle text in column 4.
        assertEquals(grid.get_aspectDataArray().size(), table.getChildCount());
        assertTrue(table.getChildCount() > 10);
        for (int i = 0; i < table.getChildCount(); i++) {
            AwAspectView.AspectData aspect = grid.get_aspectDataArray().get(i);
            assertEquals(chart.getBodyOrNew(aspect.getPlanet1()).layout.title, text(table, i, 0));
            assertEquals(chart.getBodyOrNew(aspect.getPlanet2()).layout.title, text(table, i, 2));
            assertEquals(aspect.getAngleText(), text(table, i, 4));
        }
        // A click highlights the row and, in grey, its cell of the grid; a second click clears both.
        int selected = 0xFFD0D0D0;
        assertEquals(0, count(draw(grid), selected));
        table.getChildAt(3).performClick();
        // The row click stores that aspect's own selection code in the shared controller.
        assertEquals(grid.get_aspectDataArray().get(3).getSelectionCode(), chart.getSelectedObject().selection);
        assertEquals(0xFF3F51B5, ((ColorDrawable) ((TableRow) page.aspectTable.getChildAt(3)).getChildAt(4)
                .getBackground()).getColor());
        // More than 20 grey pixels mark the highlighted cell.
        assertTrue(count(draw(grid), selected) > 20);
        page.aspectTable.getChildAt(3).performClick();
        assertEquals(0, chart.getSelectedObject().selection);
        assertEquals(null, ((TableRow) page.aspectTable.getChildAt(3)).getChildAt(4).getBackground());
        assertEquals(0, count(draw(grid), selected));
        // Both containers still hold a single child after the two refreshes, so redrawing replaces
        // the header and list instead of adding copies.
        assertEquals(1, ((LinearLayout) page.getView().findViewById(R.id.header_aspect_layout)).getChildCount());
        assertEquals(1, ((LinearLayout) page.getView().findViewById(R.id.aspect_layout)).getChildCount());
    }

    @Test
    public void distributionPageShowsTheScoresInTableAndView() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        TestApp.idle();
        View root = distributionPage().getView();
        ChartController chart = activity.get_awObjects();
        ChartScorer scorer = chart.getModel().getScorer();
        LinearLayout layout = root.findViewById(R.id.distribution_layout);
        // The score table is the last child of the distribution layout.
        TableLayout table = (TableLayout) layout.getChildAt(layout.getChildCount() - 1);
        // 17 rows: row 0 is the " Qualities:" heading, rows 1 and 2 are cardinal and fixed, and
        // row 16 holds the fourth quadrant. Column 1 shows the score and column 2 names the bodies
        // counted.
        assertEquals(17, table.getChildCount());
        assertEquals(" Qualities:", text(table, 0, 0));
        assertEquals(" Cardinal", text(table, 1, 0));
        assertEquals(String.valueOf(scorer.getCardinalScore()), text(table, 1, 1));
        assertEquals(String.valueOf(scorer.getFixedScore()), text(table, 2, 1));
        assertEquals(String.valueOf(scorer.getQuadrant4Score()), text(table, 16, 1));
        // Sun in Libra is cardinal, Moon in Taurus and Mercury in Scorpio are fixed.
        assertTrue(text(table, 1, 2).contains(chart.getBodyOrNew(0).layout.title));
        assertTrue(text(table, 2, 2).contains(chart.getBodyOrNew(1).layout.title));
        assertTrue(text(table, 2, 2).contains(chart.getBodyOrNew(2).layout.title));
        assertTrue(scorer.getCardinalScore() > 0 && scorer.getFixedScore() > 0);
        // The view draws the same scores as bars, the first of each group red.
        AwDistributionView view = root.findViewById(R.id.distribution_view);
        // The view draws from the same scorer instance the model holds, so the table and the bars
        // cannot disagree.
        assertSame(scorer, view.get_awDistribution());
        assertTrue(count(draw(view), 0xFFFF0000) > 100);
    }
}
