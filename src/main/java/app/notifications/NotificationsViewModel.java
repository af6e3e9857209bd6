/*
 * Exposes downloads as notification items for the UI and deletes downloads on request, both
 * through the DownloadRepository passed in.
 */
package app.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.core2.LiveDataKt;

import app.download.DownloadRepository;

import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData;

import java.util.ArrayList;

public final class NotificationsViewModel extends ViewModel {
    private final DownloadRepository repository;
    /**
     * Built once in the constructor from the repository's live downloads and NotificationMapper;
     * getNotifications hands out this same LiveData.
     */
    private LiveData<ArrayList<NotificationItem>> notifications;

    public NotificationsViewModel(DownloadRepository downloadsRepository) {
        Intrinsics.checkNotNullParameter(downloadsRepository, "downloadsRepository");
        this.repository = downloadsRepository;
        this.notifications = LiveDataKt.map2(downloadsRepository.getDownloadsLive(), NotificationMapper.INSTANCE);
    }

    /**
     * Does nothing when the item has no metadata. Otherwise it deletes the download of that video
     * ID.
     */
    public final void deleteDownload(NotificationItem notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        VideoMetaData videoMetaData = notification.getVideoMetadata();
        if (videoMetaData != null) {
            // Only the video ID is passed on; the item's status plays no part in which download is
            // deleted.
            final VideoMetaData vm = videoMetaData;
            repository.deleteDownload(vm.getVideoID());
        }
    }

    public final LiveData<ArrayList<NotificationItem>> getNotifications() {
        return this.notifications;
    }
}
