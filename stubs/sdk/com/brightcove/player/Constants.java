// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player;

import java.util.UUID;

public final class Constants {
    /** The Widevine DRM scheme's UUID. */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private Constants() {
    }
}
