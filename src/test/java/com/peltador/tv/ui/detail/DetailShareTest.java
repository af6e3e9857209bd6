package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import android.app.PendingIntent;
import android.content.Intent;
import com.peltador.tv.analytics.ShareEventBroadcastReceiver;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Share on a title's screen opens the system chooser with the title's share text; the pick is reported to ShareEventBroadcastReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailShareTest {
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

    /** Home, then the first title of its carousel (Harbour Lights), as a user taps it. */
    private static Activity openHarbourLights(AppHost host) {
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        firstCard(home.getWindow().getDecorView()).performClick();
        return host.settle(a -> a instanceof DetailActivity && AppHost.texts(a).contains("Low Tide"), 10_000);
    }

    @Test
    public void shareOpensTheChooser() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = openHarbourLights(host);
        detail.getWindow().getDecorView().findViewById(R.id.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Watch Harbour Lights on Peltador TV. Start your 7-day free trial: https://peltador.tv/franchise/1001",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The pick is reported to ShareEventBroadcastReceiver with the title's name.
        PendingIntent report = PendingIntent.getBroadcast(detail, 0, new Intent(detail, ShareEventBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertEquals("Harbour Lights", shadowOf(report).getSavedIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    static View firstCard(View v) {
        if (v instanceof androidx.cardview.widget.CardView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstCard(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
