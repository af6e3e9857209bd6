package com.peltador.tv.ui.home;

import V6.Unit;

import android.content.Context;

import app.browse.BrowseRow;

import com.peltador.tv.ui.collection.CollectionActivity;

import g7.Function2;

import h7.Intrinsics;
import h7.Lambda;

/**
 * Launches the collection screen through the adapter, passing only the row's category or genre and
 * its name; nothing else about the row is sent.
 */
final class OpenCollectionAction extends Lambda implements Function2 {
    final HomeBrowseAdapter browseAdapter;

    public final void openCollection(Context context, BrowseRow row) {
        Intrinsics.f(context, "context");
        Intrinsics.f(row, "row");
        browseAdapter.startActivity(CollectionActivity.Companion.createIntent(context, row.getCategoryOrGenre(), row.getName()));
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        openCollection((Context) obj, (BrowseRow) obj2);
        return Unit.a;
    }

    OpenCollectionAction(HomeBrowseAdapter homeBrowseAdapter) {
        super(2);
        this.browseAdapter = homeBrowseAdapter;
    }

}
