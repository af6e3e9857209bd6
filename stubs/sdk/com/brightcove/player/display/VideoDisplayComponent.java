// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;

/** What renders the player's video; here nothing is decoded. */
public class VideoDisplayComponent {
    protected final EventEmitter eventEmitter;
    private boolean destroyed;

    public VideoDisplayComponent(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    /** Releases the player; the view makes a new one on the next video. */
    public void destroyPlayer() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
