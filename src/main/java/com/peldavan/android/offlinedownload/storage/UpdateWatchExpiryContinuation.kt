/*
 * Records a start-watching expiry on a user's downloaded video, run as a coroutine block through
 * UpdateWatchExpiryContinuation. Its invoke passes the captured values to updateWatchExpiry, which
 * changes only the last field of the first matching user-video row.
 */
package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun RoomDownloadsStorage.updateWatchExpiry(userId: String, videoId: String, startWatchingExpiryTime: Long) {
    val userVideo = database.userVideoDao().findUserVideosById(userId, videoId)
    // Only an unstarted video gets the new expiry: progress 0 sets it, while progress 30 leaves
    // the stored value unchanged.
    if (userVideo.isNotEmpty() && userVideo.first().progressSeconds <= 0L) {
        database.userVideoDao().updateUserVideo(userVideo.first().let { it.copy(it.videoId, it.userId, it.progressSeconds, it.downloadExpiryTime, startWatchingExpiryTime) })
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class UpdateWatchExpiryContinuation(private val storage: RoomDownloadsStorage, private val userId: String, private val videoId: String, private val expiryTime: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = storage.updateWatchExpiry(userId, videoId, expiryTime)
}
