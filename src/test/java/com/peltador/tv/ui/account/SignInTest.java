/*
 * Walks Home → Settings → Sign in and submits the sign-in form three times against the local
 * server: first a malformed email, then a wrong password, then the right one. Each step checks
 * what the screen shows: a field error on the email layout, then the login error text, and finally
 * the auth screen finishing with a toast and the user stored in UserManager. The static helpers
 * shown and clickRow are shared with the other account tests. The first waits for text by
 * advancing the main looper; the second clicks a list row by its label.
 */
package com.peltador.tv.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import app.account.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home → Settings → Sign in: the sign-in tab checks the email, shows a refused password, then signs in and stores the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SignInTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void settingsSignIn() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity, 20_000);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = host.settle(a -> a instanceof SettingsActivity && AppHost.texts(a).contains("Sign in"), 10_000);
        clickRow(settings, "Sign in");
        Activity auth = host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Forgot password?"), 10_000);
        // host.history goes into the message, so a failure shows which screens were reached
        // instead.
        assertEquals("history " + host.history, AuthActivity.class, auth.getClass());

        View form = AppHost.signInForm(auth);
        // The primary button is enabled before any input, so a bad email is caught when the form
        // is submitted, not by a disabled button.
        assertTrue(form.findViewById(R.id.primaryButton).isEnabled());
        AppHost.submitSignIn(auth, "not-an-email", "secret123");
        TextInputLayout emailLayout = form.findViewById(R.id.emailLayout);
        // String.valueOf turns a missing (null) error into "null", so the comparison fails with a
        // readable value instead of throwing.
        assertEquals("Please enter a valid email address.", String.valueOf(emailLayout.getError()));

        AppHost.submitSignIn(auth, "viewer@example.com", "wrong-password");
        // The refusal only comes after a server round trip, so the text is waited for before it is
        // asserted.
        shown(auth, auth.getString(R.string.error_login));
        assertTrue("texts " + AppHost.texts(auth), AppHost.texts(auth).contains(auth.getString(R.string.error_login)));

        AppHost.submitSignIn(auth, "viewer@example.com", "secret123");
        host.settle(a -> !(a instanceof AuthActivity), 10_000);
        // Signed in: the screen says so and reports 300 to the entitlement check, the session is stored.
        assertTrue(auth.isFinishing());
        assertEquals(300, shadowOf(auth).getResultCode());
        assertEquals("You are signed in.", ShadowToast.getTextOfLatestToast());
        assertEquals("viewer@example.com", UserManager.INSTANCE.getUser().getCustomer().getEmail());
        // The session id kept on the stored user must be the same one that UserManager hands out.
        assertEquals(UserManager.INSTANCE.getUser().getSession().getSessionId(), UserManager.INSTANCE.getSessionId());
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().stream().anyMatch(r -> r.endsWith("/initializeapp")));
    }

    /** Waits in small steps of the clock (a snackbar's own timeout is far off) until the text shows. */
    static void shown(Activity activity, String text) {
        // Runs at most 200 rounds, each moving the main looper's clock 20 ms and sleeping 20 ms of
        // real time, which is about 4 s of each. If the text never shows, it simply returns, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !AppHost.texts(activity).contains(text); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // An interrupt ends the wait early without failing.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Clicks the list row that shows {@code text}. */
    static void clickRow(Activity activity, String text) {
        // Climbs from the matched text view to the direct child of the RecyclerView, which is the
        // row that takes the click; the text must sit inside a RecyclerView row.
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }
}
