package app.core2;

import com.sellanor.core.model.User;

/**
 * Contract for the signed-in user, its auth token and the home sub-callout dismissal count.
 */
public interface UserSession {
    String getAuthToken();

    int getCalloutCount();

    void setCalloutCount(int calloutCount);

    boolean isStreamOverWifiOnly();

    void logout();

    void setUser(User user);

    User getUser();
}
