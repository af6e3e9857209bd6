package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.appcompat.app.AppCompatActivity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the app while an episode plays puts the player into picture-in-picture: the video keeps playing, its
 * controls and toolbar hide; back to full screen the episode plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void leavingTheAppKeepsPlayingInPictureInPicture() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.playFirstEpisode(home, 0);
        AppCompatActivity player = (AppCompatActivity) host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);
        assertTrue(player.getSupportActionBar().isShowing());

        // The user presses Home: the player asks for picture-in-picture, and the system switches to it.
        new Instrumentation().callActivityOnUserLeaving(player);
        assertTrue(player.isInPictureInPictureMode());
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        host.settle(a -> true, 1_000);
        assertFalse(player.getSupportActionBar().isShowing());
        assertTrue(AppHost.videoView(player).isPlaying());

        player.onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        host.settle(a -> true, 1_000);
        assertTrue(AppHost.videoView(player).isPlaying());
        assertEquals(VideoPlayerActivity.class, host.top().getClass());
    }
}
