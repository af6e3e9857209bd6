/*
 * Value object for one downloaded movie row, view type 1 in the download list. The constructor
 * rejects null for every reference argument except expirationTime. All nine fields feed equals,
 * hashCode and toString. downloadStatus alone has a setter, so the status can change in place, and
 * an item before and after setDownloadStatus no longer compares equal.
 */
package app.download.item;

import kotlin.jvm.internal.Intrinsics;

import app.download.model.DownloadState;
import app.download.model.VideoData;

public final class MovieDownloadItem extends DownloadItem {

    private final String id;
    private final String franchiseId;
    private final String title;
    private final String imageUrl;
    private final String duration;
    private final String size;
    private final VideoData metaData;
    /**
     * Only field replaced after construction, via setDownloadStatus; never null.
     */
    private DownloadState downloadStatus;
    /**
     * May be null: unchecked in the constructor, and hashCode counts null as 0.
     */
    private Long expirationTime;

    public MovieDownloadItem(String id, String franchiseId, String title, String imageUrl, String duration, String size, VideoData metaData, DownloadState downloadStatus, Long expirationTime) {
        // Checks run before any assignment and throw on the first null argument; expirationTime is
        // the only reference parameter without one.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(metaData, "metaData");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        this.id = id;
        this.franchiseId = franchiseId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.size = size;
        this.metaData = metaData;
        this.downloadStatus = downloadStatus;
        this.expirationTime = expirationTime;
    }

    @Override
    public int getViewType() {
        // Movies report 1; with series 0, episode 2, header 3 and find-more 4, every Item subclass
        // here has its own value.
        return 1;
    }

    @Override
    public DownloadState getDownloadStatus() {
        return this.downloadStatus;
    }

    @Override
    public void setDownloadStatus(DownloadState downloadState) {
        // Keeps the status non-null, which hashCode relies on when it calls hashCode on
        // getDownloadStatus() directly.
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

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MovieDownloadItem)) {
            return false;
        }
        MovieDownloadItem movieDownloadItem = (MovieDownloadItem) obj;
        // Checks all nine fields in declaration order, stopping at the first mismatch; areEqual
        // lets two null expiration times match.
        return Intrinsics.areEqual(getId(), movieDownloadItem.getId()) && Intrinsics.areEqual(this.franchiseId, movieDownloadItem.franchiseId) && Intrinsics.areEqual(this.title, movieDownloadItem.title) && Intrinsics.areEqual(this.imageUrl, movieDownloadItem.imageUrl) && Intrinsics.areEqual(this.duration, movieDownloadItem.duration) && Intrinsics.areEqual(this.size, movieDownloadItem.size) && Intrinsics.areEqual(getMetaData(), movieDownloadItem.getMetaData()) && Intrinsics.areEqual(getDownloadStatus(), movieDownloadItem.getDownloadStatus()) && Intrinsics.areEqual(getExpirationTime(), movieDownloadItem.getExpirationTime());
    }

    public int hashCode() {
        // 31-multiplier fold over the same field order equals uses, so equal items hash alike;
        // overflow simply wraps around.
        int hashCode = getId().hashCode() * 31;
        String franchiseId = this.franchiseId;
        // expirationTime is the last term and adds 0 when null, the only field needing that guard.
        return ((((((((((((((hashCode + franchiseId.hashCode()) * 31) + this.title.hashCode()) * 31) + this.imageUrl.hashCode()) * 31) + this.duration.hashCode()) * 31) + this.size.hashCode()) * 31) + getMetaData().hashCode()) * 31) + getDownloadStatus().hashCode()) * 31) + (getExpirationTime() == null ? 0 : getExpirationTime().hashCode());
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
        // String concatenation prints a null expirationTime as the text null rather than failing.
        return "MovieDownloadItem(id=" + getId() + ", franchiseId=" + this.franchiseId + ", title=" + this.title + ", imageUrl=" + this.imageUrl + ", duration=" + this.duration + ", size=" + this.size + ", metaData=" + getMetaData() + ", downloadStatus=" + getDownloadStatus() + ", expirationTime=" + getExpirationTime() + ')';
    }
}
