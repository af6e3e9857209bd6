/*
 * Runs the app end to end against a local server. A membership is granted, the app is launched
 * from the splash screen until home shows its Mysteries row, a user is signed in through
 * ApiFacade, and an episode is started in the player. The test then reads the AnalyticsController
 * published by PlaybackAnalytics and checks the state bundle it recorded, and that its player
 * events adapter holds the player's own video view. Finally it checks that finishing the player
 * ends the session and stops tracking.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;


import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import api.ApiFacade;
import app.account.UserManager;
import app.playback.PlayVideoParams;
import tracking.AnalyticsController;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The playback-quality analytics follow a played episode: the session started with the app carries the viewer and
 * the video, follows the player while it plays, and is ended when the player closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAnalyticsTest {
    /**
     * As a ClassRule it wraps the whole class, so one server serves every test here.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theSessionRecordsThePlayedEpisode() throws Exception {
        // The membership is granted on the server before the sign-in below, so the user that
        // signIn returns is a member.
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // Home counts as ready once the Mysteries row text is on screen; the wait is capped at 20
        // s.
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        // blockingFirst waits on this thread for the first sign-in result. setUser then makes it
        // the current user, whose email the session should carry.
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());

        // What the Detail screen hands on after the entitlement check: episode 1 of Harbour Lights, saved at 2:00.
        home.startActivity(VideoPlayerActivity.Companion.createIntent(home, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, 120, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
        // The session is read only after the video view reports that it is playing.
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);

        // getValue gives the current session directly, with no observer needed.
        AnalyticsController session = (AnalyticsController) PlaybackAnalytics.getSessionLiveData().getValue();
        Bundle recorded = session.getConfig().getState();
        assertEquals("viewer@example.com", recorded.getString("userEmail"));
        assertEquals("ep-1001-1-1", recorded.getString("videoId"));
        assertEquals("Harbour Lights", recorded.getString("franchise"));
        assertEquals("episode", recorded.getString("videoType"));
        assertEquals("The Locked Chest", recorded.getString("videoName"));
        // The type is recorded in lower case, and the start is a resume rather than a fresh start.
        assertEquals("resume", recorded.getString("startType"));
        assertEquals("off", recorded.getString("captionsStatus"));
        assertEquals("unknown", recorded.getString("drmType"));
        // The progress must be exactly the 2880 passed in the params, with zero tolerance.
        assertEquals(2880.0, recorded.getDouble("progress"), 0.0);
        assertTrue(recorded.getBoolean("sessionActive"));
        // assertSame requires the very view instance the player activity shows.
        assertSame(AppHost.videoView(player), session.getPlayerEventsAdapter().getPlayer());

        // Closing the player ends the session and stops following the player.
        player.finish();
        // Waits until home is back on top, so the player's teardown has run before the session is
        // checked.
        host.settle(a -> a instanceof HomeActivity, 10_000);
        assertTrue(session.isSessionEnded());
        assertFalse(session.isTracking());
    }
}
