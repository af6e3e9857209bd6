/*
 * Looks up an offline video by its ID and passes it to the suspending block; when no video
 * matches, it reports the failure instead of calling the block.
 */
package app.download

import android.util.Log
import app.download.model.DownloadState
import com.brightcove.player.model.Video

internal class VideoByIdLookup(
    private val videoId: String,
    private val block: suspend (video: Video) -> Unit
) {
    suspend operator fun invoke() {
        val video = DownloadsManager.findOfflineVideoById(videoId)
        if (video == null) {
            Log.e(DownloadsManager.TAG, "Failed to found video by videoID: $videoId")
            // The block is skipped here, and the unresolved ID is posted paired with the Ready
            // state.
            DownloadsManager.errorStatusLiveData.postValue(Pair(videoId, DownloadState.Ready.INSTANCE))
        } else {
            block(video)
        }
    }
}
