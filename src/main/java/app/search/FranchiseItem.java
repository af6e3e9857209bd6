/*
 * Immutable search result for a franchise, holding an id, a name and an optional metadata and
 * image URL. FranchiseViewHolder binds it and reports its id on click. Its view type is 1, and
 * equality and hashing cover all four fields.
 */
package app.search;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FranchiseItem extends BaseItem {

    private final String id;

    private final String name;
    private final CharSequence metadata;

    private final String imageUrl;

    /**
     * id and name throw on null; metadata and imageUrl may be null.
     */
    public FranchiseItem(String id, final String name, CharSequence metadata, String imageUrl) {
        super(null);

        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");

        this.id = id;

        this.name = name;
        this.metadata = metadata;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final CharSequence getMetadata() {
        return this.metadata;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public int hashCode() {
        // Mixes id, name, metadata and imageUrl as hash * 31 + field, with nulls counting as 0.
        // For example, with both optional fields null the result is (id * 31 + name) * 31 * 31.
        int hash = (getId().hashCode() * 31 + this.name.hashCode()) * 31;
        CharSequence metadata = this.metadata;
        hash = (hash + (metadata == null ? 0 : metadata.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        return hash + (imageUrl != null ? imageUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FranchiseItem(id=" + this.id + ", name=" + this.name +
                ", metadata=" + this.metadata + ", imageUrl=" + this.imageUrl + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FranchiseItem)) {
            return false;
        }

        FranchiseItem franchiseItem = (FranchiseItem) obj;
        return Intrinsics.areEqual(getId(), franchiseItem.getId())
                && Intrinsics.areEqual(this.name, franchiseItem.name)
                && Intrinsics.areEqual(this.metadata, franchiseItem.metadata)
                && Intrinsics.areEqual(this.imageUrl, franchiseItem.imageUrl);
    }

    /**
     * Bit 4 of i replaces metadata with null and bit 8 replaces imageUrl with null; id and name
     * pass through whatever the mask holds.
     */
    public /* synthetic */ FranchiseItem(String str, String str2, CharSequence charSequence, String str3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(str, str2, (i & 4) != 0 ? null : charSequence, (i & 8) != 0 ? null : str3);
    }
}
