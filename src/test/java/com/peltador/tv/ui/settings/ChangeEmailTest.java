package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import app.core2.AppPreferences;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signed in, Settings → Change email: an invalid address is refused; a valid one is saved on the server and in the stored user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChangeEmailTest {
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
    public void invalidEmailRefusedThenNewOneSaved() {
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = openSettings(host);
        click(settings, "Change email");
        host.settle(a -> a.findViewById(R.id.sign_up_email_input) != null, 3_000);
        TextView email = settings.findViewById(R.id.sign_up_email_input);
        TextView confirm = settings.findViewById(R.id.sign_up_password_input);
        View submit = settings.findViewById(R.id.submit_button);

        email.setText("not-an-email");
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
        assertNotNull(ApiFacade.INSTANCE.signIn("vera@example.com", "secret123").blockingFirst());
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
