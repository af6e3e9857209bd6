/*
 * Scrolls the Mysteries row sideways on Home, recreates the activity, and checks that the new
 * instance shows that row at the same scroll offset and first-card position. The Dramas row must
 * stay at zero. Rows are found through HomeTabTest.rowList by their header title.
 */
package com.peltador.tv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A home row scrolled sideways stays at the same place when the screen is recreated (a rotation). */
@RunWith(RobolectricTestRunner.class)
public class RowScrollStateTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void aScrolledRowKeepsItsPlaceAcrossRecreation() {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        RecyclerView row = HomeTabTest.rowList(home, "Mysteries");
        row.scrollBy(70, 0);
        // Both the offset and the first card's left edge are recorded, so the test checks the
        // exact position rather than just that some scroll survived.
        int offset = row.computeHorizontalScrollOffset();
        int left = row.getChildAt(0).getLeft();
        assertTrue("scrolled by " + offset, offset > 0);

        // Recreation builds a new activity, as assertNotSame confirms, so a matching offset must
        // come from restored state and not from the old views.
        Activity again = host.recreate();
        host.settle(a -> AppHost.texts(a).contains("Mysteries"), 10_000);
        assertNotSame(home, again);
        RecyclerView restored = HomeTabTest.rowList(again, "Mysteries");
        assertEquals(offset, restored.computeHorizontalScrollOffset());
        assertEquals(left, restored.getChildAt(0).getLeft());
        // Dramas was never scrolled, so its zero offset shows that the saved position belongs to
        // each row separately rather than being shared.
        assertEquals(0, HomeTabTest.rowList(again, "Dramas").computeHorizontalScrollOffset());
    }
}
