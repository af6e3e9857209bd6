/*
 * Runs the app to Home against the local server, then sends two pushes through the app's FCM
 * service and follows each notification's tap. deliver builds the push from key/value pairs and
 * returns the one notification it adds; tap fires the content intent and picks the started intent
 * the test wants. The link push ("_u") must open a VIEW intent for that URI, which resolves to
 * DeepLinkActivity, which in turn starts Home. The message push ("_st" with its "mid") must start
 * MessageActivity, which loads the message page and marks it read on the server.
 */
package com.belmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belmenia.R;
import com.google.firebase.messaging.RemoteMessage;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.deeplink.DeepLinkActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import localserver.PushRoutes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A push handed to FcmService shows a notification; its tap opens the push's link through the deep-link screen,
 * or the message it names, fetched from the server, in MessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void pushIsShownAndItsTapOpensTheLinkOrTheMessage() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof HomeActivity, 20_000);
        host.settle(a -> !PushRoutes.devices(SERVER.server()).isEmpty(), 10_000); // the device is registered
        String device = PushRoutes.devices(SERVER.server()).keySet().iterator().next();

        Notification link = deliver("title", "New series", "alert", "Watch it now", "_u", "acorn://search");
        assertEquals("New series", link.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch it now", String.valueOf(link.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Among the intents started by the tap, the VIEW intent is the link.
        Intent opened = tap(link, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(opened + " " + opened.getExtras(), "acorn://search", String.valueOf(opened.getData()));
        // Checks that the manifest routes this URI to DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        // Built directly from the opened intent rather than through AppHost; after idling, its
        // next started activity is read.
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());

        String mid = PushRoutes.addMessage(SERVER.server(), "Spring schedule", "New episodes every Monday");
        Notification message = deliver("title", "Spring schedule", "alert", "New episodes every Monday",
                "_st", "{\"mid\":\"" + mid + "\"}");
        assertEquals("Spring schedule", message.extras.getString(Notification.EXTRA_TITLE));
        // Takes the first explicit intent other than SplashActivity, since the tap may also start
        // the app's own start screen.
        Intent shown = tap(message, i -> i.getComponent() != null && !i.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, shown).setup().get();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webView));
        String read = "POST /v7/devices/" + device + "/messages/mark_as_read.json";
        // Polls for up to 10 s until the page is loaded and the mark-as-read request has reached
        // the server.
        for (long end = System.currentTimeMillis() + 10_000; (page.getLastLoadDataWithBaseURL() == null
                || !SERVER.server().requests().contains(read)) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no page: " + SERVER.server().requests(), page.getLastLoadDataWithBaseURL());
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<h1>Spring schedule</h1>"));
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().contains(read));
    }

    /** Hands the push to the app's FCM service as the push service would; returns the notification it posts. */
    private static Notification deliver(String... data) {
        RemoteMessage.Builder push = new RemoteMessage.Builder("push@fcm");
        // Keys sit at even indexes and their values follow them; "title", "New series" becomes
        // title=New series. An odd count fails on data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            push.addData(data[i], data[i + 1]);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications present before the push are removed from the list afterwards, leaving only
        // the new ones, and exactly one is required.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(push.build());
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        posted.removeAll(before);
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Taps the notification; returns the activity intent it started that {@code opened} picks (below it, the app's own start). */
    private static Intent tap(Notification notification, Predicate<Intent> opened) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains older
        // starts and leaves only the tap's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was started before
        }
        // Fires the notification's PendingIntent; send can throw, hence the method's throws
        // clause.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        // Collects every activity intent started by the tap, in order.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        // The first match wins; when none matches, the assertion fails and lists what was started.
        Intent found = started.stream().filter(opened).findFirst().orElse(null);
        assertNotNull("the tap opened " + started, found);
        return found;
    }
}
