package billing.mapper

import billing.android.AndroidPurchase
import billing.model.PurchaseRecord
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

/** Store purchases to the app's PurchaseRecord (AndroidPurchase). */
object PurchaseMapper {
    fun fromPurchase(companion: PurchaseRecord.Companion, purchase: Purchase): PurchaseRecord =
        AndroidPurchase(purchase.purchaseToken, purchase.purchaseTime, purchase.orderId, purchase.skus, purchase.packageName)

    // A history record carries no order id or package name.
    fun fromHistoryRecord(companion: PurchaseRecord.Companion, record: PurchaseHistoryRecord): PurchaseRecord =
        AndroidPurchase(record.purchaseToken, record.purchaseTime, "", record.skus, "")
}
