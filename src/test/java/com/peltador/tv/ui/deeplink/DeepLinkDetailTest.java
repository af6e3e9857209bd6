/*
 * Each detail link goes through DeepLinks.open and must start DetailActivity and finish the link
 * screen, and the started intent is then used to build the detail screen. For the app-scheme
 * contentdetail link the extras are checked first: franchise, season, episode, resume time and the
 * playback flag. assertShows then polls the screen's texts, idling the main looper between 50 ms
 * sleeps, until both the title and a second expected text appear or 20 seconds pass.
 */
package com.peltador.tv.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.ui.detail.DetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Detail links, in the app's scheme and as web links, open the title's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkDetailTest {
    /**
     * One local server answers the detail requests of all four links in this class.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void detailLinksOpenTheirTitle() {
        // Each query parameter becomes its own extra on the detail intent.
        Intent detail = open("acorn://contentdetail?franchiseID=1001&seasonID=1001-s2&episodeID=ep-1001-2-1&resumeTime=90");
        assertEquals("1001", detail.getStringExtra("EXTRA_CONTENT_ID"));
        assertEquals("1001-s2", detail.getStringExtra("ARG_SEASON_ID"));
        assertEquals("ep-1001-2-1", detail.getStringExtra("ARG_EPISODE_ID"));
        // getIntExtra returns the default -1 when the extra is missing or is not an int, so
        // reading back 90 shows resumeTime arrives as a number, not a string.
        assertEquals(90, detail.getIntExtra("ARG_RESUME_TIME_SEC", -1));
        // The default is true, so this check fails if the flag is absent; the link must set it to
        // false explicitly.
        assertEquals(false, detail.getBooleanExtra("ARG_IS_NEED_TO_START_PLAYBACK", true));
        assertShows(detail, "Harbour Lights", "2 Seasons Available");
        // A series segment alone, with no season, is enough to reach the detail screen.
        assertShows(open("acorn://series-1004"), "Quiet Parish", "Evensong");
        assertShows(open("https://streaming.example/movie-1003"), "The Glass Orchard", "The Glass Orchard");
        // On this host a season segment after the series segment is accepted too, and Lambing
        // Night must be shown.
        assertShows(open("https://ablinks.watch.streaming.example/series-1002/season-1002-s1"), "Moorland Vets", "Lambing Night");
    }

    /** Opens the link as a tap on it does; returns the intent it starts, which must be the detail screen. */
    private static Intent open(String link) {
        // Qualified because this class's own open(String) has the same name.
        Activity deepLink = DeepLinks.open(DeepLinks.link(link));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(link, DetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(link, deepLink.isFinishing());
        return next;
    }

    /**
     * Waits for both texts at once and asserts with the full text list in the message, so a miss
     * shows what the screen did show.
     */
    private static void assertShows(Intent detailIntent, String title, String item) {
        Activity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        long end = System.currentTimeMillis() + 20_000;
        // The texts are read twice per check, so a text that arrives between the two reads only
        // costs one more pass.
        while (!(AppHost.texts(detail).contains(title) && AppHost.texts(detail).contains(item)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // containsAll re-checks both texts after the loop, because the loop also ends when the
        // deadline passes.
        assertTrue(title + ": " + AppHost.texts(detail), AppHost.texts(detail).containsAll(java.util.List.of(title, item)));
    }
}
