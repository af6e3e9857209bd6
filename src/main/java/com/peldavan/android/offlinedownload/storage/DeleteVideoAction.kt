package com.peldavan.android.offlinedownload.storage

suspend fun deleteVideoAction(roomDao: RoomDownloadsStorage, videoId: String) {
    roomDao.database.userDao().insertUser(RoomDownloadsStorage.RoomUser(videoId))
}
