/*
 * Immutable search result for one episode: an id and name, optional metadata and image URL, its
 * franchise id and name, video type, optional series and season names, and watch progress with a
 * duration. EpisodeViewHolder binds it and reads the franchise name, metadata, image URL, progress
 * and duration. Equality and hashing cover all eleven fields, so two items with the same id but
 * different progress are unequal.
 */
package app.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeItem extends BaseItem {

    private final String id;

    private final String name;

    private final CharSequence metadata;

    private final String imageUrl;

    private final String franchiseId;

    private final String franchiseName;
    private final String videoType;

    private final String seriesName;

    private final String seasonName;
    private final int progressSeconds;
    private final int duration;

    /**
     * id, name, franchiseId, franchiseName and videoType throw on null at construction; metadata,
     * imageUrl, seriesName and seasonName may be null.
     */
    public EpisodeItem(String id, String name, CharSequence charSequence,
                      String str, String franchiseId,
                      String franchiseName, String videoType,
                      String str2, String str3, int progressSeconds,
                      int duration) {
        super(null);

        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
        Intrinsics.checkNotNullParameter(videoType, "videoType");

        this.id = id;
        this.name = name;
        this.metadata = charSequence;
        this.imageUrl = str;
        this.franchiseId = franchiseId;
        this.franchiseName = franchiseName;
        this.videoType = videoType;
        this.seriesName = str2;
        this.seasonName = str3;
        this.progressSeconds = progressSeconds;
        this.duration = duration;
    }

    /**
     * Fills defaults from the bit mask i: bit 4 is metadata, 8 imageUrl, 128 seriesName, 256
     * seasonName, 512 progressSeconds and 1024 duration, and a set bit replaces that argument with
     * null or 0. For example, i = 12 drops metadata and imageUrl and keeps every other argument.
     * The bits of the five required parameters are not read, and the trailing marker is ignored.
     */
    public /* synthetic */ EpisodeItem(
            String id, String name, CharSequence charSequence,
            String str, String franchiseId, String franchiseName,
            String videoType, String str2, String str3, int progressSeconds, int duration, int i, DefaultConstructorMarker defaultConstructorMarker) {

        this(id, name,
                (i & 4) != 0 ? null : charSequence,
                (i & 8) != 0 ? null : str,
                franchiseId, franchiseName, videoType,
                (i & 128) != 0 ? null : str2,
                (i & 256) != 0 ? null : str3,
                (i & 512) != 0 ? 0 : progressSeconds,
                (i & 1024) != 0 ? 0 : duration);
    }

    @Override
    public int getViewType() {
        // View type 0 is distinct from 1 for FranchiseItem and 2 for HeaderItem, so each item kind
        // has its own type.
        return 0;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as hash * 31 + field, with each nullable field
        // adding 0 when null. Int overflow simply wraps.
        int hash = (getId().hashCode() * 31 + this.name.hashCode()) * 31;
        CharSequence metadata = this.metadata;
        hash = (hash + (metadata == null ? 0 : metadata.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        hash = ((((hash + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31 + this.franchiseId.hashCode()) * 31
                + this.franchiseName.hashCode()) * 31 + this.videoType.hashCode()) * 31;
        String seriesName = this.seriesName;
        hash = (hash + (seriesName == null ? 0 : seriesName.hashCode())) * 31;
        String seasonName = this.seasonName;
        return ((hash + (seasonName == null ? 0 : seasonName.hashCode())) * 31 + this.progressSeconds) * 31
                + this.duration;
    }

    @Override
    public String toString() {
        return "EpisodeItem(id=" + id +
                ", name=" + name +
                ", metadata=" + metadata +
                ", imageUrl=" + imageUrl +
                ", franchiseId=" + franchiseId +
                ", franchiseName=" + franchiseName +
                ", videoType=" + videoType +
                ", seriesName=" + seriesName +
                ", seasonName=" + seasonName +
                ", progressSeconds=" + progressSeconds +
                ", duration=" + duration +
                ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EpisodeItem)) return false;

        EpisodeItem other = (EpisodeItem) obj;

        // Compares the same eleven fields that hashCode mixes, so equal items hash alike. A String
        // metadata is unequal to a non-String CharSequence that holds the same characters.
        return Intrinsics.areEqual(getId(), other.getId())
                && Intrinsics.areEqual(this.name, other.name)
                && Intrinsics.areEqual(this.metadata, other.metadata)
                && Intrinsics.areEqual(this.imageUrl, other.imageUrl)
                && Intrinsics.areEqual(this.franchiseId, other.franchiseId)
                && Intrinsics.areEqual(this.franchiseName, other.franchiseName)
                && Intrinsics.areEqual(this.videoType, other.videoType)
                && Intrinsics.areEqual(this.seriesName, other.seriesName)
                && Intrinsics.areEqual(this.seasonName, other.seasonName)
                && this.progressSeconds == other.progressSeconds
                && this.duration == other.duration;
    }

    public final String getName() {
        return this.name;
    }

    public final CharSequence getMetadata() {
        return this.metadata;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getFranchiseName() {
        return this.franchiseName;
    }

    public final String getVideoType() {
        return this.videoType;
    }

    public final String getSeriesName() {
        return this.seriesName;
    }

    public final String getSeasonName() {
        return this.seasonName;
    }

    /**
     * EpisodeViewHolder shows its progress bar only when this value is above 0.
     */
    public final int getProgressSeconds() {
        return this.progressSeconds;
    }

}
