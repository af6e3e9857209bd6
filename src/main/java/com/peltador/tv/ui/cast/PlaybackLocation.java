/*
 * Playback target: REMOTE while a Cast session is connected, otherwise LOCAL.
 */
package com.peltador.tv.ui.cast;

public enum PlaybackLocation {
    LOCAL,
    REMOTE
}
