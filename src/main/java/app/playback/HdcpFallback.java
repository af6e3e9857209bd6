/*
 * On each SET_SOURCE event of a video view, installs an ExoPlayer track selector whose limits
 * depend on the device's Widevine HDCP properties. attachHdcpFallback registers the listener and
 * keeps its token per view. detachHdcpFallback uses that token to unregister. applyHdcpRestriction
 * does the work for each source.
 */
package app.playback;

import logging.Logger2;

import android.app.Activity;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.brightcove.player.Constants;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

// Restricts rendition selection to SD when the device reports no HDCP protection.
public final class HdcpFallback {

    public static final HdcpFallback INSTANCE = new HdcpFallback();

    /**
     * Keys are held weakly, so a collected view drops its token entry. Attaching the same view
     * twice replaces the earlier token, leaving only the latest listener removable by detach.
     */
    private static final Map<BaseVideoView, Integer> listenerTokens = new WeakHashMap<>();

    private HdcpFallback() {}

    public static void attachHdcpFallback(final Activity activity, final BaseVideoView videoView) {
        EventEmitter eventEmitter = videoView.getEventEmitter();
        if (eventEmitter != null) {
            int token = eventEmitter.on(EventType.SET_SOURCE, event -> applyHdcpRestriction(activity, videoView, event));
            listenerTokens.put(videoView, token);
        } else {
            Logger2.error("unable to add HDCP Fallback. eventEmitter = " + videoView.getEventEmitter());
        }
    }

    private static void applyHdcpRestriction(Activity activity, BaseVideoView videoView, Event event) {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(Constants.WIDEVINE_UUID);
            DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(activity);
            // Lets the selector still choose a track when none fits the reported renderer
            // capabilities.
            builder.setExceedRendererCapabilitiesIfNecessary(true);
            String hdcpLevel = mediaDrm.getPropertyString("hdcpLevel");
            String maxHdcpLevel = mediaDrm.getPropertyString("maxHdcpLevel");
            Logger2.info("HDCP Level: " + hdcpLevel + " Max HDCP Level: " + maxHdcpLevel);
            // Either property being empty or Unprotected is enough; for example, an Unprotected
            // maxHdcpLevel caps video at SD even when hdcpLevel has a value.
            if(TextUtils.isEmpty(hdcpLevel) || TextUtils.isEmpty(maxHdcpLevel)
                    || "Unprotected".equals(hdcpLevel) || "Unprotected".equals(maxHdcpLevel)){
                Logger2.info("Restricting rendition selection to SD");
                builder.setMaxVideoSizeSd();
            }
            // A new selector is built on every source set, so the cap reflects a fresh reading of
            // the DRM properties each time.
            DefaultTrackSelector renditionTrackSelector = new DefaultTrackSelector(activity);
            renditionTrackSelector.setParameters(builder.build());
            VideoDisplayComponent videoDisplay = videoView.getVideoDisplay();
            ExoPlayerVideoDisplayComponent component = videoDisplay instanceof ExoPlayerVideoDisplayComponent ? (ExoPlayerVideoDisplayComponent)videoDisplay : null;
            if (component != null) {
                component.setTrackSelector(renditionTrackSelector);
            } else {
                Logger2.error("unable to set track selector on videoDisplay");
            }
        } catch (Exception e) {
            if (e instanceof UnsupportedSchemeException) {
                Logger2.error("UnsupportedSchemeException: " + e.getLocalizedMessage());
            } else {
                Logger2.error("An unexpected error occurred: " + e.getLocalizedMessage());
            }
        } finally {
            // Release runs on success and failure alike, since a MediaDrm instance is opened for
            // every event.
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
    }

    /**
     * Disassociate the HDCP fallback from the VideoView.
     */
    public static void detachHdcpFallback(BaseVideoView videoView) {
        EventEmitter eventEmitter = videoView.getEventEmitter();
       // The token is removed even when the emitter is gone, so a later detach of the same view
       // does nothing.
       Integer token = listenerTokens.remove(videoView);
       if (eventEmitter != null && token != null) {
           eventEmitter.off(EventType.SET_SOURCE, token);
       }
    }
}
