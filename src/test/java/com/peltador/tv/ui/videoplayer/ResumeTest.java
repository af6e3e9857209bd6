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

/** An episode watched before starts again where the viewer left it (the saved stream position Detail hands on), and goes on from there. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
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

        // What the Detail screen hands on after the entitlement check for an episode saved at 25:00.
        AppHost.playFirstEpisode(home, 1500);
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);

        int startedAt = AppHost.videoView(player).getCurrentPosition() / 1000;
        assertTrue("player at " + startedAt + " s", startedAt >= 1500 && startedAt < 1560);
        // The next save carries on from there.
        host.settle(a -> AppHost.savedPosition(SERVER.server(), session) > 0, 30_000);
        assertTrue("saved " + AppHost.savedPosition(SERVER.server(), session), AppHost.savedPosition(SERVER.server(), session) >= 1500);
    }
}
