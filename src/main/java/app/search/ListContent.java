/*
 * Abstract base holding a content list; RecommendedContent and SearchContent pass their list up
 * through the marker constructor, and getData returns it.
 */
package app.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

public abstract class ListContent {
    private final List data;

    private ListContent(List data) {
        this.data = data;
    }

    public final List getData() {
        return this.data;
    }

    public /* synthetic */ ListContent(List data, DefaultConstructorMarker defaultConstructorMarker) {
        this(data);
    }
}
