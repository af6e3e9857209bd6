/*
 * Holds the media description handed to a cast session, the playback position in milliseconds and
 * the caption language to select, as an immutable value. Two instances are equal only when all
 * three fields match, and hashCode mixes the same three fields, so instances behave consistently
 * as map keys or in change checks.
 */
package app.playback;

import com.google.android.gms.cast.MediaInfo;

import kotlin.jvm.internal.Intrinsics;

public final class CastSource {
    private final MediaInfo castInfo;
    private final long videoPositionMillis;
    private final String activeCaptionLanguage;

    public CastSource(MediaInfo castInfo, long videoPositionMillis, String activeCaptionLanguage) {
        // Only castInfo is checked; the caption language may be null, which equals treats as a
        // value of its own and hashCode counts as 0.
        Intrinsics.checkNotNullParameter(castInfo, "castInfo");
        this.castInfo = castInfo;
        this.videoPositionMillis = videoPositionMillis;
        this.activeCaptionLanguage = activeCaptionLanguage;
    }

    public final String getActiveCaptionLanguage() {
        return this.activeCaptionLanguage;
    }

    public final MediaInfo getCastInfo() {
        return this.castInfo;
    }

    public final long getVideoPositionMillis() {
        return this.videoPositionMillis;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CastSource)) return false;

        CastSource otherSource = (CastSource)other;
        if (!Intrinsics.areEqual(castInfo, otherSource.castInfo)) return false;
        if (videoPositionMillis != otherSource.videoPositionMillis) return false;
        if (!Intrinsics.areEqual(activeCaptionLanguage, otherSource.activeCaptionLanguage)) return false;
        return true;
    }

    public int hashCode() {
        int result = castInfo.hashCode();
        result = 31 * result + Long.hashCode(videoPositionMillis);
        result = 31 * result + (activeCaptionLanguage == null ? 0 : activeCaptionLanguage.hashCode());
        return result;
    }

    public String toString() {
        return "CastSource(castInfo=" + castInfo + ", videoPositionMillis=" + videoPositionMillis + ", activeCaptionLanguage=" + activeCaptionLanguage + ")";
    }
}
