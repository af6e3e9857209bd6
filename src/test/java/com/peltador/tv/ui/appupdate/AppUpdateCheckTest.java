package com.peltador.tv.ui.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.ui.blocking.ForceUpdateBlockingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void forcedUpgradeBlocksTheApp() {
        server.setAppUpdate(true, false);
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);

        Activity top = host.settle(a -> a instanceof ForceUpdateBlockingActivity, 20_000);

        assertTrue("history " + host.history, top instanceof ForceUpdateBlockingActivity);
        assertTrue(server.requests().contains("POST /check"));
        assertTrue(AppHost.texts(top).contains("Update required"));
        TextView button = find(top, "Update");
        button.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.peltador.tv", store.getDataString());
        top.onBackPressed();
        assertTrue(shadowOf(top).isTaskMovedToBack());
    }

    private static TextView find(Activity activity, String text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no " + text + " in " + AppHost.texts(activity));
    }
}
