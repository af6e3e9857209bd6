/*
 * Carries what is needed to start playback of one video through an Android Parcel: identifiers,
 * names, position and duration, season and episode numbers, cast metadata and download state.
 * Because it is Parcelable, writeToParcel and ParcelCreator must list the fields in the same order
 * and with the same types. Most fields are fixed at construction, but isDownloaded and videoId can
 * be changed in place. copyDefault and the masked constructor let callers supply only some fields,
 * filling the rest from an existing instance or from defaults, and copy builds the full
 * replacement through the main constructor.
 */
package app.playback;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlayVideoParams implements Parcelable {
    private final String referenceId;
    private final String videoName;
    private final boolean isTrailer;
    /**
     * Playback start position in seconds, compared and hashed as a raw int; the masked constructor
     * defaults it to 0.
     */
    private final int videoPositionSecs;
    private final int videoDuration;
    private final String franchiseId;
    private final String franchiseName;
    private final String videoType;
    private final String seasonName;
    /**
     * Season and episode numbers default to -1 in the masked constructor and are written to the
     * parcel as plain ints.
     */
    private final int seasonNumber;
    private final int episodeNumber;
    /**
     * castMetadata and seasonName are the only strings allowed to be null; equals treats null as a
     * value and hashCode counts it as 0.
     */
    private final String castMetadata;
    /**
     * Mutable through setDownloaded, so an instance stored in a hashed collection changes its hash
     * when this flips.
     */
    private boolean isDownloaded;
    /**
     * Also mutable; setVideoId rejects null just as the constructor does.
     */
    private String videoId;
    private String videoImageUrl;
    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PlayVideoParams> CREATOR = new ParcelCreator();

    public PlayVideoParams(String referenceId, String videoName, boolean isTrailer, int videoPositionSecs, int videoDuration, String franchiseId,
            String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, boolean isDownloaded,
                           String videoId, String videoImageUrl) {
        // Seven strings are checked for null; seasonName and castMetadata may be null, while a
        // null in any other string throws here before any field is set.
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        Intrinsics.checkNotNullParameter(videoName, "videoName");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
        Intrinsics.checkNotNullParameter(videoType, "videoType");
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        Intrinsics.checkNotNullParameter(videoImageUrl, "videoImageUrl");
        this.referenceId = referenceId;
        this.videoName = videoName;
        this.isTrailer = isTrailer;
        // Position and duration are stored as given; nothing checks that the position lies within
        // the duration or that either is non-negative.
        this.videoPositionSecs = videoPositionSecs;
        this.videoDuration = videoDuration;
        this.franchiseId = franchiseId;
        this.franchiseName = franchiseName;
        this.videoType = videoType;
        this.seasonName = seasonName;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.castMetadata = castMetadata;
        this.isDownloaded = isDownloaded;
        this.videoId = videoId;
        this.videoImageUrl = videoImageUrl;
    }

    public final String getReferenceId() {
        return this.referenceId;
    }

    public final String getVideoName() {
        return this.videoName;
    }

    public final boolean isTrailer() {
        return this.isTrailer;
    }

    /**
     * Position is in seconds, unlike the millisecond position in CastSource.
     */
    public final int getVideoPositionSecs() {
        return this.videoPositionSecs;
    }

    public final int getVideoDuration() {
        return this.videoDuration;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public final String getFranchiseName() {
        return this.franchiseName;
    }

    public final String getVideoType() {
        return this.videoType;
    }

    public final String getSeasonName() {
        return this.seasonName;
    }

    public final int getEpisodeNumber() {
        return this.episodeNumber;
    }

    public final String getCastMetadata() {
        return this.castMetadata;
    }

    public final boolean isDownloaded() {
        return this.isDownloaded;
    }

    public final String getVideoImageUrl() {
        return this.videoImageUrl;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public final void setVideoId(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "<set-?>");
        this.videoId = videoId;
    }

    /**
     * Takes every field explicitly and repeats the null checks before building a new instance.
     * Nothing is read from this object, so copyDefault is the way to carry fields over.
     */
    public final PlayVideoParams copy(String referenceId, String videoName, boolean isTrailer, int videoPositionSecs, int videoDuration, String franchiseId,
            String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, boolean isDownloaded,
            String videoId, String videoImageUrl) {
        Intrinsics.checkNotNullParameter(referenceId, "referenceId");
        Intrinsics.checkNotNullParameter(videoName, "videoName");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
        Intrinsics.checkNotNullParameter(videoType, "videoType");
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        Intrinsics.checkNotNullParameter(videoImageUrl, "videoImageUrl");
        // Arguments pass straight into the main constructor, which checks the same seven strings
        // again.
        return new PlayVideoParams(referenceId, videoName, isTrailer, videoPositionSecs, videoDuration, franchiseId, franchiseName, videoType,
                seasonName, seasonNumber, episodeNumber, castMetadata, isDownloaded, videoId, videoImageUrl);
    }

    // Fields whose bit is set in mask keep the value of params.
    public static PlayVideoParams copyDefault(PlayVideoParams params, String referenceId, String videoName, boolean isTrailer, int videoPositionSecs,
            int videoDuration, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber,
            String castMetadata, boolean isDownloaded, String videoId, String videoImageUrl, int mask, Object marker) {
        // Each field has its own bit in field order, from 1 for referenceId up to 16384 for
        // videoImageUrl. For example, mask 8 | 8192 = 8200 keeps the old position and videoId and
        // takes every other value from the arguments.
        if ((mask & 1) != 0) referenceId = params.referenceId;
        if ((mask & 2) != 0) videoName = params.videoName;
        if ((mask & 4) != 0) isTrailer = params.isTrailer;
        if ((mask & 8) != 0) videoPositionSecs = params.videoPositionSecs;
        if ((mask & 16) != 0) videoDuration = params.videoDuration;
        if ((mask & 32) != 0) franchiseId = params.franchiseId;
        if ((mask & 64) != 0) franchiseName = params.franchiseName;
        if ((mask & 128) != 0) videoType = params.videoType;
        if ((mask & 256) != 0) seasonName = params.seasonName;
        if ((mask & 512) != 0) seasonNumber = params.seasonNumber;
        if ((mask & 1024) != 0) episodeNumber = params.episodeNumber;
        if ((mask & 2048) != 0) castMetadata = params.castMetadata;
        if ((mask & 4096) != 0) isDownloaded = params.isDownloaded;
        if ((mask & 8192) != 0) videoId = params.videoId;
        if ((mask & 16384) != 0) videoImageUrl = params.videoImageUrl;
        // The result is always a new object; params itself is not changed.
        return params.copy(
                referenceId,
                videoName,
                isTrailer,
                videoPositionSecs,
                videoDuration,
                franchiseId,
                franchiseName,
                videoType,
                seasonName,
                seasonNumber,
                episodeNumber,
                castMetadata,
                isDownloaded,
                videoId,
                videoImageUrl
        );
    }

    /**
     * Prints every field by name, with null strings shown as null.
     */
    public String toString() {
        return "PlayVideoParams(referenceId=" + this.referenceId + ", videoName=" + this.videoName + ", isTrailer=" + this.isTrailer + ", " +
                "videoPositionSecs=" + this.videoPositionSecs + ", videoDuration=" + this.videoDuration + ", franchiseId=" + this.franchiseId + ", " +
                "franchiseName=" + this.franchiseName + ", videoType=" + this.videoType + ", seasonName=" + this.seasonName + ", seasonNumber=" + this
                .seasonNumber + ", episodeNumber=" + this.episodeNumber + ", castMetadata=" + this.castMetadata + ", isDownloaded=" + this
                .isDownloaded + ", videoId=" + this.videoId + ", videoImageUrl=" + this.videoImageUrl + ")";
    }

    public int hashCode() {
        // Combines every field in declaration order with the multiplier 31, covering the same
        // fields equals compares, so equal instances hash alike. Booleans count as 1 or 0 and null
        // strings as 0.
        int result = this.referenceId.hashCode();
        result = (result * 31 + this.videoName.hashCode());
        result = (result * 31 + (this.isTrailer ? 1 : 0));
        result = (result * 31 + this.videoPositionSecs);
        result = (result * 31 + this.videoDuration);
        result = (result * 31 + this.franchiseId.hashCode());
        result = (result * 31 + this.franchiseName.hashCode());
        result = (result * 31 + this.videoType.hashCode());
        result = (result * 31 + (this.seasonName == null ? 0 : this.seasonName.hashCode()));
        result = (result * 31 + this.seasonNumber);
        result = (result * 31 + this.episodeNumber);
        result = (result * 31 + (this.castMetadata == null ? 0 : this.castMetadata.hashCode()));
        result = (result * 31 + (this.isDownloaded ? 1 : 0));
        result = (result * 31 + this.videoId.hashCode());
        result = (result * 31 + this.videoImageUrl.hashCode());
        return result;
    }

    /**
     * Compares all fifteen fields in declaration order and returns false at the first mismatch;
     * strings are compared by value, with null allowed.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayVideoParams)) {
            return false;
        } else {
            PlayVideoParams otherParams = (PlayVideoParams) other;
            if (!Intrinsics.areEqual(this.referenceId, otherParams.referenceId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoName, otherParams.videoName)) {
                return false;
            } else if (this.isTrailer != otherParams.isTrailer) {
                return false;
            } else if (this.videoPositionSecs != otherParams.videoPositionSecs) {
                return false;
            } else if (this.videoDuration != otherParams.videoDuration) {
                return false;
            } else if (!Intrinsics.areEqual(this.franchiseId, otherParams.franchiseId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.franchiseName, otherParams.franchiseName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoType, otherParams.videoType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.seasonName, otherParams.seasonName)) {
                return false;
            } else if (this.seasonNumber != otherParams.seasonNumber) {
                return false;
            } else if (this.episodeNumber != otherParams.episodeNumber) {
                return false;
            } else if (!Intrinsics.areEqual(this.castMetadata, otherParams.castMetadata)) {
                return false;
            } else if (this.isDownloaded != otherParams.isDownloaded) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoId, otherParams.videoId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoImageUrl, otherParams.videoImageUrl)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The write order here is the read order in ParcelCreator. Adding, removing or reordering
        // a field in one place without the other shifts every later value.
        out.writeString(this.referenceId);
        out.writeString(this.videoName);
        // Booleans go out as the ints 1 or 0 and are read back as true for any non-zero value.
        out.writeInt(this.isTrailer ? 1 : 0);
        out.writeInt(this.videoPositionSecs);
        out.writeInt(this.videoDuration);
        out.writeString(this.franchiseId);
        out.writeString(this.franchiseName);
        out.writeString(this.videoType);
        out.writeString(this.seasonName);
        out.writeInt(this.seasonNumber);
        out.writeInt(this.episodeNumber);
        out.writeString(this.castMetadata);
        out.writeInt(this.isDownloaded ? 1 : 0);
        out.writeString(this.videoId);
        out.writeString(this.videoImageUrl);
    }

    // Arguments whose bit is set in mask take their default value.
    public PlayVideoParams(String referenceId, String videoName, boolean isTrailer, int videoPositionSecs, int videoDuration, String franchiseId,
            String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, boolean isDownloaded,
            String videoId, String videoImageUrl, int mask, DefaultConstructorMarker marker) {
        // Only bits for fields with a default take effect: 4, 8, 16 and 256 through 16384. Bits 1,
        // 2, 32, 64 and 128 are ignored here, so those arguments always pass through. With mask
        // 8192 | 16384, the video id and image url become empty strings rather than null, which
        // passes the main constructor's checks.
        this(referenceId, videoName, (mask & 4) != 0 ? false : isTrailer, (mask & 8) != 0 ? 0 : videoPositionSecs,
                (mask & 16) != 0 ? 0 : videoDuration, franchiseId, franchiseName, videoType,
                (mask & 256) != 0 ? null : seasonName, (mask & 512) != 0 ? -1 : seasonNumber,
                (mask & 1024) != 0 ? -1 : episodeNumber, (mask & 2048) != 0 ? null : castMetadata,
                (mask & 4096) != 0 ? false : isDownloaded, (mask & 8192) != 0 ? "" : videoId,
                (mask & 16384) != 0 ? "" : videoImageUrl);
    }

    /**
     * Rebuilds an instance by reading the parcel in the order writeToParcel wrote it.
     */
    public static final class ParcelCreator implements Parcelable.Creator {

        @Override
        public PlayVideoParams createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A null read for any of the seven checked strings makes the main constructor throw,
            // so the parcel must have been written from a valid instance.
            return new PlayVideoParams(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
            );
        }

        @Override
        public PlayVideoParams[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new PlayVideoParams[size];
        }
    }

}
