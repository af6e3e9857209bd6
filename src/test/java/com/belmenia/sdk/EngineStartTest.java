/*
 * Runs the app from the splash screen to Home against the local server, then reads what the push
 * engine sent there through PushRoutes. The steps must come in this order: start the process
 * lifecycle, launch, wait for Home, poll for a registered device, finish Home, then poll for that
 * device's session events.
 */
package com.belmenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import localserver.PushRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application starts the push engine: the app's start registers the device, and its session is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void startRegistersTheDeviceAndUploadsTheSession() throws Exception {
        // Must come before launch, since AppHost needs it for ProcessLifecycleOwner.
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity, 20_000);
        assertEquals(HomeActivity.class, home.getClass());

        String id = null;
        // Polls for up to 10 s of real time, letting the main looper run for 50 ms each round, and
        // takes the first registered device id.
        for (long end = System.currentTimeMillis() + 10_000; id == null && System.currentTimeMillis() < end; ) {
            id = PushRoutes.devices(SERVER.server()).isEmpty() ? null : PushRoutes.devices(SERVER.server()).keySet().iterator().next();
            host.settle(a -> true, 50);
        }
        assertNotNull("no device registered: " + SERVER.server().requests(), id);
        JsonObject device = PushRoutes.devices(SERVER.server()).get(id);
        assertEquals("Android", device.get("os_name").getAsString());
        assertEquals("gcm-android", device.get("push_platform").getAsString());

        // leaving the app ends the session; start and end are uploaded together
        home.finish();
        // Its predicate never holds, so this runs for 500 ms; a null result shows no activity is
        // left on the stack.
        assertNull(host.settle(a -> false, 500));
        List<String> codes = new ArrayList<>();
        // Every 200 ms, for up to 25 s, the codes are rebuilt from all of the device's sessions
        // until "1000" appears; clearing them first avoids counting events twice.
        for (long end = System.currentTimeMillis() + 25_000; !codes.contains("1000") && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            codes.clear();
            for (JsonObject session : PushRoutes.sessions(SERVER.server(), id)) {
                for (JsonElement event : session.getAsJsonArray("events")) {
                    codes.add(event.getAsJsonObject().get("code").getAsString());
                }
            }
        }
        assertTrue("uploaded " + codes, codes.contains("1100"));
        assertTrue("uploaded " + codes, codes.contains("1000"));
        // Despite the repeated starts and polling, exactly one device was registered.
        assertEquals(1, PushRoutes.devices(SERVER.server()).size());
    }
}
