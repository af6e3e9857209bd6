package app.analytics.event;

import app.analytics.Analytics;

public final class LogoutEvent extends BaseEvent {

    public LogoutEvent() {
        // Mask 2 makes BaseEvent ignore this null and use MapsKt.emptyMap() instead.
        super(Analytics.AnalyticsEvent.EventType.LOGOUT, null, 2, null);
    }
}
