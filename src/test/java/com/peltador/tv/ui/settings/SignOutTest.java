/*
 * Signs in, opens Settings, taps Sign out and confirms the dialog whose title mentions signing
 * out. It then waits for the Sign in row and checks the toast, the cleared stored user and the
 * missing Account information row.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.splash.SplashActivity;

import app.core2.AppPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signed in, Settings → Sign out → confirm: the user is logged out and told so; the row offers sign-in again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SignOutTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void signOutAfterConfirming() {
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Sign out");
        host.settle(a -> true, 300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is matched on a lower-case fragment, so its full wording can change as long as
        // it contains "sign out".
        assertTrue(shadowOf(dialog).getTitle().toString().contains("sign out"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on the Sign in text lets the sign-out finish before the toast and the
        // preferences are read.
        host.settle(a -> AppHost.texts(a).contains("Sign in"), 3_000);

        assertEquals("You have been signed out", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppPreferences.INSTANCE.getUser());
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).contains("Sign in"));
        assertFalse(AppHost.texts(settings).contains("Account information"));
    }
}
