/*
 * Makes any media route button using this factory open CastRouteDialogFragment as its route
 * chooser dialog.
 */
package com.peltador.tv.ui.cast;

import androidx.mediarouter.app.MediaRouteDialogFactory;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

public final class CastDialogFactory extends MediaRouteDialogFactory {
    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new CastRouteDialogFragment();
    }
}
