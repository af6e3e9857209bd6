// Stand-in for Play services measurement's install-referrer receiver
// (com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver, in play-services-measurement), which
// can't be had here: only what the project calls. It sends nothing; it records the referrer broadcasts it is handed.
package com.google.android.gms.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppMeasurementInstallReferrerReceiver extends BroadcastReceiver {
    private static final List<Intent> received = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (received) {
            received.add(intent);
        }
    }

    /** Every intent handed to any such receiver, in order (a null intent is kept as null). */
    public static List<Intent> getReceivedIntents() {
        synchronized (received) {
            return Collections.unmodifiableList(new ArrayList<>(received));
        }
    }
}
