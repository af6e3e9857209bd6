/*
 * Immutable value that pairs a thumbnail image URL with a franchise ID, with equality over both
 * fields. The adapter's diff callback matches entries by franchise ID and uses equals to detect
 * changed content.
 */
package app.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CollectionItem {

    private final String imageUrl;
    private final String franchiseId;

    /**
     * Constructor for a collection item.
     *
     * @param imageUrl url for image to display
     * @param franchiseId ID of the franchise, empty if it is missing
     */
    public CollectionItem(String imageUrl, String franchiseId) {
        // Both values must be non-null; the data source passes an empty string for a missing one.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        this.imageUrl = imageUrl;
        this.franchiseId = franchiseId;
    }

    public final String getFranchiseId() {
        return this.franchiseId;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CollectionItem)) {
            return false;
        } else {
            CollectionItem otherItem = (CollectionItem)other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.imageUrl, otherItem.imageUrl)) {
                return false;
            } else {
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.franchiseId, otherItem.franchiseId)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal items hash alike. For
        // example, hashes 2 and 5 give 2 * 31 + 5 = 67, with int overflow wrapping.
        return this.imageUrl.hashCode() * 31 + this.franchiseId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "CollectionItem(imageUrl=" + this.imageUrl + ", franchiseId=" + this.franchiseId + ")";
    }
}
