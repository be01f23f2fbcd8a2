package com.fenrevia.fenrevia

import app.chart.ThemeConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import java.util.concurrent.Executors

class QueryPurchaseListener(
    private val billingClient: v0.c,
    private val activity: MainActivity
) : v0.d_2 {

    companion object {
        fun onPurchasesQueried(
            isPremium: Ref.BooleanRef,
            billingResult: BillingResult,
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
            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            ThemeConfig.sortOrder = if (isPremium.element)
                1
            else
                0
            activity.publishVersion()
        }
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val isPremium = Ref.BooleanRef()
        val responseCode = billingResult.responseCode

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
                    }
                } catch (e: Exception) {
                    isPremium.element = false
                }
                activity.runOnUiThread { publishPremiumStatus(isPremium, activity) }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
