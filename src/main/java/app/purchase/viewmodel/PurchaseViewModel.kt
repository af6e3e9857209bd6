/*
 * Drives a subscription purchase screen: loadSubscriptions gathers the SKU catalogue, the purchase
 * history and a backend trial flag, matches catalogue items to store SKU details and publishes the
 * plans that fit, while purchaseSubscription runs the store purchase flow and reports each
 * returned purchase to the backend. Results reach the UI only through LiveData; step failures go
 * to errorEvents as a ServiceErrorBase with a message, and backend sync failures go to syncing as
 * text. ownedData and restoringData are raised before work and reset on each exit path. The user
 * refresh after a purchase is an Rx subscription held in disposables until onCleared.
 */
package app.purchase.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiFacade
import app.R
import app.account.UserStore
import app.analytics.Analytics
import app.analytics.Analytics.AnalyticsTracker
import app.analytics.Analytics.Provider.ProviderType
import app.analytics.event.PurchaseEvent
import app.analytics.event.StartTrialEvent
import app.cache.SkuStore
import app.core.AnalyticsManager
import app.core2.AppResourceProvider
import app.core2.DisposableBag
import app.core2.SessionExpiredException
import app.core2.combineLatest2
import app.util.UserUtils
import billing.BillingRepository
import billing.android.AndroidPurchase
import billing.android.AndroidSubscription
import billing.model.BillingResponse as BillingResult
import billing.model.PurchaseRecord
import billing.model.SkuDetails2
import com.sellanor.core.model.Purchase
import com.sellanor.core.model.SkuJson
import com.sellanor.core.model.User
import errors.BillingError.AlreadyOwnedError
import errors.BillingError.BillingVersionError
import errors.BillingError.FatalApiError
import errors.BillingError.FeatureNotSupportedError
import errors.BillingError.InvalidArgumentsError
import errors.BillingError.NetworkError
import errors.BillingError.ProductUnavailableError
import errors.BillingError.ServiceDisconnectedError
import errors.BillingError.ServiceErrorBase
import errors.BillingError.TimeoutError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import scheduling.SchedulerProvider
import java.util.Currency
import java.util.Date
import java.util.Locale

class PurchaseViewModel(
    application: Application,
    private val resourceProvider: AppResourceProvider,
    private val skusRepository: SkuStore,
    private val dataRepository: ApiFacade,
    private val billingClient: BillingRepository,
    private val userManager: UserStore,
    private val analytics: AnalyticsTracker,
    private val schedulerProvider: SchedulerProvider,
) : AndroidViewModel(application) {

    /**
     * Written with postValue so it can be set from any thread; every other LiveData here is set
     * with value from viewModelScope, on the main thread.
     */
    private val errorData = MutableLiveData<Pair<ServiceErrorBase, String>>()
    val errorEvents: LiveData<Pair<ServiceErrorBase, String>> = errorData

    private val subscriptionsData = MutableLiveData<List<Subscription2>>()
    val subscriptions: LiveData<List<Subscription2>> = subscriptionsData

    /**
     * loadSubscriptions writes whether the purchase history is empty into trialData and whether
     * the backend allows a trial into loadingData.
     */
    private val trialData = MutableLiveData<Boolean>()
    private val trialAvailable: LiveData<Boolean> = trialData

    private val loadingData = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = loadingData

    /**
     * True only when both are true, for example an empty purchase history and a trial the backend
     * allows; the lambda's parameters come in the order trialAvailable, loading.
     */
    val purchaseEnabled: LiveData<Boolean> =
        trialAvailable.combineLatest2(loading) { googleTrial, apiTrial -> googleTrial && apiTrial }

    private val syncData = MutableLiveData<String>()
    val syncing: LiveData<String> = syncData

    private val purchaseInProgressData = MutableLiveData<Boolean>()
    val purchaseInProgress: LiveData<Boolean> = purchaseInProgressData

    private val ownedData = MutableLiveData<Boolean>()
    val owned: LiveData<Boolean> = ownedData

    private val restoringData = MutableLiveData<Boolean>()
    val restoring: LiveData<Boolean> = restoringData

    private val disposables = DisposableBag()

    init {
        // Starts true; every path through loadSubscriptions and purchaseSubscription ends by
        // setting it false.
        ownedData.value = true
        restoringData.value = false
    }

    private suspend fun checkTrialAvailability(): Boolean =
        withContext(Dispatchers.IO) {
            // No signed-in user counts as trial available.
            val user = userManager.user ?: return@withContext true
            val sessionIdentifier = getUserIdentifier(user)
            try {
                // Each missing piece short-circuits to null: without a session identifier or a
                // customer ID no request is made, and null falls through to the true default.
                sessionIdentifier?.let { user.customer?.customerID?.let { id -> dataRepository.awaitIapProfile(id) } }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }?.trialAvailable ?: true
        }

    private suspend fun fetchSubscriptions(skus: List<String>): List<SkuDetails2> {
        val billingResult = billingClient.querySubscriptions(getApplication<Application>(), skus)
        var result = listOf<SkuDetails2>()

        if (billingResult.resultCode == BillingResult.ResultCode.OK) {
            // On failure the method still returns the empty list after posting an error, which
            // loadSubscriptions treats as nothing to show.
            result = billingResult.data as List<AndroidSubscription>
        } else if ((billingResult.data as? List<*>)?.isEmpty() == true) {
            postErrorCode(
                    20,
                    resourceProvider.getString(R.string.unknown_purchase_error)
            )
        } else {
            postBillingError(
                    billingResult.resultCode,
                    resourceProvider.getString(R.string.error_billing_client)
            )
        }
        return result
    }

    private suspend fun fetchSkuJson(): SkuJson? {
        // Load errors are swallowed and, like a missing catalogue, reported with code 20; null
        // tells loadSubscriptions to stop.
        val skuJson: SkuJson? = try {
            skusRepository.loadData() as SkuJson?
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (skuJson == null) {
            postErrorCode(
                20,
                resourceProvider.getString(R.string.unknown_purchase_error)
            )
        }
        return skuJson
    }

    private suspend fun queryPurchases(): List<PurchaseRecord> {
        val billingResult = billingClient.queryPurchaseHistory(getApplication<Application>())
        // A failed query yields an empty list, which loadSubscriptions reads as no purchase
        // history, so it counts the same as a customer with no purchases for the trial filter.
        return if (billingResult.resultCode == BillingResult.ResultCode.OK) {
            billingResult.data as List<PurchaseRecord>
        } else {
            postBillingError(
                billingResult.resultCode,
                resourceProvider.getString(R.string.unknown_purchase_error)
            )
            listOf()
        }
    }

    private fun mapToSubscriptions(
        result: SkuJson,
        skuDetails2: List<SkuDetails2>
    ): List<Subscription2> {
        // last() throws on an empty list; loadSubscriptions calls this only after checking that
        // skuDetails is not empty. The last entry's country picks the marketplace, with "US" when
        // it is not an AndroidSubscription or has no country.
        val country = (skuDetails2.last() as? AndroidSubscription)?.country ?: "US"
        val marketplaceCode = MarketplaceCodes.forCountry(country)
        val iapItems = result.getMarketplaceIAPItems(marketplaceCode)

        // Keeps catalogue order; an item whose storeProductId matches no SKU description is
        // dropped, and with duplicate descriptions find takes the first.
        return iapItems.mapNotNull { iapItem ->
            val skuDetail = skuDetails2.find { it.getDescription() == iapItem.storeProductId }
            when {
                skuDetail == null -> null
                else -> {
                    // monthly ignores case, so a productId of "pro_Monthly" gives true and
                    // "pro_annual" gives false.
                    Subscription2(
                        monthly = iapItem.productId.contains("month", true),
                        priceAmount = skuDetail.priceAmount,
                        priceText = skuDetail.priceText,
                        storeProductId = skuDetail.getDescription(),
                        productId = iapItem.productId,
                        hasTrial = iapItem.hasTrial,
                        trialDays = iapItem.trialDays,
                        currencyDesc = iapItem.currencyDesc,
                        groupName = iapItem.groupName
                    )
                }
            }
        }
    }

    private fun onPurchaseSyncError(subscription: Subscription2?, error: Throwable) {
        Logger2.log("onPurchaseSyncError: subscription= $subscription, error= $error")
        // The UI always gets the same generic text; the subscription and error reach only the log.
        syncData.value = resourceProvider.getString(R.string.error_inapppurchase_FailedToSyncPurchase)
    }

    private fun onPurchaseUpdateSuccess(purchase: Purchase) {
        Logger2.log("onPurchaseUpdateSuccess: $purchase")
    }

    private fun postErrorCode(code: Int, errorMessage: String) {
        // Codes missing from errorMessages get a new ServiceErrorBase, for example the ordinal of
        // USER_CANCELED.
        val error = errorMessages[code] ?: ServiceErrorBase(code, null)
        errorData.postValue(Pair<ServiceErrorBase, String>(error, errorMessage))
    }

    private fun postBillingError(code: BillingResult.ResultCode, errorMessage: String) {
        // Keys are enum ordinals, so reordering ResultCode changes which errors the map resolves,
        // and an ordinal of 20 would share the key used for the generic error.
        postErrorCode(code.ordinal, errorMessage)
    }

    private fun getUserIdentifier(user: User): String? {
        var sessionIdentifier: String? = null

        // Only SessionExpiredException is caught; any other exception from the lookup propagates
        // to the caller.
        try {
            sessionIdentifier = UserUtils.getSessionIdOf(user)
        } catch (e: SessionExpiredException) {
            // an expired session yields no identifier
        }
        return sessionIdentifier
    }

    private suspend fun syncPurchase(purchase: AndroidPurchase, subscription: Subscription2?) {
        Logger2.log("onPurchasesUpdated: \$purchase")
        // A null subscription is reported as a sync failure before any user lookup.
        if (subscription == null) {
            onPurchaseSyncError(subscription, Throwable("Session Id is Invalid"))
            return
        }

        // Without a signed-in user the purchase is dropped silently, with no sync message.
        val user = userManager.user ?: return
        Logger2.log("syncPurchase: user = $user")

        val sessionIdentifier = getUserIdentifier(user)
        if (sessionIdentifier == null) {
            onPurchaseSyncError(subscription, Throwable("Session Id is Invalid"))
            return
        }
        // Analytics and the user refresh run inside this try, so a failure in them is also
        // reported as a sync failure, while a failed backend call skips both.
        try {
            val result = dataRepository.awaitPurchase(
                sessionId = sessionIdentifier,
                amount = subscription.hostName,
                termCount = 1,
                email = UserUtils.getUserEmail(user),
                inAppPurchaseId = purchase.orderId + (Math.random() * 1000000).toInt(),
                productId = subscription.priceText,
                trialTermType = "DAY",
                purchaseToken = purchase.purchaseToken,
                trialCount = subscription.trialDays,
                appsFlyerID = AnalyticsManager.appsFlyer?.appsFlyerUid ?: ""
            )
            logPurchaseAnalytics(purchase, subscription)
            updateUser()
            onPurchaseUpdateSuccess(result)
        } catch (e: Throwable) {
            onPurchaseSyncError(subscription, e)
        }
    }

    private fun logPurchaseAnalytics(purchase: AndroidPurchase, subscription: Subscription2) {
        val productId = subscription.productId
        val priceText = subscription.priceText
        val skuDetails = purchase.sku
        val packageName = purchase.packageName
        val hostName = subscription.hostName
        val currencyCode = subscription.currencyDesc
        // Currency.getInstance throws on an unknown or null code; the default locale's currency is
        // then used so the event is still sent.
        val currency = try {
            Currency.getInstance(currencyCode)
        } catch (e: Exception) {
            Logger2.error(e)
            Currency.getInstance(Locale.getDefault())
        }
        // Events go only to these two providers, with no streaming services.
        val commonProviders = listOf(ProviderType.APPSFLYER, ProviderType.FACEBOOK)
        analytics.trackEvent(
            PurchaseEvent(
                productId,
                priceText,
                null,
                hostName,
                currency,
                skuDetails,
                packageName
            ),
            commonProviders, emptySet<Analytics.StreamingService>()
        )
        // A trial event is sent in addition to the purchase event, only for plans that have a
        // trial.
        if (subscription.hasTrial) {
            val transactionDate = Date(purchase.purchaseTime)
            val transactionId = purchase.orderId
            val trialLength = subscription.trialDescription(resourceProvider)
            val trialPrice = subscription.trialDays.toString()
            val trialCurrency = try {
                Currency.getInstance(currencyCode)
            } catch (e: Exception) {
                Logger2.error(e)
                Currency.getInstance(Locale.getDefault())
            }
            analytics.trackEvent(
                StartTrialEvent(
                    productId,
                    transactionDate,
                    transactionId,
                    trialLength,
                    "",
                    "",
                    trialPrice,
                    hostName,
                    trialCurrency
                ),
                commonProviders, emptySet<Analytics.StreamingService>()
            )
        }
    }

    private suspend fun updateUser() {
        // Nothing happens without a user or session identifier. The request runs on the io
        // scheduler and the result is set on the main thread; the subscription stays in
        // disposables so onCleared can dispose it.
        userManager.user?.let { user ->
            getUserIdentifier(user)
                ?.let { uid ->
                    disposables.add(
                        dataRepository
                            .getUser(uid)
                            .subscribeOn(schedulerProvider.io2())
                            .observeOn(schedulerProvider.mainThread2())
                            .subscribe { userProfile -> userManager.setUser(userProfile) }
                    )
                }
        }
    }

    /**
     * The three lookups run one after another; errors they post do not stop the sequence, and only
     * a null catalogue or empty SKU details end it early.
     */
    fun loadSubscriptions(groupName: String? = null) = viewModelScope.launch {
        val skuJson: SkuJson? = fetchSkuJson()
        val needsRestore: Boolean = queryPurchases().isEmpty()
        val isTrialAvailable = checkTrialAvailability()

        // Set before the early returns, so purchaseEnabled updates even when loading stops.
        trialData.value = needsRestore
        loadingData.value = isTrialAvailable

        if (skuJson == null) {
            ownedData.value = false
            return@launch
        }
        val skuDetails: List<SkuDetails2> = fetchSubscriptions(skuJson.allSkus)
        // Example: no purchase history and trial allowed gives true and keeps only plans with a
        // trial; if either is false only plans without a trial are kept.
        val showTrial = needsRestore && isTrialAvailable

        if (skuDetails.isEmpty()) {
            ownedData.value = false
            return@launch
        }

        // A null or empty groupName skips the group filter.
        val subscriptions =
            mapToSubscriptions(skuJson, skuDetails)
                .filter { it.hasTrial == showTrial }
                .let { list ->
                    if (groupName.isNullOrEmpty()) list else list.filter { it.groupName == groupName }
                }

        subscriptionsData.value = subscriptions
        // Cleared after publishing so the UI sees the new list before the flag drops.
        ownedData.value = false
    }

    fun purchaseSubscription(activity: Activity, subscription: Subscription2) =
        viewModelScope.launch {
            // Raised for the whole flow and cleared on every exit path below.
            ownedData.value = true

            val billingResult = billingClient.launchSubscription(activity, subscription.storeProductId)
            // The flow counts as successful only with OK and non-null data; any other result takes
            // the early exit.
            val success = billingResult.resultCode == BillingResult.ResultCode.OK
            val restored = success && billingResult.data != null

            if (!restored) {
                // A user cancellation ends the flow without an error event.
                if (billingResult.resultCode != BillingResult.ResultCode.USER_CANCELED) {
                    postBillingError(
                        billingResult.resultCode,
                        resourceProvider.getString(R.string.unknown_purchase_error)
                    )
                }

                restoringData.value = false
                ownedData.value = false
                return@launch
            }
            restoringData.value = true

            val purchases = billingResult.data as List<*>?
            if (purchases == null) {
                purchaseInProgressData.value = true

                restoringData.value = false
                ownedData.value = false
                return@launch
            }

            // Each purchase is synced against the entry in the current subscription list with the
            // same productId; if that list is unset or lacks it, nothing is synced. Syncs run one
            // after another because syncPurchase suspends.
            purchases.forEach { purchase ->
                subscriptions.value
                    ?.find { it.productId == subscription.productId}
                    ?.let { s2 ->
                        syncPurchase(purchase = purchase as AndroidPurchase, subscription = s2)
                    }
            }

            purchaseInProgressData.value = true
            restoringData.value = false
            ownedData.value = false
        }

    override fun onCleared() {
        super.onCleared()
        // Disposes any user refresh still pending from updateUser.
        disposables.clear()
    }

    companion object {
        /**
         * Keys are ResultCode ordinals plus the generic code 20 that postErrorCode is called with
         * directly.
         */
        private val errorMessages = mapOf(
            BillingResult.ResultCode.SERVICE_TIMEOUT.ordinal to TimeoutError.INSTANCE,
            BillingResult.ResultCode.FEATURE_NOT_SUPPORTED.ordinal to FeatureNotSupportedError.INSTANCE,
            BillingResult.ResultCode.SERVICE_DISCONNECTED.ordinal to ServiceDisconnectedError.INSTANCE,
            BillingResult.ResultCode.SERVICE_UNAVAILABLE.ordinal to NetworkError.INSTANCE,
            BillingResult.ResultCode.BILLING_UNAVAILABLE.ordinal to BillingVersionError.INSTANCE,
            BillingResult.ResultCode.ITEM_UNAVAILABLE.ordinal to ProductUnavailableError.INSTANCE,
            BillingResult.ResultCode.DEVELOPER_ERROR.ordinal to InvalidArgumentsError.INSTANCE,
            BillingResult.ResultCode.ERROR.ordinal to FatalApiError.INSTANCE,
            BillingResult.ResultCode.ITEM_ALREADY_OWNED.ordinal to AlreadyOwnedError.INSTANCE,
            20 to ServiceErrorBase(20, null)
        )
    }
}
