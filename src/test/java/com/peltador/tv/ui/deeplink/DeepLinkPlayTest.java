package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.detail.DetailActivity;

import app.playback.PlayVideoParams;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Play links (app scheme and web) open the title and go straight on to play the linked episode. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkPlayTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void playLinksStartTheirEpisode() {
        assertEquals("Last Ferry", episodeToPlay("acorn://action-play/series-1001/season-1001-s2/episode-ep-1001-2-2").getVideoName());
        assertEquals("The Runaway Ram", episodeToPlay("https://watch.streaming.example/series-1002/season-1002-s1/episode-ep-1002-1-2").getVideoName());
    }

    /**
     * Opens the link as a tap on it does and follows it to the detail screen, which asks for the
     * entitlement check before playing; returns what it asks to play.
     */
    private static PlayVideoParams episodeToPlay(String link) {
        Activity deepLink = DeepLinks.open(DeepLinks.link(link));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(link, DetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(link, next.getBooleanExtra("ARG_IS_NEED_TO_START_PLAYBACK", false));
        Activity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        Intent play;
        while ((play = shadowOf(detail).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(link, EntitlementActivity.class.getName(), play.getComponent().getClassName());
        return play.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
    }
}
