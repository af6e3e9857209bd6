package app.events;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * The My TV tab was shown (app.home.HomeFragment, on each view creation).
 */
public final class ScreenViewEvent extends BaseEvent {

    public ScreenViewEvent() {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(Analytics.AnalyticsEvent.EventType.MY_TV_SCREEN, null, 2, null);
    }
}
