package app.core2;

import com.sellanor.core.model.User;

/**
 * Contract for the signed-in user, its auth token and an int session state.
 */
public interface UserSession {
    String getAuthToken();

    int getSessionState();

    void setSessionState(int sessionState);

    boolean isLoggedIn();

    void logout();

    void setUser(User user);

    User getUser();
}
