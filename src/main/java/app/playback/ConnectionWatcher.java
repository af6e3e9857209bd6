/*
 * Watches playback stops for lost connectivity and reports loss, recovery or a timeout to a
 * ConnectionErrorCallback. The constructor subscribes to the player's play and stop events at
 * once, so a watcher is live as soon as it is built. A stop while the network is known to be down
 * reports loss and starts a 15-second countdown that polls the network each second. A restored
 * connection or a resumed play ends the countdown early; otherwise the timeout is reported. At
 * most one countdown is held at a time, in countDownTimer.
 */
package app.playback;

import android.net.NetworkInfo;
import android.os.CountDownTimer;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import app.core2.NetworkStatusLiveData;

public final class ConnectionWatcher {

    public static final Companion Companion = new Companion(null);
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(15);
    private static final long tickMillis = TimeUnit.SECONDS.toMillis(1);
    private final EventEmitter eventEmitter;
    private final NetworkStatusLiveData networkStatusManager;
    private final ConnectionErrorCallback connectionErrorCallback;
    /**
     * Null whenever no countdown is running; startTimer sets it and cancelTimer clears it.
     */
    private CountDownTimer countDownTimer;

    public ConnectionWatcher(EventEmitter eventEmitter, NetworkStatusLiveData networkStatusManager, ConnectionErrorCallback connectionErrorCallback) {
        Intrinsics.checkNotNullParameter(eventEmitter, "eventEmitter");
        Intrinsics.checkNotNullParameter(networkStatusManager, "networkStatusManager");
        Intrinsics.checkNotNullParameter(connectionErrorCallback, "connectionErrorCallback");
        this.eventEmitter = eventEmitter;
        this.networkStatusManager = networkStatusManager;
        this.connectionErrorCallback = connectionErrorCallback;
        subscribeToEvents();
    }

    private final void subscribeToEvents() {
        this.eventEmitter.on(EventType.DID_PLAY, (event) -> {
            ConnectionWatcher.handleDidPlay(this, event);
        });
        this.eventEmitter.on(EventType.DID_STOP, (event) -> {
            ConnectionWatcher.handleDidStop(this, event);
        });
    }

    private static final void handleDidPlay(ConnectionWatcher watcher, Event it) {
        Intrinsics.checkNotNullParameter(watcher, "this$0");
        // Playback resumed, so any pending countdown is dropped without reporting restore or
        // timeout.
        watcher.cancelTimer();
    }

    private static final void handleDidStop(ConnectionWatcher watcher, Event it) {
        Intrinsics.checkNotNullParameter(watcher, "this$0");
        NetworkInfo networkInfo = (NetworkInfo) watcher.networkStatusManager.getValue();
        // A null network value means the state is unknown, so nothing is reported and no countdown
        // starts.
        if (networkInfo != null && !networkInfo.isConnected()) {
            watcher.connectionErrorCallback.onConnectionLost();
            watcher.startTimer();
        }
    }

    private final void startTimer() {
        // Cancelling first keeps a second stop from leaving an older countdown running alongside
        // the new one.
        cancelTimer();
        this.countDownTimer = new CountDownTimer(timeoutMillis, tickMillis) {

            @Override
            public void onFinish() {
                ConnectionWatcher.this.connectionErrorCallback.onRetryTimeout();
                // Clears the field so the next stop starts from a null timer.
                ConnectionWatcher.this.cancelTimer();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                NetworkInfo networkInfo = (NetworkInfo) networkStatusManager.getValue();
                if (networkInfo != null && networkInfo.isConnected()) {
                    connectionErrorCallback.onConnectionRestored();
                    // Stops further ticks, so restore is reported once and onFinish never fires
                    // for this countdown.
                    cancelTimer();
                }
            }
        };
        CountDownTimer countDownTimer = this.countDownTimer;
        countDownTimer.start();
    }

    public final void cancelTimer() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.countDownTimer = null;
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
