package com.peltador.tv.ui.cast;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

/**
 * The route chooser dialog that CastDialogFactory hands to the Cast button.
 */
public class CastRouteDialogFragment extends MediaRouteChooserDialogFragment {
}
