package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's QueryProductDetailsParams, known here by its build name: the products
 * ({@code a}) whose details are asked for. {@code e_2.a_2} is its Builder ({@code a(list)} =
 * setProductList), {@code e_2.b_2} a Product and {@code e_2.b_2.a_2} the Product's Builder
 * ({@code a} productId, {@code b} productType, {@code a()} build).
 */
public final class e_2 {
    public final List<b_2> a;

    public e_2(a_2 builder) {
        this.a = builder.products;
    }

    public static final class a_2 {
        List<b_2> products = new ArrayList<>();

        public a_2 a(List<b_2> productList) {
            products = new ArrayList<>(productList);
            return this;
        }
    }

    public static final class b_2 {
        public final String a;
        public final String b;

        b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                return new b_2(this);
            }
        }
    }
}
