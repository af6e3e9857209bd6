package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h7.g_2;

public final class LoginEvent extends BaseEvent {

    public LoginEvent(@NonNull String userId, @NonNull String userEmail, @Nullable String userName, @NonNull String page) {
        super(Analytics.AnalyticsEvent.EventType.LOGIN, E_2.f(t_2.a(Analytics.EventParameter.USER_ID, userId), t_2.a(Analytics.EventParameter.USER_EMAIL, userEmail), t_2.a(Analytics.EventParameter.USER_NAME, userName), t_2.a(Analytics.EventParameter.PAGE, page)));
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public LoginEvent(String userId, String userEmail, String userName, String page, int mask, g_2 defaultConstructorMarker) {
        // userId is never replaced because bit 1 is not checked. Bits 2, 4 and 8 cover userEmail,
        // userName and page, so mask 6 keeps userId and page.
        this(userId, (mask & 2) != 0 ? "" : userEmail, (mask & 4) != 0 ? null : userName, (mask & 8) != 0 ? "" : page);
    }
}
