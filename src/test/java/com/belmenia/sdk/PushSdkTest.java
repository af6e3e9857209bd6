package com.belmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.belmenia.R;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.PushRoutes;

import notifications.DefaultNotificationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The push SDK against the local server: starting the engine and then an activity registers the device, the
 * alias lands on that device, a message opened in MessageActivity shows the server's page and is marked read, and a
 * received push is shown as a notification whose tap (with the app's settings) opens the deep-link screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSdkTest {
    /** 40 characters, as startEngine demands. */
    private static final String KEY = "0123456789ab0123456789abcdef0123456789ab";

    private static String markRead(String deviceId) {
        return "POST /v7/devices/" + deviceId + "/messages/mark_as_read.json";
    }

    @Test
    public void registrationAliasMessageAndPush() throws Exception {
        LocalServer server = LocalServer.start(0);
        try {
            ApiUrls.setBaseUrl(server.baseUrl());
            Carnival.startEngine(RuntimeEnvironment.getApplication(), KEY);
            // the first started activity opens a session, which registers the device
            Robolectric.buildActivity(Activity.class).setup();

            String id = null;
            long end = System.currentTimeMillis() + 10000;
            while (id == null && System.currentTimeMillis() < end) {
                Map<String, JsonObject> devices = PushRoutes.devices(server);
                if (!devices.isEmpty() && DeviceInfo.getInstance() != null) {
                    id = devices.keySet().iterator().next();
                } else {
                    Thread.sleep(50);
                }
            }
            assertNotNull("no device registered", id);
            assertEquals(1, PushRoutes.devices(server).size());
            JsonObject device = PushRoutes.devices(server).get(id);
            assertEquals("Android", device.get("os_name").getAsString());
            assertEquals("7", device.get("api_version").getAsString());

            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<Error> failure = new AtomicReference<>();
            Carnival.setAlias("viewer@example.com", new Carnival.ResultCallback2() {
                @Override
                public void onError(Error error) {
                    failure.set(error);
                    done.countDown();
                }

                @Override
                public void onSuccess(Object resultMessage) {
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(null, failure.get());
            // the SDK keeps the server's id and the server has the alias on that device
            assertEquals(id, DeviceInfo.getInstance().getDeviceId());
            assertEquals("viewer@example.com", PushRoutes.devices(server).get(id).get("user_email").getAsString());
            assertEquals(1, PushRoutes.devices(server).size());

            // a message opened by id is fetched, shown as the server's HTML page and marked read
            String mid = PushRoutes.addMessage(server, "New series", "Watch it now");
            Intent intent = MessageActivity.createIntentForMessageId(RuntimeEnvironment.getApplication(), new Bundle(), mid);
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
            end = System.currentTimeMillis() + 10000;
            while ((webView.getLastLoadDataWithBaseURL() == null || !server.requests().contains(markRead(id)))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull("no page loaded", webView.getLastLoadDataWithBaseURL());
            assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("<h1>New series</h1>"));
            assertTrue(server.requests().contains(markRead(id)));

            // a received push is shown as a notification
            Carnival.handleNotification(new RemoteMessage.Builder("push").addData("title", "New series")
                    .addData("alert", "Watch it now").build());
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
            assertEquals("New series", shadowOf(notifications).getAllNotifications().get(0).extras
                    .getString(Notification.EXTRA_TITLE));

            // with the app's notification settings, a tapped push without a link opens the deep-link screen
            MessageAction settings = new MessageAction();
            settings.setActionFactory(new DefaultNotificationHandler());
            Carnival.setNotificationSettings(settings);
            Bundle tapped = new Bundle();
            tapped.putString("title", "New series");
            PendingIntent tap = new PushIntentFactory().buildPendingIntent(RuntimeEnvironment.getApplication(), tapped);
            Intent opened = shadowOf(tap).getSavedIntent();
            assertEquals("com.peltador.tv.ui.deeplink.DeepLinkActivity", opened.getComponent().getClassName());
            assertEquals("New series", opened.getBundleExtra("push").getString("title"));
        } finally {
            server.stop();
        }
    }
}
