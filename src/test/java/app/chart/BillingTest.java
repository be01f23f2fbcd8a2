/*
 * Checks the subscription screen, the in-app PDF item screen and the paid state read at start-up,
 * under Robolectric, with purchases put into TestPurchases before the activity starts. Each test
 * installs afresh, starts MainActivity and opens a screen through a navigation item. It then polls
 * with await, because billing results come back on worker threads before reaching the main thread.
 * The paid state shows in two places, ThemeConfig.sortOrder and the action bar subtitle.
 * noPurchases clears TestPurchases after every test.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.android.billingclient.api.TestPurchases;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;
import com.fenrevia.fenrevia.TestApp;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen, the in-app item screen and the premium status asked for at start. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void noPurchases() {
        // TestPurchases is reached through static calls and outlives a single test, so a purchase
        // bought in one test would otherwise be seen by the next test's start-up query.
        TestPurchases.clear();
    }

    private static MainActivity freshStart() {
        // Starts from a newly installed state, so each test's start-up runs as on a first launch.
        TestApp.freshInstall();
        return TestApp.start().get();
    }

    /** Billing answers on worker threads and then on the main thread: idles until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 25 ms sleep plus an idle, about five seconds, before the final
        // assertion fails. The condition is tested first, so one that already holds returns at
        // once.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            TestApp.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View open(MainActivity activity, int item, String tag) {
        TestApp.choose(activity, item);
        // The fragment is looked up by the tag it was added with. A wrong tag gives null, and
        // getView then throws NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertUnpaid(MainActivity activity) {
        // Unpaid means sortOrder 0 and no subtitle. The paid form, seen in
        // heldSubscriptionIsPublishedAtStart, is sortOrder 1 and the subtitle "Pro".
        assertEquals(0, ThemeConfig.sortOrder);
        assertNull(activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void subscriptionScreenShowsPriceAndPeriodAndTheSubscribeButton() throws Exception {
        View screen = open(freshStart(), R.id.nav_subscribe, "subscribe");
        // The price and texts are read only after the subscribe button is visible, so they are not
        // checked before the product details arrive.
        await(() -> shown(screen, R.id.btn_subscribe));
        assertEquals("FenreVia Pro", text(screen, R.id.tv_subId));
        // The price is matched as a pattern that allows one or more spaces before "/Monthly". The
        // actual text serves as the failure message.
        assertTrue(text(screen, R.id.txtprice), text(screen, R.id.txtprice).matches("Price: \u20ac1\\.99 +/Monthly"));
        assertEquals("All interpretation texts and PDF export", text(screen, R.id.tv_benifit));
        assertEquals("Not subscribed", text(screen, R.id.tv_substs));
        assertFalse(shown(screen, R.id.btn_price));
    }

    @Test
    public void purchaseFlowsWithoutAPurchaseLeaveTheAppUnpaid() throws Exception {
        MainActivity activity = freshStart();
        View subscription = open(activity, R.id.nav_subscribe, "subscribe");
        await(() -> shown(subscription, R.id.btn_subscribe));
        subscription.findViewById(R.id.btn_subscribe).performClick();
        // With no purchase available, the flow ends with USER_CANCELED as the status, and the
        // button stays visible for another try.
        await(() -> text(subscription, R.id.tv_substs).equals("USER_CANCELED"));
        assertTrue(shown(subscription, R.id.btn_subscribe));
        assertUnpaid(activity);
        subscription.findViewById(R.id.cancelButton).performClick();
        TestApp.idle();

        View item = open(activity, R.id.nav_pdf, "pdf_item");
        await(() -> text(item, R.id.txtprice).equals("Price: \u20ac2.99"));
        item.findViewById(R.id.btn_subscribe).performClick();
        await(() -> text(item, R.id.txt_info).equals("Purchase"));
        assertTrue(item.findViewById(R.id.btn_subscribe).isEnabled());
        assertFalse(shown(item, R.id.btn_price));
        // No PDF viewer is added when the item flow ends without a purchase.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pdf_viewer"));
        assertUnpaid(activity);
    }

    @Test
    public void heldSubscriptionIsPublishedAtStart() throws Exception {
        // Passing true puts in an acknowledged purchase, which the start-up query counts. Compare
        // the false case below.
        TestPurchases.buy("fenrevia_pro", true);
        MainActivity activity = freshStart();
        await(() -> ThemeConfig.sortOrder == 1);
        assertEquals("Pro", activity.getSupportActionBar().getSubtitle().toString());

        View screen = open(activity, R.id.nav_subscribe, "subscribe");
        await(() -> shown(screen, R.id.btn_price));
        assertFalse(shown(screen, R.id.btn_subscribe));
        assertEquals("Subscription active", text(screen, R.id.tv_substs));
    }

    @Test
    public void subscriptionBoughtWithoutPlaysSignatureIsRefused() throws Exception {
        // Not yet acknowledged: the start-up query does not count it.
        TestPurchases.buy("fenrevia_pro", false);
        MainActivity activity = freshStart();
        View screen = open(activity, R.id.nav_subscribe, "subscribe");
        await(() -> shown(screen, R.id.btn_subscribe));
        assertUnpaid(activity);
        screen.findViewById(R.id.btn_subscribe).performClick();
        // Clicking subscribe with the unacknowledged purchase present ends in this toast, and the
        // app is not marked as paid.
        await(() -> "Error: invalid Purchase".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.btn_subscribe));
        assertUnpaid(activity);
    }

    @Test
    public void boughtItemContinuesTheExport() throws Exception {
        TestPurchases.buy("exportar_pdf", false);
        MainActivity activity = freshStart();
        View item = open(activity, R.id.nav_pdf, "pdf_item");
        await(() -> text(item, R.id.txtprice).equals("Price: \u20ac2.99"));
        item.findViewById(R.id.btn_subscribe).performClick();
        await(() -> shown(item, R.id.btn_price));
        // After the flow, TestPurchases no longer owns the item: the purchase is used up.
        await(() -> !TestPurchases.owns("exportar_pdf"));
        assertEquals("Purchase complete: tap the price button to export the PDF.", text(item, R.id.txt_info));
        item.findViewById(R.id.btn_price).performClick();
        TestApp.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("pdf_viewer"));
        // Tapping the price button swaps the item screen for the PDF viewer.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pdf_item"));
    }
}
