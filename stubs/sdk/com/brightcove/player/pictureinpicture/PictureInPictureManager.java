// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.pictureinpicture;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;

import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

/**
 * Puts the registered activity into picture-in-picture when the user leaves it (if enabled), and
 * tells its player view about mode changes (DID_ENTER / DID_EXIT_PICTURE_IN_PICTURE_MODE).
 */
public class PictureInPictureManager {
    private static final PictureInPictureManager INSTANCE = new PictureInPictureManager();

    private Activity activity;
    private BaseVideoView videoView;
    private boolean onUserLeaveEnabled;
    private boolean inPictureInPictureMode;

    public static PictureInPictureManager getInstance() {
        return INSTANCE;
    }

    public void registerActivity(Activity activity, BaseVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    public void unregisterActivity(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.videoView = null;
            this.inPictureInPictureMode = false;
        }
    }

    public void setOnUserLeaveEnabled(boolean enabled) {
        this.onUserLeaveEnabled = enabled;
    }

    public boolean isPictureInPictureEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isInPictureInPictureMode() {
        return inPictureInPictureMode;
    }

    /** Enters picture-in-picture for the registered activity while its video plays. */
    public void onUserLeaveHint() {
        if (onUserLeaveEnabled && activity != null && videoView != null && videoView.isPlaying()
                && isPictureInPictureEnabled()) {
            activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        this.inPictureInPictureMode = isInPictureInPictureMode;
        if (videoView != null) {
            videoView.getEventEmitter().emit(isInPictureInPictureMode
                    ? EventType.DID_ENTER_PICTURE_IN_PICTURE_MODE
                    : EventType.DID_EXIT_PICTURE_IN_PICTURE_MODE);
        }
    }
}
