package app.analytics.event;

import app.analytics.Analytics;

public final class PlatformAppOpenEvent extends BaseEvent {

    public PlatformAppOpenEvent() {
        // Mask 2 makes BaseEvent ignore this null and use MapsKt.emptyMap() instead.
        super(Analytics.AnalyticsEvent.EventType.PLATFORM_APP_OPEN, null, 2, null);
    }
}
