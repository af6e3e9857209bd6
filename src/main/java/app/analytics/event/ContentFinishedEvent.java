package app.analytics.event;

import app.analytics.Analytics;

import V6.t_2;

import W6.E_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ContentFinishedEvent extends BaseEvent {

    /**
     * seasonName is the only nullable argument and is still added under SEASON_NAME. The type
     * argument goes under TYPE.
     */
    public ContentFinishedEvent(@NonNull String franchiseName, @NonNull String episodeName, @NonNull String episodeID, @Nullable String seasonName, @NonNull String type) {
        super(Analytics.AnalyticsEvent.EventType.CONTENT_IS_FINISHED, E_2.f(t_2.a(Analytics.EventParameter.FRANCHISE_NAME, franchiseName), t_2.a(Analytics.EventParameter.EPISODE_NAME, episodeName), t_2.a(Analytics.EventParameter.EPISODE_ID, episodeID), t_2.a(Analytics.EventParameter.SEASON_NAME, seasonName), t_2.a(Analytics.EventParameter.TYPE, type)));
    }
}
