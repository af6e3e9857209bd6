/*
 * Exposes the player screen's signals as LiveData: a network state stream and two single-event
 * streams for refresh and retry. networkState is built by LiveDataKt.switchMap over the
 * NetworkStatusLiveData, and its mapping function returns reconnectEvent for every NetworkInfo it
 * gets. refresh() and retry() each call clearValue() on their own event object, and the getters
 * hand those objects to observers. PlayerViewModelFactory builds each instance from the two
 * dependencies it holds.
 */
package com.peltador.tv.ui.videoplayer;

import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core2.LiveDataKt;
import app.core2.NetworkStatusLiveData;
import app.core2.SingleEventLiveData2;
import app.core2.UserSession;
import app.util.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerViewModel extends ViewModel {

    /**
     * Read inside the networkState mapping function for the Wi-Fi-only streaming setting.
     */
    private final UserSession localStorageProvider;

    private final SingleEventLiveData2 reconnectEvent;
    private final LiveData networkState;

    private final SingleEventLiveData2 refreshEvent = new SingleEventLiveData2();

    private final SingleEventLiveData2 retryEvent = new SingleEventLiveData2();

    public PlayerViewModel(NetworkStatusLiveData networkStatusManager, UserSession localStorageProvider) {
        Intrinsics.checkNotNullParameter(networkStatusManager, "networkStatusManager");
        Intrinsics.checkNotNullParameter(localStorageProvider, "localStorageProvider");

        this.localStorageProvider = localStorageProvider;

        // The mapping function calls isStreamOverWifiOnly() on every NetworkInfo, so the setting
        // is not cached and a change is seen at the next network update.
        this.networkState = LiveDataKt.switchMap(networkStatusManager, (kotlin.jvm.functions.Function1<NetworkInfo, LiveData>) (NetworkInfo networkInfo) -> {

            // The reconnect event fires only for a connected, non-Wi-Fi network while streaming is
            // set to Wi-Fi only. Wi-Fi, offline or that setting off leave the event untouched.
            if (networkInfo.isConnected() && !NetworkUtils.isWifi(networkInfo) && localStorageProvider.isStreamOverWifiOnly()) {
                PlayerViewModel.this.reconnectEvent.clearValue();
            }

            // Every branch returns the same reconnectEvent instance, so networkState always stays
            // switched onto that one source whatever the network type.
            return PlayerViewModel.this.reconnectEvent;
        });

        this.reconnectEvent = new SingleEventLiveData2();
    }

    /**
     * Acts only on refreshEvent; retryEvent and networkState are left as they are.
     */
    public final void refresh() {
        refreshEvent.clearValue();
    }

    public final void retry(){
        retryEvent.clearValue();
    }

    public final SingleEventLiveData2<Object> getRefreshEvent() {
        return refreshEvent;
    }

    public final LiveData<Object> getNetworkState() {
        return networkState;
    }

    public final SingleEventLiveData2<Object> getRetryEvent() {
        return retryEvent;
    }


    public static final class PlayerViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final NetworkStatusLiveData networkStatusManager;

        private final UserSession localStorageProvider;

        public PlayerViewModelFactory(NetworkStatusLiveData networkStatusManager, UserSession localStorageProvider) {
            this.networkStatusManager = networkStatusManager;
            this.localStorageProvider = localStorageProvider;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // modelClass is only null-checked; a PlayerViewModel is returned whatever class is
            // requested.
            return new PlayerViewModel(networkStatusManager, localStorageProvider);
        }
    }

}
