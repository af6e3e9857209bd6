/*
 * Contract for a screen's Cast menu support: lifecycle hooks, a media route menu item, and access
 * to the current remote media client.
 */
package com.peltador.tv.ui.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public interface CastMenuDelegate {
    MenuItem createMediaRouteMenuItem(Context context, Menu menu, int menuId);

    RemoteMediaClient getCastSession();

    void onPause();

    void onResume();
}
