/*
 * Row model of view type 3 for one id, holding a raw list of seasons and the selected season
 * number. equals, hashCode and toString cover all three fields.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeasonsSpinnerItem extends SeriesListItem {
    private final String itemId;
    /**
     * The constructor stores the caller's list itself rather than a copy. Equality and hashing
     * therefore use the list's contents at the moment they are called, through List.equals and
     * List.hashCode.
     */
    private final List seasons;
    /**
     * Compared with == in equals and added directly into the hash.
     */
    private final int selectedSeason;

    public SeasonsSpinnerItem(@NotNull String id, @NotNull List seasons, int selectedSeason) {
        super(null);

        this.itemId = id;
        this.seasons = seasons;
        this.selectedSeason = selectedSeason;
    }

    @Override
    @NotNull
    public String getId() {
        return this.itemId;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @NotNull
    public final List getSeasons() {
        return this.seasons;
    }

    public final int getSelectedSeason() {
        return this.selectedSeason;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof SeasonsSpinnerItem) {
                SeasonsSpinnerItem otherItem = (SeasonsSpinnerItem) other;
                if (Intrinsics.areEqual(this.getId(), otherItem.getId()) && Intrinsics.areEqual(this.seasons, otherItem.seasons) && this.selectedSeason == otherItem.selectedSeason) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The hash is (id hash * 31 + seasons hash) * 31 + selectedSeason. For example, moving the
     * selection from 1 to 2 raises the hash by exactly 1.
     */
    public int hashCode() {
        int result = this.getId().hashCode();
        result = result * 31 + this.seasons.hashCode();
        result = result * 31 + this.selectedSeason;
        return result;
    }

    @NotNull
    public String toString() {
        return "SeasonsSpinnerItem(id=" + this.getId() + ", seasons=" + this.seasons + ", selectedSeason=" + this.selectedSeason + ')';
    }
}
