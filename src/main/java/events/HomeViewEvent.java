package events;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * The home tab was shown (HomeFragment, on each view creation): the browse screen was opened.
 */
public final class HomeViewEvent extends BaseEvent {

    public HomeViewEvent() {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(Analytics.AnalyticsEvent.EventType.NAVIGATION_OPEN_BROWSE, null, 2, null);
    }
}
