/*
 * Launches from Splash with no sign-in, opens Settings, taps Download quality and picks the second
 * entry of the dialog that appears. It then checks that the settings screen shows High quality and
 * that AppPreferences holds the stored value.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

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

/** Settings → Download quality → High: the row shows it and it is stored for the next start's downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DownloadQualityTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void choosingHighQualityIsShownAndStored() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Download quality");
        host.settle(a -> true, 300);
        // ShadowDialog.getLatestDialog returns the most recently shown dialog; the cast expects it
        // to be an AndroidX AlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog.getListView();
        // Position 1 is the second list entry, and its child view is passed so the click runs the
        // list's item listener as a tap would.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.settle(a -> AppHost.texts(a).contains("High quality"), 3_000);

        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).contains("High quality"));
        // The preference holds a string, so the expected value is compared as text.
        assertEquals("720000", AppPreferences.INSTANCE.getDownloadVideoQuality());
    }
}
