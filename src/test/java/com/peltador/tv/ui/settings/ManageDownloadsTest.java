/*
 * Opens Settings and taps Delete downloads, then checks that the dialog's negative button counts
 * zero items and presses the positive button. It waits for a HomeActivity other than the settings
 * screen and checks that its bottom navigation has the downloads tab selected.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings → Delete downloads → Manage: Home opens on its downloads tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ManageDownloadsTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void manageOpensHomesDownloadsTab() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Delete downloads");
        host.settle(a -> true, 300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With nothing downloaded, the negative button carries the delete count, here 0.
        assertEquals("Delete 0 items", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The a != settings check keeps the settings activity from matching, so only a separately
        // started HomeActivity ends the wait.
        Activity home = host.settle(a -> a instanceof HomeActivity && a != settings, 10_000);
        assertEquals(HomeActivity.class, home.getClass());
        assertFalse(dialog.isShowing());
        // The selected bottom navigation item shows which tab Home opened on.
        assertEquals(R.id.navigation_downloads, ((HomeActivity) home).getBottomNavigation().getSelectedItemId());
    }
}
