/*
 * Exercises UserManager's static and singleton state under Robolectric, backed by AppPreferences
 * over the application's default shared preferences. One test walks a user from signed out through
 * a lapsed and then an active membership to logout, checking the static queries, the isSubscribed
 * LiveData and the stored copy at each step. The other writes a user to the store first and
 * expects initialize to restore it. The main looper is idled after every change so that work
 * posted to the main thread has run before the assertions read values.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import app.core2.SessionExpiredException;
import app.core2.AppPreferences;

import com.google.gson.Gson;
import com.sellanor.core.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * UserManager's logged-in and membership state, driven through its own methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    /**
     * Builds a User with Gson from JSON with customer id C1, and session S1 in country GB marked
     * as logged in. The given membership status is spliced into the JSON string without escaping,
     * so it must not contain a quote.
     */
    private static User user(String membershipStatus) {
        return new Gson().fromJson("{\"Customer\":{\"CustomerID\":\"C1\",\"Email\":\"a@b.example\"},"
                + "\"Session\":{\"SessionID\":\"S1\",\"LoggedIn\":true,\"Country\":\"GB\"},"
                + "\"Membership\":{\"Status\":\"" + membershipStatus + "\"}}", User.class);
    }

    /** The app's own store, as the Application hands it to UserManager. */
    private static AppPreferences store() {
        // Points the shared AppPreferences singleton at the default preferences of the Robolectric
        // application, then returns that same singleton.
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.INSTANCE.init(PreferenceManager.getDefaultSharedPreferences(app), new Gson());
        return AppPreferences.INSTANCE;
    }

    /**
     * Runs every task queued on Robolectric's main looper, so values posted to the main thread are
     * in place before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginMembershipAndLogout() throws Exception {
        AppPreferences store = store();
        // An empty store gives no user, so both queries below report false.
        UserManager.initialize(store);
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertFalse(UserManager.isMembershipActive());
        // The forever observer keeps this LiveData active, because some LiveData only update while
        // observed. The lambda ignores the values since the test reads getValue instead.
        LiveData subscribed = UserManager.INSTANCE.isSubscribed();
        subscribed.observeForever(value -> { });

        // A signed-in user whose membership has lapsed.
        UserManager.INSTANCE.setUser(user("CANCELLED"));
        idle();
        assertTrue(UserManager.isLoggedIn());
        assertFalse(UserManager.isMembershipActive());
        // A logged-in user with status CANCELLED makes the subscription read false, not null.
        assertEquals(Boolean.FALSE, subscribed.getValue());
        assertEquals("S1", UserManager.INSTANCE.getSessionId());
        assertEquals("GB", UserManager.getCountry());
        // setUser also persists the user, since the store reads back the same customer id.
        assertEquals("C1", store.getUser().getCustomer().getCustomerID());

        // The same user with an active membership (the status is matched ignoring case).
        UserManager.INSTANCE.setUser(user("Active"));
        // "Active" differs in case from the "ACTIVE" used below, yet it still counts as an active
        // membership.
        idle();
        assertTrue(UserManager.isMembershipActive());
        assertEquals(Boolean.TRUE, subscribed.getValue());

        // Logging out clears the user, the session and the stored copy.
        UserManager.INSTANCE.clearAll();
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertFalse(UserManager.isMembershipActive());
        assertEquals(Boolean.FALSE, subscribed.getValue());
        assertNull(UserManager.INSTANCE.getUser());
        assertNull(store.getUser());
        // With no user, the country falls back to US.
        assertEquals("US", UserManager.getCountry());
        // fail throws an AssertionError, which is not an Exception, so it escapes the catch below
        // and marks a call that returned instead of throwing.
        try {
            UserManager.INSTANCE.getSessionId();
            fail("a logged-out user has no session id");
        } catch (Exception expected) {
            assertTrue(expected instanceof SessionExpiredException);
        }
    }

    @Test
    public void storedUserIsRestoredOnInitialize() {
        AppPreferences store = store();
        User stored = user("ACTIVE");
        // The user is written before initialize, so only the restore path, not setUser, can
        // produce the logged-in state checked below.
        store.setUser(stored);
        UserManager.initialize(store);
        idle();
        assertTrue(UserManager.isLoggedIn());
        assertTrue(UserManager.isMembershipActive());
        assertEquals("C1", UserManager.INSTANCE.getUser().getCustomer().getCustomerID());
        // The stored token equals the customer id, as the auth token does in AppPreferencesTest.
        assertEquals("C1", UserManager.INSTANCE.getStoredToken());
    }
}
