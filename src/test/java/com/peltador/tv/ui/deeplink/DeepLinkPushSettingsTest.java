/*
 * The test records push-open analytics through a provider registered under the APPSFLYER type,
 * then opens the push settings link with a push bundle attached as the push extra. It checks that
 * exactly one push-open event was tracked, carrying the bundle as payload and the view action. It
 * also checks that the link starts HomeActivity, and that Home, once set up and idled, has asked
 * for POST_NOTIFICATIONS.
 */
package com.peltador.tv.ui.deeplink;

import static com.peltador.tv.ui.deeplink.DeepLinks.link;
import static com.peltador.tv.ui.deeplink.DeepLinks.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/**
 * A push notification's link to the push settings, opened from the notification: the open is
 * tracked, and (Android 13+) Home asks for the notification permission.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPushSettingsTest {
    /**
     * The local server answers whatever the link and Home screens request during the test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void pushSettingsLinkFromAPushAsksForNotifications() {
        // Holds the parameter map of each push-open event; its size shows whether the open was
        // tracked exactly once.
        List<Map<?, ?>> pushOpens = new ArrayList<>();
        // Registered on the shared AnalyticsManager.INSTANCE before the link opens, so an event
        // tracked while the link screen starts is not missed.
        AnalyticsManager.INSTANCE.registerProvider(Analytics.Provider.ProviderType.APPSFLYER, new Analytics.Provider() {
            // Enabling and disabling are ignored here; only tracked events matter.
            @Override
            public void setEnabled(boolean enabled) {
            }

            @Override
            public void trackEvent(Analytics.AnalyticsEvent.EventType type, Map parameters) {
                // Other event types are dropped, so whatever else the screens track does not
                // change the count.
                if (type == Analytics.AnalyticsEvent.EventType.OPENED_FROM_PUSH_NOTIFICATION) {
                    pushOpens.add(parameters);
                }
            }
        });
        // The message_id put here is how the tracked payload is recognised below.
        Bundle push = new Bundle();
        push.putString("message_id", "m-42");

        // putExtra returns the same Intent, so the push bundle travels on the link intent itself.
        Activity deepLink = open(link("acorn://push-notifications-settings").putExtra("push", push));

        // This is checked as soon as open returns, so the event must be tracked no later than the
        // link screen starting its next screen.
        assertEquals(1, pushOpens.size());
        // The PAYLOAD parameter must be a Bundle whose message_id is m-42, the value put in the
        // push extra.
        assertEquals("m-42", ((Bundle) pushOpens.get(0).get(Analytics.EventParameter.PAYLOAD)).getString("message_id"));
        assertEquals(Intent.ACTION_VIEW, pushOpens.get(0).get(Analytics.EventParameter.INTENT_ACTION));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Idling lets Home's queued work run before its last permission request is read;
        // requestedPermissions[0] is the first permission in that request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
