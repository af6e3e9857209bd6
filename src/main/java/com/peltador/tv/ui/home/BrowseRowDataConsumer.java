/*
 * Kotlin one-argument function object that passes each BrowseRowData it receives to the held
 * HomeViewModel2 as the selected item. Its invoke casts the untyped argument and returns Unit.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import app.browse.BrowseRowData;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BrowseRowDataConsumer extends Lambda implements Function1 {
    final HomeViewModel2 viewModel2;

    public final void onBrowseRowData(BrowseRowData rowData) {
        // A null argument throws here, so setSelectedItem never sees null. An argument of the
        // wrong type has already failed in invoke's cast.
        Intrinsics.checkNotNullParameter(rowData, "browseRowData");
        this.viewModel2.setSelectedItem(rowData);
    }

    @Override
    public Object invoke(Object obj) {
        onBrowseRowData((BrowseRowData) obj);
        return Unit.INSTANCE;
    }

    BrowseRowDataConsumer(HomeViewModel2 homeViewModel2) {
        super(1);
        this.viewModel2 = homeViewModel2;
    }

}
