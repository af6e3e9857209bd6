package app.download.model

import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData

/** A download's new state, with the user's stored record of that video (null when none is stored). */
data class DownloadStatusEvent(val stored: VideoMetaData?, val state: DownloadState?)
