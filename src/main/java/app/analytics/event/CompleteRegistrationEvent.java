/*
 * Builds a registration event whose map holds email, name and country under their parameter keys,
 * each possibly null; a mask constructor lets callers leave out any of the three.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CompleteRegistrationEvent extends BaseEvent {

    public CompleteRegistrationEvent(@Nullable String userName, @Nullable String userEmail, @Nullable String userCountry) {
        super(Analytics.AnalyticsEvent.EventType.COMPLETE_REGISTRATION, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.USER_EMAIL, userEmail), TuplesKt.to(Analytics.EventParameter.USER_NAME, userName), TuplesKt.to(Analytics.EventParameter.USER_COUNTRY, userCountry)));
    }

    // Each set bit of the mask replaces the matching argument with null.
    public CompleteRegistrationEvent(String userName, String userEmail, String userCountry, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 1, 2 and 4 map to name, email and country; for example mask 5 keeps only the email.
        this((mask & 1) != 0 ? null : userName, (mask & 2) != 0 ? null : userEmail, (mask & 4) != 0 ? null : userCountry);
    }
}
