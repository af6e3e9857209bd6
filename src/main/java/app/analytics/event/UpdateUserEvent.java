/*
 * Builds a user-update event mapping email, id and name, any of which may be null, to their
 * parameter keys; a mask constructor nulls out chosen arguments.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateUserEvent extends BaseEvent {

    public UpdateUserEvent(@Nullable String userEmail, @Nullable String userId, @Nullable String userName) {
        super(Analytics.AnalyticsEvent.EventType.UPDATE_USER, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.USER_EMAIL, userEmail), TuplesKt.to(Analytics.EventParameter.USER_ID, userId), TuplesKt.to(Analytics.EventParameter.USER_NAME, userName)));
    }

    // Each set bit of the mask replaces the matching argument with null.
    public UpdateUserEvent(String userEmail, String userId, String userName, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 is email, 2 is id and 4 is name, so mask 6 keeps only the email.
        this((mask & 1) != 0 ? null : userEmail, (mask & 2) != 0 ? null : userId, (mask & 4) != 0 ? null : userName);
    }
}
