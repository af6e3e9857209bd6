package analytics;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * A tab of the sign-up / sign-in screen (AuthActivity) was shown: SIGN_UP is the register screen,
 * SIGN_IN the login screen. Neither carries parameters.
 */
public final class AuthEvent extends BaseEvent {
    public static final AuthEvent SIGN_UP = new AuthEvent(Analytics.AnalyticsEvent.EventType.REGISTER_SCREEN);
    public static final AuthEvent SIGN_IN = new AuthEvent(Analytics.AnalyticsEvent.EventType.LOGIN_SCREEN);

    private AuthEvent(Analytics.AnalyticsEvent.EventType type) {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(type, null, 2, null);
    }
}
