/*
 * Immutable model for a titled row of items, reported as view type 2. It can carry a saved
 * layout-manager state so a recycled carousel can return to its earlier scroll position. The id,
 * name and items must be non-null, but the saved state may be null, meaning start from the
 * beginning. Equality and hashing include the saved state, so two rows that differ only in scroll
 * state count as different.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcelable;

import java.util.List;

/**
 * A row of items.
 *
 * @property id unique identifier of this row
 * @property name the name to display
 * @property items the items in this row
 * @property layoutManagerInstanceState the saved state of the row's layout manager
 */
public final class ListRow extends RowItem {
    private final String id;
    private final String name;
    private final List items;
    private final Parcelable layoutManagerInstanceState;

    /**
     * Only the parcelable is left unchecked, because null is a valid value meaning no saved scroll
     * position.
     */
    public ListRow(String id, String name, List items, Parcelable parcelable) {
        super(null);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(items, "items");
        this.id = id;
        this.name = name;
        this.items = items;
        this.layoutManagerInstanceState = parcelable;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public final List getItems() {
        return this.items;
    }

    public final Parcelable getLayoutManagerInstanceState() {
        return this.layoutManagerInstanceState;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListRow)) {
            return false;
        }
        ListRow listRow = (ListRow) obj;
        if (!Intrinsics.areEqual(getId(), listRow.getId())) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, listRow.name)) {
            return false;
        }
        // Compares the lists with equals, so the element order and each element's equals decide
        // the result.
        if (!Intrinsics.areEqual(this.items, listRow.items)) {
            return false;
        }
        return Intrinsics.areEqual(this.layoutManagerInstanceState, listRow.layoutManagerInstanceState);
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Combines id, name and items with factor 31, then multiplies by 31 once more to leave
        // room for the saved-state term.
        int hashCode = ((((getId().hashCode() * 31) + this.name.hashCode()) * 31) + this.items.hashCode()) * 31;
        Parcelable parcelable = this.layoutManagerInstanceState;
        // A null saved state contributes 0, matching the null-tolerant comparison in equals.
        return hashCode + (parcelable == null ? 0 : parcelable.hashCode());
    }

    @Override
    public String toString() {
        return "Row(id=" + getId() + ", name=" + this.name + ", items=" + this.items + ", layoutManagerInstanceState=" + this.layoutManagerInstanceState + ")";
    }
}
