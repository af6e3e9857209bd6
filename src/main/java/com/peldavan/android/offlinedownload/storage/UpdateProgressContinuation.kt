/*
 * Updates the saved watch position of one user's downloaded video. RoomDownloadsStorage runs this
 * as a coroutine block through UpdateProgressContinuation, whose invoke passes its captured values
 * to updateProgress. That function reads the user-video row and writes it back with only the
 * progress changed.
 */
package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun RoomDownloadsStorage.updateProgress(userId: String, videoId: String, progressSeconds: Int) {
    val userVideo = database.userVideoDao().findUserVideosById(userId, videoId).firstOrNull()
    // With no matching row the call does nothing, so it never creates one.
    if (userVideo != null) {
        database.userVideoDao().updateUserVideo(userVideo.copy(userVideo.videoId, userVideo.userId, progressSeconds, userVideo.downloadExpiryTime, userVideo.startWatchingExpiryTime))
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class UpdateProgressContinuation(private val storage: RoomDownloadsStorage, private val userId: String, private val videoId: String, private val progressSeconds: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = storage.updateProgress(userId, videoId, progressSeconds)
}
