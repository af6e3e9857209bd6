/*
 * Drives offline video downloads through one Brightcove OfflineCatalog and publishes their states
 * to LiveData observers. The catalog is lateinit, so start or initialize must run before the other
 * methods use it. initialize also registers downloadEventListener, which turns catalog download
 * events into DownloadState pairs. Actions such as pause, resume, cancel and delete launch on
 * GlobalScope, look the video up by reference or by id, call the catalog and post the result.
 * Suspend helpers wrap the catalog's callback APIs with suspendCoroutine, so coroutine callers get
 * a Video, size, Boolean or DownloadState back directly.
 */
package app.download

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.AppConfigHolder
import app.download.model.DownloadState
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.edge.OfflineCatalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Video
import com.brightcove.player.network.DownloadStatus
import com.brightcove.player.offline.MediaDownloadable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * A process-wide singleton whose state is the catalog field and three LiveData streams.
 */
object DownloadsManager {
  internal val TAG = "DownloadsService"
  /**
   * Read when each call runs, so callbacks such as onDownloadStarted use whichever catalog is
   * current when the event arrives.
   */
  private lateinit var offlineCatalog: OfflineCatalog

  /**
   * Keyed by reference id; it receives states from completed and failed downloads and from license
   * outcomes.
   */
  private val statusByIdLiveData = MutableLiveData<Pair<String, DownloadState?>>()
  val statusLiveData: LiveData<Pair<String, DownloadState?>> = statusByIdLiveData
  /**
   * Carries the whole Video with its state, fed by progress, pause, start, cancel, delete and
   * status-check callbacks.
   */
  private val videoStatusLiveData = MutableLiveData<Pair<Video, DownloadState?>>()
  val videoStatusLiveDataCopy: LiveData<Pair<Video, DownloadState?>> = videoStatusLiveData
  /**
   * Internal and mutable, so other code in the module can post to it; here only download failures
   * and expired licenses are posted.
   */
  internal val errorStatusLiveData = MutableLiveData<Pair<String, DownloadState?>>()
  val errorStatusLiveDataCopy: LiveData<Pair<String, DownloadState?>> = errorStatusLiveData

  /**
   * Every stream is written with postValue, which may be called from any thread. If several values
   * are posted before the main thread handles them, observers see only the last one, so rapid
   * progress updates can be merged.
   */
  private val downloadEventListener = object : MediaDownloadable.DownloadEventListener {
    // Canceled and deleted events post nothing here; cancelDownload and deleteDownload post their
    // own states from the catalog callbacks.
    override fun onDownloadCanceled(video: Video) = Unit

    override fun onDownloadCompleted(video: Video, status: DownloadStatus) {
      Log.i(TAG, "onDownloadCompleted")
      statusByIdLiveData.postValue(Pair(video.referenceId, DownloadState.Paused.INSTANCE))
      videoStatusLiveData.postValue(Pair(video, DownloadState.Paused.INSTANCE))
    }

    override fun onDownloadDeleted(video: Video) = Unit

    override fun onDownloadFailed(video: Video, status: DownloadStatus) {
      val msg = "onDownloadFailed for videoID: ${video.referenceId}"
      Log.e(TAG, msg)
      // The same state goes to both the per-id stream and the error stream, so observers of either
      // one see the failure.
      val downloadState = DownloadState.Waiting.INSTANCE
      statusByIdLiveData.postValue(Pair(video.referenceId, downloadState))
      errorStatusLiveData.postValue(Pair(video.referenceId, downloadState))
    }

    override fun onDownloadPaused(video: Video, status: DownloadStatus) {
      Log.i(TAG, "onDownloadPaused")
      videoStatusLiveData.postValue(Pair(video, DownloadState.fromStatus(status)))
    }

    override fun onDownloadProgress(video: Video, status: DownloadStatus) {
      // toInt truncates the progress, so 42.9 is logged as 42.
      Log.i(TAG, "onDownloadProgress - ${status.progress.toInt()} ")
      videoStatusLiveData.postValue(Pair(video, DownloadState.fromStatus(status)))
    }

    override fun onDownloadRequested(video: Video) {
      Log.i(TAG, "onDownloadRequested")
    }

    override fun onDownloadStarted(
      video: Video,
      size: Long,
      mediaProperties: MutableMap<*, *>
    ) {
      Log.i(TAG, "onDownloadStarted")
      // This event carries no DownloadStatus, so the status is queried from the current catalog
      // and posted once it arrives. A failed query is only logged and posts nothing.
      offlineCatalog.getVideoDownloadStatus(video, object : OfflineCallback<DownloadStatus> {
        override fun onSuccess(value: DownloadStatus) {
          videoStatusLiveData.postValue(Pair(video, DownloadState.fromStatus(value)))
        }

        override fun onFailure(throwable: Throwable) {
          Log.e(TAG, "onDownloadStarted status onFailure ${throwable.message}")
        }
      })
    }
  }

  /**
   * Only asks for the video's available format tracks. The download itself is queued later, in
   * onFormatTracksAvailable, when that callback fires.
   */
  fun startDownload(video: Video) {
    offlineCatalog.getVideoDownloadStatus(video)
    offlineCatalog.getMediaFormatTracksAvailable(video) { downloadable, bundle ->
      onFormatTracksAvailable(video, downloadable, bundle)
    }
  }

  /**
   * FormatTracks.store runs before downloadVideo, so whatever it records from the downloadable and
   * bundle is in place when the download is queued.
   */
  fun onFormatTracksAvailable(video: Video, downloadable: MediaDownloadable, bundle: Bundle) {
    FormatTracks.store(downloadable, bundle)
    val callback = DownloadVideoCallback(video)
    offlineCatalog.downloadVideo(video, callback)
  }

  private fun restartDownload(video: Video) {
    startDownload(video)
  }

  /**
   * Suspends until the continuation handed to PurchaseLicenseCallback is resumed. requestLicense
   * treats a null Video as no license.
   */
  private suspend fun purchaseLicense(video: Video) = suspendCoroutine<Video?> { continuation ->
    offlineCatalog.requestPurchaseLicense(video, PurchaseLicenseCallback(video, continuation))
  }

  /**
   * Returns at once, because the work runs in a GlobalScope coroutine. It resolves the reference
   * and converts the video with FormatTracks. Clear content is restarted directly, while protected
   * content first needs a purchased license.
   */
  suspend fun requestLicense(videoRef: String) {
    GlobalScope.launch {
      VideoByRefLookup(videoRef) { videoRaw ->
        val video = FormatTracks.convert(videoRaw)
        if (videoRaw.isClearContent) {
          restartDownload(video)
        } else {
          // The purchase request is made on the main thread. A null result is posted as Expired to
          // both the error stream and the per-id stream.
          val licensedVideo = withContext(Dispatchers.Main) { purchaseLicense(video) }
          if (licensedVideo == null) {
            errorStatusLiveData.postValue(Pair(videoRef, DownloadState.Expired.INSTANCE))
            statusByIdLiveData.postValue(Pair(videoRef, DownloadState.Expired.INSTANCE))
          } else {
            restartDownload(licensedVideo)
          }
        }
      }.invoke()
    }
  }

  /**
   * Looks the video up by reference, whereas cancelDownload and deleteDownload use
   * VideoByIdLookup, so callers must pass the matching kind of identifier.
   */
  fun resumeDownload(videoID: String) {
    GlobalScope.launch {
      VideoByRefLookup(videoID) { video ->
        offlineCatalog.resumeVideoDownload(video)
      }.invoke()
    }
  }

  /**
   * Applies only to the current catalog. A later initialize sets the bitrate again from its own
   * argument, 720000 by default.
   */
  fun setBitrate(bitrate: Int) {
    offlineCatalog.setVideoBitrate(bitrate)
  }

  fun cancelDownload(videoID: String) {
    GlobalScope.launch {
      // The catalog cancel is keyed by videoID directly; the looked-up video only supplies the
      // Video posted as Pending on success. Failures are only logged.
      VideoByIdLookup(videoID) { video ->
        offlineCatalog.cancelVideoDownload(videoID, object : OfflineCallback<Boolean> {
          override fun onSuccess(value: Boolean) {
            notifyCancelled(value)
          }

          override fun onFailure(throwable: Throwable) {
            val msg = "cancelVideoDownload onFailure ${throwable.message}"
            Log.e(TAG, msg)
          }

          fun notifyCancelled(cancelled: Boolean) {
            videoStatusLiveData.postValue(Pair(video, DownloadState.Pending.INSTANCE))
          }
        })
      }.invoke()
    }
  }

  /**
   * Reports the state through videoStatusLiveData instead of returning it; getDownloadStatusById
   * returns the state to a coroutine.
   */
  fun checkDownloadStatus(videoID: String) {
    GlobalScope.launch {
      VideoByRefLookup(videoID) { video ->
        offlineCatalog.getVideoDownloadStatus(video, object : OfflineCallback<DownloadStatus> {
          override fun onSuccess(value: DownloadStatus) {
            notifyStatus(value)
          }

          override fun onFailure(throwable: Throwable) {
            val msg = "checkVideoDownloadStatus onFailure ${throwable.message}"
            Log.e(TAG, msg)
          }

          fun notifyStatus(status: DownloadStatus) {
            videoStatusLiveData.postValue(Pair(video, DownloadState.fromStatus(status)))
          }
        })
      }.invoke()
    }
  }

  /**
   * Unlike deleteDownload, this suspends and returns the catalog's Boolean. Any failure becomes
   * false, and nothing is posted to LiveData.
   */
  suspend fun deleteVideo(video: Video) = suspendCoroutine<Boolean> { continuation ->
    offlineCatalog.deleteVideo(video, object : OfflineCallback<Boolean> {
      override fun onSuccess(value: Boolean) {
        resumeWithResult(value)
      }

      override fun onFailure(throwable: Throwable) {
        continuation.resume(false)
      }

      fun resumeWithResult(result: Boolean) {
        continuation.resume(result)
      }
    })
  }

  /**
   * On success the video is posted as Idle; on failure the error is only logged.
   */
  fun deleteDownload(videoID: String) {
    GlobalScope.launch {
      VideoByIdLookup(videoID) { video ->
        offlineCatalog.deleteVideo(video, object : OfflineCallback<Boolean> {
          override fun onSuccess(value: Boolean) {
            notifyDeleted(value)
          }

          override fun onFailure(throwable: Throwable) {
            val msg = "deleteVideo onFailure ${throwable.message}"
            Log.e(TAG, msg)
          }

          fun notifyDeleted(value: Boolean) {
            videoStatusLiveData.postValue(Pair(video, DownloadState.Idle.INSTANCE))
          }
        })
      }.invoke()
    }
  }

  /**
   * Resolves the reference first, so an unknown or failed lookup returns 0 rather than throwing.
   * Otherwise the converted video is sized by the catalog, suspending until onVideoSizeEstimated
   * delivers the value.
   */
  suspend fun estimateVideoSize(videoRef: String): Long {
    val videoRaw = findVideoByReferenceId(videoRef)
    return if (videoRaw == null) {
      0
    } else {
      val videoPremium = FormatTracks.convert(videoRaw)
      suspendCoroutine { continuation ->
        offlineCatalog.estimateSize(
          videoPremium,
          object : MediaDownloadable.OnVideoSizeCallback {
            override fun onVideoSizeEstimated(value: Long) {
              continuation.resume(value)
            }
          })
      }
    }
  }

  /**
   * Sizes a video that is already offline, found by id, using the one-argument estimateSize. A
   * missing offline video gives 0.
   */
  suspend fun estimateDownloadSize(videoID: String): Long {
    val video = findOfflineVideoById(videoID)
    return if (video == null) 0 else {
      offlineCatalog.estimateSize(video)
    }
  }

  /**
   * A synchronous catalog query for downloads with the given status code.
   */
  fun findAllVideosByStatus(status: Int): List<Video> {
    return offlineCatalog.findAllVideoDownload(status)
  }

  /**
   * Each outcome resumes the coroutine: success with the catalog's Video, which may be null, and
   * failure with null after logging.
   */
  suspend fun findOfflineVideoById(videoID: String) = suspendCoroutine<Video?> { continuation ->
    offlineCatalog.findOfflineVideoById(videoID, object : OfflineCallback<Video> {
      override fun onSuccess(value: Video?) {
        notifyVideo(value)
      }

      override fun onFailure(e: Throwable?) {
        val msg = "findOfflineVideoByID for $videoID - onFailure. Reason: $e"
        Log.e(TAG, msg)
        continuation.resume(null)
      }

      fun notifyVideo(video: Video?) {
        Log.i(TAG, "findOfflineVideoByID for $videoID - onSuccess")
        continuation.resume(video)
      }
    })
  }

  /**
   * onError resumes with null, so callers such as getDownloadStatusById and estimateVideoSize
   * treat a failed lookup the same as a missing video.
   */
  suspend fun findVideoByReferenceId(videoRef: String) = suspendCoroutine<Video?> { continuation ->
    val listener = object : VideoListener() {
      override fun onVideo(video: Video?) {
        Log.i(TAG, "findVideoByID for $videoRef - onSuccess")
        continuation.resume(video)
      }

      override fun onError(error: String) {
        Log.e(TAG, "findVideoByID for $videoRef - onFailure. Reason: $error")
        continuation.resume(null)
      }
    }
    // A lookup that throws is reported and treated as "no video".
    try {
      offlineCatalog.findVideoByReferenceID(videoRef, listener)
    } catch (e: Throwable) {
      Logger2.logError(e)
      // Routing through the listener resumes the coroutine with null through the same path as a
      // normal result.
      listener.onVideo(null)
    }
  }

  /**
   * A failed query resumes with null, so null can mean either no state or a catalog error.
   */
  suspend fun getVideoDownloadStatus(video: Video) = suspendCoroutine<DownloadState?> { continuation ->
    offlineCatalog.getVideoDownloadStatus(video, object : OfflineCallback<DownloadStatus> {
      override fun onSuccess(value: DownloadStatus) {
        notifyStatus(value)
      }

      override fun onFailure(throwable: Throwable) {
        val msg = "getVideoDownloadStatus onFailure ${throwable.message}"
        Log.e(TAG, msg)
        continuation.resume(null)
      }

      fun notifyStatus(status: DownloadStatus) {
        continuation.resume(DownloadState.fromStatus(status))
      }
    })
  }

  /**
   * The Video found by reference is converted with FormatTracks before the status query, as
   * requestLicense and estimateVideoSize also do.
   */
  suspend fun getDownloadStatusById(videoRef: String): DownloadState? {
    val video = findVideoByReferenceId(videoRef) ?: return null
    return getVideoDownloadStatus(FormatTracks.convert(video))
  }

  /**
   * Looks the video up by reference, like resumeDownload and checkDownloadStatus.
   */
  fun pauseDownload(videoID: String) {
    GlobalScope.launch {
      VideoByRefLookup(videoID) { video ->
        offlineCatalog.pauseVideoDownload(video)
      }.invoke()
    }
  }

  /**
   * The name the app starts this object by (download.DownloadService): the download account's user and
   * password are the catalog account and policy key, quality is the bitrate.
   */
  fun start(context: Context, user: String, password: String, quality: Int, baseURL: String = AppConfigHolder.config.downloads.catalogUrl) {
    // The network permission flags and the event emitter keep initialize's defaults.
    initialize(context, user, password, quality, baseURL = baseURL)
  }

  /**
   * Defaults are a 720000 bitrate, downloads allowed on mobile data, and downloads refused on
   * metered and roaming networks; the catalog is the app config's download catalog URL. Calling this again builds a new catalog, and later calls use
   * only the newest one.
   */
  fun initialize(
    context: Context,
    account: String,
    policyKey: String,
    bitrate: Int = 720000,
    mobileDownloadAllowed: Boolean = true,
    meteredDownloadAllowed: Boolean = false,
    roamingDownloadAllowed: Boolean = false,
    eventEmitter: EventEmitter = EventEmitterImpl(),
    baseURL: String = AppConfigHolder.config.downloads.catalogUrl
  ) {
    // Each call builds a new catalog, with a fresh EventEmitterImpl unless one is passed in, and
    // stores it in offlineCatalog.
    offlineCatalog = OfflineCatalog.Builder(context, eventEmitter, account)
      .setBaseURL(baseURL)
      .setPolicy(policyKey)
      .build()
      .also {
        // Adds the shared listener to the new catalog, so its download events reach the LiveData
        // streams.
        it.addDownloadEventListener(downloadEventListener)
        it.setVideoBitrate(bitrate)
        it.setMobileDownloadAllowed(mobileDownloadAllowed)
        it.setMeteredDownloadAllowed(meteredDownloadAllowed)
        it.setRoamingDownloadAllowed(roamingDownloadAllowed)
      }
  }
}
