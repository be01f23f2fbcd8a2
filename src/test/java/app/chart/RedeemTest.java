/*
 * Exercises the redeem dialog through the main activity. Each test starts a fresh install, opens
 * the dialog from the drawer's redeem entry and types a code with enter, which clicks the redeem
 * button and idles before anything is checked. assertUnpaid then confirms that the state the tests
 * read is untouched, both in memory and in the "options" preferences. A wrong or empty code keeps
 * the dialog open with an error label, while "00000" closes it and reports through a toast.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The redeem-code screen (drawer item "Redeem code"): its check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * Finds the dialog by its "redeem" tag, so it must already be shown. Idling after the click
     * lets posted work, such as a dismissal or a toast, run before the caller asserts.
     */
    private static DialogFragment enter(MainActivity activity, String code) {
        DialogFragment redeem = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("redeem");
        ((EditText) redeem.getView().findViewById(R.id.edit_redeem)).setText(code);
        redeem.getView().findViewById(R.id.btn_redeem).performClick();
        TestApp.idle();
        return redeem;
    }

    /**
     * Four checks: sort order 0, no action-bar subtitle, an empty selected zone, and no
     * selectedZone key written to preferences.
     */
    private static void assertUnpaid(MainActivity activity) {
        assertEquals(0, ThemeConfig.sortOrder);
        assertNull(activity.getSupportActionBar().getSubtitle());
        assertEquals("", ThemeConfig.selectedZone);
        assertFalse(activity.getSharedPreferences("options", Context.MODE_PRIVATE).contains("selectedZone"));
    }

    @Test
    public void wrongAndEmptyCodesAreRefused() {
        TestApp.freshInstall();
        MainActivity activity = TestApp.start().get();
        TestApp.choose(activity, R.id.nav_redeem);
        // A date code is at most 65535: this one can never be today's.
        for (String code : new String[] {"99999", ""}) {
            // The same dialog takes both codes in turn, so each refusal must also clear the field
            // for the next entry.
            View screen = enter(activity, code).getView();
            assertEquals("Invalid code", ((TextView) screen.findViewById(R.id.lblCode)).getText().toString());
            assertEquals("", ((EditText) screen.findViewById(R.id.edit_redeem)).getText().toString());
        }
        // After two refusals the dialog is still attached.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("redeem").isAdded());
        assertUnpaid(activity);
    }

    @Test
    public void lockedFieldTextIsNoCodeBeforeOneWasRedeemed() {
        TestApp.freshInstall();
        MainActivity activity = TestApp.start().get();
        TestApp.choose(activity, R.id.nav_redeem);
        // Unlike the wrong codes, this one removes the dialog: the tag lookup gives null, and the
        // same "Invalid code" text arrives as a toast.
        enter(activity, "00000");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("redeem"));
        assertEquals("Invalid code", ShadowToast.getTextOfLatestToast());
        assertUnpaid(activity);
    }
}
