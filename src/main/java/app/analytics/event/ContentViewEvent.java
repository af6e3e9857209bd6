/*
 * Builds a content-view event from franchise, episode, season and content-type values, with an
 * optional franchise id; the five-argument constructor delegates to the six-argument one with no
 * id.
 */
package app.analytics.event;

import app.analytics.Analytics;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContentViewEvent extends BaseEvent {

    public ContentViewEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @NonNull String seasonName, @NonNull String contentType, @Nullable String franchiseId) {
        // The content type is stored under the TYPE key, and a missing franchise id still leaves a
        // FRANCHISE_ID entry whose value is null rather than omitting the key.
        super(Analytics.AnalyticsEvent.EventType.CONTENT_VIEW, MapsKt.mapOf(TuplesKt.to(Analytics.EventParameter.FRANCHISE_NAME, franchiseName), TuplesKt.to(Analytics.EventParameter.EPISODE_NAME, episodeName), TuplesKt.to(Analytics.EventParameter.EPISODE_ID, episodeID), TuplesKt.to(Analytics.EventParameter.EPISODE_ID, episodeID), TuplesKt.to(Analytics.EventParameter.FRANCHISE_ID, franchiseId), TuplesKt.to(Analytics.EventParameter.SEASON_NAME, seasonName), TuplesKt.to(Analytics.EventParameter.TYPE, contentType)));
    }

    public ContentViewEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @NonNull String seasonName, @NonNull String contentType) {
        this(franchiseName, episodeName, episodeID, seasonName, contentType, null);
    }
}
