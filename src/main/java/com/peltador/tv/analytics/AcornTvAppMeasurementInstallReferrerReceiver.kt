package com.peltador.tv.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import logging.Logger2
import com.tune.TuneTracker

/**
 * This Broadcast Receiver receives the install referrer broadcast, logs it and passes it on to
 * the measurement receiver and TUNE
 */
class AcornTvAppMeasurementInstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The intent is nullable, so its extras are read with ?. and log as null when no intent
        // arrives.
        Logger2.d("onReceive: $intent, ${intent?.extras}")
        com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver().onReceive(context, intent)
        // TUNE gets the same context and intent after the measurement receiver, so both see every
        // referrer broadcast.
        TuneTracker().onReceive(context, intent)
    }
}
