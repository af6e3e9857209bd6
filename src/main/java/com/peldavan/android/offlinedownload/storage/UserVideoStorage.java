/*
 * Declares a user's downloaded-video metadata store as seven abstract suspend operations in their
 * Java form, plus the immutable VideoMetaData record they exchange. The static $default helpers
 * substitute the instance's userId field when mask bit 1 is set and then call the abstract method,
 * so the field's value at call time decides which user a defaulted call targets. VideoMetaData
 * offers copy, a mask-driven copy$default and a default-argument constructor, with equals and
 * hashCode both covering the same twenty-one fields.
 */
package com.peldavan.android.offlinedownload.storage;

import companion.UserVideoStorageCompanion;

/**
 * Subclasses implement the storage; six operations have a $default helper, while
 * clearUserVideosMetaData has none, so its userId must always be passed.
 */
public abstract class UserVideoStorage {
    /**
     * Single shared UserVideoStorageCompanion, created when the class is initialized.
     */
    public static final UserVideoStorageCompanion Companion = new UserVideoStorageCompanion();
    /**
     * Substituted by every $default helper whose mask has bit 1 set; it is read at call time, so
     * after setUserId those calls use the new value.
     */
    public String userId = "default-user-id";

    /**
     * Each operation is a suspend function in Java form: the caller's Continuation comes last, and
     * the returned Object is the result, or Kotlin's COROUTINE_SUSPENDED marker when the call
     * suspends and resumes later through the continuation.
     */
    public abstract Object clearUserVideosMetaData(String userId, kotlin.coroutines.Continuation continuation);

    /**
     * Takes Continuation<? super Unit>, so it resumes with Unit on completion; the same holds for
     * saveUserVideoMetadata, setStartWatchingExpiryTimeIfIsNotSet and updateUserVideoProgressById.
     */
    public abstract Object deleteUserVideoMetaDataById(String userId, String videoId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object findUserVideoMetaDataById(String userId, String videoId, kotlin.coroutines.Continuation continuation);

    public abstract Object getUserVideosMetaData(String userId, kotlin.coroutines.Continuation continuation);

    /**
     * expiryTime is a separate argument from the record's own downloadExpiryDate and
     * startWatchingExpiryTime fields.
     */
    public abstract Object saveUserVideoMetadata(String userId, VideoMetaData videoMetaData, long expiryTime, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object setStartWatchingExpiryTimeIfIsNotSet(String userId, String videoId, long startWatchingExpiryTime, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    public abstract Object updateUserVideoProgressById(String userId, String videoId, int progressSeconds, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    /**
     * When bit 1 of mask is set, userId is replaced by the instance's field and the passed one is
     * ignored; videoId and continuation always pass through. E.g. mask 1 with userId null calls
     * deleteUserVideoMetaDataById(userVideoStorage.userId, videoId, continuation), while mask 0
     * passes the given userId unchanged.
     */
    public static Object deleteUserVideoMetaDataById$default(UserVideoStorage userVideoStorage, String userId, String videoId, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        // A non-null handler marks a super call with default arguments, which this helper refuses
        // by throwing UnsupportedOperationException before anything else runs.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteUserVideoMetaDataById");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        // The call dispatches virtually, so the subclass implementation receives the resolved
        // userId.
        return userVideoStorage.deleteUserVideoMetaDataById(userId, videoId, continuation);
    }

    /**
     * Same rule for the lookup: only userId can be defaulted, by bit 1; e.g. mask 1 reads the
     * field even if a non-null userId was passed.
     */
    public static Object findUserVideoMetaDataById$default(UserVideoStorage userVideoStorage, String userId, String videoId, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findUserVideoMetaDataById");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        return userVideoStorage.findUserVideoMetaDataById(userId, videoId, continuation);
    }

    /**
     * For listing all of a user's videos; with mask 1 the list is for the instance's userId, read
     * at the moment of the call.
     */
    public static Object getUserVideosMetaData$default(UserVideoStorage userVideoStorage, String userId, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserVideosMetaData");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        return userVideoStorage.getUserVideosMetaData(userId, continuation);
    }

    /**
     * Only userId is defaultable; videoMetaData and expiryTime are always taken from the
     * arguments, whatever mask holds beyond bit 1.
     */
    public static Object saveUserVideoMetadata$default(UserVideoStorage userVideoStorage, String userId, VideoMetaData videoMetaData, long expiryTime, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveUserVideoMetadata");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        return userVideoStorage.saveUserVideoMetadata(userId, videoMetaData, expiryTime, continuation);
    }

    /**
     * Same rule; startWatchingExpiryTime always comes from the argument, since no mask bit
     * defaults it.
     */
    public static Object setStartWatchingExpiryTimeIfIsNotSet$default(UserVideoStorage userVideoStorage, String userId, String videoId, long startWatchingExpiryTime, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setStartWatchingExpiryTimeIfIsNotSet");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        return userVideoStorage.setStartWatchingExpiryTimeIfIsNotSet(userId, videoId, startWatchingExpiryTime, continuation);
    }

    /**
     * Same rule; e.g. mask 1 with progressSeconds 90 calls
     * updateUserVideoProgressById(userVideoStorage.userId, videoId, 90, continuation).
     */
    public static Object updateUserVideoProgressById$default(UserVideoStorage userVideoStorage, String userId, String videoId, int progressSeconds, kotlin.coroutines.Continuation continuation, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUserVideoProgressById");
        }
        if ((mask & 1) != 0) {
            userId = userVideoStorage.userId;
        }
        return userVideoStorage.updateUserVideoProgressById(userId, videoId, progressSeconds, continuation);
    }

    /**
     * Immutable record of one video's display data, progress and expiry times. Seven strings
     * (videoID, episodeName, franchiseId, franchiseName, videoType, seasonName, franchiseImage)
     * must be non-null, checked by the constructor and copy; metadata, longDescription,
     * episodeImageUrl and castMetadata may be null.
     */
    public static final class VideoMetaData {
        /**
         * Shared VideoMetaDataCompanion; its fromVideoId builds a record with the given id, empty
         * strings, false, zeros and null optional texts.
         */
        public static final VideoMetaDataCompanion Companion = new VideoMetaDataCompanion();

        private final String videoID;

        private final String episodeName;

        /**
         * Nullable; equals compares it null-safely through Intrinsics.areEqual and hashCode counts
         * null as 0.
         */
        private final String metadata;

        private final boolean isTrailer;

        private final String longDescription;

        private final String episodeImageUrl;

        /**
         * Defaults to false in the default-argument constructor (mask bit 64).
         */
        private final boolean expanded;

        /**
         * progressSeconds and maxSeconds are ints defaulting to 0 in the default-argument
         * constructor; no range is checked, so negative values are stored as given.
         */
        private final int progressSeconds;

        private final int maxSeconds;

        /**
         * franchiseId, franchiseName and franchiseImage are non-null, and franchiseSeasonsCount
         * has no default.
         */
        private final String franchiseId;

        private final String franchiseName;

        /**
         * videoType and seasonName are non-null; seasonNumber and episodeNumber have no default
         * and must always be passed.
         */
        private final String videoType;
        private final String seasonName;
        private final int seasonNumber;
        private final int episodeNumber;
        private final String castMetadata;
        private final int franchiseSeasonsCount;
        private final String franchiseImage;
        /**
         * The three times are stored as given longs; the record enforces no unit or ordering
         * between them, and only the last two have a default of 0L.
         */
        private final long licenseExpiryDate;
        private final long downloadExpiryDate;
        private final long startWatchingExpiryTime;

        /**
         * Null checks run first, so a null in any of the seven non-null strings throws before any
         * field is assigned.
         */
        public VideoMetaData(String videoID, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int progressSeconds, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, int franchiseSeasonsCount, String franchiseImage, long licenseExpiryDate, long downloadExpiryDate, long startWatchingExpiryTime) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoID, "videoID");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeName, "episodeName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoType, "videoType");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seasonName, "seasonName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseImage, "franchiseImage");
            this.videoID = videoID;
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
            this.franchiseSeasonsCount = franchiseSeasonsCount;
            this.franchiseImage = franchiseImage;
            this.licenseExpiryDate = licenseExpiryDate;
            this.downloadExpiryDate = downloadExpiryDate;
            this.startWatchingExpiryTime = startWatchingExpiryTime;
        }

        /**
         * Each set mask bit, 1 << (position - 1) from 1 for videoID to 1048576 for
         * startWatchingExpiryTime, keeps the receiver's field instead of the argument. E.g. to
         * change only progressSeconds (bit 128), mask is 2097151 - 128 = 2097023, so the other
         * twenty fields are copied.
         */
        public static VideoMetaData copy$default(VideoMetaData videoMetaData, String videoID, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int progressSeconds, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, int franchiseSeasonsCount, String franchiseImage, long licenseExpiryDate, long downloadExpiryDate, long startWatchingExpiryTime, int mask, Object handler) {
            return videoMetaData.copy((mask & 1) != 0 ? videoMetaData.videoID : videoID, (mask & 2) != 0 ? videoMetaData.episodeName : episodeName, (mask & 4) != 0 ? videoMetaData.metadata : metadata, (mask & 8) != 0 ? videoMetaData.isTrailer : isTrailer, (mask & 16) != 0 ? videoMetaData.longDescription : longDescription, (mask & 32) != 0 ? videoMetaData.episodeImageUrl : episodeImageUrl, (mask & 64) != 0 ? videoMetaData.expanded : expanded, (mask & 128) != 0 ? videoMetaData.progressSeconds : progressSeconds, (mask & 256) != 0 ? videoMetaData.maxSeconds : maxSeconds, (mask & 512) != 0 ? videoMetaData.franchiseId : franchiseId, (mask & 1024) != 0 ? videoMetaData.franchiseName : franchiseName, (mask & 2048) != 0 ? videoMetaData.videoType : videoType, (mask & 4096) != 0 ? videoMetaData.seasonName : seasonName, (mask & 8192) != 0 ? videoMetaData.seasonNumber : seasonNumber, (mask & 16384) != 0 ? videoMetaData.episodeNumber : episodeNumber, (mask & 32768) != 0 ? videoMetaData.castMetadata : castMetadata, (mask & 65536) != 0 ? videoMetaData.franchiseSeasonsCount : franchiseSeasonsCount, (mask & 131072) != 0 ? videoMetaData.franchiseImage : franchiseImage, (mask & 262144) != 0 ? videoMetaData.licenseExpiryDate : licenseExpiryDate, (mask & 524288) != 0 ? videoMetaData.downloadExpiryDate : downloadExpiryDate, (mask & 1048576) != 0 ? videoMetaData.startWatchingExpiryTime : startWatchingExpiryTime);
        }

        public final String getCastMetadata() {
            return this.castMetadata;
        }

        public final long getDownloadExpiryDate() {
            return this.downloadExpiryDate;
        }

        /**
         * Repeats the constructor's null checks and returns a new instance; the receiver is never
         * modified.
         */
        public final VideoMetaData copy(String videoID, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int progressSeconds, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, int franchiseSeasonsCount, String franchiseImage, long licenseExpiryDate, long downloadExpiryDate, long startWatchingExpiryTime) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoID, "videoID");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeName, "episodeName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoType, "videoType");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(seasonName, "seasonName");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseImage, "franchiseImage");
            return new VideoMetaData(videoID, episodeName, metadata, isTrailer, longDescription, episodeImageUrl, expanded, progressSeconds, maxSeconds, franchiseId, franchiseName, videoType, seasonName, seasonNumber, episodeNumber, castMetadata, franchiseSeasonsCount, franchiseImage, licenseExpiryDate, downloadExpiryDate, startWatchingExpiryTime);
        }

        public final String getEpisodeImageUrl() {
            return this.episodeImageUrl;
        }

        public final String getEpisodeName() {
            return this.episodeName;
        }

        public final int getEpisodeNumber() {
            return this.episodeNumber;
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

        public final long getStartWatchingExpiryTime() {
            return this.startWatchingExpiryTime;
        }

        public final String getVideoID() {
            return this.videoID;
        }

        public final String getVideoType() {
            return this.videoType;
        }

        /**
         * A 31-multiplier fold over all fields in declaration order: hash = sum of h(field i) *
         * 31^(21 - i) with int wrap-around, where null strings give 0, booleans 1 or 0, and ints
         * and longs their Integer.hashCode or Long.hashCode. E.g. records differing only in
         * expanded (field 7) differ by 31^14 before wrap-around.
         */
        public int hashCode() {
            int idsHash = ((this.videoID.hashCode() * 31) + this.episodeName.hashCode()) * 31;
            String metadata = this.metadata;
            int trailerHash = (((idsHash + (metadata == null ? 0 : metadata.hashCode())) * 31) + (this.isTrailer ? 1 : 0)) * 31;
            String longDescription = this.longDescription;
            int descriptionHash = (trailerHash + (longDescription == null ? 0 : longDescription.hashCode())) * 31;
            String episodeImageUrl = this.episodeImageUrl;
            // Continues from episodeImageUrl through episodeNumber; franchiseId, franchiseName,
            // videoType and seasonName are non-null, so they need no null guard.
            int episodeHash = (((((((((((((((((((descriptionHash + (episodeImageUrl == null ? 0 : episodeImageUrl.hashCode())) * 31) + (this.expanded ? 1 : 0)) * 31) + Integer.hashCode(this.progressSeconds)) * 31) + Integer.hashCode(this.maxSeconds)) * 31) + this.franchiseId.hashCode()) * 31) + this.franchiseName.hashCode()) * 31) + this.videoType.hashCode()) * 31) + this.seasonName.hashCode()) * 31) + Integer.hashCode(this.seasonNumber)) * 31) + Integer.hashCode(this.episodeNumber)) * 31;
            String castMetadata = this.castMetadata;
            // startWatchingExpiryTime, the last field, is added without a trailing multiply by 31.
            return ((((((((((episodeHash + (castMetadata != null ? castMetadata.hashCode() : 0)) * 31) + Integer.hashCode(this.franchiseSeasonsCount)) * 31) + this.franchiseImage.hashCode()) * 31) + Long.hashCode(this.licenseExpiryDate)) * 31) + Long.hashCode(this.downloadExpiryDate)) * 31) + Long.hashCode(this.startWatchingExpiryTime);
        }

        public final boolean isExpanded() {
            return this.expanded;
        }

        public final boolean isTrailer() {
            return this.isTrailer;
        }

        /**
         * Prints every field in declaration order; null strings appear as "null" through string
         * concatenation.
         */
        public String toString() {
            return "VideoMetaData(videoID=" + this.videoID + ", episodeName=" + this.episodeName + ", metadata=" + this.metadata + ", isTrailer=" + this.isTrailer + ", longDescription=" + this.longDescription + ", episodeImageUrl=" + this.episodeImageUrl + ", expanded=" + this.expanded + ", progressSeconds=" + this.progressSeconds + ", maxSeconds=" + this.maxSeconds + ", franchiseId=" + this.franchiseId + ", franchiseName=" + this.franchiseName + ", videoType=" + this.videoType + ", seasonName=" + this.seasonName + ", seasonNumber=" + this.seasonNumber + ", episodeNumber=" + this.episodeNumber + ", castMetadata=" + this.castMetadata + ", franchiseSeasonsCount=" + this.franchiseSeasonsCount + ", franchiseImage=" + this.franchiseImage + ", licenseExpiryDate=" + this.licenseExpiryDate + ", downloadExpiryDate=" + this.downloadExpiryDate + ", startWatchingExpiryTime=" + this.startWatchingExpiryTime + ')';
        }

        // Constructor used for Kotlin default arguments; bits in mask select the defaults.
        public VideoMetaData(String videoID, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int progressSeconds, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, int franchiseSeasonsCount, String franchiseImage, long licenseExpiryDate, long downloadExpiryDate, long startWatchingExpiryTime, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            // Only nine fields have defaults, chosen by their bits: metadata 4, longDescription
            // 16, episodeImageUrl 32 and castMetadata 32768 become null, expanded 64 false,
            // progressSeconds 128 and maxSeconds 256 become 0, downloadExpiryDate 524288 and
            // startWatchingExpiryTime 1048576 become 0L. Other bits change nothing, e.g. mask 1
            // still keeps the passed videoID.
            this(videoID, episodeName, (mask & 4) != 0 ? null : metadata, isTrailer, (mask & 16) != 0 ? null : longDescription, (mask & 32) != 0 ? null : episodeImageUrl, (mask & 64) != 0 ? false : expanded, (mask & 128) != 0 ? 0 : progressSeconds, (mask & 256) != 0 ? 0 : maxSeconds, franchiseId, franchiseName, videoType, seasonName, seasonNumber, episodeNumber, (32768 & mask) != 0 ? null : castMetadata, franchiseSeasonsCount, franchiseImage, licenseExpiryDate, (524288 & mask) != 0 ? 0L : downloadExpiryDate, (mask & 1048576) != 0 ? 0L : startWatchingExpiryTime);
        }

        @Override
        public boolean equals(Object obj) {
            // Compares every field: object-typed ones through kotlin.jvm.internal.Intrinsics.areEqual and primitives with ==. It
            // must cover the same fields as hashCode.
            if (this == obj) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false.
            if (!(obj instanceof VideoMetaData)) {
                return false;
            }
            VideoMetaData other = (VideoMetaData) obj;
            // areEqual treats two nulls as equal, which matters for the four nullable strings.
            return kotlin.jvm.internal.Intrinsics.areEqual(this.videoID, other.videoID)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.episodeName, other.episodeName)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.metadata, other.metadata)
                    && this.isTrailer == other.isTrailer
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.longDescription, other.longDescription)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.episodeImageUrl, other.episodeImageUrl)
                    && this.expanded == other.expanded
                    && this.progressSeconds == other.progressSeconds
                    && this.maxSeconds == other.maxSeconds
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.franchiseId, other.franchiseId)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.franchiseName, other.franchiseName)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.videoType, other.videoType)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.seasonName, other.seasonName)
                    && this.seasonNumber == other.seasonNumber
                    && this.episodeNumber == other.episodeNumber
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.castMetadata, other.castMetadata)
                    && this.franchiseSeasonsCount == other.franchiseSeasonsCount
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.franchiseImage, other.franchiseImage)
                    && this.licenseExpiryDate == other.licenseExpiryDate
                    && this.downloadExpiryDate == other.downloadExpiryDate
                    && this.startWatchingExpiryTime == other.startWatchingExpiryTime;
        }
    }

    /**
     * Changes the user id the $default helpers substitute from then on; a null userId is rejected
     * by checkNotNullParameter before the field is touched.
     */
    public void setUserId(String userId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
    }
}
