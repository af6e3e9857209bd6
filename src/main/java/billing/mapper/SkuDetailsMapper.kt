package billing.mapper

import billing.android.AndroidSubscription
import billing.model.SkuDetails2
import com.android.billingclient.api.SkuDetails
import java.util.Locale

/** Store product details to the app's SkuDetails2 (AndroidSubscription). */
object SkuDetailsMapper {
    // The store prices in micros; its country is the device's.
    fun toSkuDetails(companion: SkuDetails2.Companion, skuDetails: SkuDetails): SkuDetails2 =
        AndroidSubscription(
            skuDetails.sku,
            skuDetails.price,
            skuDetails.priceAmountMicros / 1_000_000.0,
            skuDetails.title,
            skuDetails.description,
            Locale.getDefault().country
        )
}
