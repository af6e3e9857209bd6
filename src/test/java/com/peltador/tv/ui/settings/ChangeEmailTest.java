/*
 * Drives the Change email form inside the settings activity. It types an address with no @ and
 * checks the layout's error and the disabled submit button, then enters a matching valid pair and
 * waits for the success toast. Afterwards the new address must be in the stored user and the
 * server must accept it for a sign-in with the unchanged password.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.core2.AppPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signed in, Settings → Change email: an invalid address is refused; a valid one is saved on the server and in the stored user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChangeEmailTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void invalidEmailRefusedThenNewOneSaved() {
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Change email");
        // The form lives inside the settings activity, so its fields are looked up there once it
        // has appeared.
        host.settle(a -> a.findViewById(R.id.sign_up_email_input) != null, 3_000);
        TextView email = settings.findViewById(R.id.sign_up_email_input);
        // On this form the confirmation field is the view with the sign_up_password_input id; the
        // test fills it with the same address as the first field.
        TextView confirm = settings.findViewById(R.id.sign_up_password_input);
        View submit = settings.findViewById(R.id.submit_button);

        email.setText("not-an-email");
        // A settle with an always-true predicate is used only to let pending work run before the
        // error and the button are read.
        host.settle(a -> true, 200);
        assertEquals("Please enter a valid email address",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) settings.findViewById(R.id.sign_up_email_layout)).getError()));
        assertFalse(submit.isEnabled());

        email.setText("vera@example.com");
        confirm.setText("vera@example.com");
        host.settle(a -> true, 200);
        submit.performClick();
        host.settle(a -> "Your email has been changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000);

        assertEquals("Your email has been changed", ShadowToast.getTextOfLatestToast());
        assertEquals("vera@example.com", AppPreferences.INSTANCE.getUser().getCustomer().getEmail());
        // Signing in with the new address and the old password proves the change reached the
        // server.
        assertNotNull(ApiFacade.INSTANCE.signIn("vera@example.com", "secret123").blockingFirst());
    }
}
