/*
 * Runs the app from Splash while the shadow connectivity service reports Wi-Fi disconnected, then
 * checks that the offline screen appears and survives a Retry tap. It then reports Wi-Fi connected
 * and expects Home with its "Mysteries" text. The private network helper is the only place the
 * connectivity state changes. It rewrites the shadow ConnectivityManager and can send a sticky
 * connectivity broadcast, then drains the main looper so receivers have run before it returns.
 */
package com.peltador.tv.ui.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Started offline, the app shows the offline screen, which stays (Retry too) until the network is back; then Home. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void offlineScreenWaitsForTheNetwork() {
        // The state is set before launch, so the app finds no network from its very first start.
        network(NetworkInfo.State.DISCONNECTED, true);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity offline = host.settle(a -> a instanceof OfflineModeActivity, 5_000);
        assertTrue(offline instanceof OfflineModeActivity);
        assertTrue(AppHost.texts(offline).contains("Retry"));

        offline.findViewById(R.id.retry_button).performClick();
        // Idling the main looper lets anything the click posted run before isFinishing is read;
        // while still offline the screen must stay.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offline.isFinishing());

        // Back on the network: the offline screen closes and the start goes on to Home.
        network(NetworkInfo.State.CONNECTED, true);
        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        // Once the network is back, the offline screen must be finishing and not just covered by
        // Home.
        assertTrue(offline.isFinishing());
        assertTrue("history " + host.history, AppHost.texts(top).contains("Mysteries"));
    }

    /** Sets the phone's Wi-Fi state and, when asked, sends the system's connectivity broadcast. */
    private static void network(NetworkInfo.State state, boolean broadcast) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // DetailedState.valueOf(state.name()) works because both enums share the names used here:
        // CONNECTED maps to DetailedState.CONNECTED and DISCONNECTED to
        // DetailedState.DISCONNECTED; a State such as UNKNOWN, which DetailedState lacks, would
        // throw IllegalArgumentException.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Clearing first drops networks from earlier calls, so a disconnected state leaves the
        // shadow with no network at all; only CONNECTED registers one.
        shadowOf(connectivity).clearAllNetworks();
        if (state == NetworkInfo.State.CONNECTED) {
            shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), info);
        }
        shadowOf(connectivity).setActiveNetworkInfo(info);
        if (broadcast) {
            // A sticky broadcast also reaches receivers that register after it was sent.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
