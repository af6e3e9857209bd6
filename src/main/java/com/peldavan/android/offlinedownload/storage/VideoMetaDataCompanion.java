package com.peldavan.android.offlinedownload.storage;

/**
 * VideoMetaData.Companion holds one shared instance of it.
 */
public final class VideoMetaDataCompanion {
    /**
     * A record that knows only the video id (empty texts, zero numbers, no dates), for a download
     * whose metadata was never stored.
     */
    public final UserVideoStorage.VideoMetaData fromVideoId(String videoId) {
        return new UserVideoStorage.VideoMetaData(videoId, "", null, false, null, null, false, 0, 0, "", "", "", "", 0, 0, null, 0, "", 0L, 0L, 0L);
    }
}
