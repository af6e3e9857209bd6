/*
 * Sizes grid cells for a collection: a loading item fills a whole row, while every other item
 * takes one span.
 */
package com.peltador.tv.ui.collection;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collection.CollectionAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CollectionFragment fragment;
    final int spanCount;

    CollectionSpanSizeLookup(CollectionFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // Throws an uninitialized-property exception if the fragment's adapter has not been set
        // yet.
        CollectionAdapter adapter = CollectionFragment.getAdapter(this.fragment);
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }

        // Example: with spanCount 3, three content items share a row, while a loading item fills
        // all three spans alone.
        return adapter.isLoadingItemAt(position) ? this.spanCount : 1;
    }
}
