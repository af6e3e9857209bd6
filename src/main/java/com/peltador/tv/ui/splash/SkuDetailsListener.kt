/*
 * Receives the subscription details queried at launch and copies the monthly and annual prices
 * into the app's price store. A non-OK response or an empty list is only logged. Each matching SKU
 * writes a price and a value derived from it, and any other SKU is logged and skipped.
 */
package com.peltador.tv.ui.splash

import android.util.Log

import com.peltador.tv.AcornTvApp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Singleton implementation of BillingClient's SkuDetailsResponseListener for grabbing subscription prices
 *  on app launch
 */
internal object SkuDetailsListener : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(response: Int, skuDetailsList: MutableList<SkuDetails>?) {
        if (response != BillingClient.BillingResponse.OK || skuDetailsList!!.isEmpty()) {
            Log.d("BillingClient", "No SKUs retireved.")
        } else {
            // i runs alongside the loop, so after the increment skuDetailsList[i-1] is the same
            // element as details.
            var i = 0
            for (details in skuDetailsList) {
                when (skuDetailsList[i++].sku) {
                    "com.acorntv.androidpc.monthly.t0" -> {
                        AcornTvApp.priceStore.setMonthlyPrice(skuDetailsList[i-1].price)
                        // removeRange(0,1) drops the first character of the price string, so
                        // "$4.99" is stored as "4.99".
                        AcornTvApp.priceStore.setMonthlyCurrency(skuDetailsList[i-1].price.removeRange(0,1))
                    }
                    "com.acorntv.androidpc.annual.t0" -> {
                        AcornTvApp.priceStore.setAnnualPrice(skuDetailsList[i-1].price)
                        AcornTvApp.priceStore.setAnnualCurrency(skuDetailsList[i-1].price.removeRange(0,1))
                    }
                    else -> {
                        // The price store is left untouched for SKUs other than the two
                        // subscriptions.
                        Log.d("skuDetails", "No price available for given SKU")
                    }
                }
            }
        }
    }
}
