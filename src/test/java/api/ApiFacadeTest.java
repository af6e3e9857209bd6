/*
 * Runs one signed-in session against the local server: it reads the home menu, a franchise and a
 * search, adds and removes a favourite, saves and reads back a stream position, and checks that a
 * wrong password fails. LiveData calls are awaited by polling, and Observable calls block with
 * blockingFirst.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.sellanor.core.model.ApiResponse;
import com.sellanor.core.model.CategoryOrGenre;
import com.sellanor.core.model.Content;
import com.sellanor.core.model.FavoriteList;
import com.sellanor.core.model.Menu;
import com.sellanor.core.model.SearchResult;
import com.sellanor.core.model.SearchResults;
import com.sellanor.core.model.StreamPosition;
import com.sellanor.core.model.StreamPositionList;
import com.sellanor.core.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import com.peltador.tv.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API clients as the Application class initialises them (its settings file pointed at the local server): each
 * call reaches the server and reads back what the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFacadeTest {
    /**
     * As a ClassRule it is applied once around the whole class, not once per test.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    private static <T> T await(LiveData<ApiResponse<T>> live) throws InterruptedException {
        // The empty observer only keeps the LiveData active, so it delivers its response; it is
        // never removed.
        live.observeForever(value -> { });
        // Polls for up to 10 seconds: idling the main looper runs posted value updates, and the
        // sleep gives the network call time. A timeout ends with the "no answer" failure.
        long end = System.currentTimeMillis() + 10_000;
        while (live.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ApiResponse<T> response = live.getValue();
        assertNotNull("no answer", response);
        // A non-2xx answer fails with its code in the message, for example "HTTP 404", or "HTTP
        // -1" when no response came.
        assertTrue("HTTP " + response.code, response.isSuccessful());
        return response.body;
    }

    @Test
    public void signedInUserReadsCatalogAndKeepsListsAndPositions() throws Exception {
        ApiFacade api = ApiFacade.INSTANCE;
        User user = api.signIn("viewer@example.com", "secret123").blockingFirst();
        String sid = user.getSession().getSessionId();
        assertNotNull(sid);

        List<String> rows = new ArrayList<>();
        // Row names from every menu are collected, so a failure prints them all.
        for (Menu menu : await(api.watchHome("en"))) {
            for (CategoryOrGenre row : menu.getCategoryOrGenreList()) {
                rows.add(row.getName());
            }
        }
        assertTrue(rows.toString(), rows.contains("Mysteries"));
        Content franchise = await(api.watchFranchise("1001", "en", null));
        assertEquals("Harbour Lights", franchise.getName());
        assertEquals(2, franchise.getSeasons().size());

        SearchResults results = await(api.liveSearch("orchard"));
        assertEquals(1, results.getFranchises().size());
        SearchResult found = results.getFranchises().get(0);
        assertEquals("The Glass Orchard", found.getName());

        api.addToFavorites("1002", sid).blockingFirst();
        FavoriteList favorites = api.getFavorites(sid).blockingFirst();
        assertEquals("1002", favorites.getItems().get(0).getFranchiseId());
        api.removeFromFavorites(sid, "1002").blockingFirst();
        // An empty list after removal also shows that the server held no other favourites for this
        // session.
        assertTrue(api.getFavorites(sid).blockingFirst().getItems().isEmpty());

        // 754 seconds is saved and must come back unchanged for the same episode.
        api.saveStreamPosition("ep-1001-1-2", 754, sid).blockingFirst();
        StreamPositionList positions = api.getStreamPositions(sid, "1001", null).blockingFirst();
        StreamPosition position = positions.getStreamPositions().get(0);
        assertEquals("ep-1001-1-2", position.getEpisodeId());
        assertEquals(754, position.getPositionSecs());

        // A wrong password takes the error path with the server's status.
        try {
            ApiFacade.INSTANCE.signIn("viewer@example.com", "not-the-password").blockingFirst();
            fail("signed in with a wrong password");
        } catch (HttpException e) {
            // blockingFirst rethrows the HttpException, which carries the server's status.
            assertEquals(401, e.code());
        }
        // The server's request log must include the app initialisation POST.
        assertTrue(SERVER.server().requests().contains("POST /user/peltador/initializeapp"));
    }
}
