/*
 * Decides when to show a prompt about playing without Wi-Fi and relays the user's answer. Each
 * status from NetworkStatusManager is checked. When the device is connected, is not on Wi-Fi and
 * local storage allows the prompt, the prompt event fires. The view then answers through
 * triggerContinue or triggerCancel.
 */
package com.peltador.tv.ui.videoplayer

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.peltador.tv.extensions.isWifi
import com.peltador.tv.ui.common.LiveDataUtils
import com.peltador.tv.ui.common.LocalStorageProvider
import com.peltador.tv.ui.common.NetworkStatusManager
import com.peltador.tv.ui.common.SingleLiveEvent

class WifiPromptViewModel(networkStatusManager: NetworkStatusManager,
                          private val localStorageProvider: LocalStorageProvider) : ViewModel() {

    private val wifiPromptEvent = SingleLiveEvent<Unit>()

    val continueEvent = SingleLiveEvent<Unit>()
    val cancelEvent = SingleLiveEvent<Unit>()

    val wifiPromptState: LiveData<Unit>

    init {
        // Every status maps to the same wifiPromptEvent, so observers see only the one-shot calls
        // made here, not each status change.
        wifiPromptState = LiveDataUtils.switchMap(networkStatusManager) { status ->
            if (status.isConnected && !status.isWifi && localStorageProvider.shouldShowWifiPrompt()) {
                wifiPromptEvent.call()
            }

            wifiPromptEvent
        }
    }

    fun triggerContinue() {
        continueEvent.call()
    }

    fun triggerCancel() {
        cancelEvent.call()
    }

    class WifiPromptViewModelFactory(private val networkStatusManager: NetworkStatusManager,
                                     private val localStorageProvider: LocalStorageProvider)
        : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is not checked; this factory always builds a WifiPromptViewModel and casts it
         * to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return WifiPromptViewModel(networkStatusManager, localStorageProvider) as T
        }
    }
}
