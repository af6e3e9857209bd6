package billing.android

import billing.model.SkuDetails2

/** A subscription product as the Play store prices it, for the store's country. */
class AndroidSubscription(
    private val sku: String,
    private val priceValue: String,
    private val amount: Double,
    title: String,
    description: String,
    val country: String
) : SkuDetails2(sku, priceValue, amount, title, description) {
    // Callers read this as the store product id (PurchaseViewModel matches it with sku.json's StoreProductID).
    override fun getDescription(): String = sku

    override fun getPriceAmount(): Double = amount

    override fun getPriceText(): String = priceValue
}
