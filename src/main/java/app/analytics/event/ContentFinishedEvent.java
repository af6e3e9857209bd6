/*
 * Builds a content-finished event mapping franchise name, episode name, episode id, season name
 * and type to their parameter keys.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContentFinishedEvent extends BaseEvent {

    public ContentFinishedEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @Nullable String seasonName, @NonNull String type) {
        // Season name is the one nullable argument, so SEASON_NAME may map to null; the map keeps
        // entries in argument order.
        super(Analytics.AnalyticsEvent.EventType.CONTENT_IS_FINISHED, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.FRANCHISE_NAME, franchiseName), TuplesKt.to(Analytics.EventParameter.EPISODE_NAME, episodeName), TuplesKt.to(Analytics.EventParameter.EPISODE_ID, episodeID), TuplesKt.to(Analytics.EventParameter.SEASON_NAME, seasonName), TuplesKt.to(Analytics.EventParameter.TYPE, type)));
    }
}
