/*
 * Reads and writes a device id and a video id as string entries of a Cast MediaMetadata, each
 * under its own fixed key. The getters never return null: a missing entry comes back as an empty
 * string, so callers can compare or concatenate without checks.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.cast.MediaMetadata;

public abstract class DeviceVideoPrefs {
    public static final String getDeviceId(MediaMetadata prefs) {
        Intrinsics.checkNotNullParameter(prefs, "<this>");
        String string = prefs.getString("com.peltador.tv}.DEVICE_ID");
        // Without this fallback a missing entry would reach callers as null.
        return string == null ? "" : string;
    }

    public static final String getVideoId(MediaMetadata prefs) {
        Intrinsics.checkNotNullParameter(prefs, "<this>");
        String string = prefs.getString("com.peltador.tv}.VIDEO_ID");
        return string == null ? "" : string;
    }

    public static final void setDeviceId(MediaMetadata prefs, String id) {
        Intrinsics.checkNotNullParameter(prefs, "<this>");
        Intrinsics.checkNotNullParameter(id, "id");
        // Replaces any earlier device id; the key must stay identical to the one getDeviceId
        // reads, or the value is lost.
        prefs.putString("com.peltador.tv}.DEVICE_ID", id);
    }

    public static final void setVideoId(MediaMetadata prefs, String id) {
        Intrinsics.checkNotNullParameter(prefs, "<this>");
        Intrinsics.checkNotNullParameter(id, "id");
        // Replaces any earlier video id under the key getVideoId reads.
        prefs.putString("com.peltador.tv}.VIDEO_ID", id);
    }
}
