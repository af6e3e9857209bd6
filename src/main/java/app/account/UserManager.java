/*
 * Holds the signed-in account's state in static LiveData holders for the user, logged-in flag,
 * session id, customer id, watch list and favorites. initialize loads a saved user from the
 * UserSession and fans it out through updateUser, or resets everything through clearAll. setUser
 * does the same fan-out and also persists the user. Watch-list and favorites edits copy the
 * current list, change the copy and republish it through the matching setter. A separate in-memory
 * map and set record when episodes were shown and which titles were seen, for isEpisodeDue.
 */
package app.account;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.analytics.Analytics;
import app.analytics.event.LogoutEvent;
import app.core.AnalyticsManager;

import app.core2.Failure;
import app.core2.Resource;
import app.core2.SessionExpiredException;
import app.core2.Success;
import app.core2.UserSession;

import com.sellanor.core.model.Customer;
import com.sellanor.core.model.Membership;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.User;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Singleton whose static fields hold all state. initialize must run before setUser, clearAll or
 * getStoredToken, since those dereference localStorageProvider. The UserStore members are reached
 * through INSTANCE; the others are static.
 */
public final class UserManager implements UserStore {
    /**
     * 30 minutes as 1,800,000 ms. isEpisodeDue uses it as the window in which an episode shown
     * earlier is not due again.
     */
    private static final long sessionTimeoutMs = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);
    /**
     * Holds the persisted user and auth token. updateUser writes to it only when save is true, so
     * a user just loaded by initialize is not written back.
     */
    private static UserSession localStorageProvider;
    public static final UserManager INSTANCE = new UserManager();
    /**
     * A single shared instance that clearAll publishes as the user value. Because it is shared,
     * clearAll can compare by equality and skip reposting when the user is already cleared.
     */
    private static final Failure emptyState = new Failure(null, 1);
    /**
     * Holds a Boolean rather than a Resource. It is null until a user or clearAll is posted, and
     * isLoggedIn treats null as logged out.
     */
    private static final MutableLiveData loggedInLive = new MutableLiveData();
    private static final MutableLiveData userLive = new MutableLiveData();
    private static final MutableLiveData sessionIdLive = new MutableLiveData();
    private static final MutableLiveData customerIdLive = new MutableLiveData();
    private static final MutableLiveData watchListLive = new MutableLiveData();
    private static final MutableLiveData favoritesLive = new MutableLiveData();
    /**
     * Maps an episode id to the System.currentTimeMillis() of its last markEpisodeShown call. Only
     * clearTracking empties it.
     */
    private static final Map episodeTimestamps = new LinkedHashMap();
    /**
     * Title ids from markTitleSeen. A title in this set makes isEpisodeDue false for every episode
     * of that title.
     */
    private static final Set watchedTitles = new LinkedHashSet();

    private UserManager() {
    }

    /**
     * The session id uses setValue, so it updates at once and must run on the main thread. The
     * customer id, user and logged-in flag use postValue and reach observers later on the main
     * thread.
     */
    private final void updateUser(User user, boolean save) {
        String sessionId;
        Session session = user.getSession();
        if (session != null) {
            sessionId = session.getSessionId();
        } else {
            sessionId = null;
        }
        // A missing id publishes a Failure. A present id is set only when it differs from the
        // current data, so for a current Success("abc") and new id "abc" observers don't fire
        // again.
        if (sessionId == null) {
            sessionIdLive.setValue(new Failure(null, 0, 3, null));
        } else {
            MutableLiveData sessionIds = sessionIdLive;
            Resource result2 = (Resource) sessionIds.getValue();
            if (!Intrinsics.areEqual(sessionId, result2 != null ? (String) result2.getData() : null)) {
                sessionIds.setValue(new Success(sessionId));
            }
        }
        Customer customer = user.getCustomer();
        String customerID = customer != null ? customer.getCustomerID() : null;
        // The customer id is posted only when present. A user without a customer therefore leaves
        // the previous customer id in place.
        if (customerID != null) {
            customerIdLive.postValue(new Success(customerID));
        }
        userLive.postValue(new Success(user));
        MutableLiveData loggedIn = loggedInLive;
        Session session2 = user.getSession();
        // A user without a session posts false, which makes LoggedInObserver clear the SDK alias.
        loggedIn.postValue(session2 != null ? session2.getLoggedIn() : false);
        if (save) {
            UserSession userSession = localStorageProvider;
            userSession.setUser(user);
        }
    }

    /**
     * The current user's customer id, the id that analytics reports as the user id.
     */
    public static LiveData getUserIdLive() {
        return customerIdLive;
    }

    @Override
    public void setUser(User newUser) {
        updateUser(newUser, true);
    }

    @Override
    public User getUser() {
        Resource result2 = (Resource) userLive.getValue();
        if (result2 != null) {
            return (User) result2.getData();
        }
        return null;
    }

    @Override
    public String getSessionId() {
        // Reads the id from the cached user, not from sessionIdLive, so it reflects the last user
        // posted to userLive.
        String sessionId;
        MutableLiveData users = userLive;
        String found = null;
        Resource result2 = (Resource) users.getValue();
        if (result2 != null) {
            User user = (User) result2.getData();
            if (user != null) {
                Session session = user.getSession();
                if (session != null) {
                    sessionId = session.getSessionId();
                } else {
                    sessionId = null;
                }
                if (sessionId != null) {
                    found = sessionId;
                }
            }
        }
        if (found != null) {
            return found;
        }
        // sneakyThrow throws by itself. The throw keyword only satisfies the compiler, and
        // SessionExpiredException propagates without being declared.
        throw sneakyThrow(new SessionExpiredException());
    }

    @Override
    public boolean isInWatchList(String franchiseId) {
        // A linear scan with null-safe equality. It returns false when the holder has no value or
        // its data is null.
        Resource result2 = (Resource) watchListLive.getValue();
        boolean z = false;
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                Iterable iterable = (Iterable) list;
                // The isEmpty check only avoids creating an iterator for an empty collection.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator iterator = iterable.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual((String) iterator.next(), franchiseId)) {
                            z = true;
                            break;
                        }
                    }
                }
            }
        }
        return z;
    }

    @Override
    public void removeFromWatchList(String franchiseId) {
        // Edits a copy so the published list object is not mutated in place, and observers receive
        // a new list. remove drops only the first matching entry, and nothing happens when there
        // is no list data.
        Resource result2 = (Resource) watchListLive.getValue();
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                List updated = CollectionsKt.toMutableList((Collection) list);
                updated.remove(franchiseId);
                // Going through setWatchList applies its main-thread check.
                INSTANCE.setWatchList(updated);
            }
        }
    }

    @Override
    public boolean isInFavorites(String franchiseId) {
        // Same scan as isInWatchList, over the favorites holder.
        Resource result2 = (Resource) favoritesLive.getValue();
        boolean z = false;
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                Iterable iterable = (Iterable) list;
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    Iterator iterator = iterable.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual((String) iterator.next(), franchiseId)) {
                            z = true;
                            break;
                        }
                    }
                }
            }
        }
        return z;
    }

    @Override
    public void setWatchList(List watchList) {
        Logger2.d("setWatchList: " + watchList);
        // setValue works only on the main thread, and other threads post instead. Example: a
        // background addToWatchList("x") followed at once by isInWatchList("x") can still return
        // false until the post is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            watchListLive.setValue(new Success(watchList));
        } else {
            watchListLive.postValue(new Success(watchList));
        }
    }

    @Override
    public LiveData getSessionIdLive() {
        return sessionIdLive;
    }

    @Override
    public LiveData getFavoritesLive() {
        return favoritesLive;
    }

    @Override
    public LiveData getWatchListLive() {
        return watchListLive;
    }

    @Override
    public void removeFromFavorites(String franchiseId) {
        Resource result2 = (Resource) favoritesLive.getValue();
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                List updated = CollectionsKt.toMutableList((Collection) list);
                updated.remove(franchiseId);
                INSTANCE.setFavoritesList(updated);
            }
        }
    }

    @Override
    public LiveData getUserLive() {
        return userLive;
    }

    @Override
    public LiveData getLoggedInLive() {
        return loggedInLive;
    }

    /**
     * The current value of getLoggedInLive: true only once a user with a logged-in session has
     * been set; null (nothing set yet) counts as logged out.
     */
    public static boolean isLoggedIn() {
        return Intrinsics.areEqual(loggedInLive.getValue(), Boolean.TRUE);
    }

    /**
     * Follows getUserLive: true while the current user's membership is active (see
     * isMembershipActive).
     */
    @Override
    public LiveData isSubscribed() {
        // Each call builds a new mapped LiveData. The mapping ignores the emitted value and
        // re-reads userLive through isMembershipActive, which at emission time holds that same
        // value.
        return Transformations.map(userLive, (Function1) value -> isMembershipActive());
    }

    @Override
    public void clearAll() {
        MutableLiveData sessionIds = sessionIdLive;
        // Any Failure counts as already cleared, so no repost happens. The customer id below is
        // posted unconditionally.
        if (!(sessionIds.getValue() instanceof Failure)) {
            sessionIds.postValue(new Failure(null, 0, 3, null));
        }
        MutableLiveData customerIds = customerIdLive;
        customerIds.postValue(new Failure(null, 0, 3, null));
        MutableLiveData users = userLive;
        if (!Intrinsics.areEqual(users.getValue(), emptyState)) {
            users.postValue(emptyState);
        }
        MutableLiveData loggedIn = loggedInLive;
        Object value = loggedIn.getValue();
        Boolean bool = Boolean.FALSE;
        if (!Intrinsics.areEqual(value, bool)) {
            loggedIn.postValue(bool);
        }
        UserSession userSession = localStorageProvider;
        userSession.logout();
        // Report the logout; the two trailing arguments take their defaults.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(AnalyticsManager.INSTANCE, new LogoutEvent(), null, null, 6, null);
        // Watch list and favorites go back to a Failure carrying an empty list, the same state
        // initialize sets.
        watchListLive.postValue(new Failure(CollectionsKt.emptyList(), 0, 2, null));
        favoritesLive.postValue(new Failure(CollectionsKt.emptyList(), 0, 2, null));
    }

    @Override
    public void setFavoritesList(List favoritesList) {
        Logger2.d("setFavoritesList: " + favoritesList);
        // Same thread rule as setWatchList: a background call posts, so reads right after it may
        // still see the old list.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            favoritesLive.setValue(new Success(favoritesList));
        } else {
            favoritesLive.postValue(new Success(favoritesList));
        }
    }

    @Override
    public void addToWatchList(String franchiseId) {
        // There is no duplicate check. Adding "x" twice gives ["x","x"], and one
        // removeFromWatchList("x") leaves ["x"]. Nothing is added when there is no list data.
        Resource result2 = (Resource) watchListLive.getValue();
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                List updated = CollectionsKt.toMutableList((Collection) list);
                updated.add(franchiseId);
                INSTANCE.setWatchList(updated);
            }
        }
    }

    @Override
    public String getStoredToken() {
        // Reads the token from persistent storage, not from the cached user.
        UserSession userSession = localStorageProvider;
        return userSession.getAuthToken();
    }

    @Override
    public void addToFavorites(String franchiseId) {
        // Same copy-and-republish path as addToWatchList, also without a duplicate check.
        Resource result2 = (Resource) favoritesLive.getValue();
        if (result2 != null) {
            List list = (List) result2.getData();
            if (list != null) {
                List updated = CollectionsKt.toMutableList((Collection) list);
                updated.add(franchiseId);
                INSTANCE.setFavoritesList(updated);
            }
        }
    }

    /**
     * Example: an episode shown at t and checked at t+10 min gives 600,000 ≤ 1,800,000, so it is
     * not due; at t+31 min it gives 1,860,000, so it is due. An episode never shown is always due.
     */
    public static boolean isEpisodeDue(String titleID, String episodeID) {
        if (watchedTitles.contains(titleID)) {
            return false;
        }
        Map map = episodeTimestamps;
        if (map.containsKey(episodeID)) {
            Long shownAt = (Long) map.get(episodeID);
            // A null stored time counts as 0, so the elapsed time is huge and the episode is due.
            if (System.currentTimeMillis() - (shownAt != null ? shownAt.longValue() : 0L) <= sessionTimeoutMs) {
                return false;
            }
        }
        return true;
    }

    public static void clearTracking() {
        // clearAll does not call this, so the tracking survives a logout.
        episodeTimestamps.clear();
        watchedTitles.clear();
    }

    public static String getCountry() {
        String country;
        MutableLiveData users = userLive;
        String found = null;
        Resource result2 = (Resource) users.getValue();
        if (result2 != null) {
            User user = (User) result2.getData();
            if (user != null) {
                Session session = user.getSession();
                if (session != null) {
                    country = session.getCountry();
                } else {
                    country = null;
                }
                if (country != null) {
                    found = country;
                }
            }
        }
        // Falls back to "US" when there is no user, session or country.
        if (found == null) {
            return "US";
        }
        return found;
    }

    public static boolean isMembershipActive() {
        Resource result2 = (Resource) userLive.getValue();
        if (result2 != null) {
            User user = (User) result2.getData();
            if (user != null) {
                Membership membership = user.getMembership();
                if (membership != null) {
                    String status = membership.getStatus();
                    if (status != null) {
                        // The comparison ignores case, so "active" and "Active" also count.
                        return kotlin.text.StringsKt.equals(status, "ACTIVE", true);
                    }
                }
            }
        }
        return false;
    }

    public static void initialize(UserSession localStorageProvider) {
        // Stored first because clearAll, reached just below, calls logout on it.
        UserManager.localStorageProvider = localStorageProvider;
        User user = localStorageProvider.getUser();
        if (user != null) {
            INSTANCE.updateUser(user, false);
        } else {
            INSTANCE.clearAll();
        }
        // Set directly, so initialize must run on the main thread. The Failures that clearAll
        // posted arrive after these values but carry the same empty lists.
        watchListLive.setValue(new Failure(CollectionsKt.emptyList(), 0, 2, null));
        favoritesLive.setValue(new Failure(CollectionsKt.emptyList(), 0, 2, null));
    }

    public static void markEpisodeShown(String episodeID) {
        // Replaces any earlier time, which restarts the 30-minute window.
        episodeTimestamps.put(episodeID, Long.valueOf(System.currentTimeMillis()));
    }

    public static void markTitleSeen(String titleID) {
        watchedTitles.add(titleID);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is demanded. The
        // cast is erased at runtime, so the original checked exception is thrown unchanged.
        throw (T) thrown;
    }
}
