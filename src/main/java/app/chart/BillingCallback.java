/*
 * Handles billing callbacks for SubscribeFragment. When setup answers 0, it asks billingClient.h
 * for details of the single "inapp" product "exportar_pdf" and passes a new instance with the same
 * fragment and flag, so this class also receives the details. Those details go into the fragment's
 * static views. When the flag is TRUE, the first product is also handed on for purchase. Any other
 * setup answer, and any disconnect, hands control to the fragment's startBillingSetup retry loop.
 */
package app.chart;

import android.util.Log;
import android.widget.TextView;

import app.util.Constants;
import app.util.DateTimeUtils;
import billing.BillingSetupListener;
import billing.ProductDetailsListener;

import java.util.ArrayList;

public final class BillingCallback implements BillingSetupListener, ProductDetailsListener {
    /**
     * SubscribeFragment sets this to FALSE when its view is built, so details are only shown, and
     * to TRUE from the subscribe button, so onProductDetails also builds purchase parameters.
     */
    public final Boolean purchaseRequested;

    public final SubscribeFragment fragment;

    public BillingCallback(SubscribeFragment fragment, Boolean purchaseRequested) {
        super();
        this.fragment = fragment;
        this.purchaseRequested = purchaseRequested;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.c billingResult) {
        int responseCode = billingResult.a;
        SubscribeFragment fragment = this.fragment;
        // Only 0 in billingResult.a leads to the details request; retries started through
        // startBillingSetup only mark setupDone and never request product details.
        if (responseCode == 0) {
            Log.e("err", String.valueOf(responseCode));
            Log.e("err", "baglamt\u0131 ba\u015far\u0131l\u0131");
            ArrayList productList = new ArrayList<>();
            com.android.billingclient.api.e_2.b_2.a_2 productBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
            productBuilder.a = "exportar_pdf";
            productBuilder.b = "inapp";
            productList.add(productBuilder.a());
            com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
            paramsBuilder.a(productList);
            com.android.billingclient.api.e_2 params = new com.android.billingclient.api.e_2(paramsBuilder);
            fragment.billingClient.h(params, new BillingCallback(fragment, purchaseRequested));
        } else {
            fragment.startBillingSetup();
        }
    }

    @Override
    public void onProductDetails(ArrayList productDetailsList) {
        // Every product overwrites the same static views, so with several products the last one
        // stays shown.
        for (com.android.billingclient.api.d_2 productDetails : (ArrayList<com.android.billingclient.api.d_2>) productDetailsList) {
            TextView textView = SubscribeFragment.benefitView;
            String title = productDetails.g;
            textView.setText(title);
            SubscribeFragment.subIdView.setText(productDetails.f);
            // The formatted price is taken from the string form of the product details
            String[] priceParts = productDetails.toString().split("formattedPrice");
            // The fixed text is shown first and stays whenever no price can be cut out of the
            // string below.
            SubscribeFragment.priceTextView.setText(SubscribeFragment.currencyText + " \u20ac 2,99");
            if (priceParts.length > 1) {
                // Example: if the text after the marker begins with a quote, a colon and then a
                // quoted €1,99, splitting on quotes gives an empty string, a colon and €1,99, so
                // index 2 is the price.
                String[] quoteParts = priceParts[1].split("\"");
                if (quoteParts.length > 2) {
                    String price = quoteParts[2];
                    SubscribeFragment.priceTextView.setText(SubscribeFragment.currencyText + " " + price);
                    SubscribeFragment.infoView.setText(DateTimeUtils.resolveAlias(Constants.TXT_SUBSCRIBE));
                }
            }
        }
        if (purchaseRequested.booleanValue()) {
            // Only the first returned product goes into the parameters, which are passed with the
            // fragment's activity to billingClient.g.
            com.android.billingclient.api.d_2 productDetails = (com.android.billingclient.api.d_2) productDetailsList.get(0);
            ArrayList list = new ArrayList<>();
            com.android.billingclient.api.b_2.b_3.a_2 detailsBuilder = new com.android.billingclient.api.b_2.b_3.a_2();
            detailsBuilder.b(productDetails);
            list.add(detailsBuilder.a());
            com.android.billingclient.api.b_2.a_2 flowBuilder = new com.android.billingclient.api.b_2.a_2();
            flowBuilder.a = new ArrayList<>(list);
            com.android.billingclient.api.b_2 billingFlowParams = flowBuilder.a();
            fragment.billingClient.g(fragment.getActivity(), billingFlowParams);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection resets the fragment's retry counters and starts connecting again.
        SubscribeFragment fragment = this.fragment;
        fragment.startBillingSetup();
    }
}
