/*
 * Holds one list item for the detail screen's button row: a required id plus an optional trailer
 * payload and an optional share payload. ButtonBarViewHolder reads the two payloads in bind to
 * show or hide each button, and passes them to its listener when a button is tapped. Two items are
 * equal only when the id, the trailer and the share data all match.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonBarItem extends SeriesListItem {
    private final String id;
    private final TrailerItem trailerItem;
    private final ShareData shareData;

    public ButtonBarItem(String id, TrailerItem trailerItem, ShareData shareData) {
        super(null);
        // A null id throws here, while trailerItem and shareData may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.trailerItem = trailerItem;
        this.shareData = shareData;
    }

    @Override // app.detail.SeriesListItem
    public int getViewType() {
        // EpisodeItem returns 4, so this value tells the two item kinds apart.
        return 2;
    }

    public final ShareData getShareData() {
        return this.shareData;
    }

    public final TrailerItem getTrailerItem() {
        return this.trailerItem;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ButtonBarItem)) {
            return false;
        }
        ButtonBarItem buttonBarItem = (ButtonBarItem) obj;
        if (!Intrinsics.areEqual(getId(), buttonBarItem.getId())) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trailerItem, buttonBarItem.trailerItem)) {
            return false;
        }
        return Intrinsics.areEqual(this.shareData, buttonBarItem.shareData);
    }

    @Override // app.detail.SeriesListItem
    public String getId() {
        return this.id;
    }

    public int hashCode() {
        // A null payload adds 0, so with both payloads null the hash is id.hashCode() times 961.
        int result = getId().hashCode() * 31;
        TrailerItem trailerItem = this.trailerItem;
        result = (result + (trailerItem == null ? 0 : trailerItem.hashCode())) * 31;
        ShareData shareData = this.shareData;
        return result + (shareData != null ? shareData.hashCode() : 0);
    }

    public String toString() {
        return "ButtonBarItem(id=" + getId() + ", trailerItem=" + this.trailerItem + ", shareData=" + this.shareData + ")";
    }
}
