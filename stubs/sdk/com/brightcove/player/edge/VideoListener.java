// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

import java.util.List;

/** Answer of a catalog look-up: onVideo, or onError (both forms are called). */
public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public void onError(String error) {
    }

    public void onError(List<CatalogError> errors) {
    }
}
