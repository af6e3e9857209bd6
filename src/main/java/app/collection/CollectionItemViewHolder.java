/*
 * Holds one thumbnail card. Each bind loads the item's image URL into the card's thumbnail and
 * sets the card's click handler to report that item to the listener given by the adapter.
 */
package app.collection;

import android.view.View;

import androidx.annotation.NonNull;

import app.base.BaseViewHolder;
import app.binding.ThumbnailCardBinding;
import app.factory.ComponentLookupKt;

public final class CollectionItemViewHolder extends BaseViewHolder {
    private final ThumbnailCardBinding binding;
    private final CollectionItemClickListener clickListener;

    /**
     * ViewHolder for a single item in the list.
     *
     * @param binding binding for the item's thumbnail card
     * @param collectionItemOnClickListener Click listener for the image
     */
    public CollectionItemViewHolder(@NonNull ThumbnailCardBinding binding, @NonNull CollectionItemClickListener collectionItemOnClickListener) {
        super(binding.getRoot());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collectionItemOnClickListener, "collectionItemOnClickListener");
        this.binding = binding;
        this.clickListener = collectionItemOnClickListener;
    }

    /**
     * Called from the click lambda in bind with the holder and the item captured at bind time.
     */
    private static final void onItemViewClicked(CollectionItemViewHolder holder, CollectionItem clickedItem, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickedItem, "$item");
        holder.clickListener.onItemClick(clickedItem);
    }

    public void bind(@NonNull final CollectionItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        // Shows the placeholder image until the URL has loaded.
        ComponentLookupKt.getComponent(this.itemView.getContext()).load(item.getImageUrl()).placeholder(2131230836).into(binding.thumbnail);
        final CollectionItemViewHolder holder = this;
        // Replaced on every bind, so a recycled card reports the item it now shows, not an earlier
        // one.
        this.itemView.setOnClickListener(view -> onItemViewClicked(holder, item, view));
    }
}
