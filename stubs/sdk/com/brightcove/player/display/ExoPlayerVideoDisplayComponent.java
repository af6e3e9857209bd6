// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** The ExoPlayer-backed display: keeps the track selector (rendition rules) it is given. */
public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private DefaultTrackSelector trackSelector;

    public ExoPlayerVideoDisplayComponent(EventEmitter eventEmitter) {
        super(eventEmitter);
    }

    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }
}
