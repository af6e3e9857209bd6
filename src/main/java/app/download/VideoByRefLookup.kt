/*
 * Resolves a video by its reference ID and passes it to the suspending block; when nothing
 * matches, it reports the failure instead of calling the block.
 */
package app.download

import android.util.Log
import app.download.model.DownloadState
import com.brightcove.player.model.Video

internal class VideoByRefLookup(
    private val videoRef: String,
    private val block: suspend (video: Video) -> Unit
) {
    suspend operator fun invoke() {
        val video = DownloadsManager.findVideoByReferenceId(videoRef)
        if (video == null) {
            Log.e(DownloadsManager.TAG, "Failed to found video by ref: $videoRef")
            // The block is skipped here, and the unresolved reference is posted paired with the
            // Ready state.
            DownloadsManager.errorStatusLiveData.postValue(Pair(videoRef, DownloadState.Ready.INSTANCE))
        } else {
            block(video)
        }
    }
}
