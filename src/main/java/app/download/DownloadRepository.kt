/*
 * Keeps one app-wide view of offline video downloads by combining a download service with optional
 * per-user stored records. initialize wires it up: it keeps the service, the storage and the time
 * windows, then subscribes for good to three service status streams and republishes them through
 * its own LiveData after looking up the stored record. Command methods start, refresh, pause,
 * cancel or delete downloads, mostly inside GlobalScope coroutines, so their results arrive later
 * through the status LiveData rather than as return values. List loading gathers videos from
 * several service status lists, joins each with its stored record and classifies paused ones by
 * licence and watch expiry.
 */
package app.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.download.model.DownloadState
import app.download.model.DownloadStatusEvent
import app.download.model.NotificationData
import app.download.model.VideoData
import app.events.DownloadEvents
import com.peldavan.android.offlinedownload.storage.UserVideoStorage
import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData
import com.peldavan.android.offlinedownload.storage.deleteUserVideoMetaDataById
import com.peldavan.android.offlinedownload.storage.findUserVideoMetaDataById
import com.peldavan.android.offlinedownload.storage.getUserVideosMetaData
import com.peldavan.android.offlinedownload.storage.saveUserVideoMetadata
import com.peldavan.android.offlinedownload.storage.setStartWatchingExpiryTimeIfIsNotSet
import com.peldavan.android.offlinedownload.storage.updateUserVideoProgressById
import com.brightcove.player.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit
import logging.Logger2

object DownloadRepository : DownloadsRepository {

    /**
     * Status keyed by the service's Video object; fed by the service observer, fetchStatus,
     * checkDownloadStatus and the download commands.
     */
    private val statusData = MutableLiveData<Pair<Video?, DownloadState?>>()
    /**
     * Status keyed by a plain id string, used when no Video object is at hand, such as NotFound or
     * NotDownloaded.
     */
    private val idStatusData = MutableLiveData<Pair<String?, DownloadState?>>()
    private val downloadsData = MutableLiveData<List<VideoData>>()

    private val videoStatusData: LiveData<Pair<Video?, DownloadState?>> = statusData
    private val idStatusLiveData: LiveData<Pair<String?, DownloadState?>> = idStatusData
    val downloadsLiveData: LiveData<List<VideoData>> = downloadsData
    /**
     * Latest state per download id; a LinkedHashMap keeps first-report order, and a repeated id
     * replaces its value in place. Guarded by synchronized because updates come from concurrent
     * GlobalScope coroutines.
     */
    private val notifications = LinkedHashMap<String, NotificationData>()
    private val notificationsData = MutableLiveData<List<NotificationData>>()
    /** Each download that has reported a state, with its stored record and its latest state. */
    val downloadsLive: LiveData<List<NotificationData>> = notificationsData

    /**
     * Set only by initialize; any method that reaches the service before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadService: DownloadsManager
    private var storage: UserVideoStorage? = null
    /**
     * The three windows are set in initialize (defaults 7 days, 30 days and 48 hours) and stay 0
     * until then.
     */
    private var soonMillis = 0L
    private var extendMillis = 0L
    private var expireMillis = 0L

    private fun now(): Long = Calendar.getInstance().getTimeInMillis()

    /**
     * With no storage configured every video passes; otherwise a stored record is required.
     */
    private fun canDownload(stored: VideoMetaData?): Boolean {
        if (storage == null) return true
        return stored != null
    }

    /**
     * Same rule as canDownload, but read from the hasMetaData flag that buildItem fills in.
     */
    private fun isUsable(videoData: VideoData?): Boolean {
        if (storage == null) return true
        return videoData?.hasMetaData == true
    }

    /**
     * With no storage configured this is always false.
     */
    private suspend fun isDownloaded(id: String): Boolean {
        val stored = storage?.findUserVideoMetaDataById(videoId = id)
        return stored != null
    }

    // The license expiry wins over the download / start-watching expiry; a date of 0 means "not set".
    private fun classify(stored: VideoMetaData): Pair<DownloadState?, Long?> {
        val licenseDate = stored.licenseExpiryDate
        // Takes the first non-zero of the download expiry and the start-watching expiry, so a set
        // download expiry hides the start-watching time; if both are 0 it falls back to
        // Long.MAX_VALUE, which can never count as past or soon.
        val watchExpiry = listOf(stored.downloadExpiryDate, stored.startWatchingExpiryTime)
            .filter { it != 0L }
            .firstOrNull() ?: Long.MAX_VALUE

        return when {
            licenseDate < now() && licenseDate != 0L -> {
                DownloadState.Unavailable.INSTANCE to licenseDate
            }

            // Example with soonMillis at 7 days: a licence ending in 3 days gives 3 days < 7 days,
            // so Retrying is returned paired with the licence date.
            licenseDate - now() < soonMillis && licenseDate != 0L -> {
                DownloadState.Retrying.INSTANCE to licenseDate
            }

            watchExpiry < now() -> {
                DownloadState.Finished.INSTANCE to watchExpiry
            }

            watchExpiry - now() < soonMillis -> {
                DownloadState.Queued.INSTANCE to watchExpiry
            }

            else -> {
                // Nothing is expired or close to expiring, so callers get no override state.
                null to null
            }
        }
    }

    suspend fun estimateVideoSize(id: String) = downloadService.estimateVideoSize(id)

    fun extendExpiry(videoID: String) {
        // Fire-and-forget: the time written is now + expireMillis (48 hours by default), taken
        // when the coroutine runs.
        GlobalScope.launch {
            storage?.setStartWatchingExpiryTimeIfIsNotSet(videoId = videoID, startWatchingExpiryTime = now() + expireMillis)
        }
    }

    suspend fun buildItem(
        storedList: List<VideoMetaData>?,
        video: Video,
        state: DownloadState,
    ): VideoData? {
        // The stored record is matched on the video's referenceId, not on its id.
        val stored = storedList?.firstOrNull { it.videoID == video.referenceId }
        val status: DownloadState?
        val expiryDate: Long?
        if (state is DownloadState.Paused) {
            // Paused videos are classified by expiry; a null classification leaves the service
            // state in place below.
            val classified = stored?.let { classify(it) }
            status = classified?.first
            expiryDate = classified?.second
            if (status == DownloadState.Unavailable.INSTANCE) {
                // A paused video whose licence has run out is restarted, and null is returned so
                // that mapNotNull in loadAllDownloads drops it.
                startDownload(video.id)
                return null
            }
        } else if (state !is DownloadState.Downloading && state !is DownloadState.Error) {
            status = null
            expiryDate = null
        } else {
            // For Downloading and Error the live status is read back from the service, as the list
            // state passed in carries only a placeholder value of 0.
            status = downloadService.getVideoDownloadStatus(video)
            expiryDate = null
        }
        val duration = video.duration.toLong()
        val referenceId = video.referenceId
        val poster = video.posterImage.toString()
        // Scales the estimate by 1_048_576; for example 3_145_728 gives 3.
        val size = estimateVideoSize(video.referenceId) / 1_048_576L
        return VideoData(
            video.id,
            referenceId,
            duration,
            stored?.progressSeconds ?: 0,
            stored?.metadata ?: "",
            stored?.seasonNumber ?: -1,
            stored?.episodeNumber ?: -1,
            stored?.seasonName ?: "",
            stored?.episodeName ?: "",
            stored?.videoType ?: "",
            poster,
            size,
            stored?.franchiseId ?: "",
            stored?.franchiseName ?: "",
            stored?.franchiseSeasonsCount ?: -1,
            stored?.franchiseImage ?: "",
            stored?.castMetadata ?: "",
            status ?: state,
            expiryDate,
            stored != null,
            stored?.downloadExpiryDate ?: 0L,
            stored?.startWatchingExpiryTime ?: 0L,
        )
    }

    suspend fun loadAllDownloads(): List<VideoData> {
        val storedList = storage?.getUserVideosMetaData()
        // The order matters: distinctBy below keeps the first entry per videoId, so a video found
        // under Downloading wins over the same video under a later status.
        val active = listOf(
            DownloadState.Downloading(0),
            DownloadState.Error(0),
            DownloadState.Started.INSTANCE,
            DownloadState.Paused.INSTANCE,
            DownloadState.Waiting.INSTANCE
        )
        val collected = ArrayList<VideoData>()
        for (status in active) {
            Logger2.d("fetching ${status}...")
            val videos = downloadService.findAllVideosByStatus(status.code)
            // Each status does its own service query, and buildItem may also restart a download
            // while the list is being built.
            collected.addAll(videos.mapNotNull { video -> buildItem(storedList, video, status) })
        }

        val distinct = collected.distinctBy { it.videoId }
        // Longest videos come first.
        return distinct.sortedByDescending { it.duration }
    }

    suspend fun loadActiveDownloads(): List<VideoData> {
        // Returns the same list as fetchUsableDownloads, but as a direct suspend call.
        val all = loadAllDownloads()
        return all.filter { isUsable(it) }
    }

    fun pauseAll() {
        val downloading = downloadService.findAllVideosByStatus(DownloadState.Downloading(0).code)
        for (video in downloading) {
            // The reference id is what gets passed to pauseDownload here.
            pauseDownload(video.referenceId)
        }
    }

    /**
     * The Downloading, Started, Error and Paused (finished) lists are searched. The first match
     * wins, in that order.
     */
    fun findVideoByReferenceId(referenceId: String): Video? {
        val videosToSearch = ArrayList<Video>()
        videosToSearch.addAll(
            downloadService.findAllVideosByStatus(DownloadState.Downloading(0).code)
        )
        videosToSearch.addAll(
            downloadService.findAllVideosByStatus(DownloadState.Started.INSTANCE.code)
        )
        videosToSearch.addAll(
            downloadService.findAllVideosByStatus(DownloadState.Error(0).code)
        )
        videosToSearch.addAll(downloadService.findAllVideosByStatus(DownloadState.Paused.INSTANCE.code))
        val found = videosToSearch.firstOrNull { video ->
            referenceId == video.referenceId
        }
        return found
    }

    /**
     * Must run before any other member touches the service. Each call registers a further set of
     * observeForever observers, none of which is ever removed.
     */
    fun initialize(
        downloadsService: DownloadsManager,
        userVideoStorage: UserVideoStorage? = null,
        soonRange: Long = TimeUnit.DAYS.toMillis(7L),
        extendRange: Long = TimeUnit.DAYS.toMillis(30L),
        expireWindow: Long = TimeUnit.HOURS.toMillis(48L),
    ) {
        this.downloadService = downloadsService
        this.storage = userVideoStorage
        this.soonMillis = soonRange
        this.extendMillis = extendRange
        this.expireMillis = expireWindow

        val videoStatus = downloadsService.videoStatusLiveDataCopy
        videoStatus.observeForever { pair ->
            GlobalScope.launch(Dispatchers.IO) {
                val video = pair.first
                val state = pair.second
                val stored = userVideoStorage?.findUserVideoMetaDataById(videoId = video.referenceId)
                val status =
                    if (!canDownload(stored) && (state is DownloadState.Error || state == DownloadState.Paused.INSTANCE)) {
                        DownloadState.MissingMetadata.INSTANCE
                    } else {
                        state
                    }
                // postValue is used because this runs on the IO dispatcher, off the main thread.
                statusData.postValue(video to status)
            }
        }

        downloadsService.errorStatusLiveDataCopy.observeForever { pair ->
            idStatusData.postValue(pair.first to pair.second)
        }
        downloadsService.statusLiveData.observeForever { pair ->
            GlobalScope.launch {
                val stored = userVideoStorage?.findUserVideoMetaDataById(videoId = pair.first)
                synchronized(notifications) {
                    // The record is looked up before the lock, so the lock is held only while the
                    // map and its snapshot list change.
                    notifications[pair.first] = NotificationData(stored, pair.second)
                    notificationsData.postValue(notifications.values.toList())
                }
                // Each status report starts its own collection, whose lists replace
                // downloadsLiveData as they arrive.
                DownloadEvents.statusUpdates(DownloadStatusEvent(stored, pair.second))
                    .flowOn(Dispatchers.Default)
                    .collect { downloadsData.postValue(it) }
            }
        }
    }

    fun collectStatus(id: String): Job {
        // The returned Job lets the caller stop this collection; otherwise it runs for as long as
        // the flow keeps emitting.
        return GlobalScope.launch {
            DownloadEvents.statusUpdatesById(id)
                .flowOn(Dispatchers.Default)
                .collect { downloadsData.postValue(it) }
        }
    }

    override fun downloadVideo(referenceId: String) {
        GlobalScope.launch {
            // Nothing happens, and nothing is posted, when the service cannot find an online video
            // for this reference id.
            val onlineVideo = downloadService.findVideoByReferenceId(referenceId) ?: return@launch
            val offlineVideo = downloadService.findOfflineVideoById(onlineVideo.id)
            storage?.deleteUserVideoMetaDataById(videoId = referenceId)
            if (!isDownloaded(referenceId)) {
                downloadService.startDownload(onlineVideo)
            } else if (offlineVideo != null) {
                // AlreadyDownloaded is posted only when an offline copy exists as well.
                statusData.postValue(offlineVideo to DownloadState.AlreadyDownloaded.INSTANCE)
            }
        }
    }

    override fun refreshVideo(videoID: String) {
        GlobalScope.launch {
            // Without a stored record a new one is built from the id alone, so the save below
            // always has a record to write.
            val stored = storage?.findUserVideoMetaDataById(videoId = videoID) ?: VideoMetaData.Companion.fromVideoId(videoID)
            // Saves the record with an expiry of now + extendMillis, 30 days by default.
            storage?.saveUserVideoMetadata(videoMetaData = stored, expiryTime = now() + extendMillis)
            val video = downloadService.findVideoByReferenceId(videoID)
            if (video != null) {
                downloadService.requestLicense(video.referenceId)
            }
            // Runs even when no online video was found and no licence was requested.
            downloadService.checkDownloadStatus(videoID)
        }
    }

    override fun startDownload(videoID: String) {
        GlobalScope.launch {
            val video = downloadService.findOfflineVideoById(videoID)
            val referenceId = video?.referenceId ?: "empty"
            storage?.deleteUserVideoMetaDataById(videoId = referenceId)
            if (!isDownloaded(referenceId)) {
                if (video != null) downloadService.startDownload(video)
            } else if (video != null) {
                statusData.postValue(video to DownloadState.AlreadyDownloaded.INSTANCE)
            }
        }
    }

    override fun refreshDownload(videoID: String, stored: VideoMetaData?) {
        GlobalScope.launch {
            // Metadata precedence: the record passed in, then the stored one, then a new one built
            // from the id.
            val metadata = stored
                ?: storage?.findUserVideoMetaDataById(videoId = videoID)
                ?: VideoMetaData.Companion.fromVideoId(videoID)
            storage?.saveUserVideoMetadata(videoMetaData = metadata, expiryTime = now() + extendMillis)
            val status = downloadService.getDownloadStatusById(videoID)
            // The action depends on the service state: Error resumes, Paused requests a licence
            // and republishes the list, NotDownloaded requests a licence, and anything else asks
            // the service to check the status.
            if (status is DownloadState.Error) {
                downloadService.resumeDownload(videoID)
            } else if (status is DownloadState.Paused) {
                downloadService.requestLicense(videoID)
                DownloadEvents.statusUpdates(DownloadStatusEvent(metadata, DownloadState.Paused.INSTANCE))
                    .flowOn(Dispatchers.Default)
                    .collect { downloadsData.postValue(it) }
            } else if (status is DownloadState.NotDownloaded) {
                // Not on the phone yet: the licence request starts the download (clear content at once).
                downloadService.requestLicense(videoID)
            } else {
                downloadService.checkDownloadStatus(videoID)
            }
        }
    }

    override fun fetchStatus(videoID: String) {
        GlobalScope.launch {
            val video = downloadService.findVideoByReferenceId(videoID)
            if (video == null) {
                // An unknown video is reported on the id-keyed stream, because there is no Video
                // object to pair with it.
                idStatusData.postValue(videoID to DownloadState.NotFound.INSTANCE)
                return@launch
            }
            val stored = storage?.findUserVideoMetaDataById(videoId = videoID)
            var status: DownloadState? = downloadService.getVideoDownloadStatus(video)
            val result: DownloadState?
            if (canDownload(stored)) {
                if (status == DownloadState.Paused.INSTANCE && stored != null) {
                    // If classify finds nothing near expiry it returns null, and that null is what
                    // gets posted as the state.
                    status = classify(stored).first
                    if (status == DownloadState.Unavailable.INSTANCE) {
                        // An expired licence restarts the download, and no status is posted for
                        // this request.
                        startDownload(video.id)
                        return@launch
                    }
                }
                result = status
            } else {
                // Mirrors the mapping done in the service observer inside initialize.
                result = if (status is DownloadState.Error || status == DownloadState.Paused.INSTANCE) {
                    DownloadState.MissingMetadata.INSTANCE
                } else {
                    status
                }
            }
            statusData.postValue(video to result)
        }
    }

    override fun checkDownloadStatus(videoID: String) {
        GlobalScope.launch {
            val video = findDownload(videoID)
            val stored = storage?.findUserVideoMetaDataById(videoId = videoID)
            // Switches to Main so the LiveData can be set straight away with value instead of
            // postValue.
            withContext(Dispatchers.Main) {
                if (video != null && canDownload(stored)) {
                    // Reported as Paused, with no expiry classification, whenever findDownload
                    // returns a video.
                    statusData.value = video to DownloadState.Paused.INSTANCE
                } else {
                    idStatusData.value = videoID to DownloadState.NotDownloaded.INSTANCE
                }
            }
        }
    }

    override fun startDownloads(videoIDList: List<String>) {
        // Each id starts its own independent coroutine, so the downloads begin in no guaranteed
        // order.
        for (videoID in videoIDList) {
            startDownload(videoID)
        }
    }

    override fun resumeDownload(videoID: String) {
        downloadService.resumeDownload(videoID)
    }

    override fun setDownloadPriority(videoID: String, priority: Int) {
        GlobalScope.launch {
            // The priority value is written into the record's progressSeconds field.
            storage?.updateUserVideoProgressById(videoId = videoID, progressSeconds = priority)
        }
    }

    override fun updatePosition(episodeId: String, positionSecs: Int) {
        // The playback position is stored through the same progress write as setDownloadPriority.
        setDownloadPriority(episodeId, positionSecs)
    }

    /**
     * After a sign-out: the downloads list of the previous user is dropped; the storage's user is switched
     * by its owner (setUserId).
     */
    fun reset() {
        downloadsData.postValue(emptyList())
    }

    override fun setDownloadBitrate(bitrate: Int) {
        downloadService.setBitrate(bitrate)
    }

    override fun fetchDownloads(callback: DownloadsRepository.DownloadsCallback) {
        // The list is built on IO, and the callback is always invoked on Main.
        GlobalScope.launch(Dispatchers.IO) {
            val downloads = loadAllDownloads()
            withContext(Dispatchers.Main) {
                callback.onDownloads(downloads)
            }
        }
    }

    override fun fetchUsableDownloads(callback: DownloadsRepository.DownloadsCallback) {
        fetchDownloads(FilterDownloadsCallback(callback))
    }

    override fun deleteDownload(referenceId: String) {
        GlobalScope.launch {
            // Only videos in the Downloading, Started, Error or Paused lists can be deleted; the
            // stored record is removed before the service deletion.
            val video = findVideoByReferenceId(referenceId) ?: return@launch
            storage?.deleteUserVideoMetaDataById(videoId = referenceId)
            downloadService.deleteDownload(video.id)
        }
    }

    override fun cancelDownload(referenceId: String) {
        // Runs on the caller's thread, since findVideoByReferenceId is not suspending, and leaves
        // the stored record untouched.
        val video = findVideoByReferenceId(referenceId) ?: return
        downloadService.cancelDownload(video.id)
    }

    override suspend fun getDownloads(videoID: String) = downloadService.findOfflineVideoById(videoID)

    override fun pauseDownload(videoID: String) {
        downloadService.pauseDownload(videoID)
    }

    override fun getVideoStatusLiveData(): LiveData<Pair<Video?, DownloadState?>> {
        return videoStatusData
    }

    override fun getIdStatusLiveData(): LiveData<Pair<String?, DownloadState?>> {
        return idStatusLiveData
    }

    override suspend fun findDownload(videoID: String): Video? {
        val stored = storage?.findUserVideoMetaDataById(videoId = videoID)
        // Only the Paused list is searched for a match.
        val video = downloadService.findAllVideosByStatus(DownloadState.Paused.INSTANCE.code)
            .firstOrNull { it.referenceId == videoID }
        // The video is dropped when storage is configured but has no record for it, even if the
        // service still holds it.
        if (!canDownload(stored)) return null
        return video
    }

    /**
     * Wraps a caller's callback so that it receives only downloads that pass isUsable.
     */
    class FilterDownloadsCallback(private val fallback: DownloadsRepository.DownloadsCallback) :
        DownloadsRepository.DownloadsCallback {

        override fun onDownloads(downloads: List<VideoData>) {
            val filtered = downloads.filter { DownloadRepository.isUsable(it) }
            fallback.onDownloads(filtered)
        }
    }
}
