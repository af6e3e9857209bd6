/*
 * Runs the signed-in search tab end to end against the local server. The member is granted and
 * signed in before launch, and the onboarding flag is set in advance. With an empty query the tab
 * shows guide rows, and clicking Dramas opens a collection for the dramas category. The query
 * "her" lists matching series and episodes: a series opens its detail screen, and an episode goes
 * through the entitlement screen to the player. Each step waits with host.settle and returns to
 * home by finishing the activity it opened.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltador.tv.AppHost;
import com.peltador.tv.LocalServerRule;
import com.peltador.tv.R;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.collection.CollectionActivity;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.splash.SplashActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;

import app.playback.PlayVideoParams;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search tab of a signed-in member: the guide rows under an empty query; a query shows the server's
 * matching series and episodes; a series opens its title, an episode passes the entitlement check and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    /**
     * This must match the membership grant and the sign-in below.
     */
    private static final String EMAIL = "viewer@example.com";
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void aQueryFindsSeriesAndEpisodes() {
        SERVER.server().grantMembership(EMAIL);
        AppHost.signInBeforeLaunch(EMAIL, "secret123"); // start-up's "signed out" (no stored user) lands first
        // Marks onboarding as already shown in the default preferences before the launch reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_ONBOARDING_ALREADY_DISPLAYED", true).apply();
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(SplashActivity.class);
        // Home counts as ready once its Mysteries row text is shown.
        Activity home = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_search);
        // Waits for both the search view and the Dramas guide row.
        host.settle(a -> a.findViewById(R.id.search_view) != null && AppHost.texts(a).contains("Dramas"), 10_000);
        // The message includes the server's request log, to show which calls were made.
        assertTrue("guide rows: texts " + AppHost.texts(home) + ", requests " + SERVER.server().requests(),
                AppHost.texts(home).contains("Mysteries") && AppHost.texts(home).contains("Dramas"));
        assertTrue("nothing to click for Dramas", AppHost.clickText(home, "Dramas"));
        Activity collection = host.settle(a -> a instanceof CollectionActivity, 10_000);
        // host.history records the launched activities and is printed on failure.
        assertEquals("history " + host.history, CollectionActivity.class, collection.getClass());
        // The clicked row's category is passed on in lower case.
        assertEquals("dramas", collection.getIntent().getStringExtra("ARG_CATEGORY_OR_GENRE"));
        collection.finish();
        host.settle(a -> a instanceof HomeActivity, 5_000);

        // "her": The Glass Orchard (inherits), Northern Lines; the episode The Inheritance (Ashford Manor).
        ((SearchView) home.findViewById(R.id.search_view)).setQuery("her", true);
        host.settle(a -> AppHost.texts(a).contains("Northern Lines"), 10_000);
        assertTrue("texts " + AppHost.texts(home), AppHost.texts(home).contains("The Glass Orchard"));
        // Harbour Lights does not contain "her", so it must not be listed.
        assertTrue("texts " + AppHost.texts(home), !AppHost.texts(home).contains("Harbour Lights"));
        assertTrue("nothing to click for Northern Lines", AppHost.clickText(home, "Northern Lines"));
        Activity detail = host.settle(a -> a instanceof DetailActivity, 10_000);
        // Northern Lines reaches the detail screen as content id 1005.
        assertEquals("1005", detail.getIntent().getStringExtra("EXTRA_CONTENT_ID"));
        detail.finish();
        host.settle(a -> a instanceof HomeActivity, 5_000);

        RecyclerView results = home.findViewById(R.id.rv_search_results);
        // Scrolls to the last result so the episode row further down is bound and can be found by
        // clickText.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        host.settle(a -> AppHost.texts(a).contains("Ashford Manor: The Inheritance"), 5_000);
        assertTrue("nothing to click for Ashford Manor: The Inheritance", AppHost.clickText(home, "Ashford Manor: The Inheritance"));
        // The wait allows 15 s for the entitlement check and the player launch.
        host.settle(a -> a instanceof VideoPlayerActivity, 15_000);
        // The entry just below the player in history is the entitlement screen, so the episode
        // passed through it.
        assertEquals("history " + host.history, EntitlementActivity.class.getName(), host.history.get(host.history.size() - 2));
        Activity player = host.top();
        assertEquals("history " + host.history, VideoPlayerActivity.class, player.getClass());
        // The player's intent carries the params of the clicked episode.
        PlayVideoParams params = player.getIntent().getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
        assertEquals("ep-1006-1-1", params.getReferenceId());
    }
}
