/*
 * Builds a login event mapping user id, email, name and page to their parameter keys; the mask
 * constructor fills in defaults for the last three.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginEvent extends BaseEvent {

    public LoginEvent(@NonNull String userId, @NonNull String userEmail, @Nullable String userName, @NonNull String page) {
        super(Analytics.AnalyticsEvent.EventType.LOGIN, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.USER_ID, userId), TuplesKt.to(Analytics.EventParameter.USER_EMAIL, userEmail), TuplesKt.to(Analytics.EventParameter.USER_NAME, userName), TuplesKt.to(Analytics.EventParameter.PAGE, page)));
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public LoginEvent(String userId, String userEmail, String userName, String page, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Email and page default to an empty string and the name to null; userId has no default,
        // so bit 1 has no effect, and mask 12 leaves userName null and page empty.
        this(userId, (mask & 2) != 0 ? "" : userEmail, (mask & 4) != 0 ? null : userName, (mask & 8) != 0 ? "" : page);
    }
}
