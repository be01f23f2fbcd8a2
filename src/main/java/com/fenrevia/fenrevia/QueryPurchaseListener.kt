/*
 * Once billing setup reports response code 0, a single-thread executor issues the purchase query.
 * Its callback marks a shared BooleanRef through onPurchasesQueried and then posts
 * publishPremiumStatus to the UI thread. Because the flag starts false, a query with no qualifying
 * purchase publishes sortOrder 0. Any other setup response code publishes nothing.
 */
package com.fenrevia.fenrevia

import app.chart.ThemeConfig
import billing.BillingSetupListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.c
import kotlin.jvm.internal.Ref
import java.util.concurrent.Executors

/**
 * Asks Play at start whether the subscription is held (MainActivity.query_purchase): an acknowledged
 * "subs" purchase makes the app premium (ThemeConfig.sortOrder 1), and MainActivity.publishVersion()
 * shows the outcome once the answer is in.
 */
class QueryPurchaseListener(
    private val billingClient: a_2,
    private val activity: MainActivity
) : BillingSetupListener {

    companion object {
        /**
         * A single qualifying entry is enough to set the flag. Null entries and unacknowledged
         * purchases are skipped, and an empty list leaves the flag false.
         */
        fun onPurchasesQueried(
            isPremium: Ref.BooleanRef,
            billingResult: c,
            purchaseList: MutableList<Purchase?>
        ) {
            purchaseList.forEach { purchase ->
                if (purchase != null && purchase.isAcknowledged) {
                    ThemeConfig.sortOrder = 1
                    isPremium.element = true
                }
            }
        }

        fun publishPremiumStatus(isPremium: Ref.BooleanRef, activity: MainActivity) {
            // This rewrites sortOrder from the flag, so the UI thread gets the final value even
            // though onPurchasesQueried may already have set it on another thread.
            ThemeConfig.sortOrder = if (isPremium.element)
                1
            else
                0
            activity.publishVersion()
        }
    }


    override fun onBillingSetupFinished(billingResult: c) {
        // A fresh holder is created for each setup result and is shared by the query callback and
        // the catch branch.
        val isPremium = Ref.BooleanRef()
        val responseCode = billingResult.a

        if (responseCode == 0) {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                try {
                    val builderParams = v0.i_2.a_2()
                    builderParams.a = "subs"
                    billingClient.a(
                        v0.i_2(builderParams)
                    ) { result, purchases ->
                        onPurchasesQueried(
                            isPremium,
                            result,
                            purchases
                        )
                        // Published only once the answer is in.
                        activity.runOnUiThread { publishPremiumStatus(isPremium, activity) }
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown while building or issuing the query reach this
                    // branch, and they publish the non-premium state.
                    isPremium.element = false
                    activity.runOnUiThread { publishPremiumStatus(isPremium, activity) }
                }
            }
        }
    }

    /**
     * A disconnection is ignored, and no reconnection is attempted.
     */
    override fun onBillingServiceDisconnected() {
    }
}
