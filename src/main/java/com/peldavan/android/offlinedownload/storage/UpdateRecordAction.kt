package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun updateRecordAction(roomDao: RoomDownloadsStorage, userId: String?, videoId: String?)
{
    // Runs the update inside a Room transaction, blocking the calling thread.
    roomDao.database.runInTransaction() {
        roomDao.database.userVideoDao().updateRecord(userId, videoId)
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class UpdateRecordAction(private val storage: RoomDownloadsStorage, private val userId: String?, private val videoId: String?, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = updateRecordAction(storage, userId, videoId)
}
