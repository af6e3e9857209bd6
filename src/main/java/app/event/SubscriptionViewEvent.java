package app.event;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * The subscription prompt was shown (app.home.SubscriptionFragment, on each view creation).
 */
public final class SubscriptionViewEvent extends BaseEvent {

    public SubscriptionViewEvent() {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(Analytics.AnalyticsEvent.EventType.UPGRADE_TO_PREMIUM_SCREEN, null, 2, null);
    }
}
