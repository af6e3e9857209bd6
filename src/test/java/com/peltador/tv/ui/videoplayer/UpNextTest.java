package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentActivity;

import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import app.playback.PlayVideoParams;
import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Near the end of an episode the player shows what comes up next (the next episode of the season, from the
 * franchise the server serves), and when the episode ends it goes on with that episode.
 */
@RunWith(RobolectricTestRunner.class)
public class UpNextTest {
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
    public void theNextEpisodeIsAnnouncedAndPlayedAtTheEnd() throws Exception {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());

        // What the Detail screen hands on after the entitlement check: episode 1 of Harbour Lights.
        home.startActivity(VideoPlayerActivity.Companion.createIntent(home, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, 0, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && videoView(a).isPlaying(), 20_000);

        // The viewer skips to the last seconds: up next names episode 2.
        BaseVideoView video = videoView(player);
        video.seekTo(video.getDuration() - 9_000);
        View upNext = player.findViewById(R.id.upNext);
        host.settle(a -> upNext.getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.VISIBLE, upNext.getVisibility());
        assertTrue("texts " + AppHost.texts(player), AppHost.texts(player).contains("Low Tide"));

        // At the end the player goes on with episode 2.
        host.settle(a -> a instanceof VideoPlayerActivity && "ep-1001-1-2".equals(current(a)) && videoView(a).isPlaying(), 30_000);
        assertEquals("history " + host.history + ", requests " + server.requests(), "ep-1001-1-2", current(host.top()));
        assertEquals("Low Tide", ((AppCompatActivity) host.top()).getSupportActionBar().getTitle().toString());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.endsWith("/videos/ref:ep-1001-1-2")));
    }

    static String current(Activity player) {
        BaseVideoView video = videoView(player);
        return video == null || video.getCurrentVideo() == null ? null : video.getCurrentVideo().getReferenceId();
    }

    static BaseVideoView videoView(Activity player) {
        VideoPlayerFragment fragment = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        return fragment == null ? null : fragment.baseVideoView;
    }
}
