/*
 * Shows paged collection items as thumbnail cards, followed by one extra trailing row whenever the
 * held resource state is anything other than success. The paging library supplies the items and
 * uses the diff callback, which matches items by franchise ID and compares their contents with
 * full equality. Callers move the trailing row in and out by calling setResourceState. The view
 * type of each position decides both which holder onCreateViewHolder builds and how bindItem binds
 * it.
 */
package app.collection;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewHolder;
import app.binding.ShelfBinding;
import app.binding.ThumbnailCardBinding;
import app.core2.PagedResourceState;

public final class CollectionAdapter extends PagedListAdapter {

    /**
     * Handed to every item holder this adapter creates, so all cards report clicks to the same
     * listener.
     */
    private final CollectionItemClickListener clickListener;
    /**
     * Starts as unknown, which is not success, so a new adapter with no items still reports one
     * row: the trailing row at position 0.
     */
    @NonNull
    private PagedResourceState resourceState;
    public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    /**
     * Two items are the same entry when their franchise IDs match, and unchanged only when both
     * image URL and franchise ID are equal. A new image URL for the same franchise ID is therefore
     * treated as a content change, not as a removal and insertion.
     */
    private static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isSameContent((CollectionItem) oldItem, (CollectionItem) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameItem((CollectionItem) oldItem, (CollectionItem) newItem);
        }

        public boolean isSameContent(CollectionItem oldItem, CollectionItem newItem) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        // Items are the same when they belong to the same franchise
        public boolean isSameItem(CollectionItem oldItem, CollectionItem newItem) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newItem, "newItem");
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getFranchiseId(), newItem.getFranchiseId());
        }
    };

    /**
     * Paged adapter for the collection list.
     *
     * @param collectionItemOnClickListener Click listener for each item in the list
     */
    public CollectionAdapter(@NonNull CollectionItemClickListener collectionItemOnClickListener) {
        super(DIFF_CALLBACK);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collectionItemOnClickListener, "collectionItemOnClickListener");
        this.clickListener = collectionItemOnClickListener;
        this.resourceState = PagedResourceState.factory.unknown();
    }

    /**
     * True for every state except success, for example unknown, running or a failure.
     */
    private final boolean isLoadingItemVisible() {
        return !kotlin.jvm.internal.Intrinsics.areEqual(this.resourceState, PagedResourceState.factory.success());
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the trailing row. For example, 10 loaded items with a running state
        // give 11, and the trailing row sits at position 10.
        return super.getItemCount() + (this.isLoadingItemVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets the trailing-row type, and only while that row is visible.
        // With 10 items and a success state, position 9 is still an item.
        return this.isLoadingItemVisible() && position == this.getItemCount() - 1 ? 2131558568 : 2131558567;
    }

    public final boolean isLoadingItemAt(int position) {
        return this.getItemViewType(position) == 2131558568;
    }

    /**
     * Each cast matches the holder because onCreateViewHolder built it from the same view type. An
     * item position whose item is still null is left unbound.
     */
    public void bindItem(@NonNull final BaseViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        switch (this.getItemViewType(position)) {
            case 2131558567:
                CollectionItem item = (CollectionItem) this.getItem(position);
                if (item != null) {
                    ((CollectionItemViewHolder)holder).bind(item);
                }

                return;
            case 2131558568:
                ((LoadingViewHolder)holder).bind(this.resourceState);
            default:
        }
    }

    /**
     * Every view type other than the item type gets a loading holder built from the shelf layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        BaseViewHolder holder;
        if (viewType == 2131558567) {
            ThumbnailCardBinding cardBinding = ThumbnailCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cardBinding, "inflate(\n               …  false\n                )");
            holder = new CollectionItemViewHolder(cardBinding, this.clickListener);
        } else {
            ShelfBinding shelfBinding = ShelfBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(shelfBinding, "inflate(\n               …  false\n                )");
            holder = new LoadingViewHolder(shelfBinding);
        }

        return holder;
    }

    /**
     * Compares the row's visibility before and after the change to send the smallest notification.
     * The trailing row's index is super.getItemCount(), the slot just after the last item. With 10
     * items, running to success removes position 10, and success to failed inserts at 10. Running
     * to failed keeps the row and changes position 10. Setting an equal state sends nothing.
     */
    public final void setResourceState(@NonNull PagedResourceState newResourceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newResourceState, "newResourceState");
        final PagedResourceState previousState = this.resourceState;
        boolean previousLoadingVisible = this.isLoadingItemVisible();
        this.resourceState = newResourceState;
        boolean loadingVisible = this.isLoadingItemVisible();
        if (previousLoadingVisible != loadingVisible) {
            if (previousLoadingVisible) {
                this.notifyItemRemoved(super.getItemCount());
            } else {
                this.notifyItemInserted(super.getItemCount());
            }
        } else if (loadingVisible && !kotlin.jvm.internal.Intrinsics.areEqual(previousState, newResourceState)) {
            this.notifyItemChanged(this.getItemCount() - 1);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All binding goes through bindItem, which picks the holder type by view type.
        bindItem((BaseViewHolder) holder, position);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
