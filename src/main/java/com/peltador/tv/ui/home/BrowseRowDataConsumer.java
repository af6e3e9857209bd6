package com.peltador.tv.ui.home;

import V6.Unit;

import app.browse.BrowseRowData;

import g7.Function1;

import h7.Intrinsics;
import h7.Lambda;

/**
 * Records the passed item as the view model's selected item; invoke casts blindly, so a
 * non-BrowseRowData argument throws ClassCastException.
 */
final class BrowseRowDataConsumer extends Lambda implements Function1 {
    final HomeViewModel2 viewModel2;

    public final void onBrowseRowData(BrowseRowData rowData) {
        Intrinsics.f(rowData, "browseRowData");
        this.viewModel2.setSelectedItem(rowData);
    }

    @Override
    public Object invoke(Object obj) {
        onBrowseRowData((BrowseRowData) obj);
        return Unit.a;
    }

    BrowseRowDataConsumer(HomeViewModel2 homeViewModel2) {
        super(1);
        this.viewModel2 = homeViewModel2;
    }

}
