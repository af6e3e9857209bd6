package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContentViewEvent extends BaseEvent {

    /**
     * franchiseId is the only nullable argument and is added under FRANCHISE_ID even when null.
     * contentType goes under TYPE.
     */
    public ContentViewEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @NonNull String seasonName, @NonNull String contentType, @Nullable String franchiseId) {
        super(Analytics.AnalyticsEvent.EventType.CONTENT_VIEW, E_2.f(t_2.a(Analytics.EventParameter.FRANCHISE_NAME, franchiseName), t_2.a(Analytics.EventParameter.EPISODE_NAME, episodeName), t_2.a(Analytics.EventParameter.EPISODE_ID, episodeID), t_2.a(Analytics.EventParameter.EPISODE_ID, episodeID), t_2.a(Analytics.EventParameter.FRANCHISE_ID, franchiseId), t_2.a(Analytics.EventParameter.SEASON_NAME, seasonName), t_2.a(Analytics.EventParameter.TYPE, contentType)));
    }

    /**
     * For callers without a franchise id. It passes null as franchiseId.
     */
    public ContentViewEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @NonNull String seasonName, @NonNull String contentType) {
        this(franchiseName, episodeName, episodeID, seasonName, contentType, null);
    }
}
