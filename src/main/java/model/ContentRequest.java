package model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A deep link's request to open a title: the content (franchise, series or movie) id, season id,
 * episode id and resume time in seconds. DeepLinkViewModel posts it and DeepLinkActivity opens
 * DetailActivity with it.
 */
public final class ContentRequest {
    private final String contentId;
    private final String seasonId;
    private final String episodeId;
    private final int position;

    public ContentRequest(String contentId, String seasonId, String episodeId, int position) {
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        this.contentId = contentId;
        this.seasonId = seasonId;
        this.episodeId = episodeId;
        this.position = position;
    }

    /**
     * Each set bit of the mask replaces the matching argument with its default: season "" (as
     * DetailActivity's), no episode, position 0.
     */
    public ContentRequest(String contentId, String seasonId, String episodeId, int position, int mask, DefaultConstructorMarker marker) {
        this(contentId, (mask & 2) != 0 ? "" : seasonId, (mask & 4) != 0 ? null : episodeId, (mask & 8) != 0 ? 0 : position);
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getSeasonId() {
        return this.seasonId;
    }

    public final String getEpisodeId() {
        return this.episodeId;
    }

    public final int getPosition() {
        return this.position;
    }

    public String toString() {
        return "ContentRequest(contentId=" + this.contentId + ", seasonId=" + this.seasonId + ", episodeId=" + this.episodeId + ", position=" + this.position + ")";
    }
}
