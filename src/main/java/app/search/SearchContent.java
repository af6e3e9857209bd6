/*
 * List content for search results; it equals another SearchContent exactly when their lists are
 * equal.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class SearchContent extends ListContent {
    private final List data;

    public SearchContent(List list) {
        super(list, null);

        Intrinsics.checkNotNullParameter(list, "data");
        this.data = list;
    }

    @Override
    public String toString() {
        return "SearchContent(data=" + data + ")";
    }

    @Override
    public int hashCode() {
        // Uses the list's hash unchanged, which matches equals because equals compares only the
        // list.
        return this.data.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (!(obj instanceof SearchContent)) {
            return false;
        }

        SearchContent that = (SearchContent) obj;
        return Intrinsics.areEqual(this.data, that.data);
    }
}
