package com.peldavan.android.offlinedownload.storage

suspend fun updateRecordAction(roomDao: RoomDownloadsStorage, userId: String?, videoId: String?)
{
    // Runs the update inside a Room transaction, blocking the calling thread.
    roomDao.database.runInTransaction() {
        roomDao.database.userVideoDao().updateRecord(userId, videoId)
    }
}
