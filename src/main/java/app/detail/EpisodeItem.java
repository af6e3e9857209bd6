/*
 * Holds one episode row's data: titles, optional text, artwork, playback progress, franchise and
 * season data, license expiry, download state and an optional content rating. EpisodeViewHolder
 * reads it in bind. The name and metadata fill the text views, the long description and rating
 * fill the expandable description, the download state drives the download button, the image url
 * supplies the artwork, and the max and progress seconds drive the progress bar. Only
 * downloadStatus has a setter, and every field takes part in equals and hashCode, so changing the
 * download state changes both.
 */
package app.detail;

import app.download.model.DownloadState;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeItem extends SeriesListItem {
    private final String id;
    private final String episodeName;
    private final String metadata;
    private final boolean isTrailer;
    private final String longDescription;
    private final String episodeImageUrl;
    private final boolean expanded;
    /**
     * Playback position in seconds. EpisodeViewHolder uses it as the progress bar's value, with
     * maxSeconds as the bar's maximum.
     */
    private final int progressSeconds;
    private final int maxSeconds;
    private final String franchiseId;
    private final String franchiseName;
    private final String videoType;
    private final String seasonName;
    private final int seasonNumber;
    private final int episodeNumber;
    private final String castMetadata;
    private final long licenseExpiryDate;
    /**
     * This is the only field with a setter, and it feeds equals and hashCode. An item kept in a
     * hash-based set or map must not have its download state changed while it is stored there.
     */
    private DownloadState downloadStatus;
    /**
     * Not final, but nothing here reassigns it, so it keeps the constructor's value; null means no
     * rating.
     */
    private ContentRating contentRating;

    public EpisodeItem(String id, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int progressSeconds, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, long licenseExpiryDate, DownloadState downloadStatus, ContentRating contentRating) {
        super(null);
        // Seven references are required: id, episodeName, franchiseId, franchiseName, videoType,
        // seasonName and downloadStatus, and a null among them throws here. metadata,
        // longDescription, episodeImageUrl, castMetadata and contentRating may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(episodeName, "episodeName");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
        Intrinsics.checkNotNullParameter(videoType, "videoType");
        Intrinsics.checkNotNullParameter(seasonName, "seasonName");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");
        this.id = id;
        this.episodeName = episodeName;
        this.metadata = metadata;
        this.isTrailer = isTrailer;
        this.longDescription = longDescription;
        this.episodeImageUrl = episodeImageUrl;
        this.expanded = expanded;
        this.progressSeconds = progressSeconds;
        this.maxSeconds = maxSeconds;
        this.franchiseId = franchiseId;
        this.franchiseName = franchiseName;
        this.videoType = videoType;
        this.seasonName = seasonName;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.castMetadata = castMetadata;
        this.licenseExpiryDate = licenseExpiryDate;
        this.downloadStatus = downloadStatus;
        this.contentRating = contentRating;
    }

    @Override // app.detail.SeriesListItem
    public int getViewType() {
        // ButtonBarItem returns 2, so this value separates episode rows from the button row.
        return 4;
    }

    public final String getCastMetadata() {
        return this.castMetadata;
    }

    public final ContentRating getContentRating() {
        return this.contentRating;
    }

    /**
     * Every field is compared, including expanded, the progress seconds and the download state. So
     * the same episode in a different display or download state counts as a different item.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpisodeItem)) {
            return false;
        }
        EpisodeItem episodeItem = (EpisodeItem) obj;
        if (!Intrinsics.areEqual(getId(), episodeItem.getId())) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodeName, episodeItem.episodeName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.metadata, episodeItem.metadata)) {
            return false;
        }
        if (this.isTrailer != episodeItem.isTrailer) {
            return false;
        }
        if (!Intrinsics.areEqual(this.longDescription, episodeItem.longDescription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episodeImageUrl, episodeItem.episodeImageUrl)) {
            return false;
        }
        if (this.expanded != episodeItem.expanded) {
            return false;
        }
        if (this.progressSeconds != episodeItem.progressSeconds) {
            return false;
        }
        if (this.maxSeconds != episodeItem.maxSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.franchiseId, episodeItem.franchiseId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.franchiseName, episodeItem.franchiseName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoType, episodeItem.videoType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seasonName, episodeItem.seasonName)) {
            return false;
        }
        if (this.seasonNumber != episodeItem.seasonNumber) {
            return false;
        }
        if (this.episodeNumber != episodeItem.episodeNumber) {
            return false;
        }
        if (!Intrinsics.areEqual(this.castMetadata, episodeItem.castMetadata)) {
            return false;
        }
        if (this.licenseExpiryDate != episodeItem.licenseExpiryDate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloadStatus, episodeItem.downloadStatus)) {
            return false;
        }
        return Intrinsics.areEqual(this.contentRating, episodeItem.contentRating);
    }

    public final DownloadState getDownloadStatus() {
        return this.downloadStatus;
    }

    public final String getEpisodeImageUrl() {
        return this.episodeImageUrl;
    }

    @Override // app.detail.SeriesListItem
    public String getId() {
        return this.id;
    }

    public final String getEpisodeName() {
        return this.episodeName;
    }

    public int hashCode() {
        // Each step adds a field's hash to the running total and then multiplies by 31, with int
        // overflow wrapping around. id and episodeName are required, so they are hashed directly,
        // while the nullable strings add 0 when null.
        int result = ((getId().hashCode() * 31) + this.episodeName.hashCode()) * 31;
        String metadata = this.metadata;
        result = (result + (metadata == null ? 0 : metadata.hashCode())) * 31;
        // Booleans add 1 for true and 0 for false.
        result = (result + (this.isTrailer ? 1 : 0)) * 31;
        String longDescription = this.longDescription;
        result = (result + (longDescription == null ? 0 : longDescription.hashCode())) * 31;
        String episodeImageUrl = this.episodeImageUrl;
        result = (result + (episodeImageUrl == null ? 0 : episodeImageUrl.hashCode())) * 31;
        result = (result + (this.expanded ? 1 : 0)) * 31;
        // Int fields add their own value, so a progressSeconds of 90 adds 90 before the next
        // multiply.
        result = (result + this.progressSeconds) * 31;
        result = (result + this.maxSeconds) * 31;
        result = (result + this.franchiseId.hashCode()) * 31;
        result = (result + this.franchiseName.hashCode()) * 31;
        result = (result + this.videoType.hashCode()) * 31;
        result = (result + this.seasonName.hashCode()) * 31;
        result = (result + this.seasonNumber) * 31;
        result = (result + this.episodeNumber) * 31;
        String castMetadata = this.castMetadata;
        result = (result + (castMetadata == null ? 0 : castMetadata.hashCode())) * 31;
        // Long.hashCode XORs the two 32-bit halves together, so an expiry of 0 adds 0.
        result = (result + Long.hashCode(this.licenseExpiryDate)) * 31;
        result = (result + this.downloadStatus.hashCode()) * 31;
        ContentRating contentRating = this.contentRating;
        return result + (contentRating != null ? contentRating.hashCode() : 0);
    }

    public final int getEpisodeNumber() {
        return this.episodeNumber;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public final String getFranchiseName() {
        return this.franchiseName;
    }

    public final long getLicenseExpiryDate() {
        return this.licenseExpiryDate;
    }

    public final String getLongDescription() {
        return this.longDescription;
    }

    public final int getMaxSeconds() {
        return this.maxSeconds;
    }

    public final String getMetadata() {
        return this.metadata;
    }

    public final int getProgressSeconds() {
        return this.progressSeconds;
    }

    public final String getSeasonName() {
        return this.seasonName;
    }

    public final int getSeasonNumber() {
        return this.seasonNumber;
    }

    public final String getVideoType() {
        return this.videoType;
    }

    public String toString() {
        // Lists all nineteen fields in declaration order.
        return "EpisodeItem(id=" + getId() + ", episodeName=" + this.episodeName + ", metadata=" + this.metadata + ", isTrailer=" + this.isTrailer + ", longDescription=" + this.longDescription + ", episodeImageUrl=" + this.episodeImageUrl + ", expanded=" + this.expanded + ", progressSeconds=" + this.progressSeconds + ", maxSeconds=" + this.maxSeconds + ", franchiseId=" + this.franchiseId + ", franchiseName=" + this.franchiseName + ", videoType=" + this.videoType + ", seasonName=" + this.seasonName + ", seasonNumber=" + this.seasonNumber + ", episodeNumber=" + this.episodeNumber + ", castMetadata=" + this.castMetadata + ", licenseExpiryDate=" + this.licenseExpiryDate + ", downloadStatus=" + this.downloadStatus + ", contentRating=" + this.contentRating + ")";
    }

    public final boolean isTrailer() {
        return this.isTrailer;
    }

    public final void setDownloadStatus(DownloadState downloadState) {
        // Rejects null with an exception, which keeps downloadStatus non-null as the constructor
        // requires.
        Intrinsics.checkNotNullParameter(downloadState, "<set-?>");
        this.downloadStatus = downloadState;
    }
}
