package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import com.sellanor.core.model.User;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** While an episode plays, the player saves its position to the server every ten seconds (the heartbeat). */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void playingSavesThePositionToTheServer() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        User viewer = AppHost.signIn("viewer@example.com", "secret123");
        String session = viewer.getSession().getSessionId();

        // What the Detail screen hands on after the entitlement check: episode 1 of Harbour Lights from the start.
        AppHost.playFirstEpisode(home, 0);
        host.settle(a -> a instanceof VideoPlayerActivity && AppHost.savedPosition(SERVER.server(), session) > 0, 30_000);

        int saved = AppHost.savedPosition(SERVER.server(), session);
        assertTrue("saved " + saved + ", requests " + SERVER.server().requests(), saved > 0);
        int playing = AppHost.videoView(host.top()).getCurrentPosition() / 1000;
        assertTrue("saved " + saved + " s, player at " + playing + " s", saved <= playing);
    }
}
