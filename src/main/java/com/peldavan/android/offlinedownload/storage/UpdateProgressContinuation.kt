package com.peldavan.android.offlinedownload.storage

internal suspend fun RoomDownloadsStorage.updateProgress(userId: String, videoId: String, progressSeconds: Int) {
    // With no entry for this user and video, nothing is written.
    val userVideo = database.userVideoDao().findUserVideosById(userId, videoId).firstOrNull()
    if (userVideo != null) {
        database.userVideoDao().updateUserVideo(userVideo.copy(progressSeconds = progressSeconds))
    }
}
