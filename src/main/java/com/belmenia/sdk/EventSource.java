package com.belmenia.sdk;

import android.text.TextUtils;

/**
 * Display names of the supported analytics sources. The built-in source has a null name.
 */
public enum EventSource {
    SOURCE_GA("Google Analytics"),
    SOURCE_MIXPANEL("Mixpanel"),
    SOURCE_FLURRY("Flurry Analytics"),
    SOURCE_LOCALYTICS("Localytics"),
    SOURCE_TAPLYTICS("Taplytics"),
    SOURCE_AMPLITUDE("Amplitude"),
    SOURCE_ADOBE("Adobe Analytics"),
    SOURCE_CARNIVAL(null);

    private String sourceName;

    EventSource(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Returns whether or not this is an event originating from one of the supported analytics packages.
     *
     * @return true if this is a known event source
     */
    protected static boolean isKnownSource(String source) {
        // TextUtils.equals treats two nulls as equal, so a null source matches the built-in entry.
        for (EventSource src : values()) {
            if (TextUtils.equals(source, src.getName())) {
                return true;
            }
        }

        return false;
    }

    protected String getName() {
        return sourceName;
    }
}
