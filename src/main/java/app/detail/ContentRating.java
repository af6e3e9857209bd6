/*
 * Holds an optional rating code and an optional rating reason for a piece of content.
 * EpisodeViewHolder joins the non-blank ones into the bold line under an episode's description.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

public final class ContentRating {
    private final String ratingsCode;
    private final String ratingsReason;

    public ContentRating(String ratingsCode, String ratingsReason) {
        this.ratingsCode = ratingsCode;
        this.ratingsReason = ratingsReason;
    }

    public final String getRatingsCode() {
        return this.ratingsCode;
    }

    public final String getRatingsReason() {
        return this.ratingsReason;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentRating)) {
            return false;
        }
        ContentRating contentRating = (ContentRating) obj;
        // Two null codes count as equal here.
        if (!Intrinsics.areEqual(this.ratingsCode, contentRating.ratingsCode)) {
            return false;
        }
        return Intrinsics.areEqual(this.ratingsReason, contentRating.ratingsReason);
    }

    public int hashCode() {
        String ratingsCode = this.ratingsCode;
        // A null field adds 0, so a code whose hash is h with no reason gives 31 times h.
        int result = (ratingsCode == null ? 0 : ratingsCode.hashCode()) * 31;
        String ratingsReason = this.ratingsReason;
        return result + (ratingsReason != null ? ratingsReason.hashCode() : 0);
    }

    public String toString() {
        return "ContentRating(ratingsCode=" + this.ratingsCode + ", ratingsReason=" + this.ratingsReason + ")";
    }
}
