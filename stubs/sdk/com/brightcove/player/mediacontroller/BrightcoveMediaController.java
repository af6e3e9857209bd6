// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.mediacontroller;

import android.view.LayoutInflater;
import android.view.View;

import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

/**
 * The player's on-screen controls, inflated from the given layout into the player view. show() and
 * hide() emit DID_SHOW_MEDIA_CONTROLS / DID_HIDE_MEDIA_CONTROLS.
 */
public class BrightcoveMediaController {
    private final BaseVideoView videoView;
    private final View controlBar;
    private boolean showing;

    public BrightcoveMediaController(BaseVideoView videoView, int layoutId) {
        this.videoView = videoView;
        this.controlBar = LayoutInflater.from(videoView.getContext()).inflate(layoutId, videoView, false);
    }

    /** The inflated controls layout. */
    public View getBrightcoveControlBar() {
        return controlBar;
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        controlBar.setVisibility(View.VISIBLE);
        videoView.getEventEmitter().emit(EventType.DID_SHOW_MEDIA_CONTROLS);
    }

    public void hide() {
        showing = false;
        controlBar.setVisibility(View.GONE);
        videoView.getEventEmitter().emit(EventType.DID_HIDE_MEDIA_CONTROLS);
    }
}
