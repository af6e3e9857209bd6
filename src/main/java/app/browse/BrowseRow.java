/*
 * Immutable value describing one row of a browse screen: an id, a display name, a category or
 * genre label, the list of items to show, an optional saved scroll state for the row's inner list,
 * and a view-more flag. BrowseRowViewHolder reads all of these in bind and restores the saved
 * state when one is present. Equality and hashing cover every field, including the saved state, so
 * two rows that differ only in scroll position compare unequal.
 */
package app.browse;

import android.os.Parcelable;

import app.adapter.DiffableItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BrowseRow implements DiffableItem {
   private final String categoryOrGenre;
   private final String id;
   private final boolean isViewMoreAvailable;
   /**
    * May be null; a null value makes BrowseRowViewHolder scroll the inner list back to position 0
    * instead of restoring a position.
    */
   private final Parcelable layoutManagerInstanceState;
   private final String name;
   /**
    * Raw List handed unchanged to BrowseRowDataAdapter.setItems by BrowseRowViewHolder.bind.
    */
   private final List rowData;

   /**
    * Every reference argument except the layout state is rejected when null; the list is stored by
    * reference as given.
    */
   public BrowseRow(String id, String name, String categoryOrGenre, List rowData, Parcelable layoutManagerInstanceState, boolean isViewMoreAvailable) {
      super();
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(categoryOrGenre, "categoryOrGenre");
      Intrinsics.checkNotNullParameter(rowData, "rowData");
      this.id = id;
      this.name = name;
      this.categoryOrGenre = categoryOrGenre;
      this.rowData = rowData;
      this.layoutManagerInstanceState = layoutManagerInstanceState;
      this.isViewMoreAvailable = isViewMoreAvailable;
   }

   /**
    * Delegates to DiffableItem's default implementation, as getViewType and areContentsTheSame
    * below also do.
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

   public final String getCategoryOrGenre() {
      return this.categoryOrGenre;
   }

   public final Parcelable getLayoutManagerInstanceState() {
      return this.layoutManagerInstanceState;
   }

   public final String getName() {
      return this.name;
   }

   public final List getRowData() {
      return this.rowData;
   }

   public final boolean isViewMoreAvailable() {
      return this.isViewMoreAvailable;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BrowseRow)) {
         return false;
      } else {
         // Fields are compared in declaration order and the first mismatch returns false;
         // Intrinsics.areEqual is null-aware, so a null layout state equals only another null
         // state.
         if (!Intrinsics.areEqual(this.getId(), ((BrowseRow)other).getId())) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, ((BrowseRow)other).name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.categoryOrGenre, ((BrowseRow)other).categoryOrGenre)) {
            return false;
         } else if (!Intrinsics.areEqual(this.rowData, ((BrowseRow)other).rowData)) {
            return false;
         } else if (!Intrinsics.areEqual(this.layoutManagerInstanceState, ((BrowseRow)other).layoutManagerInstanceState)) {
            return false;
         } else {
            return this.isViewMoreAvailable == ((BrowseRow)other).isViewMoreAvailable;
         }
      }
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public int hashCode() {
      int idHash = this.getId().hashCode();
      int nameHash = this.name.hashCode();
      int categoryHash = this.categoryOrGenre.hashCode();
      int rowDataHash = this.rowData.hashCode();
      Parcelable state = this.layoutManagerInstanceState;
      int stateHash;
      // A null state hashes to 0, which stays consistent with the null-aware comparison in equals.
      if (state == null) {
         stateHash = 0;
      } else {
         stateHash = state.hashCode();
      }

      boolean viewMoreAvailable = this.isViewMoreAvailable;

      // Uses the usual 31-multiplier fold, with the boolean adding 1 or 0 last; for example, if h
      // is the fold of the first five fields and isViewMoreAvailable is true, the result is
      // h*31+1.
      return ((((idHash * 31 + nameHash) * 31 + categoryHash) * 31 + rowDataHash) * 31 + stateHash) * 31 + (viewMoreAvailable ? 1 : 0);
   }

   @Override
   public String toString() {
      // The output has the form BrowseRow(id=r1, name=Drama, ..., layoutManagerInstanceState=null,
      // isViewMoreAvailable=false), and the list and state use their own toString.
      String id = this.getId();
      String name = this.name;
      String categoryOrGenre = this.categoryOrGenre;
      List rowData = this.rowData;
      Parcelable state = this.layoutManagerInstanceState;
      boolean viewMoreAvailable = this.isViewMoreAvailable;
      StringBuilder builder = new StringBuilder();
      builder.append("BrowseRow(id=");
      builder.append(id);
      builder.append(", name=");
      builder.append(name);
      builder.append(", categoryOrGenre=");
      builder.append(categoryOrGenre);
      builder.append(", rowData=");
      builder.append(rowData);
      builder.append(", layoutManagerInstanceState=");
      builder.append(state);
      builder.append(", isViewMoreAvailable=");
      builder.append(viewMoreAvailable);
      builder.append(")");
      return builder.toString();
   }
}
