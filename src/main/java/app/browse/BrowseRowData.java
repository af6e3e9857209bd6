/*
 * Immutable value for one poster in a browse row: an id, the image address to load, and a
 * franchise id. BrowseRowDataViewHolder loads the image in bind and passes the whole object to its
 * click listener. Equality, hashing and toString cover all three strings.
 */
package app.browse;

import app.adapter.DiffableItem;

import kotlin.jvm.internal.Intrinsics;

public final class BrowseRowData implements DiffableItem {
   private final String franchiseId;
   private final String id;
   private final String imageUrl;

   /**
    * All three arguments must be non-null, which is what lets hashCode call hashCode on each field
    * without checks.
    */
   public BrowseRowData(String id, String imageUrl, String franchiseId) {
      super();
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
      this.id = id;
      this.imageUrl = imageUrl;
      this.franchiseId = franchiseId;
   }

   /**
    * Diffing is delegated to DiffableItem's default implementations, as in BrowseRow.
    */
   @Override
   public boolean areItemsTheSame(DiffableItem other) {
      return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
   }

   @Override
   public int getViewType() {
      return DiffableItem.DefaultImpls.getViewType(this);
   }

   @Override
   public boolean areContentsTheSame(DiffableItem other) {
      return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
   }

   public final String getFranchiseId() {
      return this.franchiseId;
   }

   public final String getImageUrl() {
      return this.imageUrl;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BrowseRowData)) {
         return false;
      } else {
         if (!Intrinsics.areEqual(this.getId(), ((BrowseRowData)other).getId())) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageUrl, ((BrowseRowData)other).imageUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.franchiseId, ((BrowseRowData)other).franchiseId);
         }
      }
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      // For example, id "a" (97), imageUrl "b" (98) and franchiseId "c" (99) give (97*31+98)*31+99
      // = 3105*31+99 = 96354.
      return (this.getId().hashCode() * 31 + this.imageUrl.hashCode()) * 31 + this.franchiseId.hashCode();
   }

   @Override
   public String toString() {
      String id = this.getId();
      String imageUrl = this.imageUrl;
      String franchiseId = this.franchiseId;
      StringBuilder builder = new StringBuilder();
      builder.append("BrowseRowData(id=");
      builder.append(id);
      builder.append(", imageUrl=");
      builder.append(imageUrl);
      builder.append(", franchiseId=");
      builder.append(franchiseId);
      builder.append(")");
      return builder.toString();
   }
}
