/*
 * Opens the Mysteries collection from Home and checks its grid through the CollectionAdapter's
 * current list: three franchises loaded over two pages, then re-sorted by date. It then checks the
 * sort drop-down's entries, opens Detail from a grid item, comes back, and opens Settings from the
 * menu. The ids helper reads franchise ids straight from the adapter. It returns an empty list for
 * any other activity or for a grid not yet built, so it can be used inside settle predicates.
 */
package com.peltador.tv.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.splash.SplashActivity;

import app.collection.CollectionAdapter;
import app.collection.CollectionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** A home row opens its collection: all its items page after page, re-sorted on demand; an item opens Detail, the menu Settings. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void homeRowOpensItsCollection() throws Exception {
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);
        AppHost.clickText(home, "Mysteries");

        // Settles only once all three items are in the grid, which means the second page has
        // arrived.
        Activity collection = host.settle(a -> a instanceof CollectionActivity && ids(a).size() == 3, 10_000);
        assertEquals("history " + host.history, CollectionActivity.class, collection.getClass());
        // Mysteries: 1001, 1004, 1003 in two pages of two.
        assertEquals("requests " + SERVER.server().requests(), List.of("1001", "1004", "1003"), ids(collection));
        // Three items in pages of two need a second request, for page 2.
        assertTrue(SERVER.server().requests().toString(), SERVER.server().requests().stream().anyMatch(r -> r.contains("contentpage/2/mysteries")));

        // Sort by date: newest first (1001 2019, 1003 2017, 1004 2015).
        Spinner sort = collection.findViewById(R.id.spinner_item);
        // Keeps the index of the entry whose text equals the date filter; it stays -1 if none
        // matches.
        int byDate = -1;
        for (int i = 0; i < sort.getCount(); i++) {
            if (sort.getItemAtPosition(i).equals(collection.getString(R.string.filter_date))) byDate = i;
        }
        sort.setSelection(byDate);
        // Re-sorting by date gives 1001, 1003, 1004.
        host.settle(a -> ids(a).equals(List.of("1001", "1003", "1004")), 10_000);
        assertEquals("requests " + SERVER.server().requests(), List.of("1001", "1003", "1004"), ids(collection));
        // The drop-down now offers A-Z again and hides the chosen date option.
        assertEquals(byDate, sort.getSelectedItemPosition());
        // Position 0 of the drop-down is the A-Z option, which must be visible again.
        View title = sort.getAdapter().getDropDownView(0, null, sort);
        assertEquals("A-Z offered", View.VISIBLE, title.getVisibility());
        assertEquals(collection.getString(R.string.filter_alpha), ((TextView) title).getText().toString());
        // The drop-down view at the selected position is GONE, so the chosen option is not offered
        // twice.
        assertEquals("chosen option hidden", View.GONE, sort.getAdapter().getDropDownView(byDate, null, sort).getVisibility());

        RecyclerView grid = recycler(collection);
        // After the date sort, adapter position 1 holds 1003, which Detail must receive as
        // EXTRA_CONTENT_ID.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        assertEquals("1003", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));
        // Finishing Detail returns to the collection, so its menu can be used next.
        detail.finish();
        host.settle(a -> a instanceof CollectionActivity, 5_000);

        shadowOf(collection).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class, host.settle(a -> a instanceof SettingsActivity, 5_000).getClass());
    }

    private static RecyclerView recycler(Activity a) {
        ViewGroup content = a.findViewById(R.id.content);
        // The grid is taken as the first child of the content container; the result is null while
        // the container is missing or empty.
        return content == null || content.getChildCount() == 0 ? null : (RecyclerView) content.getChildAt(0);
    }

    /** The franchise ids of the grid's items, in order. */
    private static List<String> ids(Activity a) {
        List<String> ids = new ArrayList<>();
        RecyclerView grid = a instanceof CollectionActivity ? recycler(a) : null;
        if (grid == null || grid.getAdapter() == null) return ids;
        CollectionAdapter adapter = (CollectionAdapter) grid.getAdapter();
        // getCurrentList is checked on every pass, so a null list gives an empty result instead of
        // throwing.
        for (int i = 0; adapter.getCurrentList() != null && i < adapter.getCurrentList().size(); i++) {
            ids.add(((CollectionItem) adapter.getCurrentList().get(i)).getFranchiseId());
        }
        return ids;
    }
}
