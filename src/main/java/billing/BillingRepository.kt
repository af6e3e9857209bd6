/*
 * Wraps the Play Billing client's callback API in suspend functions that each return a
 * BillingResponse, which pairs a mapped result code with a payload. The two query paths run on
 * Dispatchers.IO through executeTransaction. There, connectClient opens a connection and hands
 * back the client as the payload. ConnectionBlock then passes that client and the setup result to
 * a flow object, and useConnection ends the connection once the flow returns. launchSubscription
 * builds its own client instead. It resumes the caller either from the details lookup, when no
 * flow can start, or from the purchase listener once the billing flow reports back.
 */
package billing

import android.app.Activity
import android.content.Context
import billing.mapper.PurchaseMapper
import billing.mapper.SkuDetailsMapper
import billing.model.BillingResponse
import billing.model.PurchaseRecord
import billing.model.SkuDetails2
import billing.source.BillingDataSource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import billing.SkuDetailsResponseListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

open class BillingRepository : BillingDataSource {
    override suspend fun querySubscriptions(context: Context, subscriptionIds: List<String>): BillingResponse =
        withContext(Dispatchers.IO) {
            // The flow gets this repository so it can reach the private querySkuDetails and the
            // code mapping.
            executeTransaction(context, block = SubscriptionQueryFlow(this@BillingRepository, subscriptionIds))
        }

    override suspend fun launchSubscription(activity: Activity, subscriptionId: String): BillingResponse =
        suspendCancellableCoroutine { cont ->
            val listener = PurchasesUpdatedListener { billingResult, purchases ->
                val response = toPurchaseResult(BillingResponse.Companion, billingResult, (purchases ?: emptyList()).map {
                    PurchaseMapper.fromPurchase(PurchaseRecord.Companion, it)
                })
                // The continuation can be resumed only once, and the purchase listener may fire
                // again for later updates or after cancellation, so a second resume is skipped
                // rather than thrown.
                if (cont.isActive) cont.resume(response)
            }
            // Unlike the query paths, this client carries a listener that turns purchase updates
            // into the caller's result.
            val client = BillingClient.newBuilder(activity).setListener(listener).enablePendingPurchases().build()
            client.startConnection(object : BillingClientStateListener {
                    // The setup code is not checked here; a failed setup shows up as a non-OK code
                    // from the details query, which SkuDetailsLaunchListener reports.
                    override fun onBillingSetupFinished(billingResult: BillingResult) =
                        client.querySkuDetailsAsync(
                            SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                                .setSkusList(listOf(subscriptionId)).build(),
                            SkuDetailsLaunchListener(client, activity, cont, this@BillingRepository)
                        )

                    override fun onBillingServiceDisconnected() = Unit
                })
        }

    override suspend fun queryPurchaseHistory(context: Context): BillingResponse =
        withContext(Dispatchers.IO) {
            executeTransaction(context, block = PurchaseHistoryFlow(this@BillingRepository))
        }

    /**
     * Resumes with the BillingClient itself as the payload, whatever the setup code is, so
     * executeTransaction always has a client to hand on and later end.
     */
    private suspend fun connectClient(context: Context, listener: PurchasesUpdatedListener): BillingResponse =
        suspendCoroutine { cont ->
            val client =
                BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build()
            client.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) =
                        cont.resume(
                            toPurchaseResult(
                                BillingResponse.Companion,
                                billingResult,
                                client
                            )
                        )

                    override fun onBillingServiceDisconnected() {
                    }
                })
        }

    /**
     * Maps the Play Billing integer code onto ResultCode and wraps the given payload. For example,
     * 7 becomes ITEM_ALREADY_OWNED, while 6 or any other code not listed becomes ERROR.
     */
    private fun toPurchaseResult(companion: BillingResponse.Companion, client: BillingResult, any: Any?) =
        when (client.responseCode) {
            -3 -> BillingResponse.ResultCode.SERVICE_TIMEOUT; -2 -> BillingResponse.ResultCode.FEATURE_NOT_SUPPORTED
            -1 -> BillingResponse.ResultCode.SERVICE_DISCONNECTED; 0 -> BillingResponse.ResultCode.OK
            1 -> BillingResponse.ResultCode.USER_CANCELED; 2 -> BillingResponse.ResultCode.SERVICE_UNAVAILABLE
            3 -> BillingResponse.ResultCode.BILLING_UNAVAILABLE; 4 -> BillingResponse.ResultCode.ITEM_UNAVAILABLE
            5 -> BillingResponse.ResultCode.DEVELOPER_ERROR; 7 -> BillingResponse.ResultCode.ITEM_ALREADY_OWNED
            8 -> BillingResponse.ResultCode.ITEM_NOT_OWNED; else -> BillingResponse.ResultCode.ERROR
        }.let { BillingResponse(it, any) }

    /**
     * Asks for subscription details for all given ids and maps each result through
     * SkuDetailsMapper. A null list becomes an empty one, and an exception thrown while mapping
     * resumes the caller with that exception.
     */
    private suspend fun querySkuDetails(client: BillingClient, subscriptionIds: List<String>): BillingResponse =
        suspendCoroutine { cont ->
            client.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(subscriptionIds).build(),
                { billingResult, skuDetailsList ->
                    try {
                        return@querySkuDetailsAsync cont.resume(toPurchaseResult(BillingResponse.Companion, billingResult,
                            (skuDetailsList ?: listOf()).map { SkuDetailsMapper.toSkuDetails(SkuDetails2.Companion, it) }
                        ))
                    } catch (e: Throwable) {
                        cont.resumeWithException(e)
                    }
                }
            )
        }

    /**
     * The query transactions never start a purchase, so their purchase updates are dropped.
     */
    private fun defaultPurchasesListener(client: BillingResult, any: List<Purchase>?) = Unit
    /**
     * Adapts a two-argument flow to the one-argument block that useConnection takes, by binding
     * the setup result captured in executeTransaction.
     */
    private class ConnectionBlock(
        val block: suspend (
            BillingClient,
            BillingResponse
        ) -> BillingResponse,
        val result: BillingResponse
    ) : suspend (BillingClient) -> BillingResponse {
        override suspend fun invoke(client: BillingClient): BillingResponse = block.invoke(client, result)
    }
    /**
     * Bridges the details lookup to the purchase screen for launchSubscription.
     */
    private class SkuDetailsLaunchListener(val client: BillingClient, val activity: Activity, val cont: CancellableContinuation<BillingResponse>, val r: BillingRepository) : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
                    // Only OK with at least one detail launches the flow, using the first entry.
                    // Otherwise the caller is resumed at once; for example, an unknown id gives OK
                    // with an empty list and ends here with OK and an empty payload.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty())
                        client.launchBillingFlow(
                            activity,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.first()).build()
                        )
                    else cont.resume(r.toPurchaseResult(BillingResponse.Companion, billingResult, emptyList<SkuDetails>()))
                }
            }
    private class PurchaseHistoryFlow(private val r: BillingRepository) :
        suspend (BillingClient, BillingResponse) -> BillingResponse {
        /**
         * Skips the history query when setup failed, passing the setup code through with an empty
         * list. On success the callback resumes the continuation later.
         */
        override suspend fun invoke(client: BillingClient, billingResult: BillingResponse): BillingResponse =
            suspendCoroutine { cont ->
                    if (billingResult.resultCode != BillingResponse.ResultCode.OK)
                        cont.resume(BillingResponse(billingResult.resultCode, emptyList<PurchaseRecord>()))
                    else client.queryPurchaseHistoryAsync(
                            BillingClient.SkuType.SUBS, PurchaseHistoryCallback(cont, r)
                        )
                }
    }

    private class SubscriptionQueryFlow(private val r: BillingRepository, private val subscriptionIds: List<String>) :
        suspend (BillingClient, BillingResponse) -> BillingResponse {
        /**
         * Same gate as the history flow: a failed setup returns its code with an empty list,
         * without querying.
         */
        override suspend fun invoke(client: BillingClient, billingResult: BillingResponse): BillingResponse {
            if (billingResult.resultCode != BillingResponse.ResultCode.OK)
                return BillingResponse(billingResult.resultCode, emptyList<SkuDetails>())
            else return r.querySkuDetails(client, subscriptionIds)
        }
    }

    // Runs the block and ends the connection afterwards if it is still open.
    suspend fun useConnection(
        client: BillingClient,
        block: suspend (BillingClient) -> BillingResponse
    ): BillingResponse =
        try {
            // The finally below also runs when the block throws or the coroutine is cancelled.
            block(client)
        } finally {
            // Checking the state means a client whose setup failed or whose connection already
            // dropped is not ended.
            if (client.connectionState == BillingClient.ConnectionState.CONNECTED)
                client.endConnection()
        }

    private suspend fun executeTransaction(
        context: Context,
        listener: PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases -> defaultPurchasesListener(billingResult, purchases) },
        block: suspend (
            BillingClient,
            BillingResponse
        ) -> BillingResponse
    ): BillingResponse {
        // The connection is opened before the block runs, so every flow receives both the client
        // and the setup outcome.
        val result = connectClient(context, listener)
        // connectClient always places the client in data, which is what this cast depends on.
        val client = result.data!! as BillingClient
        return useConnection(client, ConnectionBlock(block, result))
    }

    /**
     * Resumes the history flow's continuation with mapped purchase records.
     */
    private class PurchaseHistoryCallback(private val cont: Continuation<BillingResponse>, private val r: BillingRepository) :
        PurchaseHistoryResponseListener {
        override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchaseHistory: List<PurchaseHistoryRecord>?) {
            // A null history is treated as no purchases, so the caller gets an empty list with the
            // billing code.
            val res = purchaseHistory ?: listOf()
            try {
                cont.resume(r.toPurchaseResult(BillingResponse.Companion, billingResult, res.map {
                    PurchaseMapper.fromHistoryRecord(PurchaseRecord.Companion, it)
                }))
            } catch (e: Throwable) {
                Result.success(BillingResponse(BillingResponse.ResultCode.ERROR, null))
            }
        }
    }
}
