/*
 * Row model of view type 0 that holds one id's description text and whether it is expanded.
 * equals, hashCode and toString cover all three fields, so two rows with the same id and text but
 * different flags are not equal.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DescriptionItem extends SeriesListItem {
    private final String itemId;
    private final String description;
    /**
     * DescriptionViewHolder.bind reads this flag to choose between calling collapse and calling
     * expand on the text view.
     */
    private final boolean expanded;

    public DescriptionItem(@NotNull String id, @NotNull String description, boolean expanded) {
        super(null);

        this.itemId = id;
        this.description = description;
        this.expanded = expanded;
    }

    @Override
    @NotNull
    public String getId() {
        return this.itemId;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof DescriptionItem) {
                DescriptionItem otherItem = (DescriptionItem) other;
                if (Intrinsics.areEqual(this.getId(), otherItem.getId()) && Intrinsics.areEqual(this.description, otherItem.description) && this.expanded == otherItem.expanded) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The hash is (id hash * 31 + description hash) * 31, plus 1 when expanded or 0 when not. So
     * the two states of an otherwise identical row hash exactly 1 apart.
     */
    public int hashCode() {
        int result = this.getId().hashCode();
        result = result * 31 + this.description.hashCode();
        result = result * 31 + (this.expanded ? 1 : 0);
        return result;
    }

    @NotNull
    public String toString() {
        return "DescriptionItem(id=" + this.getId() + ", description=" + this.description + ", expanded=" + this.expanded + ')';
    }
}
