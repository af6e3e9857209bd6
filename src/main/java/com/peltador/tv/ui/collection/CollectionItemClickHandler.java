/*
 * Click callback for collection items: it builds a DetailActivity intent from the item's franchise
 * id and starts it from the owning CollectionFragment.
 */
package com.peltador.tv.ui.collection;

import android.content.Context;
import android.content.Intent;

import com.peltador.tv.ui.detail.DetailActivity;

import app.collection.CollectionItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CollectionItemClickHandler extends Lambda<Unit> implements Function2<Context, CollectionItem, Unit> {
    final CollectionFragment fragment;

    public final void startDetailActivity(Context context, CollectionItem item) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the franchise id comes from the item; the remaining arguments are fixed as an empty
        // string, null, 0 and false.
        Intent intent = DetailActivity.Companion.createIntent(context, item.getFranchiseId(),
                "", null, 0, false);
        this.fragment.startActivity(intent);
    }

    @Override
    public Unit invoke(Context context, CollectionItem item) {
        startDetailActivity(context, item);
        return Unit.INSTANCE;
    }

    CollectionItemClickHandler(CollectionFragment fragment) {
        // Arity 2 matches Function2, whose invoke takes the context and the item.
        super(2);
        this.fragment = fragment;
    }
}
