// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.event;

/** Event type names (the ones the project listens to or emits). */
public final class EventType {
    /**
     * Only the names this project uses are defined; the SDK's EventType declares many more.
     */
    public static final String ANY = "*";
    public static final String ADD_ANALYTICS_BASE_PARAMS = "addAnalyticsBaseParams";
    public static final String BUFFERING_STARTED = "bufferingStarted";
    public static final String BUFFERING_COMPLETED = "bufferingCompleted";
    public static final String CAPTIONS_AVAILABLE = "captionsAvailable";
    public static final String CAPTIONS_LANGUAGES = "captionsLanguages";
    public static final String COMPLETED = "completed";
    public static final String DID_ENTER_PICTURE_IN_PICTURE_MODE = "didEnterPictureInPictureMode";
    public static final String DID_EXIT_PICTURE_IN_PICTURE_MODE = "didExitPictureInPictureMode";
    public static final String DID_HIDE_MEDIA_CONTROLS = "didHideMediaControls";
    public static final String DID_PAUSE = "didPause";
    public static final String DID_PLAY = "didPlay";
    public static final String DID_SEEK_TO = "didSeekTo";
    public static final String DID_SET_SOURCE = "didSetSource";
    public static final String DID_SET_VIDEO = "didSetVideo";
    public static final String DID_SHOW_MEDIA_CONTROLS = "didShowMediaControls";
    public static final String DID_STOP = "didStop";
    public static final String ENTER_FULL_SCREEN = "enterFullScreen";
    public static final String ERROR = "error";
    public static final String EXIT_FULL_SCREEN = "exitFullScreen";
    public static final String PAUSE = "pause";
    public static final String PLAY = "play";
    public static final String PROGRESS = "progress";
    public static final String SEEK_TO = "seekTo";
    public static final String SELECT_CLOSED_CAPTION_TRACK = "selectClosedCaptionTrack";
    public static final String SET_SOURCE = "setSource";
    public static final String SET_VIDEO = "setVideo";
    public static final String SET_VIDEO_STILL = "setVideoStill";
    public static final String SOURCE_NOT_FOUND = "sourceNotFound";
    public static final String SOURCE_NOT_PLAYABLE = "sourceNotPlayable";
    public static final String STOP = "stop";
    public static final String TOGGLE_CLOSED_CAPTIONS = "toggleClosedCaptions";
    public static final String VIDEO_DURATION_CHANGED = "videoDurationChanged";
    public static final String VIDEO_SIZE_KNOWN = "videoSizeKnown";

    private EventType() {
    }
}
