/*
 * Grants the account membership on the local server, opens Settings signed out and taps Sign in.
 * It waits for the auth screen's sign-in tab, reached after the entitlement screen. After the
 * credentials are submitted, it expects the same settings activity back on top, now offering Sign
 * out and Account information.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed out, Settings → Sign in → entitlement → sign-in tab: a member signs in and is back in Settings, signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsSignInTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void memberSignsInFromSettingsAndComesBack() {
        // Membership is granted before anything starts, so the sign-in that follows is a member's.
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        assertFalse(AppHost.texts(settings).contains("Account information"));
        AppHost.clickText(settings, "Sign in");
        Activity auth = host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Forgot password?"), 10_000);
        // The history must include EntitlementActivity, showing that the flow passed through it
        // before reaching auth.
        assertTrue("history " + host.history, host.history.contains(EntitlementActivity.class.getName()));

        AppHost.submitSignIn(auth, "viewer@example.com", "secret123");

        // Matching a == settings requires the original settings instance to come back, not a new
        // one.
        Activity top = host.settle(a -> a == settings && AppHost.texts(a).contains("Sign out"), 30_000);
        assertEquals("history " + host.history, settings, top);
        assertTrue("texts " + AppHost.texts(top), AppHost.texts(top).contains("Account information"));
    }
}
