/*
 * Looks up the stored rows that link a user to a video and turns the first match into a
 * VideoMetaData carrying that user's watch progress and expiry times, or null when nothing
 * matches. QueryUserVideoAction is the suspend block that passes its stored arguments to this
 * function.
 */
package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryUserVideoAction(roomDao: RoomDownloadsStorage, userId: String?, videoId: String?):UserVideoStorage.VideoMetaData ?
{
    val queryAll =  roomDao.database.userVideoDao().getAll(userId,videoId)

    if(queryAll.count() <= 0)
    {
        return null
    }
    else {
        return withContext(Dispatchers.Main) {
            // Only the first row is used when several match: its video metadata is converted, then
            // that row's progress and expiry fields are layered on top.
            queryAll.first().video.toVideoMetaData().withUserValues(
                progressSeconds = queryAll.first().progressSeconds,
                downloadExpiryDate = queryAll.first().downloadExpiryTime,
                startWatchingExpiryTime = queryAll.first().startWatchingExpiryTime
            )
        }
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class QueryUserVideoAction(private val storage: RoomDownloadsStorage, private val userId: String?, private val videoId: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> UserVideoStorage.VideoMetaData? {
    override suspend fun invoke(scope: CoroutineScope): UserVideoStorage.VideoMetaData? = queryUserVideoAction(storage, userId, videoId)
}
