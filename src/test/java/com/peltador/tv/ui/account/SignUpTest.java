/*
 * Reaches the sign-up form through Home's My list tab while signed out, then submits it against
 * the local server. The first test is refused for an email the server already has, then creates a
 * new account and confirms it by signing in through ApiFacade directly. The second test submits
 * under a Turkish default locale and checks that the email reaches the server lower-cased with a
 * plain i. openSignUp and submit hold the shared navigation and form filling. The second test's
 * finally block restores the locale and signs out, so neither test depends on the other's state.
 */
package com.peltador.tv.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;


import api.ApiFacade;
import app.account.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My list tab, signed out → sign up: an existing email is refused, a new one creates the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void signUpCreatesTheAccount() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity auth = openSignUp(host);
        assertEquals("history " + host.history, AuthActivity.class, auth.getClass());

        submit(auth, "viewer@example.com", "secret123");
        SignInTest.shown(auth, auth.getString(R.string.error_sign_up_email_exists));
        assertTrue(AppHost.texts(auth).toString(), AppHost.texts(auth).contains(auth.getString(R.string.error_sign_up_email_exists)));

        submit(auth, "newcomer@example.com", "secret456");
        host.settle(a -> !(a instanceof AuthActivity), 15_000);
        // A new account is no member: 200 goes back to the entitlement check, which goes on to the plans.
        assertTrue(auth.isFinishing());
        assertEquals(200, shadowOf(auth).getResultCode());
        assertEquals("Your account has been created.", ShadowToast.getTextOfLatestToast());
        assertEquals("newcomer@example.com", UserManager.INSTANCE.getUser().getCustomer().getEmail());
        // Signing in straight through ApiFacade, blocking on the first emission, proves that the
        // server holds the account with this password, not just the app's local user.
        assertEquals("newcomer@example.com",
                ApiFacade.INSTANCE.signIn("newcomer@example.com", "secret456").blockingFirst().getCustomer().getEmail());
    }

    @Test
    public void signUpLowerCasesTheEmailWhateverTheLocale() {
        // Locale.getDefault is process-wide, so the current locale is saved here and put back in
        // finally.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            AppHost.startProcessLifecycle();
            AppHost host = AppHost.launch(SplashActivity.class);
            Activity auth = openSignUp(host);

            // On a Turkish device, "I".toLowerCase() is a dotless ı.
            java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
            submit(auth, "Iris@example.com", "secret789");
            host.settle(a -> !(a instanceof AuthActivity), 15_000);
            assertEquals("iris@example.com",
                    ApiFacade.INSTANCE.signIn("iris@example.com", "secret789").blockingFirst().getCustomer().getEmail());
        } finally {
            java.util.Locale.setDefault(before);
            UserManager.INSTANCE.clearAll(); // signed out again for the other case
            // Runs the main looper's pending tasks so the sign-out settles before the next test
            // starts.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Home → My list tab, signed out → its button, until the sign-up form shows. */
    private static Activity openSignUp(AppHost host) {
        HomeActivity home = (HomeActivity) host.settle(a -> a instanceof HomeActivity, 20_000);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_tab);
        // Waits until some activity has a restore_button, meaning the tab's signed-out content is
        // in place.
        host.settle(a -> a.findViewById(R.id.restore_button) != null, 10_000);
        home.findViewById(R.id.restore_button).performClick();
        // Settles only on an auth screen that shows Sign up, so the sign-up form is up and not the
        // sign-in form.
        return host.settle(a -> a instanceof AuthActivity && AppHost.texts(a).contains("Sign up"), 10_000);
    }

    private static void submit(Activity auth, String email, String password) {
        View form = null;
        // Takes the view of the SignUpFragment among the activity's fragments; if there are
        // several, the last one wins. If none is attached, form stays null and the first
        // findViewById throws.
        for (androidx.fragment.app.Fragment f : ((AuthActivity) auth).getSupportFragmentManager().getFragments()) {
            if (f instanceof SignUpFragment) {
                form = f.requireView();
            }
        }
        ((TextView) form.findViewById(R.id.sign_up_email_input)).setText(email);
        ((TextView) form.findViewById(R.id.sign_up_password_input)).setText(password);
        form.findViewById(R.id.submit_button).performClick();
    }
}
