package com.android.billingclient.api;

import org.json.JSONException;

/** Test code only: gives the user the in-app item exportar_pdf, as a fresh purchase from Play would. */
public final class PdfItemPurchase {

    public static void buy() throws JSONException {
        a_2.purchases.add(new Purchase("{\"orderId\":\"GPA.0000-0000-0000-00001\",\"productId\":\"exportar_pdf\","
                + "\"purchaseToken\":\"pdf-token\",\"purchaseState\":1,\"acknowledged\":false}", "signature"));
    }

    public static void clear() {
        a_2.purchases.clear();
    }
}
