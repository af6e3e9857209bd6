// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.captioning;

import android.net.Uri;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;

import java.util.HashMap;
import java.util.Map;

/** Loads a caption file for the player: here it records the URI and type and emits CAPTIONS_AVAILABLE. */
public class LoadCaptionsService {
    private final EventEmitter eventEmitter;
    private Uri loadedUri;
    private String loadedType;

    public LoadCaptionsService(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public void loadCaptions(Uri uri, String type) {
        if (uri == null) {
            throw new IllegalArgumentException("caption uri is null");
        }
        loadedUri = uri;
        loadedType = type;
        Map<String, Object> props = new HashMap<>();
        props.put("captionUri", uri);
        props.put("captionType", type);
        eventEmitter.emit(EventType.CAPTIONS_AVAILABLE, props);
    }

    public Uri getLoadedUri() {
        return loadedUri;
    }

    public String getLoadedType() {
        return loadedType;
    }
}
