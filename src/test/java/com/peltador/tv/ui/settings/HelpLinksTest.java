/*
 * Opens Settings signed out and checks that the six help and legal rows are listed. It then taps
 * Privacy Policy and inspects the intent Robolectric recorded as the next started activity.
 */
package com.peltador.tv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings' help and legal rows come from the server's app config; a row opens its URL in a custom tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HelpLinksTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void privacyRowOpensItsUrlInACustomTab() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity settings = AppHost.openSettings(host);
        assertTrue("texts " + AppHost.texts(settings), AppHost.texts(settings).containsAll(java.util.Arrays.asList(
                "Support", "FAQ", "Privacy Policy", "Contact Us", "Terms and Conditions", "Rate the app")));

        AppHost.clickText(settings, "Privacy Policy");
        // getNextStartedActivity takes the next intent from the shadow's queue of started
        // activities, so it returns the intent the row click fired.
        Intent tab = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://127.0.0.1/legal/privacy", tab.getDataString());
        // The Custom Tabs session extra is what sets this VIEW intent apart from a plain browser
        // launch.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
