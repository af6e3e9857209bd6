/*
 * List row with view type 4 identified only by its id string; equality, hash and text form all
 * derive from that id, so two instances with the same id are interchangeable.
 */
package app.download.item;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FindMoreItem extends Item {

    private final String id;

    public FindMoreItem(String id) {
        super(null);
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
    }

    /**
     * Bit 0 of mask selects the default: mask 1 replaces whatever id is passed with
     * FindMoreEpisodes, while mask 0 keeps the given id, which must then be non-null.
     */
    public FindMoreItem(String id, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "FindMoreEpisodes" : id);
    }

    /**
     * Kotlin callers' FindMoreItem(): the default id "FindMoreEpisodes".
     */
    public FindMoreItem() {
        this(null, 1, null);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FindMoreItem)) {
            return false;
        }
        return Intrinsics.areEqual(getId(), ((FindMoreItem) obj).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }

    public String toString() {
        return "FindMoreItem(id=" + getId() + ')';
    }
}
