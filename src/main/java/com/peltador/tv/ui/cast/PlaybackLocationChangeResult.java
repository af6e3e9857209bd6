/*
 * Immutable value describing a playback location change: where playback runs, the video position
 * in milliseconds, and whether the change was reported from onResume. Equality and hashing compare
 * all three fields, so two events carrying the same values are equal. The five-argument
 * constructor first applies the defaults chosen by its mask bits, then calls the main constructor.
 */
package com.peltador.tv.ui.cast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackLocationChangeResult {
    private final boolean onResume;

    private final PlaybackLocation playbackLocation;
    private final long videoPositionMillis;

    public PlaybackLocationChangeResult(PlaybackLocation playbackLocation, long videoPositionMillis, boolean onResume) {
        Intrinsics.checkNotNullParameter(playbackLocation, "playbackLocation");
        this.playbackLocation = playbackLocation;
        this.videoPositionMillis = videoPositionMillis;
        this.onResume = onResume;
    }

    public final boolean getOnResume() {
        return this.onResume;
    }

    public final PlaybackLocation getPlaybackLocation() {
        return this.playbackLocation;
    }

    public final long getVideoPositionMillis() {
        return this.videoPositionMillis;
    }

    // Bits set in mask select default values: 2 for the position, 4 for onResume.
    public PlaybackLocationChangeResult(PlaybackLocation playbackLocation, long videoPositionMillis, boolean onResume, int mask,
                                        DefaultConstructorMarker marker) {
        // Example: mask 2 with position 5000 and onResume true gives position 0 and onResume true;
        // mask 6 gives position 0 and onResume false.
        this(playbackLocation, (mask & 2) != 0 ? 0L : videoPositionMillis, (mask & 4) != 0 ? false : onResume);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaybackLocationChangeResult)) {
            return false;
        } else {
            PlaybackLocationChangeResult result = (PlaybackLocationChangeResult) other;
            // Enum constants are singletons, so comparing by identity is enough here.
            if (this.playbackLocation != result.playbackLocation) {
                return false;
            } else if (this.videoPositionMillis != result.videoPositionMillis) {
                return false;
            } else {
                return this.onResume == result.onResume;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.playbackLocation.hashCode();
        // Example: position 0 has Long.hashCode 0, so the result here is the location hash times
        // 961, before the flag is added.
        result = (result * 31 + Long.hashCode(this.videoPositionMillis)) * 31;
        boolean resumed = this.onResume;
        boolean hashFlag = resumed;
        // The flag adds 1 when onResume is true and 0 otherwise.
        if (resumed) {
            hashFlag = true;
        }

        return result + (hashFlag ? 1 : 0);
    }

    @Override
    public String toString() {
        PlaybackLocation location = this.playbackLocation;
        long position = this.videoPositionMillis;
        boolean resumed = this.onResume;
        return "PlaybackLocationChangeResult(playbackLocation=" + location + ", videoPositionMillis=" + position + ", onResume=" + resumed + ")";
    }
}
