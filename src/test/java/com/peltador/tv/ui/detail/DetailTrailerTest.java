package com.peltador.tv.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import android.content.Intent;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import app.playback.PlayVideoParams;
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

/** Play trailer on a title's screen opens the player with the franchise's trailer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailTrailerTest {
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
    public void trailerButtonPlaysTheTrailer() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity detail = openHarbourLights(host);
        detail.getWindow().getDecorView().findViewById(R.id.trailerButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Seen as started: the stand-in player plays the trailer to its end and closes at once.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayVideoParams params = started.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("tr-1001", params.getReferenceId());
        host.settle(a -> a instanceof DetailActivity, 10_000);
        assertTrue("history " + host.history, host.history.contains(VideoPlayerActivity.class.getName()));
        assertTrue(params.isTrailer());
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
