package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;

public final class ShareEvent extends BaseEvent {

    public ShareEvent(@NonNull String franchiseName) {
        // Only the franchise name is recorded, under FRANCHISE_NAME.
        super(Analytics.AnalyticsEvent.EventType.SHARE, E_2.b(t_2.a(Analytics.EventParameter.FRANCHISE_NAME, franchiseName)));
    }
}
