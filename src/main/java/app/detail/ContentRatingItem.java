/*
 * Row model for a series list that pairs a string id with a content rating and reports view type
 * 5; equals, hashCode and toString all use both the id and the rating.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentRatingItem extends SeriesListItem {
    private final String itemId;
    /**
     * The rating is not checked for null. equals compares it with Intrinsics.areEqual, which
     * treats two nulls as equal, and hashCode counts a null rating as 0.
     */
    private ContentRating contentRating;

    public ContentRatingItem(@NotNull String id, ContentRating contentRating) {
        super(null);

        this.itemId = id;
        this.contentRating = contentRating;
    }

    @Override
    @NotNull
    public String getId() {
        return this.itemId;
    }

    @Override
    public int getViewType() {
        // This constant sets this row apart from the other SeriesListItem kinds in this package:
        // DescriptionItem returns 0 and SeasonsSpinnerItem returns 3.
        return 5;
    }

    public final ContentRating getContentRating() {
        return this.contentRating;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ContentRatingItem) {
                ContentRatingItem otherItem = (ContentRatingItem) other;
                if (Intrinsics.areEqual(this.getId(), otherItem.getId()) && Intrinsics.areEqual(this.contentRating, otherItem.contentRating)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The result is 31 * id hash + rating hash, and a null rating adds 0. So an item with no
     * rating hashes to exactly 31 times its id's hash, which stays consistent with equals.
     */
    public int hashCode() {
        int result = this.getId().hashCode();
        int shifted = result * 31;
        ContentRating rating = this.contentRating;
        result = shifted + (rating == null ? 0 : rating.hashCode());
        return result;
    }

    @NotNull
    public String toString() {
        return "ContentRatingItem(id=" + this.getId() + ", contentRating=" + this.contentRating + ')';
    }
}
