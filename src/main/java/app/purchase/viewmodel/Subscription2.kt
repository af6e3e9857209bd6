package app.purchase.viewmodel

import app.R
import app.core2.AppResourceProvider

/** One plan on the purchase screen: sku.json's item joined with the store's price for it. */
data class Subscription2(
    val monthly: Boolean,
    val priceAmount: Double,
    val priceText: String,
    val storeProductId: String,
    val productId: String,
    val hasTrial: Boolean,
    val trialDays: Int,
    val currencyDesc: String,
    val groupName: String
) {
    /** The plan's amount as text: the purchase record sends it as Amount, analytics as the price. */
    val hostName: String
        get() = priceAmount.toString()

    /** 0 for the monthly plan, 1 for the annual one (IabActivity's plan cards and preselection). */
    val period: Int
        get() = if (monthly) 0 else 1

    val id: Int
        get() = period

    val price: Double
        get() = priceAmount

    val sku: String
        get() = storeProductId

    fun trialDescription(resourceProvider: AppResourceProvider): String =
        resourceProvider.getFormattedString(R.string.subscription_trial_length, trialDays)
}
