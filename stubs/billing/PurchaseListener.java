package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesUpdatedListener (also written v0.h_2 and callbacks.PurchaseListener
 * in the recovered code): gets the outcome of a purchase flow.
 */
public interface PurchaseListener {
    void onPurchasesUpdated(c billingResult, List<Purchase> purchases);
}
