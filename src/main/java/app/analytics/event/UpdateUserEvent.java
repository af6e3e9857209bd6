package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.Nullable;

import h7.g_2;

public final class UpdateUserEvent extends BaseEvent {

    public UpdateUserEvent(@Nullable String userEmail, @Nullable String userId, @Nullable String userName) {
        super(Analytics.AnalyticsEvent.EventType.UPDATE_USER, E_2.f(t_2.a(Analytics.EventParameter.USER_EMAIL, userEmail), t_2.a(Analytics.EventParameter.USER_ID, userId), t_2.a(Analytics.EventParameter.USER_NAME, userName)));
    }

    // Each set bit of the mask replaces the matching argument with null.
    public UpdateUserEvent(String userEmail, String userId, String userName, int mask, g_2 defaultConstructorMarker) {
        // Mask 1 nulls userEmail, 2 userId and 4 userName. Mask 7 leaves all three values null.
        this((mask & 1) != 0 ? null : userEmail, (mask & 2) != 0 ? null : userId, (mask & 4) != 0 ? null : userName);
    }
}
