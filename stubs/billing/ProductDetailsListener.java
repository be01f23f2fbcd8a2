package billing;

import java.util.ArrayList;

/**
 * Stand-in for Play Billing's ProductDetailsResponseListener (also written
 * callbacks.ProductDetailsListener in the recovered code): gets the product details
 * (com.android.billingclient.api.d_2) that were asked for.
 */
public interface ProductDetailsListener {
    void onProductDetails(ArrayList productDetailsList);
}
