/*
 * Fetches a video's metadata by id from the video table and returns the first match converted to
 * VideoMetaData, or null when the list is empty. QueryVideoByIdAction wraps this as a suspend
 * block.
 */
package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryVideoByIdAction(roomDao: RoomDownloadsStorage, videoId: String?):UserVideoStorage.VideoMetaData ?
{
    val queryVideoByIds= roomDao.database.videoMetaDataDao().getVideoById(videoId)
    val videoMetaData = queryVideoByIds.firstOrNull()?.toVideoMetaData()

    // The query runs in the caller's context; only returning the already-built value is moved to
    // the Main dispatcher.
    return withContext(Dispatchers.Main) {
        videoMetaData
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class QueryVideoByIdAction(private val storage: RoomDownloadsStorage, private val userId: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> UserVideoStorage.VideoMetaData? {
    override suspend fun invoke(scope: CoroutineScope): UserVideoStorage.VideoMetaData? = queryVideoByIdAction(storage, userId)
}
