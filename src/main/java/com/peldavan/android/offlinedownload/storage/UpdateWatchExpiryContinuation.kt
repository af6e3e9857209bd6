package com.peldavan.android.offlinedownload.storage

internal suspend fun RoomDownloadsStorage.updateWatchExpiry(userId: String, videoId: String, startWatchingExpiryTime: Long) {
    val userVideo = database.userVideoDao().findUserVideosById(userId, videoId)
    // The watch expiry is set only while progress is zero or less. A missing entry is left as is.
    if (userVideo.isNotEmpty() && userVideo.first().progressSeconds <= 0L) {
        database.userVideoDao().updateUserVideo(userVideo.first().copy(startWatchingExpiryTime = startWatchingExpiryTime))
    }
}
