/*
 * Builds the Cast media route button inside a menu and hands the created menu item back through a
 * shared reference. invoke is the two-argument function entry point and delegates to
 * createActionProvider. That method sets up the button, records the item, and attaches
 * CastDialogFactory so the route chooser uses the app's own dialog.
 */
package com.peltador.tv.ui.cast;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.google.android.gms.cast.framework.CastButtonFactory;

final class MenuActionProviderFactory extends Lambda<MediaRouteActionProvider> implements Function2<Context, Menu, MediaRouteActionProvider> {
    final int menuId;
    final ObjectRef<MenuItem> menuItemRef;

    MenuActionProviderFactory(int menuId, ObjectRef<MenuItem> menuItemRef) {
        // Arity 2 matches the Function2 signature that invoke implements.
        super(2);
        this.menuId = menuId;
        this.menuItemRef = menuItemRef;
    }

    public final MediaRouteActionProvider createActionProvider(Context contextRef, Menu menuRef) {
        Intrinsics.checkNotNullParameter(contextRef, "contextRef");
        Intrinsics.checkNotNullParameter(menuRef, "menuRef");
        // The item is stored before the provider check, so the caller gets it even when no media
        // route provider is found.
        MenuItem menuItem = CastButtonFactory.setUpMediaRouteButton(contextRef, menuRef, this.menuId);
        this.menuItemRef.element = menuItem;
        ActionProvider actionProvider = MenuItemCompat.getActionProvider(menuItem);
        MediaRouteActionProvider provider;
        // Any other action provider, or none at all, gives null, and then no dialog factory is
        // set.
        if (actionProvider instanceof MediaRouteActionProvider) {
            provider = (MediaRouteActionProvider) actionProvider;
        } else {
            provider = null;
        }

        if (provider != null) {
            provider.setDialogFactory(new CastDialogFactory());
        }

        return provider;
    }

    @Override
    public MediaRouteActionProvider invoke(Context contextRef, Menu menuRef) {
        return createActionProvider(contextRef, menuRef);
    }
}
