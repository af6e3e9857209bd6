/*
 * Immutable holder of three LiveData streams: the paged list, the state of its first load and the
 * state of later loads. Construction rejects nulls, and equals, hashCode and toString are built
 * from the three fields. LiveData does not override equals, so two holders are equal only when
 * they share the same three instances.
 */
package app.core2;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public final class PagedResource {
   private final LiveData pagedList;
   private final LiveData initialLoadState;
   private final LiveData afterLoadState;

   public PagedResource(LiveData pagedList, LiveData initialLoadState, LiveData afterLoadState) {
      Intrinsics.checkNotNullParameter(pagedList, "pagedList");
      Intrinsics.checkNotNullParameter(initialLoadState, "initialLoadState");
      Intrinsics.checkNotNullParameter(afterLoadState, "afterLoadState");
      this.pagedList = pagedList;
      this.initialLoadState = initialLoadState;
      this.afterLoadState = afterLoadState;
   }

   public final LiveData getAfterLoadState() {
      return this.afterLoadState;
   }

   public final LiveData getInitialLoadState() {
      return this.initialLoadState;
   }

   public final LiveData getPagedList() {
      return this.pagedList;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PagedResource)) {
         return false;
      } else {
         PagedResource resource = (PagedResource)other;
         if (!Intrinsics.areEqual(this.pagedList, resource.pagedList)) {
            return false;
         } else if (!Intrinsics.areEqual(this.initialLoadState, resource.initialLoadState)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.afterLoadState, resource.afterLoadState);
         }
      }
   }

   @Override
   public int hashCode() {
      // The fields are never null, so no null checks are needed. With hashes a, b and c, the
      // result is (a*31 + b)*31 + c, wrapping on overflow as int arithmetic does.
      return (this.pagedList.hashCode() * 31 + this.initialLoadState.hashCode()) * 31 + this.afterLoadState.hashCode();
   }

   @Override
   public String toString() {
      return "PagedResource(pagedList=" + this.pagedList + ", initialLoadState=" + this.initialLoadState + ", afterLoadState=" + this.afterLoadState + ")";
   }
}
