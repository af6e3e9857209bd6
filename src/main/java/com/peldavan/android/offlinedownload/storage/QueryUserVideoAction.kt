package com.peldavan.android.offlinedownload.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryUserVideoAction(roomDao: RoomDownloadsStorage, userId: String?, videoId: String?):UserVideoStorage.VideoMetaData ?
{
    val queryAll =  roomDao.database.userVideoDao().getAll(userId,videoId)

    // An empty result gives null.
    if(queryAll.count() <= 0)
    {
        return null
    }
    else {
        return withContext(Dispatchers.Main) {
            // Only the first row is used. Its progress and expiry fields replace those from the
            // video.
            queryAll.first().video.toVideoMetaData().copy(
                progressSeconds = queryAll.first().progressSeconds,
                downloadExpiryDate = queryAll.first().downloadExpiryTime,
                startWatchingExpiryTime = queryAll.first().startWatchingExpiryTime
            )
        }
    }
}
