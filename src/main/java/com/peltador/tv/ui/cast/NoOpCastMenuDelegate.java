/*
 * Implements CastMenuDelegate with no Cast behavior: the lifecycle hooks do nothing, and the menu
 * item and remote media client are always null, so callers must handle null.
 */
package com.peltador.tv.ui.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class NoOpCastMenuDelegate implements CastMenuDelegate {
    @Override
    public void onResume() {}

    @Override
    public MenuItem createMediaRouteMenuItem(Context context, Menu menu, int menuId) {
        return null;
    }

    @Override
    public void onPause() {}

    @Override
    public RemoteMediaClient getCastSession() {
        return null;
    }

    public NoOpCastMenuDelegate() {}
}
