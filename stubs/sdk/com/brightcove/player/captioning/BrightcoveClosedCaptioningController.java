// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.captioning;

import com.brightcove.player.event.EventEmitter;

/** The player's caption state: on or off, the caption language, and the caption loader. */
public class BrightcoveClosedCaptioningController {
    private final LoadCaptionsService loadCaptionsService;
    private boolean captioningEnabled;
    private String localeCode;

    public BrightcoveClosedCaptioningController(EventEmitter eventEmitter) {
        this.loadCaptionsService = new LoadCaptionsService(eventEmitter);
    }

    public LoadCaptionsService getLoadCaptionsService() {
        return loadCaptionsService;
    }

    public boolean isCaptioningEnabled() {
        return captioningEnabled;
    }

    public void setCaptioningEnabled(boolean enabled) {
        this.captioningEnabled = enabled;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }
}
