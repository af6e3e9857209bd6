/*
 * Sends the store's INSTALL_REFERRER broadcast to the app's own package, runs the main looper so
 * the receivers handle it, then checks that the measurement receiver and TUNE each got exactly one
 * intent with the referrer string unchanged.
 */
package com.peltador.tv.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver;
import com.tune.TuneTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's install-referrer broadcast reaches the app's receiver, which hands it on to measurement and TUNE. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    @Test
    public void referrerIsHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so only its own receivers can get it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&utm_campaign=spring"));
        // Broadcasts are delivered on the main looper; without idling, no receiver has run yet and
        // both lists stay empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppMeasurementInstallReferrerReceiver.getReceivedIntents().size());
        assertEquals("utm_source=newsletter&utm_campaign=spring",
                AppMeasurementInstallReferrerReceiver.getReceivedIntents().get(0).getStringExtra("referrer"));
        // Exactly one each: a second entry would mean the referrer was handed on twice.
        assertEquals(1, TuneTracker.getReceivedIntents().size());
        assertEquals("utm_source=newsletter&utm_campaign=spring",
                TuneTracker.getReceivedIntents().get(0).getStringExtra("referrer"));
    }
}
