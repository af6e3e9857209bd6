/*
 * Pairs one RoomVideoMetaData row with a user's progress and two expiry times; UserVideoDaoImpl
 * builds one per joined cursor row. Immutable, it rejects a null video and compares, hashes and
 * prints by all four fields.
 */
package com.peldavan.android.offlinedownload.storage;

public final class VideoData {

    public final RoomDownloadsStorage.RoomVideoMetaData video;
    public final int progressSeconds;
    public final long downloadExpiryTime;
    public final long startWatchingExpiryTime;

    public VideoData(RoomDownloadsStorage.RoomVideoMetaData video, int progressSeconds, long downloadExpiryTime, long startWatchingExpiryTime) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(video, "video");
        this.video = video;
        this.progressSeconds = progressSeconds;
        this.downloadExpiryTime = downloadExpiryTime;
        this.startWatchingExpiryTime = startWatchingExpiryTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VideoData)) return false;
        VideoData other = (VideoData) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.video, other.video)
                && this.progressSeconds == other.progressSeconds
                && this.downloadExpiryTime == other.downloadExpiryTime
                && this.startWatchingExpiryTime == other.startWatchingExpiryTime;
    }

    @Override
    public int hashCode() {
        // video is non-null by construction, so no guard is needed; the fold gives h(video)*31^3 +
        // progress*31^2 + h(download)*31 + h(startWatching), wrapping on int overflow.
        int result = video.hashCode();
        // An int serves as its own hash, equal to Integer.hashCode.
        result = 31 * result + progressSeconds;
        result = 31 * result + Long.hashCode(downloadExpiryTime);
        result = 31 * result + Long.hashCode(startWatchingExpiryTime);
        return result;
    }

    @Override
    public String toString() {
        return "VideoData(video=" + video
                + ", progressSeconds=" + progressSeconds
                + ", downloadExpiryTime=" + downloadExpiryTime
                + ", startWatchingExpiryTime=" + startWatchingExpiryTime + ")";
    }
}
