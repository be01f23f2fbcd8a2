/*
 * Loads the subscription's name, description and price text for SubscribeDialog. When setup
 * reports billingResult.a equal to 0, onBillingSetupFinished starts DetailsFetchTask on a new
 * single-thread executor. The task queries the product through the dialog's billingClient with a
 * DetailsResultListener, whose onProductDetails writes productName, productDescription,
 * periodSuffix and productPrice into the dialog. showDetails then posts to the UI thread to copy
 * those fields into SubscribeDialog's static views, which SubscribeDialog.onCreateView must
 * already have assigned.
 */
package app.chart;

import android.view.View;

import app.ui.ViewUtils;
import app.util.GlobalState;
import billing.BillingSetupListener;
import billing.ProductDetailsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class PriceLoader implements BillingSetupListener {
    /**
     * Owns billingClient and receives the loaded text; every nested task and listener reaches it
     * through this field.
     */
    public final SubscribeDialog dialog;

    /**
     * Builds a one-item query for the product id with type "subs" and registers
     * DetailsResultListener to receive the answer.
     */
    public static final class DetailsFetchTask implements Runnable {
        public final PriceLoader loader;

        /**
         * With several details entries, each one overwrites the dialog fields, so the last entry's
         * text is shown. With an empty list no field is set, and showDetails still runs.
         */
        public static final class DetailsResultListener implements ProductDetailsListener {
            public final DetailsFetchTask outer;

            @Override
            public void onProductDetails(ArrayList productDetailsList) {
                for (com.android.billingclient.api.d_2 productDetails : (ArrayList<com.android.billingclient.api.d_2>) productDetailsList) {
                    // get(0) throws IndexOutOfBoundsException if productDetails.j is empty.
                    String productId = ((com.android.billingclient.api.d_2.d_3) productDetails.j.get(0)).a;
                    com.android.billingclient.api.b_2.b_3.a_2 paramsBuilder = new com.android.billingclient.api.b_2.b_3.a_2();
                    paramsBuilder.b(productDetails);
                    paramsBuilder.b = productId;
                    com.android.billingclient.api.b_2.b_3 productDetailsParams = paramsBuilder.a();
                    Collections.singletonList(productDetailsParams);

                    SubscribeDialog dialog = outer.loader.dialog;
                    // These fields are written here and read only in showDetails, which runs after
                    // this loop ends.
                    dialog.productName = productDetails.f;
                    dialog.productDescription = productDetails.g;

                    List offers = productDetails.j;
                    // All three values come from entry 0 of offers.get(0).b.a; the loop below adds
                    // the remaining entries of the same list.
                    String amount = ((com.android.billingclient.api.d_2.b_2) ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.get(0)).a;
                    String periodeStr = ((com.android.billingclient.api.d_2.b_2) ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.get(0)).b;
                    int recurranceType = ((com.android.billingclient.api.d_2.b_2) ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.get(0)).c;
                    // The count and unit of an ISO 8601 period: "P3M" gives count "3" and unit "M",
                    // "P12W" count "12" and unit "W".
                    String offerPeeriod = periodeStr.substring(1, periodeStr.length() - 1);
                    String unit = periodeStr.substring(periodeStr.length() - 1);

                    // With recurranceType 2, the suffix is built from count and unit, so "P3M"
                    // gives " For 3 Month". Otherwise only the five listed periods match, and any
                    // other period, such as "P3M", leaves periodSuffix unchanged, which is null on
                    // the first load.
                    if (recurranceType == 2) {
                        if (unit.equals("M")) {
                            dialog.periodSuffix = " For " + offerPeeriod + " Month";
                        } else if (unit.equals("Y")) {
                            dialog.periodSuffix = " For " + offerPeeriod + " Year";
                        } else if (unit.equals("W")) {
                            dialog.periodSuffix = " For " + offerPeeriod + " Week";
                        } else if (unit.equals("D")) {
                            dialog.periodSuffix = " For " + offerPeeriod + " Days";
                        }
                    } else {
                        if (periodeStr.equals("P1M")) {
                            dialog.periodSuffix = " /Monthly";
                        } else if (periodeStr.equals("P6M")) {
                            dialog.periodSuffix = " /Every 6 Month";
                        } else if (periodeStr.equals("P1Y")) {
                            dialog.periodSuffix = " /Yearly";
                        } else if (periodeStr.equals("P1W")) {
                            dialog.periodSuffix = " /Weekly";
                        } else if (periodeStr.equals("P3W")) {
                            dialog.periodSuffix = " /Every 3 Week";
                        }
                    }
                    // Price line for entry 0: ViewUtils.builderOf gets amount and a space, then
                    // the suffix chosen above is appended.
                    dialog.productPrice = ViewUtils.builderOf(amount, " ").append(dialog.periodSuffix).toString();

                    // Entry 0 is already in productPrice, so each later entry adds one line of
                    // price plus suffix. Example: a second entry with price p and period "P1Y"
                    // appends "\n" + p + " /Yearly".
                    for (int l = 0; l < ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.size(); l++) {
                        if (l > 0) {
                            String annPeriodeStr = ((com.android.billingclient.api.d_2.b_2) ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.get(l)).b;
                            String annPrice = ((com.android.billingclient.api.d_2.b_2) ((com.android.billingclient.api.d_2.d_3) offers.get(0)).b.a.get(l)).a;
                            if (annPeriodeStr.equals("P1M")) {
                                dialog.periodSuffix = " /Monthly";
                            } else if (annPeriodeStr.equals("P6M")) {
                                dialog.periodSuffix = " /Every 6 Month";
                            } else if (annPeriodeStr.equals("P1Y")) {
                                dialog.periodSuffix = " /Yearly";
                            } else if (annPeriodeStr.equals("P1W")) {
                                dialog.periodSuffix = " /Weekly";
                            } else if (annPeriodeStr.equals("P3W")) {
                                dialog.periodSuffix = " /Every 3 Week";
                            }
                            // A period outside the table reuses the previous entry's suffix, and
                            // after the loop periodSuffix holds the last entry's suffix.
                            dialog.productPrice = dialog.productPrice + "\n" + annPrice + dialog.periodSuffix;
                        }
                    }
                }
                // The details are in the dialog fields now: show them.
                outer.loader.showDetails();
            }

            public DetailsResultListener(DetailsFetchTask outer) {
                this.outer = outer;
            }
        }

        @Override
        public void run() {
            com.android.billingclient.api.e_2.a_2 params = new com.android.billingclient.api.e_2.a_2();
            com.android.billingclient.api.e_2.b_2.a_2 item = new com.android.billingclient.api.e_2.b_2.a_2();
            item.a = "fenrevia_pro";
            item.b = "subs";
            com.android.billingclient.api.e_2.b_2 product = item.a();
            params.a(Collections.singletonList(product));
            // The listener keeps a reference to this task so that it can reach loader.dialog.
            loader.dialog.billingClient.h(new com.android.billingclient.api.e_2(params), new DetailsFetchTask.DetailsResultListener(this));
        }

        public DetailsFetchTask(PriceLoader loader) {
            this.loader = loader;
        }
    }

    public PriceLoader(SubscribeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.c billingResult) {
        // Any other value starts no query, so the dialog keeps the empty texts and hidden buttons
        // set in onCreateView.
        if (billingResult.a == 0) {
            // A new executor is created for each successful setup; the task it runs only issues
            // the query.
            Executors.newSingleThreadExecutor().execute(new PriceLoader.DetailsFetchTask(this));
        }
    }

    /**
     * Shows the product text on the UI thread once DetailsResultListener has filled the dialog
     * fields. If productPrice is still null, the else branch clears the price views and shows
     * CHECKING_TEXT.
     */
    public void showDetails() {
            // Views may only be changed on the UI thread, so the whole update is posted to the
            // activity.
            dialog.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SubscribeDialog.subscriptionIdText.setText(dialog.productName);
                    if (dialog.productPrice != null) {
                        SubscribeDialog.priceText.setText(SubscribeDialog.PRICE + " " + dialog.productPrice);
                        SubscribeDialog.benefitText.setText(dialog.productDescription);
                        int sortOrder = ThemeConfig.sortOrder;
                        // read only so that GlobalState is loaded; the value is not used
                        int mask = GlobalState.mask;
                        // sortOrder 0 shows the subscribe button; any other value shows the price
                        // button, which in SubscribeDialog only dismisses.
                        if (sortOrder == 0) {
                            SubscribeDialog.subscribeButton.setVisibility(View.VISIBLE);
                        } else {
                            SubscribeDialog.priceButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        SubscribeDialog.priceText.setText("");
                        SubscribeDialog.statusText.setText(SubscribeDialog.CHECKING_TEXT);
                        SubscribeDialog.benefitText.setText("");
                        SubscribeDialog.subscribeButton.setVisibility(View.GONE);
                        SubscribeDialog.priceButton.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * Nothing is retried here; a lost connection leaves the dialog as it is.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
