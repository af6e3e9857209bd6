/*
 * Common base of every download-list row, implementing DiffableItem by delegating both comparisons
 * to its default implementations; each shown subclass supplies getId and getViewType.
 */
package app.download.item;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.adapter.DiffableItem;

public abstract class Item implements DiffableItem {

    public static final Companion companion = new Companion(null);

   /**
    * Private, so construction goes through the marker constructor, which every shown subclass
    * calls with null.
    */
   private Item() {
   }

   public Item(DefaultConstructorMarker defaultConstructorMarker) {
      this();
   }

   @Override
   public boolean areItemsTheSame(DiffableItem other) {
      return DiffableItem.DefaultImpls.areItemsTheSame(this, other);
   }

   @Override
   public boolean areContentsTheSame(DiffableItem other) {
      return DiffableItem.DefaultImpls.areContentsTheSame(this, other);
   }

   public static final class Companion {

       private Companion() {
       }

       public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
           this();
       }
   }
}
