/*
 * Binds one poster card. bind records the item and loads its image into the poster view, and a
 * click anywhere on the card reports the most recently bound item to the listener given at
 * construction.
 */
package app.browse;

import android.view.View;

import androidx.cardview.widget.CardView;

import app.binding.PosterCardBinding;
import app.factory.ComponentLookupKt;
import app.base.BaseViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseRowDataViewHolder extends BaseViewHolder {
   private final PosterCardBinding binding;
   private BrowseRowData currentItem;

   public BrowseRowDataViewHolder(PosterCardBinding binding, Function1 rowDataClickListener) {
      super(binding.getRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      Intrinsics.checkNotNullParameter(rowDataClickListener, "rowDataClickListener");
      this.binding = binding;
      // The listener is registered once and reads currentItem at click time, so rebinding a
      // recycled holder changes what a click reports without registering a new listener.
      binding.getRoot().setOnClickListener(clickedView -> onItemClick(rowDataClickListener, this, clickedView));
   }

   private static final void onItemClick(Function1 rowDataClickListener, BrowseRowDataViewHolder viewHolder, View view) {
      Intrinsics.checkNotNullParameter(rowDataClickListener, "$rowDataClickListener");
      Intrinsics.checkNotNullParameter(viewHolder, "this$0");
      BrowseRowData currentItem = viewHolder.currentItem;
      BrowseRowData item = currentItem;
      // A click that arrives before the first bind throws an uninitialized-property exception
      // instead of passing null.
      if (currentItem == null) {
         Intrinsics.throwUninitializedPropertyAccessException("currentItem");
         item = null;
      }

      rowDataClickListener.invoke(item);
   }

   public void bind(BrowseRowData item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.currentItem = item;
      // The placeholder resource shows until the image finishes loading.
      ComponentLookupKt.getComponent(this.itemView.getContext()).load(item.getImageUrl()).placeholder(2131230836).into(this.binding.poster);
   }
}
