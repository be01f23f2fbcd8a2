/*
 * Opens each of two drawer items on a freshly started main activity and checks the dialog it
 * shows. The check covers the title and text of the dialog and that its close button dismisses it.
 */
package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The two small info dialogs of the drawer open with their text and close with their button. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestApp.freshInstall();
        activity = TestApp.start().get();
    }

    @Test
    public void aboutOpensAndCloses() {
        openAndClose(R.id.nav_about, R.string.about, R.string.about_text);
    }

    @Test
    public void astroDiactOpensAndCloses() {
        openAndClose(R.id.nav_astrodiact, R.string.astrodiact, R.string.astrodiact_text);
    }

    private void openAndClose(int item, int title, int text) {
        TestApp.choose(activity, item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The layout is reached through the close button's parent. The title must be child 0 and
        // the text child 1, so reordering that layout breaks these checks.
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.btn_close).getParent();
        assertEquals(activity.getString(title), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(text), ((TextView) content.getChildAt(1)).getText().toString());

        dialog.findViewById(R.id.btn_close).performClick();
        // Checked after idling the main looper, so a dismissal that is posted rather than run at
        // once still passes.
        TestApp.idle();
        assertFalse(dialog.isShowing());
    }
}
