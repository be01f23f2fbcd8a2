/*
 * Hosts the purchase dialog and owns the billing client. onCreateView binds the views, storing
 * several in static fields that BillingCallback later fills with the product title, id and price.
 * It then builds the client from the context and a BackendDispatcher and passes it a
 * BillingCallback that only shows details. The subscribe button passes another callback that also
 * handles the purchase. startBillingSetup and connectBilling retry failed setups, counting
 * setupAttempts against maxAttempts, and logBillingError turns a response code into a message.
 */
package app.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;
import com.fenrevia.fenrevia.BackendDispatcher;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;

import app.util.Constants;
import app.util.DateTimeUtils;
import billing.BillingSetupListener;
import billing.PurchaseListener;

import java.util.List;

public final class SubscribeFragment extends DialogFragment implements PurchaseListener {
    /**
     * The constructor sets this to TRUE and, being final, it never changes, so the info text
     * starts as the subscribe text and doPurcaseResult always receives TRUE.
     */
    public final Boolean purchaseValue;

    /**
     * Counts setup answers in connectBilling; startBillingSetup resets it to 1, and it is raised
     * before each answer is checked.
     */
    public int setupAttempts;

    public int maxAttempts;

    /**
     * Becomes TRUE once a setup started through connectBilling answers 0.
     */
    public Boolean setupDone;

    /**
     * These texts are resolved once, when the class is loaded, and keep those values afterwards.
     */
    public static final String subscribeText;

    public static final String restoreText;

    public static final String purchaseText;

    public static final String purchasedText;

    public static final String currencyText;

    public static final String monthText;

    public static final String priceLabelText;

    public static final String substsText;

    /**
     * Kept static so BillingCallback and logBillingError can reach them without a fragment; each
     * onCreateView overwrites them, so they point at the most recently built dialog's views.
     */
    public static TextView substsView;

    public static TextView benefitView;

    public static TextView priceTextView;

    public static TextView subIdView;

    public static Button priceButton;

    public static ImageButton cancelButton;

    public static TextView infoView;

    /**
     * Created in onCreateView; BillingCallback and connectBilling both reach it through this
     * field.
     */
    public com.android.billingclient.api.a_2 billingClient;

    public Button subscribeButton;

    public TextView resultView;

    public final MainActivity activity;

    static {
        DateTimeUtils.resolveAlias(Constants.TXT_PRODUCT_PARAM);
        subscribeText = DateTimeUtils.resolveAlias(Constants.TXT_SUBSCRIBE_BUTTON);
        restoreText = DateTimeUtils.resolveAlias(Constants.TXT_RESTORE_BUTTON);
        purchaseText = DateTimeUtils.resolveAlias(Constants.TXT_PURCHASE);
        purchasedText = DateTimeUtils.resolveAlias(Constants.TXT_PURCHASED);
        currencyText = DateTimeUtils.resolveAlias(Constants.TXT_CURRENCY);
        monthText = DateTimeUtils.resolveAlias(Constants.TXT_MONTH);
        priceLabelText = DateTimeUtils.resolveAlias(Constants.TXT_PRICE_LABEL);
        substsText = DateTimeUtils.resolveAlias(Constants.TXT_SUBSCRIPTION_STATUS);
    }

    public SubscribeFragment(MainActivity activity) {
        super();
        this.activity = activity;
        this.purchaseValue = Boolean.TRUE;
        this.setupAttempts = 1;
        this.maxAttempts = 3;
        this.setupDone = Boolean.FALSE;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String string;
        View view = inflater.inflate(R.layout.activity_subscribe, container, false);
        int parseColor = Color.parseColor(ThemeConfig.currentColor());
        view.setBackgroundColor(parseColor);
        View view02 = view.findViewById(R.id.txt_info);
        SubscribeFragment.infoView = (TextView) view02;
        // 0 is View.VISIBLE and 8 below is View.GONE, so the status text, product id and price
        // button start hidden.
        SubscribeFragment.infoView.setVisibility(0);
        TextView
        txt_info = SubscribeFragment.infoView;
        if (purchaseValue) {
            string = DateTimeUtils.resolveAlias(Constants.TXT_SUBSCRIBE);
        } else {
            string = DateTimeUtils.resolveAlias(Constants.TXT_RESTORE);
        }
        txt_info.setText(string);
        int parseColor02 = Color.parseColor(ThemeConfig.currentColor());
        SubscribeFragment.infoView.setBackgroundColor(parseColor02);
        SubscribeFragment.infoView.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        View view03 = view.findViewById(R.id.tv_substs);
        SubscribeFragment.substsView = (TextView) view03;
        SubscribeFragment.substsView.setText(substsText);
        SubscribeFragment.substsView.setVisibility(8);
        View textView04 = view.findViewById(R.id.tv_benifit);
        SubscribeFragment.benefitView = (TextView) textView04;
        SubscribeFragment.benefitView.setText("");
        View view05 = view.findViewById(R.id.txtprice);
        SubscribeFragment.priceTextView = (TextView) view05;
        SubscribeFragment.priceTextView.setText("");
        View view06 = view.findViewById(R.id.tv_subId);
        SubscribeFragment.subIdView = (TextView) view06;
        SubscribeFragment.subIdView.setText("");
        SubscribeFragment.subIdView.setVisibility(8);
        View view07 = view.findViewById(R.id.btn_price);
        SubscribeFragment.priceButton = (Button) view07;
        SubscribeFragment.priceButton.setVisibility(8);
        SubscribeFragment.priceButton.setText(priceLabelText);
        View view08 = view.findViewById(R.id.cancelButton);
        SubscribeFragment.cancelButton = (ImageButton) view08;
        View view09 = view.findViewById(R.id.btn_subscribe);
        subscribeButton = (Button) view09;
        subscribeButton.setText(subscribeText);
        View textView010 = view.findViewById(R.id.txt_result);
        resultView = (TextView) textView010;
        try {
            resultView.setText("");
            resultView.invalidate();
        } catch (Exception e) {
            String message = e.getMessage();
            resultView.setText(message);
            resultView.invalidate();
        }
        // The context is checked only after the dispatcher is built, so with no context view
        // creation fails before any billing client exists.
        Context applicationContext = getContext();
        BackendDispatcher interfaces = new BackendDispatcher(2, this);
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new com.android.billingclient.api.a_2(applicationContext, interfaces);
        // The first setup uses a FALSE callback, so opening the dialog only fills in product
        // details.
        billingClient.b(new BillingCallback(this, Boolean.FALSE));
        View view014 = view.findViewById(R.id.cancelButton);
        ((ImageButton) view014).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SubscribeFragment.this.dismiss();
            }
        });
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap hides the status text and passes a TRUE callback, which builds purchase
                // parameters once details arrive.
                SubscribeFragment.substsView.setVisibility(8);
                billingClient.b(new BillingCallback(SubscribeFragment.this, Boolean.TRUE));
            }
        });
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The price button, hidden at creation, reports purchaseValue to the activity and
                // then closes the dialog.
                activity.doPurcaseResult(purchaseValue);
                SubscribeFragment.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Theme_FenreVia);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // billingClient stays null if onCreateView never reached its creation, so e() is called
        // only on a built client.
        com.android.billingclient.api.a_2 aVar = billingClient;
        if (aVar != null) {
            aVar.e();
        }
    }

    public final void startBillingSetup() {
        // Resets the counters so that a failure reported by BillingCallback, or a disconnect, gets
        // a fresh set of tries.
        this.setupAttempts = 1;
        this.maxAttempts = 3;
        this.setupDone = Boolean.FALSE;
        connectBilling();
    }

    /**
     * Keep connecting until setup succeeds or the attempts run out: the setup answer arrives later on
     * the main thread, so each failed answer starts the next attempt.
     */
    private void connectBilling() {
            try {
                this.billingClient.b(new BillingSetupListener() {
                    @Override
                    public void onBillingSetupFinished(com.android.billingclient.api.c billingResult) {
                        // Pre-increment: after a reset, failed answers give 2 and 3, which retry,
                        // then 4, which exceeds maxAttempts 3 and logs, so three setups fail
                        // before a message is shown.
                        int attempt = ++setupAttempts;
                        int responseCode = billingResult.a;
                        if (responseCode == 0) {
                            // Success here only marks setupDone; unlike BillingCallback, it does
                            // not request product details.
                            setupDone = Boolean.TRUE;
                        } else if (attempt > maxAttempts) {
                            logBillingError(responseCode);
                        } else {
                            connectBilling();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect resets the counters instead of counting as a failed
                        // attempt.
                        startBillingSetup();
                    }
                });
            } catch (Exception e) {
                // If the call itself throws, the loop stops and -1 shows the disconnected message.
                logBillingError(-1);
            }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.c result, List<Purchase> purchases) {
    }

    /** Logs the message of a billing response code and shows it in the info text. */
    public static void logBillingError(int responseCode) {
        String message;
        // Codes 2 and 3 share one message, and 0, 6 and any unlisted code give the unknown-error
        // text; for example, -3 logs and shows the timeout message.
        switch (responseCode) {
            case -3:
                message = "Billing service timed out. Please try again later.";
                break;
            case -2:
                message = "This feature is not supported on your device.";
                break;
            case -1:
                message = "Billing service has been disconnected. Please try again later.";
                break;
            case 0:
            case 6:
            default:
                message = "An unknown error occurred.";
                break;
            case 1:
                message = "The purchase has been canceled.";
                break;
            case 2:
                message = "Billing service is currently unavailable. Please try again later.";
                break;
            case 3:
                message = "Billing service is currently unavailable. Please try again later.";
                break;
            case 4:
                message = "This item is not available for purchase.";
                break;
            case 5:
                message = "An error occurred while processing the request. Please try again later.";
                break;
            case 7:
                message = "You already own this item.";
                break;
            case 8:
                message = "You do not own this item.";
        }

        Log.e("BillingError", message);
        // infoView is static and stays null until a SubscribeFragment view is built, so before
        // that the message is only logged.
        if (infoView != null) {
            infoView.setText(message);
        }
    }
}
