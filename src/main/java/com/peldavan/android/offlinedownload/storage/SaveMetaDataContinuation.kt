package com.peldavan.android.offlinedownload.storage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The video row and the user row are written together, so a failure leaves neither change behind.
 */
internal suspend fun RoomDownloadsStorage.saveMetaDataInTransaction(metaData: UserVideoStorage.VideoMetaData, userId: String, downloadExpiryTime: Long) {
    return database.runInTransaction(Runnable {
        saveMetaData(metaData, userId, downloadExpiryTime)
    })
}

private fun RoomDownloadsStorage.saveMetaData(metaData: UserVideoStorage.VideoMetaData, userId: String, downloadExpiryTime: Long) {
    database.videoMetaDataDao().insert(RoomDownloadsStorage.RoomVideoMetaData(
        /* id = */ metaData.videoID,
        /* episodeName = */ metaData.episodeName,
        /* metadata = */ metaData.metadata,
        /* isTrailer = */ metaData.isTrailer,
        /* longDescription = */ metaData.longDescription,
        /* episodeImageUrl = */ metaData.episodeImageUrl,
        /* expanded = */ metaData.isExpanded,
        /* maxSeconds = */ metaData.maxSeconds,
        /* franchiseId = */ metaData.franchiseId,
        /* franchiseName = */ metaData.franchiseName,
        /* videoType = */ metaData.videoType,
        /* seasonName = */ metaData.seasonName,
        /* seasonNumber = */ metaData.seasonNumber,
        /* episodeNumber = */ metaData.episodeNumber,
        /* castMetadata = */ metaData.castMetadata,
        /* franchiseSeasonsCount = */ metaData.franchiseSeasonsCount,
        /* franchiseImage = */ metaData.franchiseImage,
        /* licenseExpiryDate = */ metaData.licenseExpiryDate
    ))

    // An existing user entry is updated in place instead of being replaced
    val existingUserVideos = database.userVideoDao().findUserVideosById(userId, metaData.videoID)
    // A new entry takes its progress from metaData. An existing one keeps its stored progress and
    // only its first match is changed. Both paths reset startWatchingExpiryTime to 0.
    if (existingUserVideos.isEmpty()) {
        // Insert
        database.userVideoDao().insert(
            RoomDownloadsStorage.UserVideo(
                /* videoId = */ metaData.videoID,
                /* userId = */ userId,
                /* progressSeconds = */ metaData.progressSeconds,
                /* downloadExpiryTime = */ downloadExpiryTime,
                /* startWatchingExpiryTime = */ 0L
            )
        )
    } else {
        // Update
        database.userVideoDao()
            .updateUserVideo(
                existingUserVideos.first().let {
                    it.copy(it.videoId, it.userId, it.progressSeconds, downloadExpiryTime, /* startWatchingExpiryTime = */ 0L)
                }
            )
    }
}

/** The coroutine block RoomDownloadsStorage runs for this job (completion is the unused slot of a suspend lambda). */
class SaveMetaDataContinuation(private val storage: RoomDownloadsStorage, private val metaData: UserVideoStorage.VideoMetaData, private val userId: String, private val expiryTime: Long, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = storage.saveMetaDataInTransaction(metaData, userId, expiryTime)
}
