package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.BillingSetupListener;
import billing.ConsumeParams;
import billing.ProductDetailsListener;
import billing.PurchaseListener;
import billing.PurchasesQueryListener;
import callbacks.TextListener;
import v0.i_2;

/**
 * Stand-in for Play Billing's BillingClient, which no package registry serves, known here by its build
 * name: {@code b} startConnection, {@code e} endConnection, {@code h} queryProductDetailsAsync,
 * {@code a} queryPurchasesAsync, {@code g} launchBillingFlow, {@code c} acknowledgePurchase, {@code d}
 * consumeAsync. Like the library it answers on the main thread, after the call has returned.
 *
 * It answers as Play does for a user who has bought nothing: setup succeeds, product details come from
 * its small catalogue of the two products the app sells (subscription fenrevia_pro, in-app item
 * exportar_pdf), no purchase exists, and a purchase flow ends without one (USER_CANCELED).
 *
 * Only test code can make a purchase exist: {@link #purchases} is package-private and the app never
 * touches it; a test fills it from this package. Queries then return those purchases, and a purchase flow
 * for a product found there returns its purchase.
 */
public final class a_2 {
    /** The user's purchases: empty unless a test adds some. */
    static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    /** The products the app asks for, as Play describes them. */
    static final String[] CATALOGUE = {
            "{\"productId\":\"fenrevia_pro\",\"type\":\"subs\",\"name\":\"FenreVia Pro\","
                    + "\"title\":\"FenreVia Pro (FenreVia)\",\"description\":\"All interpretation texts and PDF export\","
                    + "\"subscriptionOfferDetails\":[{\"offerToken\":\"fenrevia_pro_monthly\",\"pricingPhases\":"
                    + "[{\"formattedPrice\":\"\u20ac1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"EUR\","
                    + "\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}",
            "{\"productId\":\"exportar_pdf\",\"type\":\"inapp\",\"name\":\"PDF export\","
                    + "\"title\":\"PDF export (FenreVia)\",\"description\":\"The chart as a PDF document\","
                    + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"\u20ac2.99\",\"priceAmountMicros\":2990000,"
                    + "\"priceCurrencyCode\":\"EUR\"}}"
    };

    private final PurchaseListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public a_2(Context context, PurchaseListener listener) {
        this.listener = listener;
    }

    public a_2(Context context) {
        this(context, null);
    }

    public void b(final BillingSetupListener stateListener) {
        mainThread.post(() -> stateListener.onBillingSetupFinished(new c(0)));
    }

    public void e() {
    }

    public void h(e_2 params, final ProductDetailsListener detailsListener) {
        final ArrayList<d_2> found = new ArrayList<>();
        for (e_2.b_2 product : params.a) {
            for (String json : CATALOGUE) {
                d_2 details = details(json);
                if (details.c.equals(product.a) && details.d.equals(product.b)) found.add(details);
            }
        }
        mainThread.post(() -> detailsListener.onProductDetails(found));
    }

    public void a(i_2 params, final PurchasesQueryListener queryListener) {
        final List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (params.a.equals(typeOf(purchase))) owned.add(purchase);
        }
        mainThread.post(() -> queryListener.onPurchasesQueried(new c(0), owned));
    }

    public c g(Activity activity, b_2 params) {
        final List<Purchase> bought = new ArrayList<>();
        for (b_2.b_3 product : params.a) {
            for (Purchase purchase : purchases) {
                if (purchase.products().contains(product.a.c)) bought.add(purchase);
            }
        }
        if (listener != null) {
            mainThread.post(() -> {
                if (bought.isEmpty()) listener.onPurchasesUpdated(new c(1), null);
                else listener.onPurchasesUpdated(new c(0), bought);
            });
        }
        return new c(0);
    }

    public void c(AcknowledgeParams params, final AcknowledgeListener ackListener) {
        int code = 8;
        for (Purchase purchase : purchases) {
            if (purchase.a().equals(params.purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(purchase.a);
                    json.put("acknowledged", true);
                    purchases.set(purchases.indexOf(purchase), new Purchase(json.toString(), purchase.b));
                    code = 0;
                } catch (JSONException e) {
                    code = 6;
                }
            }
        }
        final int responseCode = code;
        mainThread.post(() -> ackListener.onAcknowledged(new c(responseCode)));
    }

    public void d(final ConsumeParams params, final TextListener consumeListener) {
        for (Purchase purchase : purchases) {
            if (purchase.a().equals(params.purchaseToken) && "inapp".equals(typeOf(purchase))) purchases.remove(purchase);
        }
        mainThread.post(() -> consumeListener.onText(params.purchaseToken));
    }

    /** The product type ("subs" or "inapp") of a purchase, from the catalogue. */
    private static String typeOf(Purchase purchase) {
        for (String json : CATALOGUE) {
            d_2 details = details(json);
            if (purchase.products().contains(details.c)) return details.d;
        }
        return "";
    }

    private static d_2 details(String json) {
        try {
            return new d_2(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
