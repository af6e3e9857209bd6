package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class PushNotificationOpenEvent extends BaseEvent {

    public PushNotificationOpenEvent(@NonNull Bundle payload, @NonNull String intentAction) {
        // The whole Bundle is one PAYLOAD value, next to the intent action.
        super(Analytics.AnalyticsEvent.EventType.OPENED_FROM_PUSH_NOTIFICATION, E_2.f(t_2.a(Analytics.EventParameter.PAYLOAD, payload), t_2.a(Analytics.EventParameter.INTENT_ACTION, intentAction)));
    }
}
