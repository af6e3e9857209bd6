package com.peltador.tv.ui.cast;

import androidx.mediarouter.app.MediaRouteDialogFactory;
import androidx.mediarouter.app.e_2;

/**
 * Makes the route button open CastRouteDialogFragment, with a new instance on each call.
 */
public final class CastDialogFactory extends MediaRouteDialogFactory {
    @Override
    public e_2 b() {
        return new CastRouteDialogFragment();
    }
}
