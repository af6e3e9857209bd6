package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signed in, Settings → Change password: a short password is refused; a matching pair is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChangePasswordTest {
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
    public void shortPasswordRefusedThenNewOneSaved() {
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = openSettings(host);
        click(settings, "Change password");
        host.settle(a -> a.findViewById(R.id.sign_up_password_input) != null, 3_000);
        TextView password = settings.findViewById(R.id.sign_up_password_input);
        TextView confirm = settings.findViewById(R.id.sign_up_email_input);
        View submit = settings.findViewById(R.id.submit_button);

        password.setText("abc");
        host.settle(a -> true, 200);
        assertEquals("Password must be at least 6 characters",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) settings.findViewById(R.id.sign_up_password_layout)).getError()));
        password.setText("newpass1");
        confirm.setText("newpass2");
        host.settle(a -> true, 200);
        assertFalse("a mismatch must keep save off", submit.isEnabled());

        confirm.setText("newpass1");
        host.settle(a -> true, 200);
        submit.performClick();
        host.settle(a -> "Your password has been changed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000);

        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        assertNotNull(ApiFacade.INSTANCE.signIn("viewer@example.com", "newpass1").blockingFirst());
        assertTrue("back on the list: " + AppHost.texts(settings), AppHost.texts(settings).contains("Help"));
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
