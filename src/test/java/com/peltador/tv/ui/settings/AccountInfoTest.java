/*
 * Signs in through AppHost, launches from Splash, opens Settings and taps the Account information
 * row, then checks the row texts against the stored user's details.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.splash.SplashActivity;

import app.core2.AppPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signed in, Settings → Account information shows name, email, membership status and where the subscription comes from. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AccountInfoTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void showsTheStoredUsersAccount() {
        AppHost.signIn("viewer@example.com", "secret123");
        // The membership status is read from the stored user right after sign-in, so the test
        // expects whatever status the local server returned instead of a fixed string.
        String status = AppPreferences.INSTANCE.getUser().getMembership().getStatus();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Account information");
        host.settle(a -> AppHost.texts(a).contains("viewer@example.com"), 5_000);

        // Texts are read from the settings activity, not from the activity that settle returned.
        java.util.List<String> texts = AppHost.texts(settings);
        assertTrue("texts " + texts, texts.containsAll(java.util.Arrays.asList(
                "Vera Viewer", "viewer@example.com", status, "Subscribed through the website")));
    }
}
