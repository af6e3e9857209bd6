/*
 * Drives a content detail screen for one franchise. It loads the content and combines it with the
 * user's stream positions, the chosen season, the set of expanded ids and SKU data into a flat
 * list of display items. It also turns user actions into playback, share, error and download
 * events. Deep links enter through postPlayRequest and are resolved only once content has loaded;
 * the resulting params are split between getResumePlayback and getStartPlayback by whether they
 * carry a saved position. Download actions check login, disk space and the Wi-Fi-only setting
 * before calling the download repository, and fetchBookmarks supplies the positions used for
 * season choice and resume.
 */
package app.detail

import android.app.Application
import android.net.NetworkInfo
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.UserManager
import logging.Logger2
import api.ApiFacade
import app.cache.ContentCache
import app.cache.SkuStore
import app.core.BuildUtils
import app.core.StorageInfo
import app.core2.AppPreferences
import app.core2.DisposableBag
import app.core2.Event2
import app.core2.Failure
import app.core2.ImageUrlBuilder
import app.core2.Loading
import app.core2.NetworkStatusLiveData
import app.core2.Resource
import app.core2.ResourceProvider
import app.core2.SessionExpiredException
import app.core2.SingleEventLiveData2
import app.core2.Success
import app.core2.combine
import app.core2.combineLatest
import app.core2.map2
import app.dialog.DialogInfo
import app.dialog.RedirectTarget
import app.download.DownloadRepository
import app.download.model.DownloadState
import app.playback.PlayVideoParams
import app.playback.TitleFormatter
import app.playback.copy
import scheduling.SchedulerProvider
import app.util.NetworkUtils
import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData
import com.sellanor.core.model.Content
import com.sellanor.core.model.Season
import com.sellanor.core.model.SkuJson
import com.sellanor.core.model.StreamPosition
import com.sellanor.core.model.StreamPositionList
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * seasonId is read only at construction: a blank value becomes "none", which lets
 * buildDetailItemsResource pick the season from bookmarks instead.
 */
class DetailViewModel(
    application: Application,
    private val franchiseId: String,
    seasonId: String,
    private val contentRepository: ContentCache,
    private val networkStatusManager: NetworkStatusLiveData,
    private val downloadsRepository: DownloadRepository,
    private val skuDataRepository: SkuStore,
    private val resourceProvider: ResourceProvider,
    private val imageProvider: ImageUrlBuilder,
    private val appLanguage: String,
    private val schedulerProvider: SchedulerProvider
) : AndroidViewModel(application) {

    /**
     * Episode last passed to onDownloadClick, kept so deleteSelectedDownload and
     * retrySelectedDownload can act on it later; null until the first download click.
     */
    private var selectedEpisode: EpisodeItem? = null

    /**
     * Holds the bookmark request subscription started by fetchBookmarks and is cleared in
     * onCleared.
     */
    private val disposables = DisposableBag()

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this reset
        // happens before loadContent is called for contentResource below.
        contentRepository.resetContent()
    }

    /**
     * Single content source for the image URL, name, loading flag, detail items and deep link
     * resolution; startDownload also reads its current value directly.
     */
    private val contentResource: LiveData<Resource<Content>> =
        contentRepository.loadContent(franchiseId, appLanguage) as LiveData<Resource<Content>>

    /**
     * Season shown in the list, or "none" to let the builder choose; written by onSeasonSelected,
     * including from inside the builders.
     */
    private val selectedSeasonId = MutableLiveData<String>()

    /**
     * Maps content to its image URL at scale 0.75; while there is no data, the URL is built from
     * an empty string. Exposed by getFranchiseImage.
     */
    private val titleLiveData: LiveData<String> = contentResource.map2 { contentResource ->
        imageProvider.buildImageUrl(
            contentResource.data?.image ?: "",
            0.75f
        )
    }

    /**
     * Holds the content name, or an empty string without data; exposed by getFranchiseName.
     */
    private val isMovieLiveData: LiveData<String> = contentResource.map2 { resource ->
        resource.data?.name ?: ""
    }

    /**
     * True only while the content resource is Loading; exposed by isLoading.
     */
    private val trailerItemLiveData: LiveData<Boolean> = contentResource.map2 { it is Loading }

    /**
     * trailerPlayEvent is posted by onTrailerClick only when the network is connected;
     * shareDataLiveData is set by onShareClick.
     */
    private val trailerPlayEvent = SingleEventLiveData2<TrailerItem>()
    private val shareDataLiveData = SingleEventLiveData2<ShareData>()

    // Ids of the expanded descriptions.
    private val selectedSeasonsLiveData = MutableLiveData<MutableSet<String>>()

    /**
     * Both come straight from the download repository and are only passed through by getDownloads
     * and getDownloadProgress.
     */
    private val downloadsLiveData = downloadsRepository.downloadsLiveData
    private val downloadProgressLiveData = downloadsRepository.getVideoStatusLiveData()

    /**
     * Click events carrying the video id, set by onDownloadClick according to the episode's
     * download state.
     */
    private val downloadingClickEvent = MutableLiveData<String>()
    private val downloadedClickEvent = MutableLiveData<String>()
    private val queuedClickEvent = MutableLiveData<String>()
    private val failedClickEvent = SingleEventLiveData2<String>()
    private val loginRequiredEvent = SingleEventLiveData2<Unit>()

    /**
     * Dialog requests posted by hasEnoughDiskSpace when a download cannot start.
     */
    private val downloadRequiredEvent = MutableLiveData<DialogInfo>()

    /**
     * resumePlayEvent carries manual plays that have a saved position; playVideoSource carries
     * plays that start fresh, from loadVideoAndPlay and playVideo.
     */
    private val resumePlayEvent = MutableLiveData<Event2<PlayVideoParams>>()
    private val playVideoSource = MutableLiveData<Event2<PlayVideoParams>>()

    /**
     * Scratch set of season indexes that hold bookmarks, cleared and refilled on each
     * findSelectedSeasonIndex call.
     */
    private val bookmarkSet = hashSetOf<Int>()

    /**
     * Filled by fetchBookmarks, with an empty list when the session has expired or the request
     * fails before any value exists.
     */
    private val streamPositionsSource = MutableLiveData<StreamPositionList>()
    /**
     * Deep link requests from postPlayRequest; buildDeepLinkVideoParams takes each one through
     * getContentIfNotHandled.
     */
    private val playEvent = MutableLiveData<Event2<ContentDeepLink>>()

    /**
     * Resolves a pending deep link against content and positions. It emits null when nothing is to
     * be played, and the two playback getters filter for it.
     */
    private val playEventMediator: LiveData<Event2<PlayVideoParams>?> = combineLatest(
        streamPositionsSource,
        playEvent,
        contentResource,
        ::buildDeepLinkVideoParams
    )

    /**
     * Message posted when playback or a trailer needs the network and no usable offline copy
     * exists.
     */
    private val errorEvent = SingleEventLiveData2<String>()

    init {
        // Runs before detailItemsMediator is created below, so the expanded set and the season id
        // already hold values when they are combined.
        selectedSeasonsLiveData.value = HashSet()
        selectedSeasonId.value = if (seasonId.isBlank()) "none" else seasonId
    }

    /**
     * Changes to positions, content, season, expanded ids or SKU data all go through
     * buildDetailItemsResource; SKU data only affects the share text.
     */
    private val detailItemsMediator: LiveData<Resource<List<Any>>> = combineLatest(
        streamPositionsSource,
        contentResource,
        selectedSeasonId,
        selectedSeasonsLiveData,
        skuDataRepository.observeSkus() as LiveData<Resource<SkuJson>>,
        ::buildDetailItemsResource
    )

    private fun buildDeepLinkVideoParams(
        streamPositions: StreamPositionList,
        playVideoRequest: Event2<ContentDeepLink>,
        contentResource: Resource<Content>
    ): Event2<PlayVideoParams>? {
        // The request is not touched while content is Loading or Failure, so it can still be
        // resolved once content arrives.
        if (contentResource is Success) {

            // The request is taken before it is resolved, so it is used up even when
            // findPlaybackTarget returns null, for example when only the season should change.
            playVideoRequest.getContentIfNotHandled()?.also { link ->
                val playVideoParams = findPlaybackTarget(
                    streamPositions.streamPositions,
                    contentResource,
                    link
                )

                if (playVideoParams != null) {
                    return Event2(playVideoParams.copy())
                }
            }
        }

        return null
    }

    /**
     * False when no network status has been reported yet.
     */
    private fun isNetworkConnected() = (networkStatusManager.value as NetworkInfo?)?.isConnected ?: false

    /**
     * Creates detail items for a content detail.
     */
    private fun buildDetailItemsResource(
        streamPositions: StreamPositionList,
        contentResource: Resource<Content>,
        selectedSeasonId: String,
        selectedSeries: Set<String>,
        skuResource: Resource<SkuJson>
    ): Resource<List<Any>> {
        // Loading and Failure pass through without data; only Success builds items, in the order
        // button bar, rating, description, season controls, episodes.
        return when (contentResource) {
            is Loading -> Loading()
            is Failure -> Failure()
            is Success -> {

                val items = arrayListOf<Any>()

                val content = contentResource.data
                val title = content.name
                val description = content.longDescription
                val seasons: List<Season>? = contentResource.data.seasons

                // True for a single season with a single episode; the episode row then shows the
                // plain season name instead of the formatted season title.
                val needToExpandRightButtonBarItem =
                    seasons!!.size == 1 && seasons[0].episodes.size == 1

                val country = UserManager.getCountry()

                // trialTerm stays null while the SKU resource has no data, which can leave the
                // button bar without share data.
                val trialTerm = skuResource.data?.getTrialTermForMarketplace(country)

                // The trailer is taken from the content's top-level episode list, not from a
                // season.
                val trailerItem = buildTrailerItem(contentResource.data)

                items += ButtonBarItem(
                    "buttonbar",
                    trailerItem,
                    buildShareData(
                        contentResource.data,
                        trialTerm
                    )
                )

                // Only the first rating is shown; when there is none, the item holds a null code
                // and reason.
                val contentRating = content.contentRatings.firstOrNull()
                items += ContentRatingItem(
                    "contentrating",
                    ContentRating(
                        contentRating?.ratingsCode,
                        contentRating?.ratingsReason
                    )
                )

                // The description row exists only when the content has a long description. Its
                // expanded state is keyed by the fixed id "franchiseDescription" in the set
                // toggled by onDescriptionClick.
                description?.also {
                    val franchiseDescrIsExp = selectedSeries.contains("franchiseDescription")
                    items += DescriptionItem(
                        "franchiseDescription",
                        description,
                        franchiseDescrIsExp
                    )
                }

                if (!seasons.isNullOrEmpty() && seasons.firstOrNull() != null) {

                    // With "none" and no positions the index is 0. With "none" and positions it is
                    // the last season holding a bookmark. An explicit id gives its index, and an
                    // unknown id (-1) is coerced to 0.
                    val selectedSeasonIndex = if (selectedSeasonId == "none") {
                        if (streamPositions.streamPositions.isEmpty()) {
                            0
                        } else {
                            findSelectedSeasonIndex(streamPositions.streamPositions, seasons)
                        }
                    } else {
                        seasons
                            .indexOfFirst { it.id == selectedSeasonId }
                            .coerceAtLeast(0)
                    }

                    val currentSelectedSeasonId = seasons[selectedSeasonIndex].id

                    // Writing the chosen id back replaces "none" with a real id. Because
                    // selectedSeasonId is an input of detailItemsMediator, this can cause another
                    // build, and onSeasonSelected's equality check keeps that from repeating.
                    currentSelectedSeasonId?.also {
                        onSeasonSelected(it)
                    }

                    Logger2.d("buildDetailItems: selectedSeasonIndex = $selectedSeasonIndex, selectedSeasonId = $selectedSeasonId")

                    // The season count row and the spinner appear only when there is more than one
                    // season; seasons without an id or a name are left out of the options.
                    if (seasons.size > 1) {
                        items += AvailableSeriesItem(
                            "availableSeasons",
                            resourceProvider.getString(2131886132, seasons.size)
                        )

                        val seasonsSpinnerItems = mutableListOf<SeasonOption>()

                        seasons.forEach {
                            val seasonId = it.id
                            val seasonName = it.name

                            if (seasonId != null && seasonName != null) {
                                seasonsSpinnerItems.add(SeasonOption(seasonId, seasonName))
                            }
                        }

                        items += SeasonsSpinnerItem(
                            "seasonsSpinner",
                            seasonsSpinnerItems,
                            selectedSeasonIndex
                        )
                    }

                    // Builds one EpisodeItem per episode of the selected season. combine's result
                    // may be null, and mapIndexedNotNull drops those entries, while index still
                    // counts every episode.
                    items.addAll(seasons[selectedSeasonIndex].episodes.mapIndexedNotNull { index, episode ->
                        val image = episode.image?.let { imageProvider.buildImageUrl(it, 0.75f) }
                        val season = seasons[selectedSeasonIndex]
                        // This is only an initial state: downloadable episodes on Lollipop or
                        // later start as NotDownloaded, and all others as NotDownloadable.
                        val downloadState =
                            if (episode.isDownloadable == true && BuildUtils.isLollipopOrLater) {
                                DownloadState.NotDownloaded.INSTANCE
                            } else {
                                DownloadState.NotDownloadable.INSTANCE
                            }
                        val episodeRating = episode.contentRatings.firstOrNull()

                        combine(episode.id, episode.name, title) { id, name, franchiseName ->
                            val seasonTitle = if (needToExpandRightButtonBarItem) {
                                season.name
                            } else {
                                // index + 1 gives a one-based number, so the third episode, at
                                // index 2, is formatted with 3.
                                resourceProvider.getString(2131886363, season.name, episode.type, index + 1)
                            }

                            // Expansion is keyed by the episode id in the same set as the
                            // description; progress and length come from the matching stream
                            // position.
                            EpisodeItem(
                                id,
                                name,
                                seasonTitle?.uppercase(Locale.getDefault()),
                                episode.type == "TRAILER",
                                episode.longDescription,
                                image,
                                selectedSeries.contains(id),
                                findPositionSecs(id, streamPositions.streamPositions),
                                findEpisodeLength(id, streamPositions.streamPositions),
                                franchiseId,
                                franchiseName,
                                episode.type ?: "",
                                season.name ?: "",
                                selectedSeasonIndex,
                                index,
                                TitleFormatter.format(
                                    seasons[selectedSeasonIndex].name,
                                    episode.name
                                ),
                                episode.endDate ?: 0L,
                                downloadState,
                                ContentRating(
                                    episodeRating?.ratingsCode,
                                    episodeRating?.ratingsReason
                                )
                            )
                        }
                    })
                }

                Success(items)
            }
        }
    }

    /**
     * Find correct position in seconds for an item.
     */
    private fun findPositionSecs(itemId: String, streamPositions: List<StreamPosition>): Int {
        // A missing entry gives 0, and a negative saved position is clamped, so -5 becomes 0;
        // callers treat any value above 0 as a bookmark.
        return streamPositions.find { it.episodeId == itemId }?.positionSecs?.coerceAtLeast(0)
            ?: return 0
    }

    /**
     * Find correct episode length.
     */
    private fun findEpisodeLength(itemId: String, streamPositions: List<StreamPosition>): Int {
        // Same lookup as findPositionSecs, applied to episodeLength, with the same defaults.
        return streamPositions.find { it.episodeId == itemId }?.episodeLength?.coerceAtLeast(0)
            ?: return 0
    }

    /**
     * Find last season with bookmark.
     * @param streamPositions the list of stream positions.
     * @param seasons the seasons of the content.
     * @return index of the last season with a bookmark.
     */
    private fun findSelectedSeasonIndex(
        streamPositions: List<StreamPosition>,
        seasons: List<Season>
    ): Int {
        // Cleared first because bookmarkSet is a field reused across builds. With bookmarks in
        // seasons 0 and 2 the result is 2; with no matches it is 0.
        bookmarkSet.clear()

        seasons.forEachIndexed { index, season ->
            season.episodes.forEach { episode ->
                if (streamPositions.any { it.episodeId == episode.id }) {
                    bookmarkSet.add(index)
                }
            }
        }

        return bookmarkSet.maxOrNull() ?: 0
    }

    /**
     * On season spinner option selected.
     */
    fun onSeasonSelected(selectedSeasonId: String) {
        Logger2.d("onSeasonSelected: selectedSeasonId = $selectedSeasonId")
        // The check keeps repeated calls with the same id, including those from the builders, from
        // setting the source again.
        if (this.selectedSeasonId.value != selectedSeasonId) {
            this.selectedSeasonId.value = selectedSeasonId
        }
    }

    /**
     * Generates share data for the movie.
     */
    private fun buildShareData(content: Content?, integer: Int?): ShareData? {
        // Needs the name, trial term and franchise id; combine may return null when one is
        // missing, and the button bar then carries no share data.
        return combine(content?.name, integer, content?.franchiseId) { name, trial, franchiseId ->
            ShareData(
                name,
                resourceProvider.getString(
                    2131886717,
                    name,
                    trial,
                    franchiseId
                )
            )
        }
    }

    /**
     * Generates trailer data.
     * @param content the content from api.
     */
    private fun buildTrailerItem(content: Content?): TrailerItem? {
        // Uses the first top-level episode. The franchise name falls back to "", and the episode
        // name fills both the name field and the last field.
        return content?.episodes?.firstOrNull()?.let { episode ->
            combine(
                episode.id,
                episode.name,
                content.name ?: ""
            ) { id, name, franchiseName ->
                TrailerItem(
                    id,
                    name,
                    franchiseId,
                    franchiseName,
                    name
                )
            }
        }
    }

    /**
     * Finds the episode to play for a deep link, falling back to the last stream position.
     */
    private fun findPlaybackTarget(
        streamPositions: List<StreamPosition>,
        contentResource: Resource<Content>,
        deepLink: ContentDeepLink
    ): PlayVideoParams? {

        // An episode id is searched for across all seasons. Otherwise the season string is read as
        // one-based, so "2" means index 1 and an out-of-range value means -1.
        var seasonIndex: Int
        var itemIndex: Int

        val content = contentResource.data ?: return null

        if (deepLink.episodeId != null) {
            seasonIndex = -1
            itemIndex = -1

            // If no season contains the id, itemIndex keeps the -1 from the last search and
            // seasonIndex stays -1; with no seasons the loop never runs.
            for (index in 0 until content.seasons.size) {
                itemIndex = content.seasons[index].episodes.indexOfFirst { it.id == deepLink.episodeId }
                if (itemIndex >= 0) {
                    seasonIndex = index
                    break
                }
            }
        } else {
            seasonIndex = deepLink.season?.toIntOrNull()?.minus(1) ?: -1

            if (content.seasons.getOrNull(seasonIndex) == null) {
                seasonIndex = -1
            }

            itemIndex = -1
        }

        // A known season without an episode uses the last stream position only when it belongs to
        // that season, otherwise its first episode. A position whose episode is missing gives -1,
        // which is clamped below.
        if (itemIndex < 0 && seasonIndex >= 0) {
            val season = content.seasons.getOrNull(seasonIndex)
            if (season != null) {
                val position = streamPositions.lastOrNull()?.takeIf { it.seasonId == season.id }
                itemIndex = if (position != null) {
                    season.episodes.indexOfFirst { position.episodeId == it.id }
                } else {
                    0
                }
            }
        } else if (seasonIndex < 0) {
            val position = streamPositions.lastOrNull()
            if (position != null) {
                seasonIndex = content.seasons.indexOfFirst { it.id == position.seasonId }
                content.seasons.getOrNull(seasonIndex)?.episodes?.also { episodes ->
                    itemIndex = episodes.indexOfFirst { it.id == position.episodeId }
                }
            }
        }

        // Clamping makes every unresolved index fall back to the first season and the first
        // episode.
        seasonIndex = seasonIndex.coerceAtLeast(0)
        itemIndex = itemIndex.coerceAtLeast(0)

        val season = content.seasons.getOrNull(seasonIndex)

        val episode = season?.episodes?.getOrNull(itemIndex)

        val seasonName = season?.name

        // The season switch happens even when nothing is played, so a deep link without playback
        // still changes the shown season.
        season?.id?.also {
            onSeasonSelected(it)
        }

        // The duration is passed as 0 here, and the start position comes from the saved stream
        // position.
        if (episode != null && deepLink.isNeedToStartPlayback) {
            return PlayVideoParams(
                episode.id ?: "",
                episode.name ?: "",
                false,
                findPositionSecs(itemId = episode.id ?: "", streamPositions = streamPositions),
                0,
                content.franchiseId ?: "",
                content.name ?: "",
                content.type ?: "",
                seasonName ?: "",
                seasonIndex,
                itemIndex,
                TitleFormatter.format(null, episode.name),
                false, "",
                episode.image ?: ""
            )
        }

        return null
    }

    private fun hasBookmark(params: PlayVideoParams): Boolean {
        // Any position above zero counts, so a saved position of 1 second sends the request to
        // getResumePlayback.
        return params.videoPositionSecs > 0
    }

    private fun startDownload(videoId: String, episode: EpisodeItem) {
        // The space check suspends, so it runs in viewModelScope. When the check fails, nothing is
        // stored, because hasEnoughDiskSpace has already posted its dialog.
        viewModelScope.launch {
            if (hasEnoughDiskSpace(videoId)) {
                val content = contentResource.value?.data
                // Metadata is copied from the episode item, plus the content's season count (-1
                // before content loads) and the franchise image URL.
                downloadsRepository.refreshDownload(
                    videoId,
                    VideoMetaData(
                        episode.id,
                        episode.episodeName,
                        episode.metadata,
                        episode.isTrailer,
                        episode.longDescription,
                        episode.episodeImageUrl,
                        episode.isExpanded,
                        episode.progressSeconds,
                        episode.maxSeconds,
                        episode.franchiseId,
                        episode.franchiseName,
                        episode.videoType,
                        episode.seasonName,
                        episode.seasonNumber,
                        episode.episodeNumber,
                        episode.castMetadata,
                        content?.seasons?.size ?: -1,
                        imageProvider.buildImageUrl(content?.image ?: "", 0.75f),
                        episode.licenseExpiryDate, 0L, 0L
                    )
                )
            }
        }
    }

    /**
     * Checks free space and the download settings, posting a dialog when the download can not start.
     */
    private suspend fun hasEnoughDiskSpace(videoId: String): Boolean {
        val availableSpace = StorageInfo.getInstance().getAvailableMegabytes()
        // The estimate is divided by 1048576 (2^20) so that it can be compared with the available
        // megabytes.
        val videoSize = downloadsRepository.estimateVideoSize(videoId) / 1048576

        // Only the two quality values checked here can fail for space, each with its own dialog
        // and redirect; any other quality skips the space check.
        if (videoSize > availableSpace && AppPreferences.INSTANCE.getDownloadQuality() == "720000") {
            downloadRequiredEvent.postValue(DialogInfo(2131886338, 2131886335, RedirectTarget.MANAGE_DOWNLOADS))
            return false
        }
        if (videoSize > availableSpace && AppPreferences.INSTANCE.getDownloadQuality() == "1500000") {
            downloadRequiredEvent.postValue(DialogInfo(2131886337, 2131886334, RedirectTarget.MANAGE_SETTINGS))
            return false
        }
        // With Wi-Fi only turned on, a known non-Wi-Fi network blocks the download, while an
        // unknown network status lets it continue.
        if (AppPreferences.INSTANCE.isWifiOnlyDownload()) {
            val networkInfo = networkStatusManager.value as NetworkInfo?
            if (networkInfo != null && !NetworkUtils.isWifi(networkInfo)) {
                downloadRequiredEvent.postValue(DialogInfo(2131886339, 2131886336, RedirectTarget.MANAGE_SETTINGS))
                return false
            }
        }

        return true
    }

    private fun loadVideoAndPlay(params: PlayVideoParams) {
        viewModelScope.launch {
            // Offline playback needs a local copy: the params switch to the stored video id and
            // are marked downloaded; when no copy exists, an error message is posted and nothing
            // plays.
            if (!isNetworkConnected()) {
                val video = downloadsRepository.findDownload(params.referenceId)

                if (video == null) {
                    errorEvent.postValue(resourceProvider.getString(2131886568))
                    return@launch
                }

                params.setVideoId(video.id)
                params.isDownloaded = true
            }

            when {
                // Near the end counts as finished: with a duration of 1000 s, 960 s is above 950
                // and restarts at 0, while 500 s goes to resume. A duration of 0 sends any
                // positive position to a restart. viewModelScope runs on the main thread, so value
                // can be set directly.
                params.videoPositionSecs > params.videoDuration * 0.95F -> {
                    playVideoSource.value = Event2(params.copy(videoPositionSecs = 0))
                }
                params.videoPositionSecs > 0 -> {
                    resumePlayEvent.value = Event2(params)
                }
                else -> {
                    playVideoSource.value = Event2(params)
                }
            }
        }
    }

    /**
     * Posts a deep link request.
     */
    fun postPlayRequest(episodeId: String?, season: String?, needToStartPlayback: Boolean) {
        // season is passed as given, a one-based string that findPlaybackTarget parses; when both
        // ids are null, the last stream position decides.
        playEvent.value = Event2(
            ContentDeepLink(
                season,
                episodeId,
                needToStartPlayback
            )
        )
    }

    fun getFranchiseName(): LiveData<String> = isMovieLiveData

    fun restartDownload(referenceId: String) {
        viewModelScope.launch {
            // Applies the same space and Wi-Fi checks as a new download before the repository
            // restarts the existing reference.
            if (hasEnoughDiskSpace(referenceId)) {
                downloadsRepository.startDownload(referenceId)
            }
        }
    }

    fun cancelDownload(referenceId: String) {
        downloadsRepository.cancelDownload(referenceId)
    }

    fun deleteDownload(episodeItem: EpisodeItem) {
        // The repository has one delete for both cases: it removes the stored record and the
        // local copy.
        if (isNetworkConnected()) {
            downloadsRepository.deleteDownload(episodeItem.id)
        } else {
            downloadsRepository.deleteDownload(episodeItem.id)
        }
    }

    fun pauseDownload(referenceId: String) {
        downloadsRepository.pauseDownload(referenceId)
    }

    fun getDetailItems(): LiveData<Resource<List<Any>>> = detailItemsMediator

    fun getLoginRequiredEvent(): LiveData<Unit> = loginRequiredEvent

    fun getShareData(): LiveData<ShareData> = shareDataLiveData

    /**
     * Playback requests that resume from a bookmark.
     */
    fun getResumePlayback(): LiveData<PlayVideoParams?> {
        // Each call makes a new mediator. Direct resume requests are forwarded as taken; deep link
        // params are forwarded only when they are unhandled and have a bookmark, which leaves the
        // rest for getStartPlayback.
        val result = MediatorLiveData<PlayVideoParams?>()
        result.addSource(resumePlayEvent) { event ->
            result.value = event?.getContentIfNotHandled()
        }
        result.addSource(playEventMediator) { event ->
            if (event != null && !event.hasBeenHandled && hasBookmark(event.content)) {
                result.value = event.getContentIfNotHandled()
            }
        }
        return result
    }

    /**
     * Playback requests that start without a bookmark.
     */
    fun getStartPlayback(): LiveData<PlayVideoParams?> {
        // Counterpart of getResumePlayback: it takes fresh-start requests and the unhandled deep
        // link params that have no bookmark.
        val result = MediatorLiveData<PlayVideoParams?>()
        result.addSource(playVideoSource) { event ->
            result.value = event?.getContentIfNotHandled()
        }
        result.addSource(playEventMediator) { event ->
            if (event != null && !event.hasBeenHandled && !hasBookmark(event.content)) {
                result.value = event.getContentIfNotHandled()
            }
        }
        return result
    }

    fun getTrailerPlayEvent(): LiveData<TrailerItem> = trailerPlayEvent

    fun fetchBookmarks() {
        // Only exceptions thrown while the request is built, such as an expired session, reach the
        // catch. Errors from the stream keep the last known positions, or an empty list.
        try {
            // The result is observed on the ui scheduler, so streamPositionsSource is set on the
            // main thread.
            disposables.add(
                ApiFacade.getStreamPositions(UserManager.INSTANCE.getSessionId(), franchiseId)
                    .onErrorReturn {
                        streamPositionsSource.value ?: StreamPositionList(emptyList())
                    }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe { streamPositions ->
                        streamPositionsSource.value = streamPositions
                    }
            )
        } catch (e: SessionExpiredException) {
            streamPositionsSource.value = StreamPositionList(emptyList())
        }
    }

    fun getNetworkStatus(): LiveData<NetworkInfo> = networkStatusManager as LiveData<NetworkInfo>

    fun getDownloadProgress() = downloadProgressLiveData

    fun getDownloads() = downloadsLiveData

    override fun onCleared() {
        // Clears the bag that holds the bookmark request started by fetchBookmarks.
        disposables.clear()
    }

    fun getFranchiseImage(): LiveData<String> = titleLiveData

    fun isLoading(): LiveData<Boolean> = trailerItemLiveData

    fun onDescriptionClick(id: String) {
        Logger2.d("onDescriptionClick: id = $id")
        // The set is changed in place and then assigned back so that the LiveData notifies its
        // observers. A second click on the same id collapses it again.
        val expanded = selectedSeasonsLiveData.value
        if (expanded != null) {
            if (expanded.contains(id)) {
                expanded.remove(id)
            } else {
                expanded.add(id)
            }
            Logger2.d("isExpanded: ${selectedSeasonsLiveData.value?.contains(id) == true}")
            selectedSeasonsLiveData.value = expanded
        }
    }

    fun onDownloadClick(episodeItem: EpisodeItem) {
        // selectedEpisode is stored before the login check, so later dialog actions refer to this
        // episode; a logged-out user gets no download action.
        selectedEpisode = episodeItem
        if (!UserManager.isLoggedIn()) {
            loginRequiredEvent.clearValue()
            return
        }

        val videoId = episodeItem.id
        // Not downloaded, removed or canceled starts a new download, and paused resumes after the
        // space check. The remaining listed states post a click event with the video id, and any
        // other state is ignored.
        when (episodeItem.downloadStatus) {
            is DownloadState.NotDownloaded, is DownloadState.Removed, DownloadState.Canceled.INSTANCE -> startDownload(videoId, episodeItem)
            is DownloadState.Paused -> viewModelScope.launch {
                if (hasEnoughDiskSpace(videoId)) {
                    downloadsRepository.resumeDownload(videoId)
                }
            }
            is DownloadState.Downloading -> downloadingClickEvent.postValue(videoId)
            is DownloadState.Queued -> queuedClickEvent.postValue(videoId)
            is DownloadState.Downloaded, DownloadState.Completed.INSTANCE -> downloadedClickEvent.postValue(videoId)
            is DownloadState.Failed, DownloadState.Expired.INSTANCE -> failedClickEvent.postValue(videoId)
            else -> {
            }
        }
    }

    fun onShareClick(shareData: ShareData) {
        shareDataLiveData.value = shareData
    }

    fun getDownloadedClickEvent(): LiveData<String> = downloadedClickEvent

    fun getQueuedClickEvent(): LiveData<String> = queuedClickEvent

    fun getDownloadErrorDialog(): LiveData<DialogInfo> = downloadRequiredEvent

    fun getErrorEvent(): LiveData<String> = errorEvent

    fun getFailedClickEvent(): LiveData<String> = failedClickEvent

    fun getDownloadingClickEvent(): LiveData<String> = downloadingClickEvent

    fun getLoginStatus() = UserManager.INSTANCE.getLoggedInLive()

    fun onEpisodePlayClick(episodeItem: EpisodeItem) {
        // Manual plays use the saved progress and length from the item; loadVideoAndPlay then
        // chooses between a fresh start, a resume and the offline copy.
        val params = PlayVideoParams(
            episodeItem.id,
            episodeItem.episodeName,
            episodeItem.isTrailer,
            episodeItem.progressSeconds,
            episodeItem.maxSeconds,
            episodeItem.franchiseId,
            episodeItem.franchiseName,
            episodeItem.videoType,
            episodeItem.seasonName,
            episodeItem.seasonNumber,
            episodeItem.episodeNumber,
            episodeItem.castMetadata,
            false, "",
            episodeItem.episodeImageUrl ?: ""
        )
        loadVideoAndPlay(params)
    }

    fun onTrailerClick(trailerItem: TrailerItem) {
        // Trailers are never played offline; without a connection, the same error message as
        // loadVideoAndPlay is posted.
        if (isNetworkConnected()) {
            trailerPlayEvent.postValue(trailerItem)
        } else {
            errorEvent.postValue(resourceProvider.getString(2131886568))
        }
    }

    fun renewDownload(videoId: String) {
        downloadsRepository.refreshVideo(videoId)
    }

    /**
     * Run playback.
     */
    fun playVideo(playVideoParams: PlayVideoParams, ignoreDueDate: Boolean) {
        // Without ignoreDueDate, the play starts from 0. With it, a due episode is marked shown
        // and starts 10 s earlier, so 300 becomes 290; otherwise the params are used unchanged.
        playVideoSource.value = if (!ignoreDueDate) {
            Event2(playVideoParams.copy(videoPositionSecs = 0))
        } else if (UserManager.isEpisodeDue(playVideoParams.franchiseId, playVideoParams.referenceId)) {
            UserManager.markEpisodeShown(playVideoParams.franchiseId)
            Event2(playVideoParams.copy(videoPositionSecs = playVideoParams.videoPositionSecs - 10))
        } else {
            Event2(playVideoParams)
        }
    }

    fun deleteSelectedDownload() {
        // Both this method and retrySelectedDownload act on the episode from the last
        // onDownloadClick and do nothing before there has been one.
        selectedEpisode?.also {
            deleteDownload(it)
        }
    }

    fun retrySelectedDownload() {
        selectedEpisode?.also {
            onDownloadClick(it)
        }
    }

    companion object
}
