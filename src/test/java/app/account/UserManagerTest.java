package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.core2.SessionExpiredException;
import app.core2.UserSession;

import com.google.gson.Gson;
import com.sellanor.core.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * UserManager's logged-in and membership state, driven through its own methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    /** Keeps the stored user in memory, as the app's preferences keep it on disk. */
    static final class MemorySession implements UserSession {
        User user;

        @Override public String getAuthToken() {
            return user != null && user.getCustomer() != null ? user.getCustomer().getCustomerID() : "";
        }
        @Override public int getSessionState() { return 0; }
        @Override public void setSessionState(int sessionState) { }
        @Override public boolean isLoggedIn() { return user != null; }
        @Override public void logout() { user = null; }
        @Override public void setUser(User user) { this.user = user; }
        @Override public User getUser() { return user; }
    }

    private static User user(String membershipStatus) {
        return new Gson().fromJson("{\"Customer\":{\"CustomerID\":\"C1\",\"Email\":\"a@b.example\"},"
                + "\"Session\":{\"SessionID\":\"S1\",\"LoggedIn\":true,\"Country\":\"GB\"},"
                + "\"Membership\":{\"Status\":\"" + membershipStatus + "\"}}", User.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginMembershipAndLogout() throws Exception {
        MemorySession store = new MemorySession();
        UserManager.initialize(store);
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertFalse(UserManager.isMembershipActive());
        LiveData subscribed = UserManager.INSTANCE.isSubscribed();
        subscribed.observeForever(value -> { });

        // A signed-in user whose membership has lapsed.
        UserManager.INSTANCE.setUser(user("CANCELLED"));
        idle();
        assertTrue(UserManager.isLoggedIn());
        assertFalse(UserManager.isMembershipActive());
        assertEquals(Boolean.FALSE, subscribed.getValue());
        assertEquals("S1", UserManager.INSTANCE.getSessionId());
        assertEquals("GB", UserManager.getCountry());
        assertEquals("C1", store.getUser().getCustomer().getCustomerID());

        // The same user with an active membership (the status is matched ignoring case).
        UserManager.INSTANCE.setUser(user("Active"));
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
        assertEquals("US", UserManager.getCountry());
        try {
            UserManager.INSTANCE.getSessionId();
            fail("a logged-out user has no session id");
        } catch (Exception expected) {
            assertTrue(expected instanceof SessionExpiredException);
        }
    }

    @Test
    public void storedUserIsRestoredOnInitialize() {
        MemorySession store = new MemorySession();
        User stored = user("ACTIVE");
        store.setUser(stored);
        UserManager.initialize(store);
        idle();
        assertTrue(UserManager.isLoggedIn());
        assertTrue(UserManager.isMembershipActive());
        assertSame(stored, UserManager.INSTANCE.getUser());
        assertEquals("C1", UserManager.INSTANCE.getStoredToken());
    }
}
