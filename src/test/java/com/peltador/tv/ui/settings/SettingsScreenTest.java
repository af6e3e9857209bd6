/*
 * Registers fake storage stats for the data directory, launches from Splash with no sign-in, opens
 * Settings, and checks the version row and the storage chart labels. It then taps Closed captions
 * and expects the stored flag to flip.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowStatFs;
import android.os.Environment;

/** Home menu → Settings (signed out): the version row, the captions switch stored in AppPreferences, the storage chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsScreenTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void versionCaptionsAndStorageChart() {
        // 10 000 blocks of 4 KiB = 39 MB total, 2 500 of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10_000, 2_500, 2_500);
        // The storage stats are registered before the app starts, so anything the app reads from
        // the data directory afterwards sees them.
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).contains("Version 2.0.41 (471)"));
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).containsAll(
                java.util.Arrays.asList("Storage", "Other apps", "This app", "Free")));

        // Reading the flag first makes the check hold whichever value the preference starts with:
        // false must become true, and true must become false.
        boolean before = AppPreferences.INSTANCE.isGlobalCcEnabled();
        AppHost.clickText(settings, "Closed captions");
        host.settle(a -> true, 300);
        assertEquals(!before, AppPreferences.INSTANCE.isGlobalCcEnabled());
    }
}
