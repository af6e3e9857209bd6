package app.download

import androidx.lifecycle.LiveData
import app.download.model.DownloadState
import app.download.model.VideoData
import com.brightcove.player.model.Video
import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData

/**
 * The downloads as the screens and caches see them (DownloadRepository is the one implementation):
 * start, refresh, pause, resume and delete downloads by id, read their status and the list of downloads.
 */
interface DownloadsRepository {
    fun downloadVideo(referenceId: String)

    fun refreshVideo(videoID: String)

    fun startDownload(videoID: String)

    fun refreshDownload(videoID: String, stored: VideoMetaData?)

    fun fetchStatus(videoID: String)

    fun checkDownloadStatus(videoID: String)

    fun startDownloads(videoIDList: List<String>)

    fun resumeDownload(videoID: String)

    fun setDownloadPriority(videoID: String, priority: Int)

    fun setDownloadBitrate(bitrate: Int)

    fun fetchDownloads(callback: DownloadsCallback)

    fun fetchUsableDownloads(callback: DownloadsCallback)

    fun deleteDownload(referenceId: String)

    /** Cancels the running download of the video with this reference id. */
    fun cancelDownload(referenceId: String)

    suspend fun getDownloads(videoID: String): Video?

    fun pauseDownload(videoID: String)

    fun getVideoStatusLiveData(): LiveData<Pair<Video?, DownloadState?>>

    fun getIdStatusLiveData(): LiveData<Pair<String?, DownloadState?>>

    suspend fun findDownload(videoID: String): Video?

    /** Stores a stream position (seconds) with the user's download of that episode. */
    fun updatePosition(episodeId: String, positionSecs: Int)

    interface DownloadsCallback {
        fun onDownloads(downloads: List<VideoData>)
    }
}
