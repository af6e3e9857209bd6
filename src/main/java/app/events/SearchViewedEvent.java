package app.events;

import app.analytics.Analytics;
import app.analytics.event.BaseEvent;

/**
 * The search tab was shown (app.search.SearchFragment, on each view creation).
 */
public final class SearchViewedEvent extends BaseEvent {

    public SearchViewedEvent() {
        // Mask 2 makes BaseEvent use an empty parameter map.
        super(Analytics.AnalyticsEvent.EventType.SEARCH_SCREEN, null, 2, null);
    }
}
