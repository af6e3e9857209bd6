/*
 * Opens Change password in Settings and checks that a three-character password gets the at-least-6
 * error and that mismatched entries keep submit disabled. It then saves a matching pair and waits
 * for the success toast. The server must then accept the new password and the settings list must
 * be back. Reopening the form must show it empty with submit disabled.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signed in, Settings → Change password: a short password is refused; a matching pair is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChangePasswordTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void shortPasswordRefusedThenNewOneSaved() {
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Change password");
        host.settle(a -> a.findViewById(R.id.sign_up_password_input) != null, 3_000);
        TextView password = settings.findViewById(R.id.sign_up_password_input);
        // Here the confirmation field is the view with the sign_up_email_input id, the reverse of
        // the email form's lookup.
        TextView confirm = settings.findViewById(R.id.sign_up_email_input);
        View submit = settings.findViewById(R.id.submit_button);

        // "abc" has 3 characters, below the minimum of 6 that the error message names.
        password.setText("abc");
        host.settle(a -> true, 200);
        assertEquals("Password must be at least 6 characters",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) settings.findViewById(R.id.sign_up_password_layout)).getError()));
        password.setText("newpass1");
        // newpass1 and newpass2 both pass the length rule, so only the mismatch can keep submit
        // disabled.
        confirm.setText("newpass2");
        host.settle(a -> true, 200);
        assertFalse("a mismatch must keep save off", submit.isEnabled());

        confirm.setText("newpass1");
        host.settle(a -> true, 200);
        submit.performClick();
        host.settle(a -> "Your password has been changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000);

        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // Only the password changed and the email stays the same, so signing in with newpass1 must
        // succeed.
        assertNotNull(ApiFacade.INSTANCE.signIn("viewer@example.com", "newpass1").blockingFirst());
        // Help is a row of the settings list, so finding it shows the form was closed.
        assertTrue("back on the list: " + AppHost.texts(settings), AppHost.texts(settings).contains("Help"));

        // Opened again in the same activity, the form starts empty with save off.
        host.settle(a -> a.findViewById(R.id.sign_up_password_input) == null, 5_000);
        AppHost.clickText(settings, "Change password");
        host.settle(a -> a.findViewById(R.id.sign_up_password_input) != null, 3_000);
        assertEquals("", String.valueOf(((TextView) settings.findViewById(R.id.sign_up_password_input)).getText()));
        assertFalse("empty fields must keep save off", settings.findViewById(R.id.submit_button).isEnabled());
    }
}
