package com.peltador.tv.ui.deeplink;

import static com.peltador.tv.ui.deeplink.DeepLinks.link;
import static com.peltador.tv.ui.deeplink.DeepLinks.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store link opens the app's store page and a link of another scheme goes to the app that handles it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkExternalTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void storeAndOtherSchemesLeaveTheApp() {
        assertEquals("http://play.google.com/store/apps/details?id=com.peltador.tv", viewed("acorn://store"));
        assertEquals("market://details?id=com.example.other", viewed("market://details?id=com.example.other"));
    }

    /** The address the link hands on to another app (a browser, the store). */
    private static String viewed(String uri) {
        Activity deepLink = open(link(uri));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(null, next.getComponent());
        assertTrue(deepLink.isFinishing());
        return next.getDataString();
    }
}
