/*
 * Drives the app against a local server from launch to an episode playing: Home, a series card,
 * its Detail screen, then the first episode in Detail's list. Once the player is seen advancing,
 * the asserts check three things: the route it took (EntitlementActivity in host.history and a
 * /streamauthentitled/ request), the episode it loaded (its title, reference id, duration and
 * playing state), and that the episode was fetched from the catalog by reference.
 */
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
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in member picks a series on Home and plays an episode from its Detail screen: the entitlement check lets
 * them through, and the player looks the episode up in the video catalog by its reference id and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Static class rule: one local server serves this class's test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void aMemberPlaysAnEpisodeFromDetail() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // Home counts as ready only once the text Mysteries shows, so the card clicked below
        // exists by then.
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.firstCard(home.getWindow().getDecorView()).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        // The same 1001 recurs in the episode reference id ep-1001-1-1 checked below.
        assertEquals("1001", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));

        // Play episode 1 from Detail's list.
        host.settle(a -> AppHost.texts(a).contains("The Locked Chest"), 10_000);
        AppHost.clickText(detail, "The Locked Chest");
        // A position above zero means playback has moved on, not just that the player opened.
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).getCurrentPosition() > 0, 20_000);

        assertEquals("history " + host.history, VideoPlayerActivity.class, player.getClass());
        assertTrue(host.history.contains(EntitlementActivity.class.getName()));
        assertTrue(SERVER.server().requests().stream().anyMatch(r -> r.contains("/streamauthentitled/")));
        assertEquals("The Locked Chest", ((AppCompatActivity) player).getSupportActionBar().getTitle().toString());
        BaseVideoView video = AppHost.videoView(player);
        assertEquals("ep-1001-1-1", video.getCurrentVideo().getReferenceId());
        // 2,880,000 ms is 48 minutes.
        assertEquals(2_880_000, video.getDuration());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.loadingIndicator).getVisibility());
        // The ref: prefix marks a lookup by the reference id asserted above; on failure the
        // message lists every request.
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().stream()
                .anyMatch(r -> r.endsWith("/videos/ref:ep-1001-1-1")));
    }
}
