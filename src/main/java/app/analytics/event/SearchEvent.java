package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;

public final class SearchEvent extends BaseEvent {

    public SearchEvent(@NonNull String searchQuery) {
        // The query is the only parameter, stored under SEARCH_QUERY.
        super(Analytics.AnalyticsEvent.EventType.SEARCH, E_2.b(t_2.a(Analytics.EventParameter.SEARCH_QUERY, searchQuery)));
    }
}
