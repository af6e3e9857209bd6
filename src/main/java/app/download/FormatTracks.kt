package app.download

import android.os.Bundle
import com.brightcove.player.model.Video
import com.brightcove.player.offline.MediaDownloadable

/** The format choice for a download: the catalog's offered tracks are kept as the download's configuration. */
object FormatTracks {
    fun store(downloadable: MediaDownloadable, bundle: Bundle) {
        downloadable.setConfigurationBundle(bundle)
    }

    /** The video to download or license; clear content needs no conversion, so it is the video itself. */
    fun convert(video: Video): Video = video
}
