/*
 * Launches from the splash to Home, opens the first card's detail screen, registers recording
 * providers for the FACEBOOK and APPSFLYER types, taps Share, then completes the chooser by
 * sending its result IntentSender by hand. The test passes when exactly two SHARE events are
 * recorded after the pick, each with a map holding "Harbour Lights".
 */
package com.peltador.tv.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import app.analytics.Analytics;
import app.core.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a title from its detail screen: when a share target is picked, the shared title is tracked. */
@RunWith(RobolectricTestRunner.class)
public class ShareEventTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void pickedShareTargetTracksTheSharedTitle() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        // The final assertions expect "Harbour Lights", so this relies on the server's first card
        // being that title.
        AppHost.firstCard(home.getWindow().getDecorView()).performClick();
        // Waits up to 10 s for the detail screen to have its share button.
        Activity detail = host.settle(a -> a instanceof DetailActivity && a.findViewById(R.id.shareButton) != null, 10_000);
        // what the analytics services are handed (the real ones send it off)
        List<Object[]> tracked = new ArrayList<>();
        for (Analytics.Provider.ProviderType type : List.of(Analytics.Provider.ProviderType.FACEBOOK,
                Analytics.Provider.ProviderType.APPSFLYER)) {
            // Registered only once the detail screen is up, so events from earlier screens are
            // never recorded.
            AnalyticsManager.INSTANCE.registerProvider(type, new Analytics.Provider() {
                @Override
                public void setEnabled(boolean enabled) {
                }

                @Override
                public void trackEvent(Analytics.AnalyticsEvent.EventType eventType, Map map) {
                    // Keeps the provider type with each call, so the two entries can be told apart
                    // in a failure.
                    tracked.add(new Object[] {type, eventType, map});
                }
            });
        }

        detail.findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share opens a system chooser; the pick comes back later through the chooser's
        // IntentSender.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        IntentSender picked = null; // the chooser's result sender (its extra's name differs between API levels)
        // Scans every extra and keeps the last IntentSender found, because the key is not fixed.
        for (String key : chooser.getExtras().keySet()) {
            picked = chooser.getExtras().get(key) instanceof IntentSender ? (IntentSender) chooser.getExtras().get(key) : picked;
        }
        assertNotNull(picked);
        // Cleared so only events caused by the pick count, not any tracked when the chooser
        // opened.
        tracked.clear();
        // the system's chooser reports the picked target
        picked.sendIntent(detail, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.mail", "com.example.mail.Compose")), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Two entries, matching the two registered provider types.
        assertEquals(2, tracked.size());
        for (Object[] event : tracked) {
            assertEquals(Analytics.AnalyticsEvent.EventType.SHARE, event[1]);
            // The map itself is the failure message, so a wrong title shows what was tracked.
            assertTrue(String.valueOf(event[2]), ((Map) event[2]).containsValue("Harbour Lights"));
        }
    }
}
