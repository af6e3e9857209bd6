package com.peldavan.android.offlinedownload.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun queryVideoByIdAction(roomDao: RoomDownloadsStorage, videoId: String?):UserVideoStorage.VideoMetaData ?
{
    val queryVideoByIds= roomDao.database.downloadsDao().getVideoById(videoId)
    // Null when no row matches. Only the first match is used.
    val videoMetaData = queryVideoByIds.firstOrNull()?.toVideoMetaData()

    // The value is built before switching and only returned on Main.
    return withContext(Dispatchers.Main) {
        videoMetaData
    }
}
