package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult, known here by its build name: {@code a} is the response
 * code (0 OK, 1 USER_CANCELED, 7 ITEM_ALREADY_OWNED, 8 ITEM_NOT_OWNED, -1 SERVICE_DISCONNECTED, ...).
 */
public final class c {
    public final int a;

    public c(int responseCode) {
        this.a = responseCode;
    }
}
