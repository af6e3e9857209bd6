/*
 * An immutable list row holding a series id and its display text. Equality and hashing use both
 * fields, so two rows with the same id but different text are not equal.
 */
package app.detail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AvailableSeriesItem extends SeriesListItem {

    @Override
    public int getViewType() {
        // The same constant for every instance, because the view type belongs to the row kind, not
        // to one item.
        return 1;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AvailableSeriesItem)) {
            return false;
        } else {
            AvailableSeriesItem item = (AvailableSeriesItem)other;
            if (!Intrinsics.areEqual(this.getId(), item.getId())) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, item.text)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public String getId() {
        return this.seriesId;
    }

    @Override
    public int hashCode() {
        // Combines the fields as id.hashCode() * 31 + text.hashCode(), which keeps it consistent
        // with equals. Both fields are non-null because the constructor checks them.
        return this.getId().hashCode() * 31 + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "AvailableSeriesItem(id=" + this.getId() + ", text=" + this.text + ")";
    }

    public AvailableSeriesItem(String id, String text) {
        // SeriesListItem's no-argument constructor is private, so this marker constructor is the
        // only one a subclass can call.
        super((DefaultConstructorMarker)null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(text, "text");
        this.seriesId = id;
        this.text = text;
    }

    private final String seriesId;
    private final String text;
}
