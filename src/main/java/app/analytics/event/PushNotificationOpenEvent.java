/*
 * Builds an event for an app open from a push notification, putting the notification Bundle under
 * PAYLOAD and the intent action under INTENT_ACTION.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class PushNotificationOpenEvent extends BaseEvent {

    public PushNotificationOpenEvent(@NonNull Bundle payload, @NonNull String intentAction) {
        super(Analytics.AnalyticsEvent.EventType.OPENED_FROM_PUSH_NOTIFICATION, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.PAYLOAD, payload), TuplesKt.to(Analytics.EventParameter.INTENT_ACTION, intentAction)));
    }
}
