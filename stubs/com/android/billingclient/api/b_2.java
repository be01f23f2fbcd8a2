package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's BillingFlowParams, known here by its build name: the products to buy
 * ({@code a}). {@code b_2.a_2} is its Builder ({@code a} the product list, {@code a()} build),
 * {@code b_2.b_3} a ProductDetailsParams and {@code b_2.b_3.a_2} its Builder ({@code b(details)}
 * setProductDetails, {@code b} the offer token, {@code a()} build).
 */
public final class b_2 {
    public final ArrayList<b_3> a;

    b_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public ArrayList<b_3> a = new ArrayList<>();

        public b_2 a() {
            return new b_2(this);
        }
    }

    public static final class b_3 {
        public final d_2 a;
        public final String b;

        b_3(a_2 builder) {
            this.a = builder.details;
            this.b = builder.b;
        }

        public static final class a_2 {
            d_2 details;
            public String b;

            public a_2 b(d_2 productDetails) {
                details = productDetails;
                return this;
            }

            public b_3 a() {
                return new b_3(this);
            }
        }
    }
}
