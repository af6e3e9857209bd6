/*
 * Function1 callback that shows or dismisses a snackbar as connectivity changes. When the
 * connection is back, it also ends the playback analytics session and clears a feature flag.
 */
package app.factory;

import kotlin.Unit;

import android.net.NetworkInfo;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.analytics2.PlaybackAnalytics;
import app.core.FeatureFlag;

final class NetworkSnackbarCallback extends Lambda implements Function1 {
    final Snackbar snackbar;

    NetworkSnackbarCallback(Snackbar snackbar) {
        super(1);
        this.snackbar = snackbar;
    }

    /**
     * When connected, the callback dismisses the snackbar, ends the session and clears the flag. A
     * null info counts as offline. When offline, the snackbar is shown unless the flag is already
     * set, in which case it is dismissed.
     */
    public final void onNetworkChanged(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            snackbar.dismiss();
            PlaybackAnalytics.INSTANCE.endSession();
            FeatureFlag.INSTANCE.setEnabled(false);
        } else if (FeatureFlag.INSTANCE.isEnabled()) {
            snackbar.dismiss();
        } else {
            snackbar.show();
        }
    }

    public Object invoke(Object obj) {
        onNetworkChanged((NetworkInfo) obj);
        return Unit.INSTANCE;
    }
}
