/*
 * Immutable pair of an image address and a franchise id, with equality, hashing and a readable
 * string built from both fields.
 */
package app.browse;

import kotlin.jvm.internal.Intrinsics;

public final class HeroCarouselItem {
   private final String franchiseId;
   private final String imageUrl;

   /**
    * Both arguments are rejected when null; there is no id, so two entries with the same image and
    * franchise are equal.
    */
   public HeroCarouselItem(String imageUrl, String franchiseId) {
      super();
      Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
      Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
      this.imageUrl = imageUrl;
      this.franchiseId = franchiseId;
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
      } else if (!(other instanceof HeroCarouselItem)) {
         return false;
      } else {
         if (!Intrinsics.areEqual(this.imageUrl, ((HeroCarouselItem)other).imageUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.franchiseId, ((HeroCarouselItem)other).franchiseId);
         }
      }
   }

   @Override
   public int hashCode() {
      // For example, imageUrl "a" (97) and franchiseId "b" (98) give 97*31+98 = 3105.
      return this.imageUrl.hashCode() * 31 + this.franchiseId.hashCode();
   }

   @Override
   public String toString() {
      String imageUrl = this.imageUrl;
      String franchiseId = this.franchiseId;
      StringBuilder builder = new StringBuilder();
      builder.append("HeroCarouselItem(imageUrl=");
      builder.append(imageUrl);
      builder.append(", franchiseId=");
      builder.append(franchiseId);
      builder.append(")");
      return builder.toString();
   }
}
