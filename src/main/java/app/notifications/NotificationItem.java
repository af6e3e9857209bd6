/*
 * Value object pairing a download's video metadata with its download state, with equality and
 * hashing over both fields.
 */
package app.notifications;

import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData;

import app.download.model.DownloadState;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationItem {
    private final DownloadState status;
    private final VideoMetaData videoMetaData;

    public NotificationItem(VideoMetaData videoMetaData, DownloadState downloadState) {
        this.videoMetaData = videoMetaData;
        this.status = downloadState;
    }

    public final DownloadState getStatus() {
        return this.status;
    }

    public final VideoMetaData getVideoMetadata() {
        return this.videoMetaData;
    }

    /**
     * Two items are equal when both metadata and status are equal, nulls included; the adapter's
     * contains check on the previous list depends on this to spot new rows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationItem)) {
            return false;
        }
        NotificationItem notificationItem = (NotificationItem) o;
        if (!Intrinsics.areEqual(this.videoMetaData, notificationItem.videoMetaData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, notificationItem.status)) {
            return false;
        }
        return true;
    }

    /**
     * Combines as 31 times the metadata hash plus the status hash, using 0 for a null field, so
     * equal items hash alike; for example, hashes 2 and 5 give 67.
     */
    @Override
    public int hashCode() {
        VideoMetaData videoMetaData2 = this.videoMetaData;
        int i = 0;
        int hashCode = (videoMetaData2 == null ? 0 : videoMetaData2.hashCode()) * 31;
        DownloadState downloadState = this.status;
        if (downloadState != null) {
            i = downloadState.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "NotificationItem(videoMetaData=" + this.videoMetaData + ", status=" + this.status + ')';
    }
}
