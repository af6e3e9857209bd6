package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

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
 * Leaving the app while an episode plays puts the player into picture-in-picture: the video keeps playing, its
 * controls and toolbar hide; back to full screen the episode plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {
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
    public void leavingTheAppKeepsPlayingInPictureInPicture() throws Exception {
        server.grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        home.startActivity(VideoPlayerActivity.Companion.createIntent(home, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, 0, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
        AppCompatActivity player = (AppCompatActivity) host.settle(a -> a instanceof VideoPlayerActivity && videoView(a).isPlaying(), 20_000);
        assertTrue(player.getSupportActionBar().isShowing());

        // The user presses Home: the player asks for picture-in-picture, and the system switches to it.
        new Instrumentation().callActivityOnUserLeaving(player);
        assertTrue(player.isInPictureInPictureMode());
        player.onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        host.settle(a -> true, 1_000);
        assertFalse(player.getSupportActionBar().isShowing());
        assertTrue(videoView(player).isPlaying());

        player.onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        host.settle(a -> true, 1_000);
        assertTrue(videoView(player).isPlaying());
        assertEquals(VideoPlayerActivity.class, host.top().getClass());
    }

    static BaseVideoView videoView(Activity player) {
        VideoPlayerFragment fragment = (VideoPlayerFragment) ((FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        return fragment == null ? null : fragment.baseVideoView;
    }
}
