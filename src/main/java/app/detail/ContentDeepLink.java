/*
 * Holds a deep-link target inside a series: an optional season, an optional episode id, and
 * whether playback should start. Any of the strings may be null, and equality and hashing compare
 * all three fields one by one.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

final class ContentDeepLink {
    private final String season;
    private final String episodeId;
    private final boolean isNeedToStartPlayback;

    public ContentDeepLink(String season, String episodeId, boolean isNeedToStartPlayback) {
        this.season = season;
        this.episodeId = episodeId;
        this.isNeedToStartPlayback = isNeedToStartPlayback;
    }

    public final String getEpisodeId() {
        return this.episodeId;
    }

    public final String getSeason() {
        return this.season;
    }

    public final boolean isNeedToStartPlayback() {
        return this.isNeedToStartPlayback;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentDeepLink)) {
            return false;
        }
        ContentDeepLink contentDeepLink = (ContentDeepLink) obj;
        if (!Intrinsics.areEqual(this.season, contentDeepLink.season)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodeId, contentDeepLink.episodeId)) {
            return false;
        }
        // Two links with the same season and episode still differ when only one of them asks to
        // start playback.
        return this.isNeedToStartPlayback == contentDeepLink.isNeedToStartPlayback;
    }

    public int hashCode() {
        String season = this.season;
        // A null string hashes to 0, so with both strings null the hash is 0 without playback and
        // 1 when playback is requested.
        int result = (season == null ? 0 : season.hashCode()) * 31;
        String episodeId = this.episodeId;
        result = (result + (episodeId != null ? episodeId.hashCode() : 0)) * 31;
        return result + (this.isNeedToStartPlayback ? 1 : 0);
    }

    public String toString() {
        return "ContentDeepLink(season=" + this.season + ", episodeId=" + this.episodeId + ", isNeedToStartPlayback=" + this.isNeedToStartPlayback + ")";
    }
}
