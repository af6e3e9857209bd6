/*
 * Builds a SearchViewModel by hand over the app's singletons and the local server, drives it
 * through setSearchQuery, and watches getSearchContent. A seven-character query must end in a
 * Success holding SearchContent whose only franchise item is The Glass Orchard. A two-character
 * query must end in a Success holding RecommendedContent that does not mark the search as failed.
 * In that second case the number of /find requests on the server must not grow.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.peltador.tv.LocalServerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import api.ApiFacade;
import app.account.UserManager;
import app.cache.StreamPositionCache;
import app.core.AnalyticsManager;
import app.core2.AppResourceProvider;
import app.core2.ImageUrlBuilder;
import app.core2.Resource;
import app.core2.Success;
import app.res.AppExecutors;
import localserver.LocalServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search tab against the local server: a query of three or more characters (after the
 * debounce) searches and shows only what matches; a shorter one searches nothing and shows the
 * guide rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {
    /**
     * As a ClassRule, one local server serves the whole class.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms so posted results land. It returns
     * the last value even if done never held, and the callers assert on that value.
     */
    private static Object await(LiveData<Resource<ListContent>> live, Predicate<Object> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.test(live.getValue()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return live.getValue();
    }

    private static boolean isSearchSuccess(Object value) {
        // A search result and a guide result differ only in the type of the Success data.
        return value instanceof Success && ((Success) value).getData() instanceof SearchContent;
    }

    private static boolean isGuideSuccess(Object value) {
        return value instanceof Success && ((Success) value).getData() instanceof RecommendedContent;
    }

    /**
     * Counts the logged requests whose text contains /find, which stands for the searches sent.
     */
    private static int searchRequests(LocalServer server) {
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains("/find")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void onlyQueriesOfThreeCharactersSearchAndShowOnlyMatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Point(1080, 1920) gives the image URL builder its screen size.
        SearchViewModel viewModel = new SearchViewModel(app, AppResourceProvider.getInstance(), ApiFacade.INSTANCE,
                StreamPositionCache.INSTANCE, AppExecutors.INSTANCE,
                new ImageUrlBuilder(ApiFacade.INSTANCE, new Point(1080, 1920)), AnalyticsManager.INSTANCE,
                UserManager.INSTANCE, "en");
        LiveData<Resource<ListContent>> content = viewModel.getSearchContent();
        // An empty forever observer keeps the LiveData active so it updates.
        content.observeForever(value -> { });

        viewModel.setSearchQuery("orchard");
        Object value = await(content, SearchViewModelTest::isSearchSuccess);
        assertTrue("search content: " + value + ", requests: " + SERVER.server().requests(), isSearchSuccess(value));
        List<String> franchises = new ArrayList<>();
        // Only FranchiseItem entries are collected, and any other items are skipped.
        for (Object item : ((SearchContent) ((Success) value).getData()).getData()) {
            if (item instanceof FranchiseItem) {
                franchises.add(((FranchiseItem) item).getName());
            }
        }
        assertEquals(Collections.singletonList("The Glass Orchard"), franchises);
        // The count after the first query is the baseline for the final check.
        int searches = searchRequests(SERVER.server());

        viewModel.setSearchQuery("or");
        value = await(content, SearchViewModelTest::isGuideSuccess);
        assertTrue("guide content: " + value, isGuideSuccess(value));
        // Falling back to the guide rows is not reported as a failed search.
        assertFalse(((RecommendedContent) ((Success) value).getData()).getSearchFailed());
        // Equal counts mean "or" sent no /find request.
        assertEquals("a two-character query reached the server: " + SERVER.server().requests(), searches, searchRequests(SERVER.server()));
    }
}
