/*
 * Section header row, view type 3, holding an id and the text HeaderViewHolder shows; both are
 * required non-null and both take part in equals and hashCode.
 */
package app.download.item;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends Item {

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
        return 3;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getHeaderText() {
        return this.headerText;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem headerItem = (HeaderItem) obj;
        // Two headers with the same id but different text are unequal, so a text change alone
        // yields a different item.
        return Intrinsics.areEqual(getId(), headerItem.getId()) && Intrinsics.areEqual(this.headerText, headerItem.headerText);
    }

    public int hashCode() {
        // Two-field form of the 31-multiplier hash: the id hash times 31 plus the text hash.
        return (getId().hashCode() * 31) + this.headerText.hashCode();
    }

    public String toString() {
        return "HeaderItem(id=" + getId() + ", headerText=" + this.headerText + ')';
    }
}
