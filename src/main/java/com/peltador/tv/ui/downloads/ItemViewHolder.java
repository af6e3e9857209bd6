/*
 * Holds a row view with a find-episodes button and, on each bind, routes that button's clicks to
 * the adapter listener's retry callback; the bound item is only null-checked, never read.
 */
package com.peltador.tv.ui.downloads;

import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

import app.base.BaseViewHolder;
import app.download.item.Item;

public final class ItemViewHolder extends BaseViewHolder {
    private final Button findEpisodesButton;
    private final DownloadsAdapter.DownloadsListener itemClickListener;

    public ItemViewHolder(View view, DownloadsAdapter.DownloadsListener itemOnClickListener) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(itemOnClickListener, "itemOnClickListener");
        this.itemClickListener = itemOnClickListener;
        // The lookup runs once per holder, so a layout without this view fails the null check at
        // construction rather than on a click.
        View findViewById = view.findViewById(2131362244);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.findEpisodesButton)");
        this.findEpisodesButton = (Button) findViewById;
    }

    public final Button getFindEpisodesButton() {
        return this.findEpisodesButton;
    }

    public final DownloadsAdapter.DownloadsListener getItemClickListener() {
        return this.itemClickListener;
    }

    public void bind(Item item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ItemViewHolder holder = this;
        // Setting the listener again on each bind replaces the earlier one, so a recycled holder
        // keeps a single click handler.
        this.findEpisodesButton.setOnClickListener(view -> onFindEpisodesClick(holder, view));
    }

    /**
     * Receives the holder captured at bind time and calls onRetry on the listener that was
     * supplied when the holder was constructed.
     */
    private static final void onFindEpisodesClick(ItemViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.itemClickListener.onRetry();
    }
}
