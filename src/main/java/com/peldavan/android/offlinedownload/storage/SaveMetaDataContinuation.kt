package com.peldavan.android.offlinedownload.storage

/**
 * The video row and the user row are written together, so a failure leaves neither change behind.
 */
internal suspend fun RoomDownloadsStorage.saveMetaDataInTransaction(metaData: UserVideoStorage.StoredDownload, userId: String, downloadExpiryTime: Long) {
    return database.runInTransaction {
        saveMetaData(metaData, userId, downloadExpiryTime)
    }
}

private fun RoomDownloadsStorage.saveMetaData(metaData: UserVideoStorage.StoredDownload, userId: String, downloadExpiryTime: Long) {
    database.downloadsDao().insert(RoomDownloadsStorage.RoomVideoMetaData(
        id = metaData.videoID,
        episodeName = metaData.episodeName,
        metadata = metaData.metadata,
        isTrailer = metaData.isTrailer,
        longDescription = metaData.longDescription,
        episodeImageUrl = metaData.episodeImageUrl,
        expanded = metaData.expanded,
        maxSeconds = metaData.maxSeconds,
        franchiseId = metaData.franchiseId,
        franchiseName = metaData.franchiseName,
        videoType = metaData.videoType,
        seasonName = metaData.seasonName,
        seasonNumber = metaData.seasonNumber,
        episodeNumber = metaData.episodeNumber,
        castMetadata = metaData.castMetadata,
        franchiseSeasonsCount = metaData.franchiseSeasonsCount,
        franchiseImage = metaData.franchiseImage,
        licenseExpiryDate = metaData.licenseExpiryDate
    ))

    // An existing user entry is updated in place instead of being replaced
    val existingUserVideos = database.userVideoDao().findUserVideosById(userId, metaData.videoID)
    // A new entry takes its progress from metaData. An existing one keeps its stored progress and
    // only its first match is changed. Both paths reset startWatchingExpiryTime to 0.
    if (existingUserVideos.isEmpty()) {
        // Insert
        database.userVideoDao().insert(
            RoomDownloadsStorage.UserVideo(
                userId = userId,
                videoId = metaData.videoID,
                progressSeconds = metaData.progressSeconds,
                downloadExpiryTime = downloadExpiryTime,
                startWatchingExpiryTime = 0L
            )
        )
    } else {
        // Update
        database.userVideoDao()
            .updateUserVideo(
                existingUserVideos.first().copy(
                    downloadExpiryTime = downloadExpiryTime,
                    startWatchingExpiryTime = 0L
                )
            )
    }
}
