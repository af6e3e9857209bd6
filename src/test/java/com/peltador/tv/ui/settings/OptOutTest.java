/*
 * Opens Settings, taps the Rate the app row and waits for the screen carrying the Opt out of
 * analytics switch. It then checks that AppPreferences changes from not opted out to opted out
 * when that switch is tapped.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertFalse;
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

/** Settings → Rate the app opens the analytics opt-out screen (the code's wiring); its switch stores the opt-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OptOutTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void optOutSwitchIsStored() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        AppHost.clickText(settings, "Rate the app");
        host.settle(a -> AppHost.texts(a).contains("Opt out of analytics"), 3_000);
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).contains("Opt out of analytics"));
        // Checked before the tap, so the later assertTrue shows the tap changed the preference
        // rather than finding it already set.
        assertFalse(AppPreferences.INSTANCE.isOptedOut());

        AppHost.clickText(settings, "Opt out of analytics");
        host.settle(a -> true, 300);
        assertTrue(AppPreferences.INSTANCE.isOptedOut());
    }
}
