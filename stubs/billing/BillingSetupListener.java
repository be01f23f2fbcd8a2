package billing;

import com.android.billingclient.api.c;

/**
 * Stand-in for Play Billing's BillingClientStateListener (also written v0.d_2 and
 * callbacks.BillingSetupListener in the recovered code).
 */
public interface BillingSetupListener {
    void onBillingSetupFinished(c billingResult);

    void onBillingServiceDisconnected();
}
