/*
 * Immutable state for the sort spinner: the option labels plus the index of the selected one, with
 * equality over both fields. The view model builds a new instance on each sort change, using index
 * 0 when the option is not in the list.
 */
package app.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class SortSpinnerItem {

    @NonNull
    private final List<String> filterOptions;
    /**
     * Index into filterOptions; the view model never stores a negative value here.
     */
    private final int selectedOption;

    /**
     * Constructor for the state of the sort spinner.
     *
     * @param filterOptions List of options to appear for the menu
     * @param selectedOption Index of the selected sort option
     */
    public SortSpinnerItem(@NonNull List filterOptions, int selectedOption) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filterOptions, "filterOptions");
        this.filterOptions = filterOptions;
        this.selectedOption = selectedOption;
    }

    @NonNull
    public final List getFilterOptions() {
        return this.filterOptions;
    }

    public final int getSelectedOption() {
        return this.selectedOption;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SortSpinnerItem)) {
            return false;
        } else {
            // The lists are compared element by element, so two separately built lists with the
            // same labels are equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.filterOptions, ((SortSpinnerItem) other).filterOptions)) {
                return false;
            } else if (this.selectedOption != ((SortSpinnerItem) other).selectedOption) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals. For example, a list hash of 3 and selection 2 give 3
        // * 31 + 2 = 95.
        return this.filterOptions.hashCode() * 31 + this.selectedOption;
    }

    @NonNull
    @Override
    public String toString() {
        return "SortSpinnerItem(filterOptions=" + this.filterOptions + ", selectedOption=" + this.selectedOption + ")";
    }
}
