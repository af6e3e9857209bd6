package billing.android

import billing.model.PurchaseRecord

/** A purchase made in the Play store. */
class AndroidPurchase(
    val purchaseToken: String,
    val purchaseTime: Long,
    val orderId: String,
    val skus: List<String>,
    val packageName: String
) : PurchaseRecord(purchaseToken, purchaseTime, orderId, skus) {
    /** The product bought (a subscription purchase holds one). */
    val sku: String
        get() = skus.firstOrNull().orEmpty()
}
