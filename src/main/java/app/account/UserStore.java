/*
 * The account state store that UserManager implements. It exposes user, session, logged-in flag,
 * watch list and favorites as LiveData, next to synchronous reads and edits by franchise id.
 */
package app.account;

import androidx.lifecycle.LiveData;

import com.sellanor.core.model.User;

import java.util.List;

public interface UserStore {
    void addToFavorites(String franchiseId);

    void addToWatchList(String franchiseId);

    void clearAll();

    LiveData getFavoritesLive();

    LiveData getLoggedInLive();

    /**
     * UserManager throws SessionExpiredException here when no session id is cached.
     */
    String getSessionId();

    LiveData getSessionIdLive();

    String getStoredToken();

    User getUser();

    LiveData getUserLive();

    LiveData getWatchListLive();

    boolean isInFavorites(String franchiseId);

    boolean isInWatchList(String franchiseId);

    /**
     * True while the current user's membership is active.
     */
    LiveData isSubscribed();

    void removeFromFavorites(String franchiseId);

    void removeFromWatchList(String franchiseId);

    void setFavoritesList(List<String> favoritesList);

    void setUser(User newUser);

    void setWatchList(List<String> watchList);
}
