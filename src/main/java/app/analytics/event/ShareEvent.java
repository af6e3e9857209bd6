/*
 * Builds a share event carrying just the franchise name under FRANCHISE_NAME, in a one-entry map.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;

public final class ShareEvent extends BaseEvent {

    public ShareEvent(@NonNull String franchiseName) {
        super(Analytics.AnalyticsEvent.EventType.SHARE, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.FRANCHISE_NAME, franchiseName)));
    }
}
