package model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A deep link's category: its id and name, found in the CMS menu. DeepLinkViewModel posts it and
 * DeepLinkActivity opens CollectionActivity with it.
 */
public final class CategoryDetailData {
    private final String id;
    private final String name;

    public CategoryDetailData(String id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    /**
     * Each set bit of the mask replaces the matching argument with its default, "" for both.
     */
    public CategoryDetailData(String id, String name, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : name);
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public String toString() {
        return "CategoryDetailData(id=" + this.id + ", name=" + this.name + ")";
    }
}
