/*
 * Opens a series' Detail screen and plays its trailer from the trailer button. It then checks the
 * player's title, a duration of 90,000 ms (90 s) and a catalog request ending in /videos/tr-1001.
 * Finally it waits, with no further input, for Detail to come back and the player to be destroyed.
 */
package com.peltador.tv.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A series' trailer plays from its Detail screen, found in the video catalog by its id; when it ends the player
 * closes and Detail is back in front.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void theTrailerPlaysAndClosesBackToDetail() throws Exception {
        SERVER.server().grantMembership("viewer@example.com");
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.signIn("viewer@example.com", "secret123");
        AppHost.firstCard(home.getWindow().getDecorView()).performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);

        // The button is clicked only after Detail shows the text Trailer.
        host.settle(a -> AppHost.texts(a).contains("Trailer"), 10_000);
        detail.findViewById(R.id.trailerButton).performClick();
        Activity player = host.settle(a -> a instanceof VideoPlayerActivity && AppHost.videoView(a).isPlaying(), 20_000);
        assertEquals("Harbour Lights: Trailer", ((AppCompatActivity) player).getSupportActionBar().getTitle().toString());
        assertEquals(90_000, AppHost.videoView(player).getDuration());
        // Unlike episodes, which are fetched as ref:…, the trailer is looked up by its plain id.
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().stream().anyMatch(r -> r.endsWith("/videos/tr-1001")));

        // Nothing seeks or presses back, so Detail can only return when the trailer ends and the
        // player closes itself.
        Activity back = host.settle(a -> a instanceof DetailActivity, 30_000);
        assertEquals("history " + host.history, DetailActivity.class, back.getClass());
        // Detail merely covering the player would not pass: the earlier instance must be
        // destroyed.
        assertTrue(player.isDestroyed());
    }
}
