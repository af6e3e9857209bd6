/*
 * Shows one ListRow as a titled card holding a horizontal RecyclerView whose CarouselAdapter lists
 * the row's items. Clicks from the inner adapter are passed on to the listener given to the
 * constructor, which may be null; in that case they are dropped. bind stores the row, sets the
 * title and items, then restores the row's saved scroll state. saveLayoutState captures the
 * current state under the row id so a caller can put it into a later ListRow, and it must only be
 * called after bind.
 */
package app.home;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseViewHolder;
import app.binding.RowCardBinding;
import app.util.LayoutManagerState;
import app.decoration.SpacingItemDecoration;

public final class CarouselViewHolder extends BaseViewHolder {
    private final RowCardBinding binding;
    private final FranchiseListener listener;
    private final CarouselAdapter adapter;
    private ListRow currentItem;

    public CarouselViewHolder(RowCardBinding binding, FranchiseListener listener) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
        this.listener = listener;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the items scroll sideways.
        linearLayoutManager.setOrientation(0);
        // Decorations accumulate on each addItemDecoration call, so the spacing is added once here
        // rather than in bind, which runs again every time this holder is reused.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(itemView.getContext().getResources().getDimensionPixelSize(2131165371)));
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setFocusableInTouchMode(false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // One adapter per holder, reused across binds. The anonymous listener reads the holder's
        // listener at click time and skips the call when it is null.
        adapter = new CarouselAdapter(new FranchiseListener() {
            @Override
            public void onFranchiseClick(String franchiseId) {
                Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
                FranchiseListener franchiseListener = CarouselViewHolder.getListener(CarouselViewHolder.this);
                if (franchiseListener != null) {
                    franchiseListener.onFranchiseClick(franchiseId);
                }
            }

            @Override
            public void onEpisodeClick(EpisodeItem episodeItem) {
                Intrinsics.checkNotNullParameter(episodeItem, "episodeItem");
                FranchiseListener franchiseListener = CarouselViewHolder.getListener(CarouselViewHolder.this);
                if (franchiseListener != null) {
                    franchiseListener.onEpisodeClick(episodeItem);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Static accessor that the anonymous adapter listener uses to reach this holder's listener.
     */
    public static final FranchiseListener getListener(CarouselViewHolder carouselViewHolder) {
        return carouselViewHolder.listener;
    }

    /**
     * Called from bind after setItems, so the restored state applies to the new items. Because
     * holders are recycled, skipping the reset would leave a new row at the previous row's scroll
     * offset.
     */
    private final void restoreLayoutState(ListRow listRow) {
        Parcelable layoutManagerInstanceState = listRow.getLayoutManagerInstanceState();
        // Without saved state, the carousel starts again at its first item.
        if (layoutManagerInstanceState != null) {
            RecyclerView.LayoutManager layoutManager = this.binding.recyclerView.getLayoutManager();
            // With no layout manager the saved state is ignored and the scroll position stays
            // unchanged.
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(layoutManagerInstanceState);
            }
        } else {
            this.binding.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns null when there is no layout manager or it produces no state. Otherwise it pairs the
     * state with the current row's id, and throws if bind has never run.
     */
    public final LayoutManagerState saveLayoutState() {
        RecyclerView.LayoutManager layoutManager = this.binding.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            Parcelable savedState = layoutManager.onSaveInstanceState();
            if (savedState != null) {
                ListRow listRow = this.currentItem;
                if (listRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentItem");
                    listRow = null;
                }
                return new LayoutManagerState(listRow.getId(), savedState);
            }
        }
        return null;
    }

    /**
     * Items must be set before restoreLayoutState so the layout manager restores its offset
     * against the new contents.
     */
    public void bind(ListRow listRow) {
        Intrinsics.checkNotNullParameter(listRow, "item");
        this.currentItem = listRow;
        this.binding.titleText.setText(listRow.getName());
        this.adapter.setItems(listRow.getItems());
        restoreLayoutState(listRow);
    }
}
