/*
 * Renders one browse row as a titled header above a horizontally scrolling list of posters. The
 * constructor builds the inner list once, and its adapter forwards poster clicks. bind then
 * supplies the row's items, label and view-more state, and restores or resets the scroll position.
 * saveLayoutState captures the current scroll state, keyed by the bound row's id, for the caller
 * to keep. Header clicks report the bound row.
 */
package app.browse;

import android.os.Parcelable;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CarouselCardBinding;
import app.decoration.SpacingItemDecoration;
import app.base.BaseViewHolder;
import app.util.LayoutManagerState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseRowViewHolder extends BaseViewHolder {
   /**
    * One adapter per holder, reused across binds so that only its items change.
    */
   private final BrowseRowDataAdapter adapter;
   private final CarouselCardBinding binding;
   private BrowseRow currentRow;
   private final Function1 rowClickListener;

   public BrowseRowViewHolder(CarouselCardBinding binding, Function1 rowClickListener, Function1 rowDataClickListener) {
      super(binding.getRoot());
      Intrinsics.checkNotNullParameter(binding, "binding");
      Intrinsics.checkNotNullParameter(rowClickListener, "rowClickListener");
      Intrinsics.checkNotNullParameter(rowDataClickListener, "rowDataClickListener");
      this.binding = binding;
      this.rowClickListener = rowClickListener;
      LinearLayoutManager manager = new LinearLayoutManager(binding.getRoot().getContext());
      // 0 is LinearLayoutManager's horizontal orientation.
      manager.setOrientation(0);
      binding.list.addItemDecoration(new SpacingItemDecoration(this.itemView.getContext().getResources().getDimensionPixelSize(2131165371)));
      // Nested scrolling is off so the inner horizontal list does not take part in the outer
      // list's nested scrolling.
      binding.list.setNestedScrollingEnabled(false);
      binding.list.setFocusableInTouchMode(false);
      binding.list.setLayoutManager(manager);
      this.adapter = new BrowseRowDataAdapter(rowDataClickListener);
      binding.list.setAdapter(this.adapter);
      binding.header.setOnClickListener(clickedView -> onRowClick(this, clickedView));
   }

   private static final void onRowClick(BrowseRowViewHolder viewHolder, View view) {
      Intrinsics.checkNotNullParameter(viewHolder, "this$0");
      Function1 listener = viewHolder.rowClickListener;
      BrowseRow currentRow = viewHolder.currentRow;
      BrowseRow row = currentRow;
      // A header click before the first bind throws instead of reporting null.
      if (currentRow == null) {
         Intrinsics.throwUninitializedPropertyAccessException("currentRow");
         row = null;
      }

      listener.invoke(row);
   }

   /**
    * A null state resets the list to position 0, so a recycled holder does not keep the previous
    * row's scroll offset.
    */
   private final void restoreLayoutState(BrowseRow row) {
      Parcelable state = row.getLayoutManagerInstanceState();
      if (state != null) {
         RecyclerView.LayoutManager layoutManager = this.binding.list.getLayoutManager();
         if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(state);
         }
      } else {
         this.binding.list.scrollToPosition(0);
      }

   }

   /**
    * Returns null when the list has no layout manager or the manager produces no state; it throws
    * if called before the first bind.
    */
   public final LayoutManagerState saveLayoutState() {
      RecyclerView.LayoutManager layoutManager = this.binding.list.getLayoutManager();
      LayoutManagerState result = null;
      if (layoutManager != null) {
         Parcelable state = layoutManager.onSaveInstanceState();
         if (state != null) {
            BrowseRow currentRow = this.currentRow;
            BrowseRow row = currentRow;
            if (currentRow == null) {
               Intrinsics.throwUninitializedPropertyAccessException("currentRow");
               row = null;
            }

            String id = row.getId();
            result = new LayoutManagerState(id, state);
         }
      }

      return result;
   }

   public void bind(BrowseRow item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.currentRow = item;
      this.binding.label.setText(item.getName());
      this.adapter.setItems(item.getRowData());
      this.binding.list.setAdapter(this.adapter);
      // The thumbnail and header clicks are enabled only for rows that have more to show.
      if (item.isViewMoreAvailable()) {
         this.binding.header.setClickable(true);
         this.binding.thumbnail.setVisibility(View.VISIBLE);
      } else {
         this.binding.header.setClickable(false);
         this.binding.thumbnail.setVisibility(View.GONE);
      }

      // The position is restored after the new items are set, so it refers to this row's items.
      this.restoreLayoutState(item);
   }
}
