// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.captioning.BrightcoveClosedCaptioningController;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Source;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player view that "plays" without decoding anything: start() moves the position forward with the
 * clock and emits PROGRESS every half second (then COMPLETED at the end); pause, seekTo and
 * stopPlayback emit their events. Events go through getEventEmitter() on the main thread.
 */
public class BaseVideoView extends FrameLayout {
    private static final long TICK_MS = 500;

    private final EventEmitter eventEmitter = new EventEmitterImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Video> playlist = new ArrayList<>();
    private Video currentVideo;
    private boolean playing;
    private int position;
    private long lastTick;
    private VideoDisplayComponent videoDisplay = new VideoDisplayComponent(eventEmitter);
    private final BrightcoveClosedCaptioningController closedCaptioningController =
            new BrightcoveClosedCaptioningController(eventEmitter);
    private BrightcoveMediaController brightcoveMediaController;
    private MediaController mediaController;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // The position advances by elapsed uptime, not by what a decoder reports as in the
            // SDK, so it never stalls for buffering; each tick reposts itself until pause, stop,
            // clear or the end. For example, started at 0 with a 1200 ms duration, ticks near 500
            // and 1000 emit PROGRESS, and the tick near 1500 clamps the position to 1200, emits a
            // last PROGRESS, then COMPLETED, and stops reposting. A duration of 0 never completes
            // here.
            long now = SystemClock.uptimeMillis();
            position += (int) (now - lastTick);
            lastTick = now;
            int duration = getDuration();
            if (duration > 0 && position >= duration) {
                position = duration;
                playing = false;
                emitProgress();
                eventEmitter.emit(EventType.COMPLETED, positionProperties());
                return;
            }
            emitProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    /**
     * Adds a video; the first one becomes the current video: SET_VIDEO, DID_SET_VIDEO, SET_SOURCE and
     * DID_SET_SOURCE now, then, once the "player" has prepared it (next main-loop turn),
     * VIDEO_DURATION_CHANGED and CAPTIONS_LANGUAGES.
     */
    public void add(final Video video) {
        playlist.add(video);
        if (currentVideo == null) {
            currentVideo = video;
            position = 0;
            Map<String, Object> props = new HashMap<>();
            props.put("video", video);
            eventEmitter.emit(EventType.SET_VIDEO, props);
            eventEmitter.emit(EventType.DID_SET_VIDEO, props);
            Source source = video.firstSource();
            if (source != null) {
                Map<String, Object> sourceProps = new HashMap<>();
                sourceProps.put("video", video);
                sourceProps.put("source", source);
                eventEmitter.emit(EventType.SET_SOURCE, sourceProps);
                eventEmitter.emit(EventType.DID_SET_SOURCE, sourceProps);
            }
            handler.post(() -> {
                if (currentVideo != video) {
                    return;
                }
                Map<String, Object> duration = new HashMap<>();
                duration.put("duration", video.getDuration());
                eventEmitter.emit(EventType.VIDEO_DURATION_CHANGED, duration);
                Map<String, Object> captions = new HashMap<>();
                captions.put("languages", captionLanguages(video));
                eventEmitter.emit(EventType.CAPTIONS_LANGUAGES, captions);
            });
        }
    }

    /** The languages of the video's caption sources (Video.Fields.CAPTION_SOURCES: pairs of URI and format). */
    private static List<String> captionLanguages(Video video) {
        List<String> languages = new ArrayList<>();
        Object sources = video.getProperties().get(Video.Fields.CAPTION_SOURCES);
        if (sources instanceof List) {
            for (Object o : (List<?>) sources) {
                if (o instanceof android.util.Pair
                        && ((android.util.Pair<?, ?>) o).second instanceof com.brightcove.player.captioning.BrightcoveCaptionFormat) {
                    languages.add(((com.brightcove.player.captioning.BrightcoveCaptionFormat) ((android.util.Pair<?, ?>) o).second).language());
                }
            }
        }
        return languages;
    }

    protected void setVideoDisplay(VideoDisplayComponent videoDisplay) {
        this.videoDisplay = videoDisplay;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    /** The component that plays the video (the display). */
    public VideoDisplayComponent getPlayback() {
        return videoDisplay;
    }

    /** Shows the controls' layout over the video; null removes them. */
    public void setMediaController(BrightcoveMediaController controller) {
        if (brightcoveMediaController != null) {
            removeView(brightcoveMediaController.getBrightcoveControlBar());
        }
        brightcoveMediaController = controller;
        if (controller != null) {
            View bar = controller.getBrightcoveControlBar();
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    /** A platform controller; null also removes the player's own controls. */
    public void setMediaController(MediaController controller) {
        mediaController = controller;
        if (controller == null) {
            setMediaController((BrightcoveMediaController) null);
        }
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return brightcoveMediaController;
    }

    public BrightcoveClosedCaptioningController getClosedCaptioningController() {
        return closedCaptioningController;
    }

    /** Turns captions on or off and tells the listeners (TOGGLE_CLOSED_CAPTIONS, property "boolean"). */
    public void setClosedCaptioningEnabled(boolean enabled) {
        closedCaptioningController.setCaptioningEnabled(enabled);
        Map<String, Object> props = new HashMap<>();
        props.put("boolean", enabled);
        eventEmitter.emit(EventType.TOGGLE_CLOSED_CAPTIONS, props);
    }

    public Video getCurrentVideo() {
        return currentVideo;
    }

    public int getDuration() {
        return currentVideo == null ? 0 : currentVideo.getDuration();
    }

    public int getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (currentVideo == null || playing) {
            return;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        eventEmitter.emit(EventType.PLAY, positionProperties());
        eventEmitter.emit(EventType.DID_PLAY, positionProperties());
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        eventEmitter.emit(EventType.PAUSE, positionProperties());
        eventEmitter.emit(EventType.DID_PAUSE, positionProperties());
    }

    public void seekTo(int positionMillis) {
        position = Math.max(0, positionMillis);
        lastTick = SystemClock.uptimeMillis();
        Map<String, Object> props = positionProperties();
        props.put("seekPosition", position);
        eventEmitter.emit(EventType.SEEK_TO, props);
        eventEmitter.emit(EventType.DID_SEEK_TO, props);
    }

    public void stopPlayback() {
        playing = false;
        handler.removeCallbacks(tick);
        eventEmitter.emit(EventType.STOP, positionProperties());
        eventEmitter.emit(EventType.DID_STOP, positionProperties());
    }

    /** Drops the videos (playback stops). */
    public void clear() {
        playing = false;
        handler.removeCallbacks(tick);
        playlist.clear();
        currentVideo = null;
        position = 0;
    }

    private void emitProgress() {
        eventEmitter.emit(EventType.PROGRESS, positionProperties());
    }

    private Map<String, Object> positionProperties() {
        Map<String, Object> props = new HashMap<>();
        props.put("video", currentVideo);
        props.put("playheadPosition", (long) position);
        props.put("playheadPositionLong", (long) position);
        props.put("duration", getDuration());
        props.put("durationLong", (long) getDuration());
        return props;
    }
}
