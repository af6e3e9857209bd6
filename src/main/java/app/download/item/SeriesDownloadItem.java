/*
 * Row summarizing a downloaded series, view type 0, with season and episode counts and the
 * VideoData list of its episodes. Unlike the download items it has no download state and no
 * setter, and every field takes part in equals and hashCode. imageUrl is the one reference field
 * allowed to be null.
 */
package app.download.item;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.download.model.VideoData;

public final class SeriesDownloadItem extends Item {

    private final String id;
    private final String title;
    private final String imageUrl;
    /**
     * Not validated: any int, including zero or a negative, is stored and compared as given.
     */
    private final int seasonCount;
    private final int episodeCount;
    private final String size;
    /**
     * The caller's list reference is kept as is; equality and hash use the list's own equals and
     * hashCode, so element order matters.
     */
    private final List<VideoData> episodes;

    public SeriesDownloadItem(String id, String title, String imageUrl, int seasonCount, int episodeCount, String size, List<VideoData> episodes) {
        super(null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        // imageUrl has no check here, so a series may have no image.
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(episodes, "episodes");
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.seasonCount = seasonCount;
        this.episodeCount = episodeCount;
        this.size = size;
        this.episodes = episodes;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getSeasonCount() {
        return this.seasonCount;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    public final String getSize() {
        return this.size;
    }

    public final List<VideoData> getEpisodes() {
        return this.episodes;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeriesDownloadItem)) {
            return false;
        }
        SeriesDownloadItem seriesDownloadItem = (SeriesDownloadItem) obj;
        // Counts are compared with ==, the rest with areEqual, which also treats two null
        // imageUrls as equal.
        return Intrinsics.areEqual(getId(), seriesDownloadItem.getId()) && Intrinsics.areEqual(this.title, seriesDownloadItem.title) && Intrinsics.areEqual(this.imageUrl, seriesDownloadItem.imageUrl) && this.seasonCount == seriesDownloadItem.seasonCount && this.episodeCount == seriesDownloadItem.episodeCount && Intrinsics.areEqual(this.size, seriesDownloadItem.size) && Intrinsics.areEqual(this.episodes, seriesDownloadItem.episodes);
    }

    public int hashCode() {
        // Same 31-multiplier fold in equals' field order; the int counts are added directly as
        // their own hash.
        int hashCode = ((getId().hashCode() * 31) + this.title.hashCode()) * 31;
        String imageUrl = this.imageUrl;
        // A null imageUrl contributes 0, so the hash never dereferences it.
        return ((((((((hashCode + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31) + this.seasonCount) * 31) + this.episodeCount) * 31) + this.size.hashCode()) * 31) + this.episodes.hashCode();
    }

    public String toString() {
        return "SeriesDownloadItem(id=" + getId() + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", seasonCount=" + this.seasonCount + ", episodeCount=" + this.episodeCount + ", size=" + this.size + ", episodes=" + this.episodes + ')';
    }
}
