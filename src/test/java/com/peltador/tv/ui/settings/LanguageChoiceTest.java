/*
 * Two tests drive the Select language dialog reached through Settings, sharing the languageDialog
 * helper. The first picks the second entry, Español, and confirms. It then checks the stored
 * language and the restart intent while a temporary SecurityManager turns the exit into an
 * exception. The second runs with German as the JVM default locale and confirms with nothing
 * checked. It expects the settings screen to stay and no language to be stored.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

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
import java.security.Permission;
import android.widget.ListView;
import java.util.Locale;

/**
 * Settings → Language → Español: the choice is stored and the app restarts through Splash in a new task. The code then
 * ends the process (exitProcess); the test refuses that exit so the JVM lives on, and checks what was stored and started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LanguageChoiceTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void choosingSpanishStoresItAndRestartsThroughSplash() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        androidx.appcompat.app.AlertDialog dialog = languageDialog(host, settings);
        ListView list = dialog.getListView();
        // Item 1 is checked by its label, so a reordered list fails here instead of storing
        // another language.
        assertEquals("Español", list.getAdapter().getItem(1).toString());
        list.performItemClick(list.getChildAt(1), 1, 1);

        SecurityException refusedExit = null;
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission allows every other permission, so checkExit is the only
            // check that refuses anything.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        // The exit can be thrown from the click itself or from work run during the settle, so both
        // calls sit inside the try.
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle(a -> true, 300);
        } catch (SecurityException e) {
            refusedExit = e;
        } finally {
            // Removing the manager in finally restores normal exits for the rest of the run,
            // whether or not an exit was refused.
            System.setSecurityManager(null);
        }
        assertNotNull("the process was not ended", refusedExit);
        assertEquals("es", AppPreferences.INSTANCE.getLanguage());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking keeps only the two bits. With both set, getFlags() & flags equals flags whatever
        // other flags the intent has. With only NEW_TASK set, it equals NEW_TASK alone and the
        // check fails.
        assertEquals(flags, restart.getFlags() & flags);
    }

    @Test
    public void okWithNoLanguageCheckedOnAGermanDeviceKeepsSettingsAndStoresNothing() {
        Locale before = Locale.getDefault();
        // German is set before launch, and the assertion below expects the dialog to open with no
        // entry checked under it.
        Locale.setDefault(Locale.GERMAN);
        try {
            AppHost.startProcessLifecycle();
            AppHost host = AppHost.launch(SplashActivity.class);
            androidx.appcompat.app.AlertDialog dialog = languageDialog(host, AppHost.openSettings(host));
            assertEquals(ListView.INVALID_POSITION, dialog.getListView().getCheckedItemPosition());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Activity top = host.settle(a -> true, 300);

            assertTrue(top instanceof SettingsActivity && !top.isFinishing());
            assertTrue(AppHost.texts(top).contains("Help"));
            assertFalse(AppPreferences.INSTANCE.hasLanguage());
        } finally {
            // The previous default locale is restored in finally, so later tests run under it.
            Locale.setDefault(before);
        }
    }

    /**
     * Taps the Select language row, lets the dialog appear, and returns the latest dialog cast to
     * the AndroidX AlertDialog.
     */
    private static androidx.appcompat.app.AlertDialog languageDialog(AppHost host, Activity settings) {
        AppHost.clickText(settings, "Select language");
        host.settle(a -> true, 300);
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }
}
