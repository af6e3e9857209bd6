/*
 * Keeps one in-memory map from video id to VideoData, shared by every caller of this object.
 * statusUpdates folds an event into the map, then emits a snapshot of all entries.
 * statusUpdatesById watches that same map. Because the flow from statusUpdates is cold, nothing is
 * recorded until it is collected.
 */
package app.events

import app.download.model.DownloadStatusEvent
import app.download.model.VideoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The downloads whose status changed, as lists of VideoData built from their stored records: statusUpdates
 * records one event and emits the whole list once; statusUpdatesById follows one video's entries.
 */
object DownloadEvents {
    /**
     * Keyed by the stored record's videoID, so a later event for the same id replaces the earlier
     * entry.
     */
    private val byReference = MutableStateFlow<Map<String, VideoData>>(emptyMap())

    fun statusUpdates(event: DownloadStatusEvent): Flow<List<VideoData>> = flow {
        val stored = event.stored
        val state = event.state
        // An event that lacks either part leaves the map unchanged but still emits the current
        // list.
        if (stored != null && state != null) {
            byReference.value = byReference.value + (stored.videoID to toVideoData(event))
        }
        emit(byReference.value.values.toList())
    }

    /**
     * Matches either id field. The StateFlow gives the current map at once when collected, then
     * each differing map that is stored.
     */
    fun statusUpdatesById(id: String): Flow<List<VideoData>> =
        byReference.map { all -> all.values.filter { it.referenceId == id || it.videoId == id } }

    private fun toVideoData(event: DownloadStatusEvent): VideoData {
        // The !! assertions hold because statusUpdates, the only caller, checks both fields first.
        val stored = event.stored!!
        return VideoData(
            stored.videoID,
            stored.videoID,
            stored.maxSeconds.toLong(),
            stored.progressSeconds,
            stored.metadata ?: "",
            stored.seasonNumber,
            stored.episodeNumber,
            stored.seasonName,
            stored.episodeName,
            stored.videoType,
            stored.episodeImageUrl ?: "",
            0L,
            stored.franchiseId,
            stored.franchiseName,
            stored.franchiseSeasonsCount,
            stored.franchiseImage,
            stored.castMetadata ?: "",
            event.state!!,
            stored.licenseExpiryDate,
            true,
            stored.downloadExpiryDate,
            stored.startWatchingExpiryTime,
        )
    }
}
