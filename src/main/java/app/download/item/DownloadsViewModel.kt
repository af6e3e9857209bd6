/*
 * Backs the downloads screen: it turns the repository's downloaded videos into movie rows and
 * per-franchise series rows, expands a chosen series into season headers and episode rows, and
 * maps taps on rows to one-shot UI events chosen by each item's download state. Each stream is a
 * private writable holder exposed read-only, and every write goes through setValue on the main
 * thread or postValue. A tap handled by handleItemAction stores currentItem, which
 * downloadCurrentItem and cancelCurrentItem later act on. Starting a download first checks
 * membership, then free storage and the Wi-Fi-only setting, and posts a dialog instead of
 * downloading when a check fails.
 */
package app.download.item

import android.net.NetworkInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserManager
import app.cache.StreamPositionCache
import app.core.StorageInfo
import app.core2.AppPreferences
import app.core2.NetworkStatusLiveData
import app.core2.SingleEventLiveData
import app.dialog.DialogInfo
import app.dialog.RedirectTarget
import app.download.DownloadRepository
import app.download.DownloadsRepository
import app.download.model.DownloadState
import app.download.model.VideoData
import com.brightcove.player.model.Video
import app.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class DownloadsViewModel(
    private val downloadsRepository: DownloadsRepository,
    private val networkStatusManager: NetworkStatusLiveData,
    private val bookmarkRepository: StreamPositionCache
) : ViewModel(),
    CoroutineScope {
    /**
     * Set only by handleItemAction. While it is null, downloadCurrentItem and cancelCurrentItem do
     * nothing, so a row must pass through handleItemAction before those calls act on it.
     */
    private var currentItem: DownloadItem? = null

    /**
     * Repository-owned streams are exposed as they are, and this class never writes to them.
     */
    private val active = downloadsRepository.getVideoStatusLiveData()
    val downloadsCount: LiveData<Pair<Video?, DownloadState?>>
        get() = active

    private val state = downloadsRepository.getIdStatusLiveData()
    val downloadsState: LiveData<Pair<String?, DownloadState?>>
        get() = state

    /**
     * Every event stream below has the same shape: a private writable holder, a read-only alias
     * and a public getter that returns the alias, so only this class can post to it.
     */
    private val _paused = SingleEventLiveData<String>()
    private val paused: LiveData<String> = _paused
    val pausedId: LiveData<String>
        get() = paused

    private val _cancelled = SingleEventLiveData<String>()
    private val cancelled: LiveData<String> = _cancelled
    val cancelledId: LiveData<String>
        get() = cancelled

    private val _failed = SingleEventLiveData<String>()
    private val failed: LiveData<String> = _failed
    val failedId: LiveData<String>
        get() = failed

    private val _notice = SingleEventLiveData<Pair<String, String>>()
    private val notice: LiveData<Pair<String, String>> = _notice
    val pendingNotice: LiveData<Pair<String, String>>
        get() = notice

    /**
     * Two writers share this stream, updateProgress and onSeriesSwiped.
     */
    private val _progress = SingleEventLiveData<Int>()
    private val progress: LiveData<Int> = _progress
    val progressPercent: LiveData<Int>
        get() = progress

    private val _dialog = SingleEventLiveData<DialogInfo>()
    private val dialog: LiveData<DialogInfo> = _dialog
    val dialogInfo: LiveData<DialogInfo>
        get() = dialog

    private val _warning = SingleEventLiveData<Pair<String, String>>()
    private val warning: LiveData<Pair<String, String>> = _warning
    val errorNotice: LiveData<Pair<String, String>>
        get() = warning

    /**
     * This is a plain MutableLiveData, not a single event, so the latest list stays available as
     * its value. refreshDownloads writes it with setValue, which needs the main thread.
     */
    private val _items = MutableLiveData<MutableList<Item>>()
    private val items: LiveData<MutableList<Item>> = _items
    val itemsLiveData: LiveData<MutableList<Item>>
        get() = items

    private val _loading = SingleEventLiveData<Boolean>()
    private val loading: LiveData<Boolean> = _loading
    val loadingLiveData: LiveData<Boolean>
        get() = loading

    private val _highlight = SingleEventLiveData<String?>()
    private val highlight: LiveData<String?> = _highlight
    val highlightId: LiveData<String?>
        get() = highlight

    private val _selectedSeries = SingleEventLiveData<SeriesDownloadItem>()
    private val selectedSeries: LiveData<SeriesDownloadItem> = _selectedSeries
    val selectedSeriesLiveData: LiveData<SeriesDownloadItem>
        get() = selectedSeries

    /**
     * Holds the rows for the selected series. updateHighlightedId reads its current value, and
     * refreshDownloads rebuilds or empties it.
     */
    private val _episodeItems = MutableLiveData<MutableList<Item>>()
    private val episodeItems: LiveData<MutableList<Item>> = _episodeItems
    val episodeItemsLiveData: LiveData<MutableList<Item>>
        get() = episodeItems

    /**
     * Void streams carry only the fact that an event happened, so every post passes null.
     */
    private val _refresh = SingleEventLiveData<Void>()
    private val refresh: LiveData<Void> = _refresh
    val refreshFlow: LiveData<Void>
        get() = refresh

    private val _selected = SingleEventLiveData<Item>()
    private val selected: LiveData<Item> = _selected
    val selectedLiveData: LiveData<Item>
        get() = selected

    /**
     * downloadVideoIfAllowed posts here when the membership is not active, instead of starting any
     * download.
     */
    private val _network = SingleEventLiveData<Void>()
    private val network: LiveData<Void> = _network
    val networkSingleEventLiveDataLiveData: LiveData<Void>
        get() = network

    private val _download = SingleEventLiveData<VideoData>()
    private val download: LiveData<VideoData> = _download
    val downloadLiveData: LiveData<VideoData>
        get() = download

    /**
     * Uses the main dispatcher on the ViewModel's scope. Coroutines started with launch are
     * cancelled along with the ViewModel and may call setValue, as refreshDownloads does.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.Main


    /**
     * Paused, Queued and Retrying are matched here by equality with their singletons and go
     * straight to the download event. Every other state falls through to handleItemAction, which
     * also records currentItem.
     */
    fun onItemSelected(item: DownloadItem) {
        when (item.downloadStatus) {
            DownloadState.Paused.INSTANCE,
            DownloadState.Queued.INSTANCE,
            DownloadState.Retrying.INSTANCE -> {
                onVideoSelected(item.metaData)
            }

            else -> {
                handleItemAction(item)
            }
        }
    }

    /**
     * The rows are set synchronously before the series is posted, so an observer reacting to the
     * selection already finds them in episodeItemsLiveData. Because it uses setValue, this must
     * run on the main thread.
     */
    fun onSeriesSelected(item: SeriesDownloadItem) {
        _episodeItems.value = buildSeriesRows(item)
        _selectedSeries.postValue(item)
    }

    fun onVideoSelected(data: VideoData) {
        _download.postValue(data)
    }

    fun fetchStreamPositions() {
        bookmarkRepository.fetchStreamPositions()
    }

    /**
     * Posts an empty event to the refresh listener.
     */
    fun refreshFlow() {
        _refresh.postValue(null)
    }

    /**
     * Emits one header per season at the first episode of that season, followed by all episodes of
     * that season in list order, and seen stops repeated headers. For seasons ordered 1, 2, 1 the
     * rows are header 1, both season-1 episodes, header 2, then the season-2 episode.
     */
    private fun buildSeriesRows(series: SeriesDownloadItem): MutableList<Item> {
        val episodes = series.episodes
        return buildList {
            val seen = mutableSetOf<Int>()

            episodes.forEach { episode ->

                /*
             * ----------------------------
             * Season header
             * ----------------------------
             */
                if (episode.seasonNumber !in seen) {


                    // The inner loop's episode parameter shadows the outer one. The header id and
                    // text come from the outer episode, the first of its season.
                    add(
                        HeaderItem(
                            /* id = */ episode.seasonNumber.toString(),
                            /* headerText = */ episode.seasonName
                        )
                    )

                    /*
                 * ----------------------------
                 * Episodes of this season
                 * ----------------------------
                 */
                    episodes
                        .filter { it.seasonNumber == episode.seasonNumber }
                        .forEach { episode ->

                            add(
                                EpisodeDownloadItem(
                                    /* id = */ episode.referenceId,
                                    /* franchiseId = */ episode.franchiseId,
                                    /* title = */ episode.episodeName,
                                    /* imageUrl = */ episode.imageUrl,
                                    /* duration = */ formatDuration(episode.duration),
                                    /* size = */ episode.sizeInMb.toString(),
                                    /* metaData = */ episode,
                                    /* downloadStatus = */ episode.downloadStatus,
                                    /* expirationTime = */ episode.expirationTime,
                                    /* episodeCaption = */ episode.caption
                                )
                            )
                        }
                    // The season is marked only after its rows are added, so later episodes of the
                    // same season add no second header.
                    seen += episode.seasonNumber
                }

            }
        }.toMutableList()
    }

    /**
     * Routes the tap by state to a distinct event carrying item.id, or to a pair of referenceId
     * and videoId for finished, waiting or expired items. States not listed post nothing, but
     * currentItem is still replaced.
     */
    fun handleItemAction(item: DownloadItem) {
        currentItem = item
        val referenceId = item.id
        val video = item.metaData
        when (item.downloadStatus) {
            is DownloadState.Paused,
            DownloadState.Queued.INSTANCE,
            DownloadState.Retrying.INSTANCE -> {
                _selected.postValue(item)
            }

            is DownloadState.Error -> {
                _cancelled.postValue(referenceId)
            }

            is DownloadState.Downloading -> {
                _paused.postValue(referenceId)
            }

            is DownloadState.Started -> {
                _failed.postValue(referenceId)
            }

            is DownloadState.Finished -> {
                showPendingDeletionNotice(video)
            }

            is DownloadState.Waiting,
            DownloadState.Expired.INSTANCE -> {
                showErrorNotice(video)
            }

            else -> {}
        }
    }

    fun stopVideoDownload(videoId: String) {
        downloadsRepository.pauseDownload(videoId)
    }

    fun selectItemAction(item: Item) {
        _selected.postValue(item)
    }

    private fun showPendingDeletionNotice(video: VideoData) {
        _notice.postValue(
            Pair(
                video.referenceId,
                video.videoId
            )
        )
    }

    private fun showErrorNotice(video: VideoData) {
        _warning.postValue(
            Pair(
                video.referenceId,
                video.videoId
            )
        )
    }

    /**
     * Starts the download of the current item if it is allowed.
     */
    fun downloadCurrentItem() {
        // Uses the item recorded by the last handleItemAction call. Its id goes through
        // downloadVideoIfAllowed, so the membership, storage and Wi-Fi checks apply.
        currentItem?.let {
            downloadVideoIfAllowed(it.id)
        }
    }

    /**
     * Cancels the download of the current item.
     */
    fun cancelCurrentItem() {
        currentItem?.let {
            cancelDownload(it.id)
        }
    }

    /**
     * Uses postValue, so it may be called off the main thread.
     */
    private fun setLoading(flag: Boolean) {
        _loading.postValue(flag)
    }

    fun updateProgress(percent: Int) {
        _progress.postValue(percent)
    }

    /**
     * Posts the adapter position of a swiped series row on the same event as updateProgress; the
     * list answers it with that series' popup menu.
     */
    fun onSeriesSwiped(position: Int) {
        _progress.postValue(position)
    }

    /**
     * Converts a duration in milliseconds into a string
     * formatted as "Xh XXm" or "XXm" based on the length.
     */
    private fun formatDuration(milliseconds: Long): String {
        // Hours are whole hours, and minutes are what remains after them, truncated. For example,
        // 5,400,000 ms gives 1 hour and 90 − 60 = 30 minutes, so "1h 30m". 2,700,000 ms has 0
        // hours and gives "45m", and anything under a minute gives "00m".
        return if (TimeUnit.MILLISECONDS.toHours(milliseconds) > 0) {
            String.format(
                "%dh %02dm",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(milliseconds)
                        )
            )
        } else {
            String.format(
                "%02dm",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds)
            )
        }
    }

    /**
     * Posts the value of the first episode row in the episode list, or null if there is none.
     */
    fun updateHighlightedId() {
        // The as? cast skips season headers, so the posted value is the franchiseId of the first
        // EpisodeDownloadItem. With no list yet, or no episode rows, null is posted.
        val current = _episodeItems.value?.firstNotNullOfOrNull {
            (it as? EpisodeDownloadItem)
        }?.franchiseId

        _highlight.postValue(current)
    }

    /**
     * Reloads the downloads list and, if a series is selected,
     * rebuilds its episode rows.
     */
    fun refreshDownloads() {
        // Runs on the main dispatcher from coroutineContext, so the suspending fetch does not
        // block the caller and the setValue calls after it are allowed.
        launch {
            setLoading(true)

            // Fetch downloaded items (movies and series)
            val fetchedItems = fetchDownloadItems()

            setLoading(false)
            _items.value = fetchedItems

            // The last selected series supplies only its id. The fresh copy from fetchedItems
            // supplies the rows, and if the series is no longer present the episode list is left
            // empty.
            _selectedSeries.value?.let { series ->

                val updatedSeries = fetchedItems
                    .filterIsInstance<SeriesDownloadItem>()
                    .firstOrNull { it.id == series.id }

                if (updatedSeries != null) {
                    _episodeItems.value = buildSeriesRows(updatedSeries)
                } else {
                    _episodeItems.value = mutableListOf()
                }
            }
        }
    }

    /**
     * Loads the downloaded videos and converts them into movie and series rows.
     */
    private suspend fun fetchDownloadItems(): MutableList<Item> {
        val downloadedVideos = DownloadRepository.loadActiveDownloads()
        return toDownloadRows(
            downloadedVideos
        ).toMutableList()
    }

    /**
     * Only videoType "MOVIE" and "EPISODE" produce rows, and any other type is dropped. Movies map
     * one-to-one, while episodes are grouped into one series row per franchiseId.
     */
    private fun toDownloadRows(downloads: List<VideoData>): List<Item> = buildList {

        downloads.forEach { download ->

            if (download.videoType == "MOVIE") {

                add(
                    MovieDownloadItem(
                        /* id = */ download.referenceId,
                        /* franchiseId = */ download.franchiseId,
                        /* title = */ download.episodeName,
                        /* imageUrl = */ download.imageUrl,
                        /* duration = */ formatDuration(download.duration),
                        /* size = */ download.sizeInMb.toString(),

                        /* metaData = */ download,
                        /* downloadStatus = */ download.downloadStatus,
                        /* expirationTime = */ download.expirationTime,

                    )
                )
            } else if (download.videoType == "EPISODE") {

                // any runs over the rows already added in this buildList. So only the first
                // episode of a franchise builds the series row, and later episodes of it are
                // skipped.
                val exists =
                    any {
                        it.id ==
                                download.franchiseId
                    }

                if (exists) return@forEach

                // Collects the whole franchise from the full input, not just the later entries,
                // sorted by season and then episode number. buildSeriesRows later walks the
                // episodes in this order.
                val episodes = downloads
                    .filter {
                        it.franchiseId ==
                                download.franchiseId
                    }
                    .sortedWith(
                        compareBy(
                            VideoData::seasonNumber,
                            VideoData::episodeNumber
                        )
                    )


                // Falls back to the episode image when the franchise image is an empty string.
                val poster =
                    download.franchiseImage.ifEmpty {
                        download.imageUrl
                    }

                // Episode count and total size come from the grouped episodes; for example,
                // episodes of 300, 250 and 450 give size "1000". seasonCount is copied from the
                // first episode's record.
                add(
                    SeriesDownloadItem(
                        /* id = */ download.franchiseId,
                        /* title = */ download.franchiseName,
                        /* imageUrl = */ poster,
                        /* seasonCount = */ download.franchiseSeasonsCount,
                        /* episodeCount = */ episodes.size,
                        /* size = */ episodes.sumOf { it.sizeInMb.toLong() }.toString(),
                        /* episodes = */ episodes
                    )
                )
            }
        }
    }

    /**
     * Checks free storage against the download size and the Wi-Fi-only setting,
     * posting a dialog and returning false when the download is not allowed.
     */
    private suspend fun checkDownloadAllowed(referenceId: String): Boolean {
        val storageInfo = StorageInfo.getMemoryInfo()

        val availableMb = storageInfo.getAvailableSpaceMb()

        // The estimate is divided by 1024 * 1024 so it can be compared with the available
        // megabytes; an estimate of 734,003,200 gives 700.
        val requiredMb =
            DownloadRepository.estimateVideoSize(referenceId) / (1024 * 1024)

        /* ----------------------------
         * STORAGE
         * ---------------------------- */

        if (requiredMb > availableMb &&
            AppPreferences.INSTANCE.downloadVideoQuality == "720000"
        ) {

            // Reached only when space is short and the quality preference equals this value. A
            // different quality value with the same shortfall falls through to the later checks.
            _dialog.postValue(
                DialogInfo(
                    2131886338,
                    2131886335,
                    RedirectTarget.MANAGE_DOWNLOADS
                )
            )

            // Returning false stops the caller from downloading, and the posted dialog is the only
            // feedback.
            return false
        }

        if (requiredMb > availableMb &&
            AppPreferences.INSTANCE.downloadVideoQuality == "1500000"
        ) {
            // The same shortfall with the other quality value posts a different dialog that
            // redirects to settings.
            _dialog.postValue(
                DialogInfo(
                    2131886337,
                    2131886334,
                    RedirectTarget.MANAGE_SETTINGS
                )
            )

            return false
        }

        /* ----------------------------
         * WIFI REQUIREMENT
         * ---------------------------- */

        if (AppPreferences.INSTANCE.isWifiDownloadsOnly) {
            // The network holder's value is cast to NetworkInfo. When it is null the Wi-Fi rule
            // does not block, so only a known non-Wi-Fi connection is refused.
            val networkInfo = networkStatusManager.value as NetworkInfo?
            if (networkInfo != null && !NetworkUtils.isWifi(networkInfo)) {
                _dialog.postValue(
                    DialogInfo(
                        2131886339,
                        2131886336,
                        RedirectTarget.MANAGE_SETTINGS
                    )
                )
                return false
            }
        }

        return true
    }

    /**
     * Downloads a video if the membership is active and the download checks pass.
     */
    fun downloadVideoIfAllowed(videoId: String) {
        // Membership is checked synchronously before any coroutine starts. An inactive membership
        // posts the network event and runs no storage or Wi-Fi check.
        if (UserManager.isMembershipActive().not()) {
            _network.postValue(null)
            return
        }
        // The checks suspend, so they run in viewModelScope, and the download starts only after
        // they return true. The coroutine is dropped if the ViewModel is cleared first.
        viewModelScope.launch {
            if (checkDownloadAllowed(videoId)) {
                downloadsRepository.downloadVideo(videoId)
            }
        }
    }

    fun deleteVideo(videoId: String) {
        downloadsRepository.deleteDownload(videoId)
    }

    /**
     * Cancels a specific video by its reference ID.
     */
    fun cancelDownload(referenceId: String) {
        downloadsRepository.cancelDownload(referenceId)
    }

    fun downloadAll(series: SeriesDownloadItem) {

        // Passes every episode's videoId to the repository in one call, in the series'
        // season-then-episode order. Unlike downloadVideoIfAllowed, no membership, storage or
        // Wi-Fi check runs here.
        val ids = series.episodes.map {
            it.videoId
        }

        downloadsRepository.startDownloads(ids)
    }

    fun retryDownload(videoId: String) {
        downloadsRepository.resumeDownload(videoId)
    }

    fun deleteVideoIfAllowed(
        referenceId: String
    ) {
        // Runs the same storage and Wi-Fi checks as downloadVideoIfAllowed, then asks the
        // repository to start the download for referenceId. No membership check runs here.
        viewModelScope.launch {
            if (checkDownloadAllowed(referenceId)) {
                downloadsRepository.startDownload(referenceId)
            }
        }
    }

}
