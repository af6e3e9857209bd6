package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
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
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.account.SignInFragment;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed out, Settings → Sign in → entitlement → sign-in tab: a member signs in and is back in Settings, signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsSignInTest {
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
    public void memberSignsInFromSettingsAndComesBack() {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = openSettings(host);
        assertFalse(AppHost.texts(settings).contains("Account information"));
        click(settings, "Sign in");
        Activity auth = host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Forgot password?"), 10_000);
        assertTrue("history " + host.history, host.history.contains(EntitlementActivity.class.getName()));

        View form = null;
        for (androidx.fragment.app.Fragment f : ((AuthActivity) auth).getSupportFragmentManager().getFragments()) {
            form = f instanceof SignInFragment ? f.requireView() : form;
        }
        ((TextView) form.findViewById(R.id.emailInput)).setText("viewer@example.com");
        ((TextView) form.findViewById(R.id.passwordInput)).setText("secret123");
        form.findViewById(R.id.primaryButton).performClick();

        Activity top = host.settle(a -> a == settings && AppHost.texts(a).contains("Sign out"), 30_000);
        assertEquals("history " + host.history, settings, top);
        assertTrue("texts " + AppHost.texts(top), AppHost.texts(top).contains("Account information"));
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
