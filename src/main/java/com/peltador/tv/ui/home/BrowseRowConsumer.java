/*
 * Kotlin one-argument function object that passes each BrowseRow it receives to the held
 * HomeViewModel2 as the selected row. Its invoke returns Unit.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import app.browse.BrowseRow;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BrowseRowConsumer extends Lambda implements Function1 {
    final HomeViewModel2 viewModel2;

    public final void onBrowseRow(BrowseRow row) {
        Intrinsics.checkNotNullParameter(row, "browseRow");
        viewModel2.setSelectedRow(row);
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a BrowseRow throws ClassCastException here. A null argument
        // fails the parameter check before the view model is touched.
        onBrowseRow((BrowseRow) obj);
        return Unit.INSTANCE;
    }

    BrowseRowConsumer(HomeViewModel2 homeViewModel2) {
        super(1);
        this.viewModel2 = homeViewModel2;
    }
}
