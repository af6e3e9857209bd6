/*
 * Builds a search event whose only parameter is the query text, stored under SEARCH_QUERY in a
 * one-entry map.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;

public final class SearchEvent extends BaseEvent {

    public SearchEvent(@NonNull String searchQuery) {
        super(Analytics.AnalyticsEvent.EventType.SEARCH, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.SEARCH_QUERY, searchQuery)));
    }
}
