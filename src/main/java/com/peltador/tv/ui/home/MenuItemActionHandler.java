/*
 * Two-argument function that receives the cast menu item and its action view. When the item is
 * visible, it registers a one-shot pre-draw listener on the view, so OverlayPreDrawRunnable checks
 * the view's size just before its next draw. An invisible item schedules nothing.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import android.view.MenuItem;
import android.view.View;

import androidx.core.view.OneShotPreDrawListener;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MenuItemActionHandler extends Lambda implements Function2 {
    final HomeFragment homeFragment;


    MenuItemActionHandler(HomeFragment homeFragment) {
        super(2);
        this.homeFragment = homeFragment;
    }

    public final void onCastMenuItem(MenuItem menuItem, View view) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        Intrinsics.checkNotNullParameter(view, "actionView");
        // A hidden menu item has no visible anchor, so no overlay is scheduled.
        if (menuItem.isVisible()) {
            HomeFragment fragment = this.homeFragment;
            // The listener removes itself after its first call, so each visible call schedules at
            // most one size check. The surrounding check only asserts that the listener was
            // created.
            Intrinsics.checkNotNullExpressionValue(OneShotPreDrawListener.add(view, new HomeFragment.OverlayPreDrawRunnable(view, fragment, menuItem)),
                    "View.doOnPreDraw(\n    cr\u2026dd(this) { action(this) }");
        }
    }

    @Override
    public Object invoke(Object o, Object o2) {
        onCastMenuItem((MenuItem) o, (View) o2);
        return Unit.INSTANCE;
    }
}
