// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;

/** The player view with an ExoPlayer display (see BaseVideoView for how it "plays"). */
public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
        setVideoDisplay(new ExoPlayerVideoDisplayComponent(getEventEmitter()));
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVideoDisplay(new ExoPlayerVideoDisplayComponent(getEventEmitter()));
    }
}
