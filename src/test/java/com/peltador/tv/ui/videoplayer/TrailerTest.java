package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A series' trailer plays from its Detail screen, found in the video catalog by its id; when it ends the player
 * closes and Detail is back in front.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerTest {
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

    @Test
    public void theTrailerPlaysAndClosesBackToDetail() throws Exception {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        firstCard(home.getWindow().getDecorView()).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);

        host.settle(a -> AppHost.texts(a).contains("Trailer"), 10_000);
        detail.findViewById(R.id.trailerButton).performClick();
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && videoView(a).isPlaying(), 20_000);
        assertEquals("Harbour Lights: Trailer", ((AppCompatActivity) player).getSupportActionBar().getTitle().toString());
        assertEquals(90_000, videoView(player).getDuration());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.endsWith("/videos/tr-1001")));

        Activity back = host.settle(a -> a instanceof DetailActivity, 30_000);
        assertEquals("history " + host.history, DetailActivity.class, back.getClass());
        assertTrue(player.isDestroyed());
    }

    static BaseVideoView videoView(Activity player) {
        VideoPlayerFragment fragment = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        return fragment == null ? null : fragment.baseVideoView;
    }

    /** The first series tile of Home's rows. */
    static View firstCard(View view) {
        if (view instanceof CardView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstCard(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
