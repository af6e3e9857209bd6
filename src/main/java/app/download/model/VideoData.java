/*
 * Holds one video's catalog, playback and download details as an immutable value. The constructor
 * rejects null for every reference argument except expirationTime, then stores all 22 values in
 * public final fields, most of which also have getters. equals compares every field and hashCode
 * folds every field in the same order with the multiply-by-31 pattern, so a field added to one
 * must be added to the other. downloadStatus takes part through DownloadState's identity-based
 * equality and hash.
 */
package app.download.model;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtil;

public final class VideoData {
    /**
     * Non-null by the constructor check; hashCode calls hashCode on it directly and relies on that
     * check.
     */
    public final String videoId;
    public final String referenceId;
    public final long duration;
    public final int progressSeconds;
    public final String caption;
    public final int seasonNumber;
    public final int episodeNumber;
    public final String seasonName;
    public final String episodeName;
    public final String videoType;
    public final String imageUrl;
    public final long sizeInMb;
    public final String franchiseId;
    public final String franchiseName;
    public final int franchiseSeasonsCount;
    public final String franchiseImage;
    public final String castMetaData;
    /**
     * Non-null; compared and hashed by identity, since DownloadState overrides neither equals nor
     * hashCode.
     */
    public final DownloadState downloadStatus;
    /**
     * The only nullable reference field: it skips the constructor's null check, equals compares it
     * null-safely and hashCode treats null as 0.
     */
    public final Long expirationTime;
    public final boolean hasMetaData;
    /**
     * A primitive long, unlike expirationTime, so it always holds a value and cannot mark absence
     * with null.
     */
    public final long downloadExpiryTime;
    /**
     * No getter is defined; it is read through the public field.
     */
    public final long startWatchingTime;

    public VideoData(
            String videoId,
            String referenceId,
            long duration,
            int progressSeconds,
            String caption,
            int seasonNumber,
            int episodeNumber,
            String seasonName,
            String episodeName,
            String videoType,
            String imageUrl,
            long sizeInMb,
            String franchiseId,
            String franchiseName,
            int franchiseSeasonsCount,
            String franchiseImage,
            String castMetaData,
            DownloadState downloadStatus,
            Long expirationTime,
            boolean hasMetaData,
            long downloadExpiryTime,
            long startWatchingTime
    ) {
        // These checks run before any assignment, so a null argument throws before the object is
        // built; they go in this order, so the first null argument in the list is the one named.
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        Intrinsics.checkNotNullParameter(caption, "caption");
        Intrinsics.checkNotNullParameter(seasonName, "seasonName");
        Intrinsics.checkNotNullParameter(episodeName, "episodeName");
        Intrinsics.checkNotNullParameter(videoType, "videoType");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
        Intrinsics.checkNotNullParameter(franchiseImage, "franchiseImage");
        Intrinsics.checkNotNullParameter(castMetaData, "castMetaData");
        Intrinsics.checkNotNullParameter(downloadStatus, "downloadStatus");

        this.videoId = videoId;
        this.referenceId = referenceId;
        this.duration = duration;
        this.progressSeconds = progressSeconds;
        this.caption = caption;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.seasonName = seasonName;
        this.episodeName = episodeName;
        this.videoType = videoType;
        this.imageUrl = imageUrl;
        this.sizeInMb = sizeInMb;
        this.franchiseId = franchiseId;
        this.franchiseName = franchiseName;
        this.franchiseSeasonsCount = franchiseSeasonsCount;
        this.franchiseImage = franchiseImage;
        this.castMetaData = castMetaData;
        this.downloadStatus = downloadStatus;
        // Stored as given, possibly null.
        this.expirationTime = expirationTime;
        this.hasMetaData = hasMetaData;
        this.downloadExpiryTime = downloadExpiryTime;
        this.startWatchingTime = startWatchingTime;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final String getCastMetaData() {
        return this.castMetaData;
    }

    public final long getDownloadExpiryTime() {
        return this.downloadExpiryTime;
    }

    public final DownloadState getDownloadStatus() {
        return this.downloadStatus;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getEpisodeName() {
        return this.episodeName;
    }

    public final int getEpisodeNumber() {
        return this.episodeNumber;
    }

    public final Long getExpirationTime() {
        return this.expirationTime;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public final String getFranchiseImage() {
        return this.franchiseImage;
    }

    public final String getFranchiseName() {
        return this.franchiseName;
    }

    public final int getFranchiseSeasonsCount() {
        return this.franchiseSeasonsCount;
    }

    public final boolean getHasMetaData() {
        return this.hasMetaData;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getProgressSeconds() {
        return this.progressSeconds;
    }

    public final String getReferenceId() {
        return this.referenceId;
    }

    public final String getSeasonName() {
        return this.seasonName;
    }

    public final int getSeasonNumber() {
        return this.seasonNumber;
    }

    public final long getSizeInMb() {
        return this.sizeInMb;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getVideoType() {
        return this.videoType;
    }

    @Override
    public String toString() {
        // Prints all 22 fields in declaration order, including startWatchingTime, which has no
        // getter.
        return "VideoData(videoId=" + this.videoId + ", referenceId=" + this.referenceId + ", duration=" + this.duration
                + ", progressSeconds=" + this.progressSeconds + ", caption=" + this.caption + ", seasonNumber="
                + this.seasonNumber + ", episodeNumber=" + this.episodeNumber + ", seasonName=" + this.seasonName
                + ", episodeName=" + this.episodeName + ", videoType=" + this.videoType + ", imageUrl=" + this.imageUrl
                + ", sizeInMb=" + this.sizeInMb + ", franchiseId=" + this.franchiseId + ", franchiseName="
                + this.franchiseName + ", franchiseSeasonsCount=" + this.franchiseSeasonsCount + ", franchiseImage="
                + this.franchiseImage + ", castMetaData=" + this.castMetaData + ", downloadStatus=" + this.downloadStatus
                + ", expirationTime=" + this.expirationTime + ", hasMetaData=" + this.hasMetaData
                + ", downloadExpiryTime=" + this.downloadExpiryTime + ", startWatchingTime=" + this.startWatchingTime
                + ")";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VideoData)) {
            return false;
        }

        VideoData videoData = (VideoData) object;
        // Checks fields in declaration order and stops at the first mismatch; strings, the status
        // and the nullable Long go through Intrinsics.areEqual, which treats two nulls as equal,
        // while primitives use ==.
        return Intrinsics.areEqual(this.videoId, videoData.videoId)
                && Intrinsics.areEqual(this.referenceId, videoData.referenceId)
                && this.duration == videoData.duration
                && this.progressSeconds == videoData.progressSeconds
                && Intrinsics.areEqual(this.caption, videoData.caption)
                && this.seasonNumber == videoData.seasonNumber
                && this.episodeNumber == videoData.episodeNumber
                && Intrinsics.areEqual(this.seasonName, videoData.seasonName)
                && Intrinsics.areEqual(this.episodeName, videoData.episodeName)
                && Intrinsics.areEqual(this.videoType, videoData.videoType)
                && Intrinsics.areEqual(this.imageUrl, videoData.imageUrl)
                && this.sizeInMb == videoData.sizeInMb
                && Intrinsics.areEqual(this.franchiseId, videoData.franchiseId)
                && Intrinsics.areEqual(this.franchiseName, videoData.franchiseName)
                && this.franchiseSeasonsCount == videoData.franchiseSeasonsCount
                && Intrinsics.areEqual(this.franchiseImage, videoData.franchiseImage)
                && Intrinsics.areEqual(this.castMetaData, videoData.castMetaData)
                && Intrinsics.areEqual(this.downloadStatus, videoData.downloadStatus)
                && Intrinsics.areEqual(this.expirationTime, videoData.expirationTime)
                && this.hasMetaData == videoData.hasMetaData
                && this.downloadExpiryTime == videoData.downloadExpiryTime
                && this.startWatchingTime == videoData.startWatchingTime;
    }

    @Override
    public int hashCode() {
        // Starts the fold; videoId cannot be null after the constructor check, so unlike
        // expirationTime it needs no null guard.
        int videoIdHash = this.videoId.hashCode() * 31;
        // String fields go through HashUtil.combine with the running hash and 31, while numeric
        // fields use the inline form (field hash + running hash) * 31.
        int referenceIdHash = HashUtil.combine(this.referenceId, videoIdHash, 31);
        int durationHash = (Long.hashCode(this.duration) + referenceIdHash) * 31;
        // Worked example of the inline steps: with referenceIdHash 0 and duration 10,
        // Long.hashCode gives 10 and durationHash is 310; progressSeconds 5 then gives (5 + 310) *
        // 31 = 9765. Larger values overflow int and wrap silently, as is usual for a hash.
        int progressHash = (this.progressSeconds + durationHash) * 31;
        int captionHash = HashUtil.combine(this.caption, progressHash, 31);
        int seasonNumberHash = (this.seasonNumber + captionHash) * 31;
        int episodeNumberHash = (this.episodeNumber + seasonNumberHash) * 31;
        int seasonNameHash = HashUtil.combine(this.seasonName, episodeNumberHash, 31);
        // episodeName is folded in the inner call, so it enters the chain before videoType,
        // matching field order.
        int videoTypeHash = HashUtil.combine(this.videoType, HashUtil.combine(this.episodeName, seasonNameHash, 31), 31);
        int imageUrlHash = HashUtil.combine(this.imageUrl, videoTypeHash, 31);
        int sizeHash = (Long.hashCode(this.sizeInMb) + imageUrlHash) * 31;
        int franchiseIdHash = HashUtil.combine(this.franchiseId, sizeHash, 31);
        int franchiseNameHash = HashUtil.combine(this.franchiseName, franchiseIdHash, 31);
        int seasonsCountHash = (this.franchiseSeasonsCount + franchiseNameHash) * 31;
        int franchiseImageHash = HashUtil.combine(this.franchiseImage, seasonsCountHash, 31);
        int castMetaDataHash = HashUtil.combine(this.castMetaData, franchiseImageHash, 31);
        // Uses DownloadState's identity hash, which agrees with the identity comparison equals
        // applies to this field.
        int downloadStatusHash = (this.downloadStatus.hashCode() + castMetaDataHash) * 31;
        Long expiration = this.expirationTime;
        // A null expirationTime contributes 0, mirroring the null-safe comparison in equals.
        int expirationHash = (downloadStatusHash + (expiration == null ? 0 : expiration.hashCode())) * 31;
        // The boolean contributes 1 or 0.
        int hasMetaDataValue = this.hasMetaData ? 1 : 0;
        int hasMetaDataHash = (expirationHash + hasMetaDataValue) * 31;
        int expiryHash = (Long.hashCode(this.downloadExpiryTime) + hasMetaDataHash) * 31;
        // The last field is added without a final multiply by 31.
        return Long.hashCode(this.startWatchingTime) + expiryHash;
    }
}
