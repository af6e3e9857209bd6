/*
 * Drives the app from Splash through Home and Settings to the sign-in form, then checks the Forgot
 * password? button end to end against the local server. The button starts disabled and becomes
 * enabled once an email is typed. A click must show a confirmation naming that address and cause
 * exactly one POST to the forgotpassword endpoint. The server rule is class-wide, so the
 * assertions read its request log.
 */
package com.peltador.tv.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings → Sign in → Forgot password?: asks the server for a reset email for the address typed, and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ForgotPasswordTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void resetEmailRequested() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity, 20_000);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = host.settle(a -> a instanceof SettingsActivity && AppHost.texts(a).contains("Sign in"), 10_000);
        SignInTest.clickRow(settings, "Sign in");
        AuthActivity auth = (AuthActivity) host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Forgot password?"), 10_000);
        View form = AppHost.signInForm(auth);
        View forgot = form.findViewById(R.id.secondaryButton);
        // The secondary button on the sign-in form is the Forgot password? one, and it must not be
        // clickable while the email field is empty.
        assertFalse("a reset needs an email address", forgot.isEnabled());

        ((TextView) form.findViewById(R.id.emailInput)).setText("viewer@example.com");
        assertTrue(forgot.isEnabled());
        forgot.performClick();
        String sent = "A password reset email has been sent to viewer@example.com.";
        // Settles on any activity that shows the message; the assertion below then pins the
        // message to the auth screen itself.
        host.settle(a -> AppHost.texts(a).contains(sent), 10_000);

        assertTrue("texts " + AppHost.texts(auth), AppHost.texts(auth).contains(sent));
        // Counts only POSTs whose path ends in /forgotpassword, so a second request would make the
        // count 2; the full request log becomes the failure message.
        assertEquals(SERVER.server().requests().toString(), 1,
                SERVER.server().requests().stream().filter(r -> r.startsWith("POST ") && r.endsWith("/forgotpassword")).count());
    }
}
