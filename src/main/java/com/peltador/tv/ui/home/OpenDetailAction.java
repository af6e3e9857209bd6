/*
 * Two-argument function that opens DetailActivity for a browse item through the held
 * HomeBrowseAdapter. The intent is built from the given context and the item's franchise id.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import android.content.Context;

import app.browse.BrowseRowData;

import com.peltador.tv.ui.detail.DetailActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OpenDetailAction extends Lambda implements Function2 {
    final HomeBrowseAdapter browseAdapter;

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Arguments of the wrong type throw ClassCastException here, before openDetail runs.
        openDetail((Context) obj, (BrowseRowData) obj2);
        return Unit.INSTANCE;
    }

    public final void openDetail(Context context, BrowseRowData rowData) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null context or row data throws at these checks, so createIntent always receives real
        // values.
        Intrinsics.checkNotNullParameter(rowData, "rowData");
        // Only the franchise id is supplied; the four trailing arguments after context and id take
        // createIntent's defaults.
        browseAdapter.startActivity(DetailActivity.Companion.createIntent(context, rowData.getFranchiseId(), "", null, 0, false));
    }

    OpenDetailAction(HomeBrowseAdapter homeBrowseAdapter) {
        super(2);
        this.browseAdapter = homeBrowseAdapter;
    }
}
