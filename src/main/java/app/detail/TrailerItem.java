/*
 * Immutable record of a trailer video: its id and name, the id and name of its franchise, and
 * optional cast metadata. Unlike the row models in this package, it does not extend SeriesListItem
 * and has no view type. equals and hashCode use all five fields, and castMetadata is the only one
 * handled as possibly null.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrailerItem {
    @NotNull
    private final String videoId;
    @NotNull
    private final String videoName;
    @NotNull
    private final String franchiseId;
    @NotNull
    private final String franchiseName;
    private final String castMetadata;

    public TrailerItem(@NotNull String videoId, @NotNull String videoName, @NotNull String franchiseId, @NotNull String franchiseName, String castMetadata) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.franchiseId = franchiseId;
        this.franchiseName = franchiseName;
        this.castMetadata = castMetadata;
    }

    public final String getCastMetadata() {
        return this.castMetadata;
    }

    @NotNull
    public final String getFranchiseId() {
        return this.franchiseId;
    }

    @NotNull
    public final String getFranchiseName() {
        return this.franchiseName;
    }

    @NotNull
    public final String getVideoId() {
        return this.videoId;
    }

    @NotNull
    public final String getVideoName() {
        return this.videoName;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof TrailerItem) {
                TrailerItem otherItem = (TrailerItem) other;
                if (Intrinsics.areEqual(this.videoId, otherItem.videoId) && Intrinsics.areEqual(this.videoName, otherItem.videoName) && Intrinsics.areEqual(this.franchiseId, otherItem.franchiseId) && Intrinsics.areEqual(this.franchiseName, otherItem.franchiseName) && Intrinsics.areEqual(this.castMetadata, otherItem.castMetadata)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Folds the five field hashes with multiplier 31, in the order videoId, videoName,
     * franchiseId, franchiseName, castMetadata. A null castMetadata adds 0, so the result is then
     * exactly 31 times the chained hash of the first four fields.
     */
    public int hashCode() {
        int result = this.videoId.hashCode();
        result = result * 31 + this.videoName.hashCode();
        result = result * 31 + this.franchiseId.hashCode();
        result = result * 31 + this.franchiseName.hashCode();
        int shifted = result * 31;
        String metadata = this.castMetadata;
        result = shifted + (metadata == null ? 0 : metadata.hashCode());
        return result;
    }

    @NotNull
    public String toString() {
        return "TrailerItem(videoId=" + this.videoId + ", videoName=" + this.videoName + ", franchiseId=" 
                + this.franchiseId + ", franchiseName=" + this.franchiseName + ", castMetadata=" 
                + this.castMetadata + ')';
    }
}
