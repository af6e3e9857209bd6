/*
 * Stores an event type and its parameter map for the analytics layer; subclasses build the map and
 * pass both to the main constructor, and the getters return them as given.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public abstract class BaseEvent implements Analytics.AnalyticsEvent {
    private final Analytics.AnalyticsEvent.EventType type;
    private final Map parameters;

    public BaseEvent(Analytics.AnalyticsEvent.EventType type, Map parameters) {
        this.type = type;
        this.parameters = parameters;
    }

    @Override
    public Map getParameters() {
        return parameters;
    }

    @Override
    public Analytics.AnalyticsEvent.EventType getType() {
        return type;
    }

    // Bit 2 of the mask replaces the parameters with an empty map.
    public BaseEvent(Analytics.AnalyticsEvent.EventType type, Map parameters, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Other bits are ignored; with mask 2 a null map argument still yields an empty map.
        this(type, (mask & 2) != 0 ? MapsKt.emptyMap() : parameters);
    }
}
