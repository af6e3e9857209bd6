/*
 * Runs the splash screen's timer and starts billing at launch. A timer fires timeoutEvent after
 * the given delay, whatever billing does. Meanwhile a BillingClient connects, and on an OK setup
 * it queries the two subscription SKUs, with SkuDetailsListener storing the prices. It then runs a
 * setup callback that fires the private setup event. The connection is ended when the view model
 * is cleared.
 */
package com.peltador.tv.ui.splash

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.util.Log

import c.a.a_2

import com.peltador.tv.ui.common.SingleLiveEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

import java.util.Timer
import java.util.TimerTask

class SplashViewModel(delay: Long, application: Application) : ViewModel(), PurchasesUpdatedListener {

    private val _timeoutEvent = SingleLiveEvent<Unit>()
    val timeoutEvent: LiveData<Unit>
        get() = _timeoutEvent

    private val _setupEvent = SingleLiveEvent<Void>()

    private val billingClient: BillingClient

    init {
        // The task runs on the Timer's background thread, which is why it uses postValue instead
        // of setting value.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                _timeoutEvent.postValue(Unit)
            }
        }, delay)

        a_2.a("Creating Billing client.")
        // This class registers as the purchases listener, so purchase updates arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.applicationContext).setListener(this).build()
        a_2.a("Starting setup.")

        // Runs only after an OK setup, once the SKU query has been issued.
        startSetup(Runnable {
            _setupEvent.call()
            a_2.a("Setup successful. Querying inventory.");

        })
    }

    private fun startSetup(onSetup: Runnable?) {
        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(@BillingClient.BillingResponse respCode: Int) {
                a_2.a("Setup finished. Response code: " + respCode)
                // On any other code, no SKU query is made and onSetup never runs, so prices stay
                // unset.
                if (respCode == BillingClient.BillingResponse.OK) {
                    val skuList = ArrayList<String>()
                    skuList.add("com.acorntv.androidpc.monthly.t0")
                    skuList.add("com.acorntv.androidpc.annual.t0")
                    val params: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
                    // Both ids are queried as subscriptions, and SkuDetailsListener matches these
                    // same strings.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    billingClient.querySkuDetailsAsync(params.build(), SkuDetailsListener)
                    onSetup?.run()
                } else {
                    Log.d("BillingResponse", "BillingResponse not OK")
                }
            }

            // Nothing reconnects here, so once the billing service disconnects, no further queries
            // are made in this view model.
            override fun onBillingServiceDisconnected() {}
        })


    }

    override fun onCleared() {
        super.onCleared()

        endConnection()
    }

    private fun endConnection() {
        a_2.a("Destroying the manager.")
        // Ending is skipped when the client never became ready, for example after a failed setup.
        if (billingClient.isReady)
            billingClient.endConnection()
    }

    override fun onPurchasesUpdated(@BillingClient.BillingResponse responseCode: Int, purchases: MutableList<out Purchase>?) {
        // Nothing to do initially
    }
}
