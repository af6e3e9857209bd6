/*
 * Pairs a stored video's metadata with its current DownloadState as an immutable value with
 * field-based equals, hashCode and toString; either field may be null, and each of those methods
 * allows for that.
 */
package app.download.model;

import com.peldavan.android.offlinedownload.storage.UserVideoStorage;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationData {
    public final UserVideoStorage.VideoMetaData videoMetaData;
    public final DownloadState status;

    public NotificationData(UserVideoStorage.VideoMetaData videoMetaData, DownloadState status) {
        this.videoMetaData = videoMetaData;
        this.status = status;
    }

    public final DownloadState getStatus() {
        return this.status;
    }

    public final UserVideoStorage.VideoMetaData getVideoMetaData() {
        return this.videoMetaData;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NotificationData)) {
            return false;
        }
        NotificationData notificationData = (NotificationData) object;
        // Status equality falls back to DownloadState identity, so two instances holding separate
        // Downloading objects with the same progress are not equal.
        return Intrinsics.areEqual(this.videoMetaData, notificationData.videoMetaData) && Intrinsics.areEqual(this.status, notificationData.status);
    }

    @Override
    public int hashCode() {
        UserVideoStorage.VideoMetaData storedDownload = this.videoMetaData;
        // A null field hashes as 0, and the metadata hash is multiplied by 31 before the status
        // hash is added.
        int hash = (storedDownload == null ? 0 : storedDownload.hashCode()) * 31;
        DownloadState downloadState = this.status;
        return hash + (downloadState != null ? downloadState.hashCode() : 0);
    }

    @Override
    public String toString() {
        UserVideoStorage.VideoMetaData storedDownload = this.videoMetaData;
        return "NotificationData(videoMetaData=" + storedDownload + ", status=" + this.status + ")";
    }
}
