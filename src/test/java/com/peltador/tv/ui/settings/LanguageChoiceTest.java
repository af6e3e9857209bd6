package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import app.core2.AppPreferences;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import java.security.Permission;
import android.widget.ListView;

/**
 * Settings → Language → Español: the choice is stored and the app restarts through Splash in a new task. The code then
 * ends the process (exitProcess); the test refuses that exit so the JVM lives on, and checks what was stored and started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LanguageChoiceTest {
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
    public void choosingSpanishStoresItAndRestartsThroughSplash() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = openSettings(host);
        click(settings, "Select language");
        host.settle(a -> true, 300);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals("Español", list.getAdapter().getItem(1).toString());
        list.performItemClick(list.getChildAt(1), 1, 1);

        SecurityException refusedExit = null;
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle(a -> true, 300);
        } catch (SecurityException e) {
            refusedExit = e;
        } finally {
            System.setSecurityManager(null);
        }
        assertNotNull("the process was not ended", refusedExit);
        assertEquals("es", AppPreferences.INSTANCE.getLanguage());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, restart.getFlags() & flags);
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
