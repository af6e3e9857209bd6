/*
 * Connects to the Play billing client, lists the purchases the user owns and prepares purchase
 * flows. The init block builds the client with this object as its purchases listener. It then
 * connects, and on a successful setup it fires setupEvent and queries purchases. The purchase flow
 * is not started here: launchPurchaseFlowWithOldSku publishes the client together with the flow
 * parameters for an observer to use. Results from both queries and flows pass through
 * onPurchasesUpdated, which keeps only purchases whose signature verifies. Work that needs the
 * client goes through runWhenConnected, which reconnects when the connected flag is false.
 */
package com.peltador.tv.ui.iab.billing

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import app.log.Logger
import com.peltador.tv.R
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.StringProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse.OK
import com.android.billingclient.api.BillingClient.BillingResponse.USER_CANCELED
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import java.io.IOException
import java.util.ArrayList

/**
 * [AndroidViewModel] that connects to the Google Play billing client, starts the
 * purchase flow and queries the purchases the user owns.
 */
class BillingViewModel(application: Application, private val resourceProvider: StringProvider) :
    AndroidViewModel(application), PurchasesUpdatedListener {

    companion object

    /**
     * Set only by the setup and disconnect callbacks in startConnection, and read by
     * runWhenConnected.
     */
    private var connected = false

    private val purchaseFlowResult =
        SingleLiveEvent<Pair<BillingClient, BillingFlowParams>>()
    private val setupEvent = SingleLiveEvent<Void?>()
    private val purchases = SingleLiveEvent<MutableList<Purchase>>()
    private val errorMessages = SingleLiveEvent<String>()
    private val cancelEvent = SingleLiveEvent<Void?>()
    /**
     * Accumulates across onPurchasesUpdated calls. It is cleared only in onQueryResult, so
     * purchases from a flow are appended to the last query result.
     */
    private val verifiedPurchases = ArrayList<Purchase>()
    private var responseCode = -1

    private val billingClient: BillingClient

    init {
        Logger.debug("Creating Billing client.")
        // setListener(this) routes purchase flow results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this).build()

        Logger.debug("Starting setup.")
        // The runnable runs only when setup reports OK. Otherwise an error message is posted and
        // no query is made.
        startConnection(Runnable {
            // Notifying the outside world that setup has finished and UI should be drawn upon.
            setupEvent.call()
            Logger.debug("Setup successful. Querying inventory.")
            queryPurchases2()
        })
    }

    /**
     * Only the client and parameters are published. Launching the flow is left to whoever observes
     * this LiveData.
     */
    fun getPurchaseFlowResult(): LiveData<Pair<BillingClient, BillingFlowParams>> {
        return purchaseFlowResult
    }

    fun getSetupEvent(): LiveData<Void?> {
        return setupEvent
    }

    fun getPurchases(): LiveData<MutableList<Purchase>> {
        return purchases
    }

    fun getErrorMessages(): LiveData<String> {
        return errorMessages
    }

    fun getCancelEvent(): LiveData<Void?> {
        return cancelEvent
    }

    override fun onCleared() {
        super.onCleared()
        disposeClient()
    }

    /**
     * Updates the UI to reflect model changes.
     * {@inheritDoc}
     */
    override fun onPurchasesUpdated(resultCode: Int, list: List<Purchase>?) {
        // On OK, each purchase is verified and the valid ones are added to verifiedPurchases. The
        // same list instance, holding earlier entries too, is then published.
        when (resultCode) {
            OK -> {
                for (purchase in list!!) {
                    verifyAndAddPurchase(purchase)
                }
                purchases.setValue(verifiedPurchases)
            }

            USER_CANCELED -> {
                Logger.info("onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                // A cancelled flow publishes cancelEvent only, with no error message.
                cancelEvent.call()
            }

            else -> {
                Logger.warn("onPurchasesUpdated() got unknown resultCode: $resultCode")
                // Any other result code publishes the generic purchase error string.
                errorMessages.setValue(resourceProvider.getString(R.string.unknown_purchase_error))
            }
        }
    }

    /**
     * Start a purchase flow.
     */
    fun launchPurchaseFlow(skuId: String, billingType: String) {
        launchPurchaseFlowWithOldSku(skuId, null, billingType)
    }

    /**
     * A null oldSkus builds parameters with no SKU to replace. When not connected, the parameters
     * are published only after a new connection reports OK.
     */
    fun launchPurchaseFlowWithOldSku(
        skuId: String,
        oldSkus: ArrayList<String>?, billingType: String
    ) {
        runWhenConnected(Runnable {
            Logger.debug("Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null))
            val billingFlowParams =
                BillingFlowParams.newBuilder().setSku(skuId).setType(
                    billingType
                ).setOldSkus(oldSkus).build()
            purchaseFlowResult.setValue(Pair(billingClient, billingFlowParams))
        })
    }

    private fun disposeClient() {
        Logger.debug("Destroying the manager.")
        // endConnection is called only when the client reports it is ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's
     * public key and keeps it if it was.
     *
     * @param purchase The purchase that should be verified.
     */
    private fun verifyAndAddPurchase(purchase: Purchase) {
        // The signature is checked over the purchase's original JSON, using the key from
        // ProductCatalog.
        val base64PublicKey: String = ProductCatalog.getKey()
        val signedData = purchase.originalJson
        val signature = purchase.signature

        if (!isSignatureValid(
                base64PublicKey,
                signedData,
                signature
            )
        ) {
            // Don't allow purchase if the signature doesn't match.
            Logger.info("Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }

        Logger.debug("Got a verified purchase: $purchase")
        verifiedPurchases.add(purchase)
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the UI.
     */
    private fun onQueryResult(result: Purchase.PurchasesResult) {
        // A non-OK result returns before anything is cleared or published, so observers keep the
        // last published list.
        if (result.responseCode != OK) {
            Logger.warn(
                "Billing client was null or result code ("
                    + result.responseCode
                    + ") was bad - quitting"
            )
            return
        }

        Logger.debug("Query inventory was successful.")

        // Update the UI and purchases inventory with new list of purchases
        verifiedPurchases.clear()
        onPurchasesUpdated(OK, result.purchasesList)
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    fun isSubscriptionSupported(): Boolean {
        val responseCode: Int = billingClient.isFeatureSupported(FeatureType.SUBSCRIPTIONS)
        if (responseCode != OK) {
            Logger.warn("areSubscriptionsSupported() got an error response: $responseCode")
        }
        return responseCode == OK
    }

    /**
     * Queries the in-app purchases and, where supported, the subscriptions the user owns
     * and reports the result.
     */
    fun queryPurchases2() {
        // Queries in-app purchases first. When subscriptions are supported, they are queried too,
        // and an OK result is appended to the in-app list. If subscriptions are unsupported and
        // the in-app query succeeded, a "not supported" message is published but the in-app
        // purchases are still reported. In every case onQueryResult gets the in-app result. A
        // failed in-app response code is dropped there, even after subscriptions were merged into
        // it.
        runWhenConnected(Runnable {
            val time = System.currentTimeMillis()
            val purchasesResult: PurchasesResult = billingClient.queryPurchases(SkuType.INAPP)
            Logger.info("Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms")
            // If there are subscriptions supported, we add subscription rows as well
            if (isSubscriptionSupported()) {
                val subscriptionResult: PurchasesResult =
                    billingClient.queryPurchases(SkuType.SUBS)
                Logger.info(
                    "Querying purchases and subscriptions elapsed time: "
                        + (System.currentTimeMillis() - time) + "ms"
                )
                Logger.info(
                    "Querying subscriptions result code: "
                        + subscriptionResult.responseCode
                        + " res: " + subscriptionResult.purchasesList.size
                )

                if (subscriptionResult.responseCode == OK) {
                    // addAll mutates the list held by purchasesResult in place, and that result is
                    // what onQueryResult receives.
                    purchasesResult.purchasesList.addAll(subscriptionResult.purchasesList)
                } else {
                    Logger.error("Got an error response trying to query subscription purchases")
                }
            } else if (purchasesResult.responseCode == OK) {
                Logger.info("Skipped subscription purchases query since they are not supported")
                errorMessages.setValue(resourceProvider.getString(R.string.subscriptions_not_supported))
            } else {
                Logger.warn("queryPurchases() got an error response code: " + purchasesResult.responseCode)
                errorMessages.setValue(resourceProvider.getString(R.string.unknown_purchase_error))
            }

            onQueryResult(purchasesResult)
        })
    }

    /**
     * A null runnable only sets up the connection. The error uses postValue, so it can be sent
     * from whatever thread the callback uses.
     */
    private fun startConnection(runnable: Runnable?) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                Logger.debug("Setup finished. Response code: $responseCode")

                if (responseCode == OK) {
                    connected = true
                    runnable?.run()

                } else {
                    connected = false
                    errorMessages.postValue(resourceProvider.getString(R.string.error_billing_client))
                }
                this@BillingViewModel.responseCode = responseCode
            }

            override fun onBillingServiceDisconnected() {
                // Only the flag is cleared. Reconnecting happens on the next runWhenConnected
                // call.
                connected = false
            }
        })
    }

    // Runs the task right away when connected, otherwise once the connection is set up.
    private fun runWhenConnected(runnable: Runnable) {
        // Tasks are not queued. Each call made while disconnected starts its own connection
        // attempt and runs its own task once that attempt reports OK.
        if (connected) {
            runnable.run()
        } else {
            startConnection(runnable)
        }
    }

    /**
     * Only an IOException from verification is caught. It is logged and counted as an invalid
     * signature.
     */
    private fun isSignatureValid(base64PublicKey: String, signedData: String, signature: String): Boolean {
        return try {
            Security.verifyPurchase(base64PublicKey, signedData, signature)
        } catch (e: IOException) {
            Logger.error("Got an exception trying to validate a purchase: $e")
            false
        }
    }

}
