/*
 * Lets the user pick a subscription option and records completed Play purchases with the backend.
 * Purchase updates enter through onPurchasesUpdated. An empty list loads the current user's IAP
 * profile and publishes the catalog items with a preselected position. A non-empty list sends the
 * first purchase to DataRepository, tracks it in analytics and publishes the stored amount or an
 * error message. Every Rx request runs on the io scheduler and delivers on the ui scheduler. Each
 * one is added to compositeDisposable, which is disposed in onCleared.
 */
package com.peltador.tv.ui.iab

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import app.log.Logger
import com.peltador.tv.R
import com.peltador.tv.analytics.Analytics
import com.peltador.tv.analytics.PurchaseAnalyticsEvent
import com.peltador.tv.scheduler.SchedulerProvider
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.iab.billing.BillingItem
import com.peltador.tv.ui.iab.billing.ProductCatalog
import com.peltador.tv.util.getUserEmail
import com.peltador.tv.util.getUserId
import com.android.billingclient.api.Purchase as GooglePurchase
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.Purchase
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency

class PurchaseSubscriptionViewModel(
    private val resourceProvider: ResourceProvider,
    private val userManager: UserManager,
    private val dataRepository: DataRepository,
    private val schedulerProvider: SchedulerProvider,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * Holds every Rx request started here, so that onCleared can dispose them and no callback
     * reaches a cleared ViewModel.
     */
    private val compositeDisposable = DisposableManager()

    private val sku = SingleLiveEvent<String>()

    private val resetEvent = SingleLiveEvent<Void>()

    val resetCTA : LiveData<Void>
        get() = resetEvent

    fun setSku(sku: String) {
        this.sku.value = sku
    }

    /**
     * Fires resetEvent, which observers of resetCTA receive.
     */
    fun clearResetEvent() {
        resetEvent.call()
    }

    private val amount = SingleLiveEvent<BigDecimal>()

    private val errorMessage = SingleLiveEvent<String>()

    /**
     * The first value is the position in the list to preselect. The second is the catalog items
     * for the current trial availability.
     */
    private val subscriptionOptions = SingleLiveEvent<Pair<Int, ArrayList<BillingItem>>>()

    val purchase: LiveData<String>
        get() = sku

    /**
     * An empty list means nothing new was bought, so the options are reloaded instead of syncing
     * anything.
     */
    fun onPurchasesUpdated(purchases: List<GooglePurchase>) {
        if (purchases.isEmpty()) {
            fetchIapProfile()
        } else {
            // Only the first purchase is synced with the backend
            syncPurchase(purchases.first())
        }
    }

    private fun fetchIapProfile() {
        // With no loaded user, no request is made and no options are published.
        val user = userManager.user.value?.data
        user?.let {
            compositeDisposable.add(
                dataRepository.getIapProfile(getUserId(it))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ iapProfile ->
                        updateSubscriptionOptions(iapProfile.trialAvailable)
                    }, {
                        onProfileFetchError(it)
                    })
            )
        }
    }

    /**
     * A failed profile fetch is only logged. The options are still published, built as if a trial
     * were available.
     */
    private fun onProfileFetchError(throwable: Throwable) {
        Logger.error("errorFetchingProfile ${throwable.message}")
        updateSubscriptionOptions(true)
    }

    /**
     * The stored selectedIndex is compared with each item's id, and the matching list position is
     * published. For example, a stored 2 with item ids [1, 2, 3] publishes position 1. If no id
     * matches, position 0 is used.
     */
    private fun updateSubscriptionOptions(trialAvailable: Boolean) {
        // Copied into an ArrayList because the published Pair is typed with ArrayList.
        val items = ArrayList(ProductCatalog.getItems(trialAvailable))
        var selectedIndex = -1
        for (i in 0 until items.size) {
            val item = items[i]
            if (this.selectedIndex == item.id) {
                selectedIndex = i
                break
            }
        }
        subscriptionOptions.setValue(
            Pair(
                if (selectedIndex >= 0 )  selectedIndex else 0,
                items
            )

        )
    }

    private fun syncPurchase(purchase: GooglePurchase) {
        Logger.debug("onPurchasesUpdated: \$purchase")
        Logger.debug("syncPurchase: purchase = $purchase")
        // The catalog entry for the purchased SKU supplies the price and title sent to the
        // backend.
        val subscription = ProductCatalog.getBySku(purchase.sku)

        val user = userManager.user.value?.data

        user?.let {
            Logger.debug("syncPurchase: user = $it")
            // Sends price, a quantity of 1, the email, the order id, the title, "DAY" and the
            // purchase token. The final argument is 7 for a trial SKU and 0 otherwise.
            compositeDisposable.add(
                dataRepository.updatePurchase(
                    getUserId(it),
                    subscription.getPrice(resourceProvider),
                    1,
                    getUserEmail(it),
                    purchase.orderId,
                    subscription.title,
                    "DAY",
                    purchase.purchaseToken,
                    if (ProductCatalog.isTrialSku(purchase.sku)) 7 else 0
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .doOnSuccess {
                        // doOnSuccess runs before the success callback of subscribe, so analytics
                        // is tracked before the amount is published.
                        trackPurchase(purchase)
                    }
                    .subscribe({
                        onPurchaseUpdateSuccess(it)
                    }, {
                        onPurchaseSyncError(subscription, it)
                    })
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * A null amount on the backend purchase publishes null. Otherwise the value is converted with
     * BigDecimal's constructor.
     */
    private fun onPurchaseUpdateSuccess(purchase: Purchase) {
        Logger.debug("onPurchaseUpdateSuccess: $purchase")
        amount.postValue(
                purchase.amount?.let { BigDecimal(it) }
        )
    }

    private fun trackPurchase(purchase: GooglePurchase) {
        val subscription = ProductCatalog.getBySku(purchase.sku)
        // Every purchase event reports its price in USD, whatever the SKU.
        val currency = Currency.getInstance("USD")
        analytics.track(
            PurchaseAnalyticsEvent(
                subscription.sku,
                subscription.title,
                subscription.getPrice(resourceProvider).toDouble(),
                currency,
                purchase.originalJson,
                purchase.signature
            )
        )
    }

    /**
     * The throwable is only logged. The UI always receives the same generic validation message.
     */
    private fun onPurchaseSyncError(subscription: BillingItem, throwable: Throwable) {
        Logger.debug("onPurchaseSyncError: subscription= $subscription, error= $throwable")
        errorMessage.setValue(resourceProvider.getString(R.string.subscription_validation_error))
    }

    fun getAmount(): LiveData<BigDecimal> = amount

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getSubscriptionOptions():  LiveData<Pair<Int, ArrayList<BillingItem>>> = subscriptionOptions

    /**
     * The stored value takes effect only on the next updateSubscriptionOptions call, where it is
     * matched against item ids.
     */
    fun setSelectedIndex(position: Int) {
        selectedIndex = position
    }

    private var selectedIndex: Int = -1

}
