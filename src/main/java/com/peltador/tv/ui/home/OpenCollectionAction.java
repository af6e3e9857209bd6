/*
 * Two-argument function that opens CollectionActivity through the held HomeBrowseAdapter. The
 * intent is built from the given context plus the row's category-or-genre value and its name.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import android.content.Context;

import app.browse.BrowseRow;

import com.peltador.tv.ui.collection.CollectionActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OpenCollectionAction extends Lambda implements Function2 {
    final HomeBrowseAdapter browseAdapter;

    public final void openCollection(Context context, BrowseRow row) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both arguments are null-checked first, so a null context or row throws before any intent
        // is built.
        Intrinsics.checkNotNullParameter(row, "row");
        browseAdapter.startActivity(CollectionActivity.Companion.newIntent(context, row.getCategoryOrGenre(), row.getName()));
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Arguments of the wrong type throw ClassCastException here.
        openCollection((Context) obj, (BrowseRow) obj2);
        return Unit.INSTANCE;
    }

    OpenCollectionAction(HomeBrowseAdapter homeBrowseAdapter) {
        super(2);
        this.browseAdapter = homeBrowseAdapter;
    }

}
