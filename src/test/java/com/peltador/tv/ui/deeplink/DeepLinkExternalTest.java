package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Opens the link as a tap on it does (the phone online); returns the link screen once it has started its next screen. */
    private static Activity open(Intent link) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(deepLink).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return deepLink;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
