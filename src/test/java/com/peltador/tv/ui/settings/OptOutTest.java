package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import app.core2.AppPreferences;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings → Rate the app opens the analytics opt-out screen (the code's wiring); its switch stores the opt-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OptOutTest {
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
    public void optOutSwitchIsStored() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = openSettings(host);
        click(settings, "Rate the app");
        host.settle(a -> AppHost.texts(a).contains("Opt out of analytics"), 3_000);
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).contains("Opt out of analytics"));
        assertFalse(AppPreferences.INSTANCE.isOptedOut());

        click(settings, "Opt out of analytics");
        host.settle(a -> true, 300);
        assertTrue(AppPreferences.INSTANCE.isOptedOut());
    }

    /** From the start (Splash, onboarding if shown, Home) to Settings through Home's menu. */
    private static Activity openSettings(AppHost host) {
        Activity top = host.settle(a -> a instanceof HomeActivity || a instanceof OnBoardingActivity, 20_000);
        if (top instanceof OnBoardingActivity) {
            top.findViewById(R.id.onboarding_done).performClick();
            top = host.settle(a -> a instanceof HomeActivity, 20_000);
        }
        shadowOf(top).clickMenuItem(R.id.action_settings);
        return host.settle(a -> a instanceof SettingsActivity && AppHost.texts(a).contains("Help"), 10_000);
    }

    /** Clicks the row or button that shows {@code text}, as a finger would. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + AppHost.texts(activity), view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
