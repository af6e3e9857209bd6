/*
 * Reacts to each network status value it receives as a Kotlin Function1, using the snackbar and
 * HomeActivity it was built with. A connected value dismisses the snackbar, shows the activity's
 * bottom bar and clears FeatureFlag; a null or disconnected value either shows or dismisses the
 * snackbar, reading the activity's current intent each time.
 */
package com.peltador.tv.ui.home;

import app.core.FeatureFlag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class ConnectivityObserver extends Lambda implements Function1 {
    final HomeActivity activity;
    final Snackbar snackbar;

    ConnectivityObserver(Snackbar snackbar2, HomeActivity homeActivity) {
        super(1);
        this.snackbar = snackbar2;
        this.activity = homeActivity;
    }

    public final void onNetworkChanged(NetworkInfo networkInfo) {
        boolean z = false;
        // A null NetworkInfo counts as disconnected.
        boolean z2 = networkInfo != null && networkInfo.isConnected();
        if (z2) {
            this.snackbar.dismiss();
            View bottomNavigation = this.activity.getBottomNavigation();
            if (bottomNavigation != null) {
                bottomNavigation.setVisibility(0);
            }
            // Clearing the flag means the next disconnect shows the snackbar again unless the
            // intent carries the downloads-button extra.
            FeatureFlag.INSTANCE.setEnabled(false);
            return;
        }
        // While disconnected, the snackbar is shown only when FeatureFlag is off and the activity was
        // not launched from the downloads button. Otherwise it is dismissed, as when connected.
        if (!FeatureFlag.INSTANCE.isEnabled()) {
            Intent intent = this.activity.getIntent();
            if (intent != null) {
                z = intent.getBooleanExtra("my downloads button click", false);
            }
            if (!z) {
                this.snackbar.show();
                return;
            }
        }
        this.snackbar.dismiss();
    }

    @Override
    public Object invoke(Object obj) {
        // A value of another type throws ClassCastException here.
        onNetworkChanged((NetworkInfo) obj);
        return Unit.INSTANCE;
    }
}
