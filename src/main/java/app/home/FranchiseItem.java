/*
 * Describes a franchise card in a row as an id and an image URL, with value equality over both.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

public final class FranchiseItem extends RowItem {
    private final String franchiseId;
    private final String imageUrl;

    public FranchiseItem(String id, String imageUrl) {
        super(null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        franchiseId = id;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getViewType() {
        // Every franchise card reports view type 0.
        return 0;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Two items are equal only when both id and image URL match, and this is what lets the
     * recently watched row drop repeats through a hash set. For example ("a", url) twice counts
     * once, but ("a", url1) and ("a", url2) stay apart.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FranchiseItem)) {
            return false;
        } else {
            FranchiseItem that = (FranchiseItem)other;
            if (!Intrinsics.areEqual(this.getId(), that.getId())) {
                return false;
            } else {
                return Intrinsics.areEqual(imageUrl, that.imageUrl);
            }
        }
    }

    @Override
    public String getId() {
        return franchiseId;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, so equal items hash alike.
        return getId().hashCode() * 31 + imageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "FranchiseItem(id=" + getId() + ", imageUrl=" + imageUrl + ")";
    }

}
