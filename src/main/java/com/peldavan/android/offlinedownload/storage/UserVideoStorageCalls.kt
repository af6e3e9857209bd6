package com.peldavan.android.offlinedownload.storage

// UserVideoStorage is Java: Kotlin sees its jobs as suspend functions returning Any? that always take
// the userId. These give Kotlin callers the typed results, with the storage's current user
// (setUserId) as the default userId, as the $default helpers of UserVideoStorage do.

suspend fun UserVideoStorage.deleteUserVideoMetaDataById(userId: String = this.userId, videoId: String) {
    deleteUserVideoMetaDataById(userId, videoId)
}

suspend fun UserVideoStorage.findUserVideoMetaDataById(userId: String = this.userId, videoId: String): UserVideoStorage.VideoMetaData? =
    findUserVideoMetaDataById(userId, videoId) as UserVideoStorage.VideoMetaData?

@Suppress("UNCHECKED_CAST")
suspend fun UserVideoStorage.getUserVideosMetaData(userId: String = this.userId): List<UserVideoStorage.VideoMetaData> =
    getUserVideosMetaData(userId) as List<UserVideoStorage.VideoMetaData>

suspend fun UserVideoStorage.saveUserVideoMetadata(userId: String = this.userId, videoMetaData: UserVideoStorage.VideoMetaData, expiryTime: Long) {
    saveUserVideoMetadata(userId, videoMetaData, expiryTime)
}

suspend fun UserVideoStorage.setStartWatchingExpiryTimeIfIsNotSet(userId: String = this.userId, videoId: String, startWatchingExpiryTime: Long) {
    setStartWatchingExpiryTimeIfIsNotSet(userId, videoId, startWatchingExpiryTime)
}

suspend fun UserVideoStorage.updateUserVideoProgressById(userId: String = this.userId, videoId: String, progressSeconds: Int) {
    updateUserVideoProgressById(userId, videoId, progressSeconds)
}

/** copy(progressSeconds = ..., downloadExpiryDate = ..., startWatchingExpiryTime = ...) of the Java record. */
internal fun UserVideoStorage.VideoMetaData.withUserValues(progressSeconds: Int, downloadExpiryDate: Long, startWatchingExpiryTime: Long) =
    copy(videoID, episodeName, metadata, isTrailer, longDescription, episodeImageUrl, isExpanded, progressSeconds, maxSeconds,
        franchiseId, franchiseName, videoType, seasonName, seasonNumber, episodeNumber, castMetadata, franchiseSeasonsCount,
        franchiseImage, licenseExpiryDate, downloadExpiryDate, startWatchingExpiryTime)
