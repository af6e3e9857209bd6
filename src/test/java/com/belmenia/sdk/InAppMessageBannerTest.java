/*
 * Runs the app to Home against the local server, adds a message there, and hands the app's FCM
 * service a push whose "_st" JSON holds only that message's id. Both tests poll the window
 * manager's shadow for a view whose title reads the message title, because the banner is looked up
 * among the window's views and Home stays the activity in front. The first test taps the banner's
 * action and follows it to MessageActivity, checking the fetch and mark-as-read requests. The
 * second swipes the banner off, sends a configuration change and checks it stays gone.
 */
package com.belmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmenia.R;
import com.google.firebase.messaging.RemoteMessage;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import localserver.PushRoutes;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** A message id reaches the app: the message is fetched and shown as a banner over the current screen; its action
 * opens the message screen with the server's page. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageBannerTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void messageIsShownAsABannerWhoseActionOpensTheMessage() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof HomeActivity, 20_000);
        // The predicate ignores the activity; it waits until the server has a device, whose id the
        // request paths need.
        host.settle(a -> !PushRoutes.devices(SERVER.server()).isEmpty(), 10_000); // the device is registered
        String device = PushRoutes.devices(SERVER.server()).keySet().iterator().next();
        // The returned id is the one the push refers to.
        String mid = PushRoutes.addMessage(SERVER.server(), "Spring schedule", "New episodes every Monday");

        // the push names the message by its id only
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage.Builder("push@fcm")
                .addData("title", "Spring schedule").addData("_st", "{\"mid\":\"" + mid + "\"}").build());
        View banner = null;
        for (long end = System.currentTimeMillis() + 10_000; banner == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle(); // no clock moves: the banner hides after a while
            Thread.sleep(50);
            // Extracted again each round; it lists every view added to the window manager.
            ShadowWindowManagerImpl windows = Shadow.extract(
                    RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
            for (View view : windows.getViews()) {
                // A view without a title TextView fails the instanceof check and is skipped.
                if (view.findViewById(R.id.title) instanceof TextView
                        && "Spring schedule".contentEquals(((TextView) view.findViewById(R.id.title)).getText())) {
                    banner = view;
                }
            }
        }
        assertNotNull("no banner: " + SERVER.server().requests(), banner);
        // Proves the message was fetched by its id for this device.
        assertTrue(SERVER.server().requests().contains("GET /v7/devices/" + device + "/messages/" + mid + ".json"));
        assertEquals("New episodes every Monday", String.valueOf(((TextView) banner.findViewById(R.id.message)).getText()));
        // The banner sits over Home without starting another activity.
        assertEquals(HomeActivity.class, host.top().getClass());

        banner.findViewById(R.id.action).performClick();
        Activity top = host.settle(a -> a instanceof MessageActivity, 5_000);
        // The history in the failure message lists every activity started so far.
        assertEquals("history " + host.history, MessageActivity.class, top.getClass());
        ShadowWebView page = shadowOf((WebView) top.findViewById(R.id.webView));
        String read = "POST /v7/devices/" + device + "/messages/mark_as_read.json";
        // Waits for up to 10 s until both the page load and the mark-as-read request have
        // happened.
        host.settle(a -> page.getLastLoadDataWithBaseURL() != null && SERVER.server().requests().contains(read), 10_000);
        assertNotNull("no page: " + SERVER.server().requests(), page.getLastLoadDataWithBaseURL());
        // The page given to loadDataWithBaseURL is expected to carry the title as a heading.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("<h1>Spring schedule</h1>"));
        assertTrue(SERVER.server().requests().contains(read));
    }

    @Test
    public void aRotationAfterTheBannerIsSwipedAwayLeavesItGone() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        host.settle(a -> a instanceof HomeActivity, 20_000);
        host.settle(a -> !PushRoutes.devices(SERVER.server()).isEmpty(), 10_000);
        String mid = PushRoutes.addMessage(SERVER.server(), "Summer schedule", "New episodes every Friday");
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage.Builder("push@fcm")
                .addData("title", "Summer schedule").addData("_st", "{\"mid\":\"" + mid + "\"}").build());
        // Extracted once and reused for the final check that the banner is gone.
        ShadowWindowManagerImpl windows = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        View banner = null;
        for (long end = System.currentTimeMillis() + 10_000; banner == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle(); // no clock moves: the banner hides after a while
            Thread.sleep(50);
            for (View view : windows.getViews()) {
                if (view.findViewById(R.id.title) instanceof TextView
                        && "Summer schedule".contentEquals(((TextView) view.findViewById(R.id.title)).getText())) {
                    banner = view;
                }
            }
        }
        assertNotNull("no banner: " + SERVER.server().requests(), banner);

        // the user swipes the banner away (well within its timeout), then turns the phone
        View action = banner.findViewById(R.id.action);
        // The drag must pass well beyond the banner's width: 100 plus twice the width, with the
        // width taken as at least 1. A width of 0 gives 102, and a width of 300 gives 700.
        float far = 100 + 2 * Math.max(banner.getWidth(), 1);
        swipe(action, MotionEvent.ACTION_DOWN, 10);
        swipe(action, MotionEvent.ACTION_MOVE, 10 + far / 2);
        swipe(action, MotionEvent.ACTION_MOVE, 10 + far);
        swipe(action, MotionEvent.ACTION_UP, 10 + far);
        // Moves the main looper's clock on by one second, so work delayed after the swipe runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        // The turn is signalled only by this broadcast; no activity is recreated.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        // The banner's view must no longer be among the window manager's views.
        assertFalse("banner still shown", windows.getViews().contains(banner));
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    /**
     * Sends one touch event at x (y fixed at 20) with its down and event time both set to now,
     * recycles it, and idles the main looper so the handlers run before the next event.
     */
    private static void swipe(View target, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
