package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesResponseListener: gets the purchases that
 * queryPurchasesAsync (com.android.billingclient.api.a_2.a) finds.
 */
public interface PurchasesQueryListener {
    void onPurchasesQueried(c billingResult, List<Purchase> purchases);
}
