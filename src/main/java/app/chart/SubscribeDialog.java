/*
 * Subscription dialog that shows the product's name, price and status and handles the results of
 * purchases. onCreateView assigns the static views, then creates the billing client with
 * purchaseListener and hands a PriceLoader to billingClient.b; the PriceLoader fills productName,
 * productDescription and productPrice and shows them. The subscribe button starts a
 * SubscriptionSetupListener. purchaseListener checks each purchase with OrbTable.verifyPurchase
 * and sends unacknowledged ones to billingAckCallback, and both set ThemeConfig.sortOrder to 1;
 * handleBillingError does the same for code 7.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;

import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import astro.OrbTable;
import billing.AcknowledgeListener;
import billing.AcknowledgeParams;
import billing.ConsumeParams;
import billing.PurchaseListener;

import java.util.List;

import org.json.JSONObject;

public final class SubscribeDialog extends DialogFragment implements PurchaseListener {
    /**
     * Each label is resolved once, when the class loads, from a Constants key through
     * DateTimeUtils.resolveAlias.
     */
    public static final String PRICE = DateTimeUtils.resolveAlias(Constants.PRICE_LABEL);
    public static final String DEFAULT_STATUS_TEXT = DateTimeUtils.resolveAlias(Constants.DEFAULT_STATUS);
    public static final String NO_PRODUCT_TEXT = DateTimeUtils.resolveAlias(Constants.NO_PRODUCT);
    public static final String MONTH = DateTimeUtils.resolveAlias(Constants.MONTH_LABEL);

    static {
        // decoded, but the result is not kept
        DateTimeUtils.resolveAlias(Constants.BENEFIT);
    }

    public static final String SUBS_TEXT = DateTimeUtils.resolveAlias(Constants.SUBSCRIBED);

    static {
        // decoded, but the result is not kept
        DateTimeUtils.resolveAlias(Constants.EXTRA_LABEL);
    }

    public static final String BUY_TEXT = DateTimeUtils.resolveAlias(Constants.BUY);
    public static final String CHECKING_TEXT = DateTimeUtils.resolveAlias(Constants.CHECKING);
    public static final String PENDING_TEXT = DateTimeUtils.resolveAlias(Constants.PENDING);
    /**
     * Static so that PriceLoader and the billing callbacks can reach them without an instance.
     * Each onCreateView replaces them, so they point at the latest dialog's views and are null
     * before the first one.
     */
    public static TextView benefitText;
    public static Button priceButton;
    public static TextView priceText;

    public static TextView statusText;
    public static Button subscribeButton;
    public static TextView subscriptionIdText;
    public final MainActivity activity;
    /**
     * Created in onCreateView and shared with PriceLoader and SubscriptionSetupListener; it is
     * null until then, which onDestroy checks.
     */
    public com.android.billingclient.api.a_2 billingClient;
    /**
     * Runs after purchaseListener sends an acknowledge request. When billingResult.a is 0, it
     * records the subscription in ThemeConfig.sortOrder and subscribed, saves options and closes
     * the dialog, whose onDestroy then sees subscribed as true.
     */
    public final AcknowledgeListener billingAckCallback = new AcknowledgeListener() {
        @Override
        public void onAcknowledged(com.android.billingclient.api.c billingResult) {
            if (billingResult.a == 0) {
                statusText.setText(SubscribeDialog.SUBS_TEXT);
                Toast.makeText(SubscribeDialog.this.activity.getApplicationContext(), "Subscribed", 0).show();
                // read only so that GlobalState is loaded; the value is not used
                int mask = GlobalState.mask;
                ThemeConfig.sortOrder = 1;
                subscribed = Boolean.TRUE;
                SubscribeDialog.this.activity.writeOptions();
                dismiss();
            }
        }
    };

    public String productDescription;
    public String periodSuffix;
    /**
     * Stays FALSE, so the subscribe button always goes to SubscriptionSetupListener instead of
     * dismissing.
     */
    public final Boolean dismissOnClick = Boolean.FALSE;
    public String productName;
    /**
     * Null until PriceLoader fills it; showDetails uses null to choose the empty-state branch.
     */
    public String productPrice;
    public TextView infoText;

    /**
     * Handles purchases when the result code is 0 and the list is non-null. Any other code is shown
     * in the status text; 7 (already owned) counts as subscribed.
     */
    public final PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.c billingResult, List<Purchase> list) {
            if (billingResult.a == 0 && list != null) {
                for (Purchase purchase : list) {
                    new ConsumeParams.Builder();
                    String purchaseToken = purchase.a();
                    if (purchaseToken != null) {
                        ConsumeParams consumeParams = new ConsumeParams();
                        consumeParams.purchaseToken = purchaseToken;
                        billingClient.d(consumeParams, new TextStyler());
                        JSONObject jSONObject = purchase.c;
                        // purchaseState 4 maps to 2 and takes the pending branch. Any other value,
                        // including a missing field read as 1, maps to 1 and takes the
                        // verification branch.
                        if ((jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                            String str = purchase.a;
                            String str2 = purchase.b;
                            boolean z = false;
                            try {
                                // An exception from verifyPurchase leaves z false, so the purchase
                                // counts as invalid; continue then skips the status and sortOrder
                                // updates for it.
                                z = OrbTable.verifyPurchase(str, str2);
                            } catch (Exception unused) {
                            }
                            if (!z) {
                                Toast.makeText(activity.getApplicationContext(), "Error: invalid Purchase", 0).show();
                                continue;
                            } else if (!jSONObject.optBoolean("acknowledged", true)) {
                                new AcknowledgeParams.Builder();
                                String purchaseToken2 = purchase.a();
                                if (purchaseToken2 != null) {
                                    AcknowledgeParams params = new AcknowledgeParams();
                                    params.purchaseToken = purchaseToken2;
                                    // billingAckCallback completes this case, including closing
                                    // the dialog.
                                    billingClient.c(params, billingAckCallback);
                                    statusText.setText(SUBS_TEXT);
                                } else {
                                    // The token is read again for the acknowledge params; a null
                                    // token throws out of the listener and stops the loop.
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                            } else {
                                statusText.setText(DEFAULT_STATUS_TEXT);
                            }
                            // read only so that GlobalState is loaded; the value is not used
                            int mask = GlobalState.mask;
                            // Reached for every verified purchase, acknowledged or not; 8 is
                            // View.GONE, which hides the subscribe button.
                            ThemeConfig.sortOrder = 1;
                            subscribeButton.setVisibility(8);
                        } else if ((jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2) == 2) {
                            statusText.setText("Subscription PENDING");
                        } else if ((jSONObject.optInt("purchaseState", 1) != 4 ? 1 : 2) == 0) {
                            statusText.setText("UNSPECIFIED_STATE");
                        }
                    } else {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                }
            } else if (billingResult.a == 7) {
                handleBillingError(SubscribeDialog.this, billingResult.a);
            } else if (billingResult.a == -2) {
                statusText.setText("FEATURE_NOT_SUPPORTED");
            } else if (billingResult.a == 3) {
                statusText.setText("BILLING_UNAVAILABLE");
            } else if (billingResult.a == 1) {
                statusText.setText("USER_CANCELED");
            } else if (billingResult.a == 4) {
                statusText.setText("ITEM_UNAVAILABLE");
            } else if (billingResult.a == 12) {
                statusText.setText("NETWORK_ERROR");
            } else if (billingResult.a == -1) {
                statusText.setText(CHECKING_TEXT);
            } else {
                statusText.setText(String.format("ERROR %d", billingResult.a));
            }
        }
    };

    public Boolean subscribed = Boolean.FALSE;

    public SubscribeDialog(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Code 7: the subscription is already owned. Sets sortOrder to 1 and clears the subscribed flag.
     * Swaps the subscribe button for the price button, saves options and reports false to the activity.
     */
    public static void handleBillingError(SubscribeDialog subscribeDialog, int i) {
        String.format("%d", i);
        // read only so that GlobalState is loaded; the value is not used
        int mask = GlobalState.mask;
        ThemeConfig.sortOrder = 1;
        subscribeButton.setVisibility(8);
        // 0 is View.VISIBLE, so the price button, which only dismisses, replaces the subscribe
        // button.
        priceButton.setVisibility(0);
        MainActivity mainActivity = subscribeDialog.activity;
        mainActivity.writeOptions();
        mainActivity.doPurcaseResult(false);
        subscribeDialog.subscribed = Boolean.FALSE;
    }

    /**
     * Left empty because purchase updates arrive through the purchaseListener field that is passed
     * to the billing client.
     */
    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.c billingResult, List<Purchase> list) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_subscribe, container, false);
        // Background and info text follow the current theme colours; Color.parseColor throws
        // IllegalArgumentException if ThemeConfig returns a string it cannot parse.
        view.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));
        infoText = view.findViewById(R.id.txt_info);
        infoText.setText("");
        infoText.setVisibility(View.GONE);
        infoText.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));
        infoText.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        // The static views are assigned before the billing client is created below, so callbacks
        // started from this view find them set.
        subscribeButton = view.findViewById(R.id.btn_subscribe);
        statusText = view.findViewById(R.id.tv_substs);
        statusText.setText(PENDING_TEXT);
        subscriptionIdText = view.findViewById(R.id.tv_subId);
        subscriptionIdText.setText("");
        benefitText = view.findViewById(R.id.tv_benifit);
        benefitText.setText("");
        priceText = view.findViewById(R.id.txtprice);
        priceText.setText("");
        priceButton = view.findViewById(R.id.btn_price);
        priceButton.setText(BUY_TEXT);
        subscribeButton.setText(DateTimeUtils.resolveAlias(Constants.SUBSCRIBE_BUTTON));
        ((TextView) view.findViewById(R.id.txt_result)).setVisibility(View.GONE);
        Context context = getContext();
        // getContext is null when the fragment is not attached, and the billing client cannot be
        // created without it.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else if (purchaseListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else {
            billingClient = purchaseListener != null ? new com.android.billingclient.api.a_2(context, purchaseListener) : new com.android.billingclient.api.a_2(context);
            // PriceLoader receives the setup result and loads the product text into the views.
            billingClient.b(new PriceLoader(this));
            // Both buttons stay hidden until showDetails picks one based on sortOrder.
            subscribeButton.setVisibility(View.GONE);
            priceButton.setVisibility(View.GONE);

            int sortOrder = ThemeConfig.sortOrder;
            // read only so that GlobalState is loaded; the value is not used
            int mask = GlobalState.mask;
            // Example: once a verified purchase has set sortOrder to 1, a new dialog opens with
            // DEFAULT_STATUS_TEXT; with 0 it shows NO_PRODUCT_TEXT.
            if (sortOrder == 1) {
                statusText.setText(DEFAULT_STATUS_TEXT);
            } else {
                statusText.setText(NO_PRODUCT_TEXT);
            }

            ((ImageButton) view.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The price button, shown when sortOrder is not 0, only closes the dialog.
            priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        dismiss();
                    } else {
                        // SubscriptionSetupListener receives this setup result, then queries the
                        // product and passes flow params to billingClient.g.
                        billingClient.b(new SubscriptionSetupListener(SubscribeDialog.this));
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never ran or threw before it created the client.
        if (billingClient != null) {
            billingClient.e();
        }

        // Only billingAckCallback sets subscribed to true and handleBillingError sets it false, so
        // the activity is told only after a successful acknowledgement.
        if (activity != null && subscribed) {
            activity.doPurcaseResult(false);
        }
    }
}
