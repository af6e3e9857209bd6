package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Near the end of an episode the player shows what comes up next (the next episode of the season, from the
 * franchise the server serves), and when the episode ends it goes on with that episode.
 */
@RunWith(RobolectricTestRunner.class)
public class UpNextTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theNextEpisodeIsAnnouncedAndPlayedAtTheEnd() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");

        // What the Detail screen hands on after the entitlement check: episode 1 of Harbour Lights.
        AppHost.playFirstEpisode(home, 0);
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);

        // The viewer skips to the last seconds: up next names episode 2.
        BaseVideoView video = AppHost.videoView(player);
        video.seekTo(video.getDuration() - 9_000);
        View upNext = player.findViewById(R.id.upNext);
        host.settle(a -> upNext.getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.VISIBLE, upNext.getVisibility());
        assertTrue("texts " + AppHost.texts(player), AppHost.texts(player).contains("Low Tide"));

        // At the end the player goes on with episode 2.
        host.settle(a -> a instanceof VideoPlayerActivity && "ep-1001-1-2".equals(current(a)) && AppHost.videoView(a).isPlaying(), 30_000);
        assertEquals("history " + host.history + ", requests " + SERVER.server().requests(), "ep-1001-1-2", current(host.top()));
        assertEquals("Low Tide", ((AppCompatActivity) host.top()).getSupportActionBar().getTitle().toString());
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().stream().anyMatch(r -> r.endsWith("/videos/ref:ep-1001-1-2")));
    }

    static String current(Activity player) {
        BaseVideoView video = AppHost.videoView(player);
        return video == null || video.getCurrentVideo() == null ? null : video.getCurrentVideo().getReferenceId();
    }
}
