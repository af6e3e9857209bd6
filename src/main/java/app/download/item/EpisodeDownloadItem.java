/*
 * Value object for one downloaded episode row, view type 2 in the download list, carrying the
 * movie-row fields plus an episode caption. The constructor rejects null for every reference
 * argument except expirationTime. All ten fields feed equals, hashCode and toString.
 * downloadStatus alone has a setter, so the status changes in place, and an item before and after
 * that change no longer compares equal.
 */
package app.download.item;

import kotlin.jvm.internal.Intrinsics;

import app.download.model.DownloadState;
import app.download.model.VideoData;

public final class EpisodeDownloadItem extends DownloadItem {

    private final String id;
    private final String franchiseId;
    private final String title;
    private final String imageUrl;
    private final String duration;
    private final String size;
    private final VideoData metaData;
    /**
     * Only field replaced after construction, through setDownloadStatus; never null.
     */
    private DownloadState downloadStatus;
    /**
     * Nullable: the constructor does not check it, and hashCode counts null as 0.
     */
    private Long expirationTime;
    private final String episodeCaption;

    public EpisodeDownloadItem(String id, String franchiseId, String title, String imageUrl, String duration, String size,
                               VideoData metaData, DownloadState downloadStatus, Long expirationTime, String episodeCaption) {
        // Each check throws at the first null argument before any field is set; expirationTime is
        // the one reference parameter without a check.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(metaData, "metaData");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        Intrinsics.checkNotNullParameter(episodeCaption, "episodeCaption");
        this.id = id;
        this.franchiseId = franchiseId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.size = size;
        this.metaData = metaData;
        this.downloadStatus = downloadStatus;
        this.expirationTime = expirationTime;
        this.episodeCaption = episodeCaption;
    }

    @Override
    public int getViewType() {
        // Episode rows report 2; with series 0, movie 1, header 3 and find-more 4, each Item
        // subclass here has its own value.
        return 2;
    }

    @Override
    public DownloadState getDownloadStatus() {
        return this.downloadStatus;
    }

    @Override
    public void setDownloadStatus(DownloadState downloadState) {
        // Keeps the status non-null so hashCode can call hashCode on it without a null check.
        Intrinsics.checkNotNullParameter(downloadState, "<set-?>");
        this.downloadStatus = downloadState;
    }

    public final String getDuration() {
        return this.duration;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public VideoData getMetaData() {
        return this.metaData;
    }

    public Long getExpirationTime() {
        return this.expirationTime;
    }

    public final String getEpisodeCaption() {
        return this.episodeCaption;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeDownloadItem)) {
            return false;
        }
        EpisodeDownloadItem episodeDownloadItem = (EpisodeDownloadItem) obj;
        // Compares all ten fields in declaration order and stops at the first mismatch; areEqual
        // treats two nulls as equal, which matters only for expirationTime.
        return Intrinsics.areEqual(getId(), episodeDownloadItem.getId()) && Intrinsics.areEqual(this.franchiseId, episodeDownloadItem.franchiseId) && Intrinsics.areEqual(this.title, episodeDownloadItem.title) && Intrinsics.areEqual(this.imageUrl, episodeDownloadItem.imageUrl) && Intrinsics.areEqual(this.duration, episodeDownloadItem.duration) && Intrinsics.areEqual(this.size, episodeDownloadItem.size) && Intrinsics.areEqual(getMetaData(), episodeDownloadItem.getMetaData()) && Intrinsics.areEqual(getDownloadStatus(), episodeDownloadItem.getDownloadStatus()) && Intrinsics.areEqual(getExpirationTime(), episodeDownloadItem.getExpirationTime()) && Intrinsics.areEqual(this.episodeCaption, episodeDownloadItem.episodeCaption);
    }

    public int hashCode() {
        // Folds the fields with the usual 31 multiplier in the same order equals checks them, so
        // equal items give equal hashes; int overflow simply wraps.
        int hashCode = ((((((((getId().hashCode() * 31) + this.franchiseId.hashCode()) * 31) + this.title.hashCode()) * 31) +
                this.imageUrl.hashCode()) * 31) + this.duration.hashCode()) * 31;
        String size = this.size;
        // A null expirationTime adds 0 instead of being dereferenced, matching equals, which
        // treats two nulls as equal.
        return ((((((((hashCode + size.hashCode()) * 31) + getMetaData().hashCode()) * 31) + getDownloadStatus().hashCode())
                * 31) + (getExpirationTime() == null ? 0 : getExpirationTime().hashCode())) * 31) + this.episodeCaption.hashCode();
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getTitle() {
        return this.title;
    }

    public String toString() {
        // Prints every field in declaration order; a missing expiration time appears as the
        // literal text null.
        return "EpisodeDownloadItem(id=" + getId() + ", franchiseId=" + this.franchiseId + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", duration=" + this.duration + ", size=" + this.size + ", metaData=" + getMetaData() + ", downloadStatus=" + getDownloadStatus() + ", expirationTime=" + getExpirationTime() + ", episodeCaption=" + this.episodeCaption + ')';
    }
}
