package com.peldavan.android.offlinedownload.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoomDownloadsStorage.getUserVideosMetaData(
    userId: String
): List<UserVideoStorage.StoredDownload> {
    // The query runs on the caller's dispatcher; only the finished list is returned through Main.
    val x = database.userVideoDao().getUserVideos(userId).map { videoDataEntry ->
        val video = videoDataEntry.value
        // Progress and expiry times come from the per-user entry and replace those in the shared
        // video row.
        video.toVideoMetaData().copy(
            progressSeconds = videoDataEntry.progressSeconds,
            downloadExpiryTime = videoDataEntry.downloadExpiryTime,
            startWatchingExpiryTime = videoDataEntry.startWatchingExpiryTime
        )
    }
    return withContext(Dispatchers.Main) { x }
}
