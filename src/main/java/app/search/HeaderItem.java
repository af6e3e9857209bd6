/*
 * Immutable section header in the search list, with an id and the text HeaderViewHolder displays;
 * its view type is 2, and both fields must be non-null.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends BaseItem {

    private final String id;
    private final String headerText;

    public HeaderItem(String id, String headerText) {
        super(null);

        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(headerText, "headerText");

        this.id = id;
        this.headerText = headerText;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getHeaderText() {
        return this.headerText;
    }

    @Override
    public int hashCode() {
        // Both fields are non-null, so no null guards are needed; for example, id "a" and
        // headerText "b" hash to 97 * 31 + 98 = 3105.
        return getId().hashCode() * 31 + this.headerText.hashCode();
    }

    @Override
    public String toString() {
        String id = getId();
        String str = this.headerText;
        return "HeaderItem(id=" + id + ", headerText=" + str + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem headerItem = (HeaderItem) obj;
        // Two headers are equal only when both the id and the text match.
        return Intrinsics.areEqual(getId(), headerItem.getId())
                && Intrinsics.areEqual(this.headerText, headerItem.headerText);
    }
}
