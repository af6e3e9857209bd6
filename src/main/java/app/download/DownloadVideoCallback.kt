package app.download

import android.util.Log
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.model.Video
import com.brightcove.player.network.DownloadStatus

/** Answer of OfflineCatalog.downloadVideo: the request's status is logged; progress comes as download events. */
class DownloadVideoCallback(private val video: Video) : OfflineCallback<DownloadStatus> {
    override fun onSuccess(value: DownloadStatus) {
        Log.i(DownloadsManager.TAG, "downloadVideo ${video.referenceId}: $value")
    }

    override fun onFailure(throwable: Throwable) {
        Log.e(DownloadsManager.TAG, "downloadVideo ${video.referenceId} onFailure ${throwable.message}")
    }
}
