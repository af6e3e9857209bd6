package com.peltador.tv.ui.home;

import V6.Unit;

import app.browse.BrowseRow;

import g7.Function1;

import h7.Intrinsics;
import h7.Lambda;

/**
 * Callback that records the row passed to it as the view model's selected row; it always returns
 * Unit.
 */
final class BrowseRowConsumer extends Lambda implements Function1 {
    final HomeViewModel2 viewModel2;

    public final void onBrowseRow(BrowseRow row) {
        Intrinsics.f(row, "browseRow");
        viewModel2.setSelectedRow(row);
    }

    @Override
    public Object invoke(Object obj) {
        onBrowseRow((BrowseRow) obj);
        return Unit.a;
    }

    BrowseRowConsumer(HomeViewModel2 homeViewModel2) {
        super(1);
        this.viewModel2 = homeViewModel2;
    }
}
