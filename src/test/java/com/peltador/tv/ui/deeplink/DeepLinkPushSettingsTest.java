package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import android.os.Bundle;

import com.peltador.tv.ui.home.HomeActivity;

import app.analytics.Analytics;
import app.core.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push notification's link to the push settings, opened from the notification: the open is
 * tracked, and (Android 13+) Home asks for the notification permission.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPushSettingsTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void pushSettingsLinkFromAPushAsksForNotifications() {
        List<Map<?, ?>> pushOpens = new ArrayList<>();
        AnalyticsManager.INSTANCE.registerProvider(Analytics.Provider.ProviderType.APPSFLYER, new Analytics.Provider() {
            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void trackEvent(Analytics.AnalyticsEvent.EventType type, Map parameters) {
                if (type == Analytics.AnalyticsEvent.EventType.OPENED_FROM_PUSH_NOTIFICATION) {
                    pushOpens.add(parameters);
                }
            }
        });
        Bundle push = new Bundle();
        push.putString("message_id", "m-42");

        Activity deepLink = open(link("acorn://push-notifications-settings").putExtra("push", push));

        assertEquals(1, pushOpens.size());
        assertEquals("m-42", ((Bundle) pushOpens.get(0).get(Analytics.EventParameter.PAYLOAD)).getString("message_id"));
        assertEquals(Intent.ACTION_VIEW, pushOpens.get(0).get(Analytics.EventParameter.INTENT_ACTION));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Opens the link as a tap on it does (the phone online); returns the link screen once it has started its next screen. */
    private static Activity open(Intent link) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(deepLink).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return deepLink;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
