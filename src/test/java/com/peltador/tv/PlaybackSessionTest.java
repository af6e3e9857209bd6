package com.peltador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import api.ApiFacade;
import app.account.UserManager;
import app.analytics2.PlaybackAnalytics;
import app.playback.PlayVideoParams;
import events.EventTracker;
import tracking.AnalyticsController;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The playback-quality session follows the app: coming to the foreground starts one (its first event,
 * "MainScreen", waits in the SDK's tracker); leaving the app saves, flushes and releases it; coming back
 * starts a new one, to which the player attaches and which it fills in with the video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSessionTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private static AnalyticsController session() {
        return (AnalyticsController) PlaybackAnalytics.getSessionLiveData().getValue();
    }

    private static List<String> names(List<EventTracker.TrackedEvent> events) {
        List<String> names = new ArrayList<>();
        for (EventTracker.TrackedEvent event : events) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void foregroundStartsASessionBackgroundFlushesAndReleasesItThePlayerFeedsTheNext() {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost start = AppHost.launch(SplashActivity.class);
        Activity first = start.settle(a -> a instanceof HomeActivity, 20_000);
        AnalyticsController firstSession = session();
        assertNotNull("no session after the app came to the foreground", firstSession);
        assertEquals(List.of("MainScreen"), names(firstSession.getEventTracker().getPendingEvents()));

        // The user backs out of the app: the process goes to the background.
        first.finish();
        start.settle(a -> false, 1_000);
        assertNull(session());
        assertEquals(List.of("MainScreen"), names(firstSession.getEventTracker().getSentEvents()));
        assertEquals(List.of(), names(firstSession.getEventTracker().getPendingEvents()));

        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity, 20_000);
        AnalyticsController second = session();
        assertNotNull("no session after coming back", second);
        assertNotSame(firstSession, second);
        assertEquals(List.of("MainScreen"), names(second.getEventTracker().getPendingEvents()));

        // What the Detail screen hands on after the entitlement check: episode 1 of Harbour Lights.
        UserManager.INSTANCE.setUser(ApiFacade.INSTANCE.signIn("viewer@example.com", "secret123").blockingFirst());
        home.startActivity(VideoPlayerActivity.Companion.createIntent(home, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, 0, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
        Activity player = host.settle(a -> second.getPlayerEventsAdapter() != null
                && "ep-1001-1-1".equals(second.getConfig().getState().getString("videoId")), 30_000);
        assertSame(player, second.getActivity());
        assertNotNull("the player did not attach", second.getPlayerEventsAdapter().getPlayer());
        assertEquals("ep-1001-1-1", second.getConfig().getState().getString("videoId"));
    }
}
