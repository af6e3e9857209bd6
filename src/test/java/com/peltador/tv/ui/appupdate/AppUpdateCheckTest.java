package com.peltador.tv.ui.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.blocking.ForceUpdateBlockingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When the app comes to the foreground it asks the server whether it must be upgraded; a forced
 * upgrade blocks the app with a notice whose button opens the store page and whose Back leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void forcedUpgradeBlocksTheApp() {
        SERVER.server().setAppUpdate(true, false);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);

        Activity top = host.settle(a -> a instanceof ForceUpdateBlockingActivity, 20_000);

        assertTrue("history " + host.history, top instanceof ForceUpdateBlockingActivity);
        assertTrue(SERVER.server().requests().contains("POST /check"));
        assertTrue(AppHost.texts(top).contains("Update required"));
        AppHost.clickText(top, "Update");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.peltador.tv", store.getDataString());
        top.onBackPressed();
        assertTrue(shadowOf(top).isTaskMovedToBack());
    }
}
