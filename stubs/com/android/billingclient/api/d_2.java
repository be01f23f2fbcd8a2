package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetails, known here by its build name, made from the product's
 * JSON as the library makes it: {@code c} productId, {@code d} productType, {@code f} name, {@code g}
 * description, {@code j} the subscription offers (null for an in-app item); toString() holds the JSON
 * (the app reads "formattedPrice" from it).
 */
public final class d_2 {
    private final String jsonString;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    public final List<d_3> j;

    public d_2(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        JSONObject json = new JSONObject(jsonString);
        c = json.getString("productId");
        d = json.getString("type");
        f = json.optString("name");
        g = json.optString("description");
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            j = null;
        } else {
            j = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) j.add(new d_3(offers.getJSONObject(i)));
        }
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + jsonString + "', productId='" + c + "', productType='" + d + "'}";
    }

    /** SubscriptionOfferDetails: {@code a} the offer token, {@code b} its pricing phases. */
    public static final class d_3 {
        public final String a;
        public final PricingPhases b;

        d_3(JSONObject json) throws JSONException {
            a = json.getString("offerToken");
            b = new PricingPhases(json.getJSONArray("pricingPhases"));
        }
    }

    /** PricingPhases: {@code a} the list of phases (getPricingPhaseList()). */
    public static final class PricingPhases {
        public final List<b_2> a = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) a.add(new b_2(phases.getJSONObject(i)));
        }
    }

    /**
     * PricingPhase: {@code a} formattedPrice, {@code b} billingPeriod (ISO 8601, "P1M"), {@code c}
     * recurrenceMode (1 infinite, 2 finite, 3 non-recurring).
     */
    public static final class b_2 {
        public final String a;
        public final String b;
        public final int c;

        b_2(JSONObject json) throws JSONException {
            a = json.getString("formattedPrice");
            b = json.getString("billingPeriod");
            c = json.getInt("recurrenceMode");
        }
    }
}
