package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.EntitlementActivity;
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
 * A signed-in member picks a series on Home and plays an episode from its Detail screen: the entitlement check lets
 * them through, and the player looks the episode up in the video catalog by its reference id and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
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
    public void aMemberPlaysAnEpisodeFromDetail() throws Exception {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        firstCard(home.getWindow().getDecorView()).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        assertEquals("1001", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));

        // Play episode 1 from Detail's list.
        host.settle(a -> AppHost.texts(a).contains("The Locked Chest"), 10_000);
        clickText(detail.getWindow().getDecorView(), "The Locked Chest");
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && videoView(a).getCurrentPosition() > 0, 20_000);

        assertEquals("history " + host.history, VideoPlayerActivity.class, player.getClass());
        assertTrue(host.history.contains(EntitlementActivity.class.getName()));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/streamauthentitled/")));
        assertEquals("The Locked Chest", ((AppCompatActivity) player).getSupportActionBar().getTitle().toString());
        BaseVideoView video = videoView(player);
        assertEquals("ep-1001-1-1", video.getCurrentVideo().getReferenceId());
        assertEquals(2_880_000, video.getDuration());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.loadingIndicator).getVisibility());
        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.endsWith("/videos/ref:ep-1001-1-1")));
    }

    static BaseVideoView videoView(Activity player) {
        VideoPlayerFragment fragment = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        return fragment == null ? null : fragment.baseVideoView;
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
