/*
 * List content with a flag that records whether a search failed. The same list is stored both here
 * and in ListContent, so getData and this class's equality see one list. copy builds a new
 * instance rather than changing this one.
 */
package app.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class RecommendedContent extends ListContent {
    private final List data;
    private boolean searchFailed;

    public RecommendedContent(List list, boolean searchFailed) {
        super(list, null);

        Intrinsics.checkNotNullParameter(list, "data");
        this.data = list;
        this.searchFailed = searchFailed;
    }

    /**
     * Bit 2 of i forces searchFailed to false, whatever was passed.
     */
    public /* synthetic */ RecommendedContent(List list, boolean searchFailed, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(list, (i & 2) != 0 ? false : searchFailed);
    }

    public final RecommendedContent copy(List list, boolean searchFailed) {
        Intrinsics.checkNotNullParameter(list, "data");
        return new RecommendedContent(list, searchFailed);
    }

    /**
     * Bit 1 keeps the current list and bit 2 keeps the current flag; for example, i = 1 with
     * searchFailed true copies the same list with the flag set.
     */
    public static /* synthetic */ RecommendedContent copy$default(RecommendedContent recommendedContent, List list, boolean searchFailed, int i, Object obj) {
        if ((i & 1) != 0) {
            list = recommendedContent.data;
        }
        if ((i & 2) != 0) {
            searchFailed = recommendedContent.searchFailed;
        }
        return recommendedContent.copy(list, searchFailed);
    }

    public final boolean getSearchFailed() {
        return this.searchFailed;
    }

    @Override
    public int hashCode() {
        int hash = this.data.hashCode() * 31;
        boolean searchFailed = this.searchFailed;

        // A failed search adds 1 to data.hashCode() * 31.
        return hash + (searchFailed ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RecommendedContent(data=" + data + ", searchFailed=" + searchFailed + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecommendedContent)) {
            return false;
        }

        RecommendedContent that = (RecommendedContent) obj;
        return Intrinsics.areEqual(this.data, that.data) && this.searchFailed == that.searchFailed;
    }
}
