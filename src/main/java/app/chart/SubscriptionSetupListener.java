/*
 * Setup callback that the subscribe button hands to billingClient.b. Once setup finishes, it
 * queries the subscription product; for each details entry returned, it builds flow params from
 * that entry and its first item's id and passes them, with the dialog's activity, to
 * billingClient.g. Unlike PriceLoader, it does not look at billingResult before querying.
 */
package app.chart;

import billing.BillingSetupListener;
import billing.ProductDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Started by the subscribe button. It queries the "fenrevia_pro" subscription and launches a
 * purchase for each product returned.
 */
public final class SubscriptionSetupListener implements BillingSetupListener {
    public final SubscribeDialog dialog;

    public SubscriptionSetupListener(SubscribeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.c billingResult) {
        com.android.billingclient.api.e_2.a_2 params = new com.android.billingclient.api.e_2.a_2();
        com.android.billingclient.api.e_2.b_2.a_2 item = new com.android.billingclient.api.e_2.b_2.a_2();

        // Uses the same product id and type as PriceLoader.DetailsFetchTask, so both see the same
        // details.
        item.a = "fenrevia_pro";
        item.b = "subs";
        com.android.billingclient.api.e_2.b_2 product = item.a();
        params.a(Collections.singletonList(product));
        dialog.billingClient.h(new com.android.billingclient.api.e_2(params), new ProductDetailsListener() {
            @Override
            public void onProductDetails(ArrayList productDetailsList) {
                for (com.android.billingclient.api.d_2 d : (ArrayList<com.android.billingclient.api.d_2>) productDetailsList) {
                    // get(0) throws IndexOutOfBoundsException if d.j is empty.
                    String productId = ((com.android.billingclient.api.d_2.d_3) d.j.get(0)).a;
                    com.android.billingclient.api.b_2.b_3.a_2 paramsBuilder = new com.android.billingclient.api.b_2.b_3.a_2();

                    paramsBuilder.b(d);
                    paramsBuilder.b = productId;
                    com.android.billingclient.api.b_2.b_3 productDetailsParams = paramsBuilder.a();
                    List productDetailsParamsList = Collections.singletonList(productDetailsParams);
                    com.android.billingclient.api.b_2.a_2 billingFlowParams;
                    billingFlowParams = new com.android.billingclient.api.b_2.a_2();
                    // The one-element list is copied into a new ArrayList before the params are
                    // built.
                    billingFlowParams.a = new ArrayList<>(productDetailsParamsList);
                    com.android.billingclient.api.b_2 flowParams = billingFlowParams.a();
                    dialog.billingClient.g(dialog.getActivity(), flowParams);
                }

            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
