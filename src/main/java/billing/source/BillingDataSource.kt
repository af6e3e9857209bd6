package billing.source

import android.app.Activity
import android.content.Context
import billing.model.BillingResponse

/** The store calls the app makes (BillingRepository talks to the store's client). */
interface BillingDataSource {
    /** The store's details of these subscription products (data: a list of SkuDetails2). */
    suspend fun querySubscriptions(context: Context, subscriptionIds: List<String>): BillingResponse

    /** Runs the store's purchase flow for one subscription (data: the purchases, as PurchaseRecord). */
    suspend fun launchSubscription(activity: Activity, subscriptionId: String): BillingResponse

    /** The subscriptions bought before (data: a list of PurchaseRecord). */
    suspend fun queryPurchaseHistory(context: Context): BillingResponse
}
