package com.android.billingclient.api;

import org.json.JSONException;

/**
 * The user's purchases in the Play Billing stand-in, which only test code sets: the app's own code never adds
 * one, so without this the app is always unpaid.
 */
public final class TestPurchases {

    /** A purchase of the product as Play reports it, with a signature that is not Play's. */
    public static void buy(String productId, boolean acknowledged) throws JSONException {
        a_2.purchases.add(new Purchase("{\"orderId\":\"GPA.1234-5678-9012-34567\",\"packageName\":\"com.fenrevia.fenrevia\","
                + "\"productId\":\"" + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":" + acknowledged + "}", "c2lnbmF0dXJl"));
    }

    public static boolean owns(String productId) {
        for (Purchase purchase : a_2.purchases) if (purchase.products().contains(productId)) return true;
        return false;
    }

    public static void clear() {
        a_2.purchases.clear();
    }
}
