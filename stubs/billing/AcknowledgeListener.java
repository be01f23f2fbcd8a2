package billing;

import com.android.billingclient.api.c;

/**
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener (also written v0.b_2 in the
 * recovered code).
 */
public interface AcknowledgeListener {
    void onAcknowledged(c billingResult);
}
