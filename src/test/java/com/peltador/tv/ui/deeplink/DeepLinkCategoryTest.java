/*
 * Each category link goes through DeepLinks.open, must start CollectionActivity with the category
 * name in ARG_NAME, and must finish the link screen. The collection screen is then built from the
 * started intent. Its grid's item count is polled, idling the main looper between 50 ms sleeps,
 * until it reaches the expected number of titles or 20 seconds pass. Both links share one local
 * server, since SERVER is a class rule.
 */
package com.peltador.tv.ui.deeplink;

import static com.peltador.tv.ui.deeplink.DeepLinks.link;
import static com.peltador.tv.ui.deeplink.DeepLinks.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peltador.tv.AppHost;
import com.peltador.tv.R;
import com.peltador.tv.ui.collection.CollectionActivity;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Category links (app scheme and web) look the category up in the CMS menu and open its collection. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkCategoryTest {
    /**
     * One server answers every request made while this class runs, and its request log goes into
     * the message of the grid count assertion.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void categoryLinksOpenTheirCollection() {
        // The app-scheme form carries the category in the categoryID query parameter, and three
        // titles are expected in the grid.
        assertShows("acorn://categorydetail?categoryID=dramas", "Dramas", 3);
        // The web form has the category in its last path segment and must reach the same screen,
        // here with two titles.
        assertShows("https://streaming.example/browse/category-films", "Films", 2);
    }

    /** The collection screen shows the category's name over its titles' thumbnails. */
    private static void assertShows(String uri, String name, int titles) {
        // open has already waited for the link screen to start its next activity, so the intent
        // read below is present unless that wait ran out.
        Activity deepLink = open(link(uri));
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(uri, CollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("ARG_NAME"));
        assertTrue(deepLink.isFinishing());
        // setup() drives the activity through to resumed, so its views exist before the grid is
        // looked up.
        Activity collection = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        // The deadline bounds the poll: with titles = 3, the loop stops as soon as the adapter
        // holds 3 items or 20 seconds pass, and the assertion after it tells which happened.
        long end = System.currentTimeMillis() + 20_000;
        RecyclerView grid = AppHost.find(collection.findViewById(R.id.content), RecyclerView.class);
        while (grid.getAdapter().getItemCount() < titles && System.currentTimeMillis() < end) {
            // Running queued main-thread work is what lets results posted from other threads reach
            // the adapter; the sleep lets that other work make progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertEquals(uri + " " + SERVER.server().requests(), titles, grid.getAdapter().getItemCount());
        // The name is read from the collapsing toolbar found anywhere in the window, not only
        // under the content view the grid came from.
        assertEquals(name, AppHost.find(collection.getWindow().getDecorView(), CollapsingToolbarLayout.class).getTitle().toString());
    }
}
