package com.peltador.tv.ui.deeplink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Links opened as a tap on them opens them, for the deep link tests. */
final class DeepLinks {
    private DeepLinks() {
    }

    /** A link as another app hands it over. */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** Opens the link as a tap on it does (the phone online); returns the link screen once it has started its next screen. */
    static Activity open(Intent link) {
        connected();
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

    /** The phone is online: the last connectivity broadcast is sticky, as on a phone. */
    private static void connected() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
    }
}
