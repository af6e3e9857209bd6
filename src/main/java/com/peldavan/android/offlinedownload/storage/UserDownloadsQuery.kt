/*
 * Lists every video a user has downloaded as VideoMetaData, run as a coroutine block through
 * UserDownloadsQuery. queryUserVideosMetaData adds each user-video row's per-user values
 * (progress, download expiry and start-watching expiry) to the stored video's metadata.
 */
package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RoomDownloadsStorage.queryUserVideosMetaData(
    userId: String
): List<UserVideoStorage.VideoMetaData> {
    val x = database.userVideoDao().getUserVideos(userId).map { videoDataEntry ->
        val video = videoDataEntry.video
        video.toVideoMetaData().withUserValues(
            progressSeconds = videoDataEntry.progressSeconds,
            downloadExpiryDate = videoDataEntry.downloadExpiryTime,
            startWatchingExpiryTime = videoDataEntry.startWatchingExpiryTime
        )
    }
    // The list is fully built before this switch, so the block only hands it back and no database
    // reading happens on the main dispatcher.
    return withContext(Dispatchers.Main) { x }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class UserDownloadsQuery(private val storage: RoomDownloadsStorage, private val userId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> List<UserVideoStorage.VideoMetaData> {
    override suspend fun invoke(scope: CoroutineScope): List<UserVideoStorage.VideoMetaData> = storage.queryUserVideosMetaData(userId)
}
