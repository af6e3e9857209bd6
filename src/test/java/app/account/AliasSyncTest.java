/*
 * Drives the app's UI from the splash screen to home and waits for the push device to register on
 * the local server. It then signs in through Settings and the auth screen and checks the device's
 * user_email. Next it finishes screens back to home, signs out through the confirmation dialog,
 * and checks that the alias is cleared while the device stays registered. Each step waits with
 * host.settle, given a condition and a time limit in milliseconds.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonElement;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import localserver.PushRoutes;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signing in makes the user's email the push device's alias on the server; signing out clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AliasSyncTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void signInSetsTheAliasAndSignOutClearsIt() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity, 20_000);
        // Registration happens in the background, so the test waits until at least one device is
        // on the server.
        host.settle(a -> !PushRoutes.devices(SERVER.server()).isEmpty(), 10_000);
        String device = PushRoutes.devices(SERVER.server()).keySet().iterator().next();

        shadowOf(home).clickMenuItem(R.id.action_settings);
        // Waiting for "Sign in" makes sure Settings is in its signed-out state before the click.
        AppHost.clickText(host.settle(a -> a instanceof SettingsActivity && AppHost.texts(a).contains("Sign in"), 10_000), "Sign in");
        Activity auth = host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Forgot password?"), 10_000);
        AppHost.submitSignIn(auth, "viewer@example.com", "secret123");
        // The alias reaches the server in the background; the assertion below prints the request
        // log if it never arrives.
        host.settle(a -> "viewer@example.com".equals(alias(device)), 10_000);
        assertEquals(SERVER.server().requests().toString(), "viewer@example.com", alias(device));

        // back to Home, and sign out in Settings
        Activity top = host.top();
        // Finishes whatever is on top until HomeActivity is reached, re-reading the top screen
        // after each finish.
        while (!(top instanceof HomeActivity)) {
            top.finish();
            top = host.settle(a -> true, 1_000);
        }
        shadowOf(top).clickMenuItem(R.id.action_settings);
        Activity settings = host.settle(a -> a instanceof SettingsActivity && AppHost.texts(a).contains("Sign out"), 10_000);
        assertTrue("history " + host.history + ", texts " + AppHost.texts(settings), AppHost.texts(settings).contains("Sign out"));
        AppHost.clickText(settings, "Sign out");
        // Sign out first asks for confirmation; the positive button confirms it.
        host.settle(a -> ShadowAlertDialog.getLatestAlertDialog() != null, 2_000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server-side clear and the local sign-out.
        host.settle(a -> alias(device) == null && !UserManager.isLoggedIn(), 10_000);
        assertEquals(null, alias(device));
        // Signing out must neither add a device nor remove the existing one.
        assertEquals(1, PushRoutes.devices(SERVER.server()).size());
    }

    /** The device's alias as the server has it (null when cleared or never set). */
    private static String alias(String device) {
        JsonElement email = PushRoutes.devices(SERVER.server()).get(device).get("user_email");
        // A missing key and a JSON null both count as no alias.
        return email == null || email.isJsonNull() ? null : email.getAsString();
    }
}
