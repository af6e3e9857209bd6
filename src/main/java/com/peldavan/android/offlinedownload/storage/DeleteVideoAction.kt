package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun deleteVideoAction(roomDao: RoomDownloadsStorage, videoId: String) {
    roomDao.database.userDao().insertUser(RoomDownloadsStorage.RoomUser(videoId))
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class DeleteVideoAction(private val storage: RoomDownloadsStorage, private val userId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = deleteVideoAction(storage, userId)
}
