/*
 * Backs a TV detail screen for one franchise by loading its content and saved stream positions and
 * turning them, together with the chosen season and the set of expanded descriptions, into a list
 * of detail items: a button bar, a description, a season header and spinner, and episodes. The
 * init block wires the LiveData sources together, so later changes to selectedSeasonId or
 * expandedDescriptionIds feed back into detailItems. User actions such as episode clicks, sharing,
 * trailers, playback and deep links are exposed as separate LiveData streams for the screen to
 * observe. The item builder also writes the season it resolved back into selectedSeasonId, so a
 * "none" selection settles on a real season id after one extra rebuild.
 */
package com.peltador.tv.ui.detail

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.peltador.tv.R
import com.peltador.tv.data.repository.ContentRepository
import com.peltador.tv.data.repository.StreamPositionRepository
import com.peltador.tv.analytics.Analytics
import com.peltador.tv.analytics.ShareEvent
import com.peltador.tv.ui.common.Empty
import com.peltador.tv.ui.common.Event
import com.peltador.tv.ui.common.ImageProvider
import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.Success
import com.peltador.tv.ui.common.combine2
import com.peltador.tv.ui.common.combine3
import com.peltador.tv.ui.common.combineLatest
import com.peltador.tv.ui.common.combineWith
import com.peltador.tv.ui.common.map
import com.peltador.tv.ui.videoplayer.PlaybackRequest
import com.peltador.tv.ui.videoplayer.PlaybackUtils
import com.sellanor.core.model.Content
import com.sellanor.core.model.Season
import com.sellanor.core.model.StreamPosition
import com.sellanor.core.model.StreamPositionList

class DetailViewModel(
    private val franchiseId: String,
    seasonId: String,
    contentRepository: ContentRepository,
    private val streamPositionRepository: StreamPositionRepository,
    private val resourceProvider: ResourceProvider,
    private val imageProvider: ImageProvider,
    private val analytics: Analytics,
    private val appLanguage: String
) : ViewModel() {
    private val contentResource: LiveData<Resource<Content>>
    /**
     * Holds either a real season id or the sentinel "none", which asks the builder to pick the
     * season itself.
     */
    private val selectedSeasonId: MutableLiveData<String>
    private val streamPositions: LiveData<StreamPositionList>
    val detailItems: LiveData<Resource<List<DetailItem>>>
    val imageUrl: LiveData<String>
    val title: LiveData<String>
    val isLoading: LiveData<Boolean>
    private val trailerItemEvent: SingleLiveEvent<TrailerItem> = SingleLiveEvent()
    private val shareTextEvent: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * The same set instance is mutated in place and then reassigned, so observers are notified of
     * each toggle.
     */
    private val expandedDescriptionIds: MutableLiveData<MutableSet<String>> = MutableLiveData()
    private val resumePlayParamsEvent: SingleLiveEvent<PlaybackRequest> = SingleLiveEvent()
    private val playParamsEvent: SingleLiveEvent<PlaybackRequest> = SingleLiveEvent()
    /**
     * Scratch storage reused by findSeasonIndexWithPosition and cleared on each call.
     */
    private val seasonIndicesWithPosition: HashSet<Int> = HashSet()
    private val deepLinkEvent: MutableLiveData<Event<DeepLinkParams>> = MutableLiveData()
    /**
     * Emits a playback request for a deep link once the deep link params and successfully loaded
     * content are both available.
     */
    val playVideoEvent: LiveData<Event<PlaybackRequest>>

    init {
        // The repository is refreshed before the content LiveData is obtained from it.
        contentRepository.refresh()
        contentResource = contentRepository.getContent(franchiseId, appLanguage)

        selectedSeasonId = MutableLiveData()

        // A missing image name becomes an empty string, so imageProvider always receives a
        // non-null filename.
        imageUrl = contentResource.map { resource ->
            val filename = resource.data?.image
            imageProvider.buildImageUrl(filename ?: "", 0.75f)
        }

        title = contentResource.map { resource ->
            resource.data?.name ?: ""
        }

        isLoading = contentResource.map { resource ->
            resource is Loading
        }

        // This set is seeded before detailItems is wired up, so the builder's first run sees an
        // empty set instead of a missing value.
        expandedDescriptionIds.value = HashSet()
        // A blank seasonId, such as "" or "  ", becomes "none", which makes the builder choose the
        // season from saved positions.
        selectedSeasonId.value = when {
            seasonId.isBlank() -> "none"
            else -> seasonId
        }
        streamPositions = streamPositionRepository.getStreamPositions(franchiseId)
        // The four sources are combined into one buildDetailItemsResource call, which receives the
        // positions, content, selected season id and expanded ids.
        detailItems = streamPositions.combineLatest(contentResource, selectedSeasonId, expandedDescriptionIds) { positions, content, selectedId, expandedIds -> buildDetailItemsResource(positions, content, selectedId, expandedIds) }

        playVideoEvent = deepLinkEvent.combineWith(contentResource) { event, content ->
            buildDeepLinkVideoParams(event, content)
        }
    }

    private fun buildDeepLinkVideoParams(event: Event<DeepLinkParams>, contentResource: Resource<Content>): Event<PlaybackRequest>? {
        // Anything other than Success, including Loading, yields null, so no playback request is
        // produced.
        if(contentResource is Success) {
            val deepLinkParams = event.get()
            if (deepLinkParams != null) {
                // The request built here always starts at position 0, so the copy below replaces
                // it with the deep link's own position, for example 90 seconds.
                val playbackRequest = buildPlayVideoParams(contentResource, deepLinkParams.episodeId)
                return if (playbackRequest != null) Event(
                    playbackRequest.copy(positionSecs = deepLinkParams.streamPositionSecs)
                ) else null
            }
        }
        return null
    }

    private fun buildPlayVideoParams(contentResource: Resource<Content>, episodeIdWithPosition: String): PlaybackRequest? {
        // Seasons are searched in order, and the first season containing an episode with the given
        // id supplies the match.
        val episodeWithPosition = contentResource.data?.seasons
            ?.mapNotNull { season ->
                season.episodes?.find { it.id == episodeIdWithPosition }
            }?.firstOrNull()

        return if (episodeWithPosition != null) {
            // Deep-linked playback is marked as a non-trailer (episodeType false), and the
            // analytics info gets no season name.
            PlaybackRequest(
                episodeId = episodeWithPosition.id ?: "",
                episodeName = episodeWithPosition.name ?: "",
                episodeType = false,
                positionSecs = 0,
                franchiseId = contentResource.data?.franchiseId ?: "",
                franchiseName = contentResource.data?.name ?: "",
                analyticsInfo = PlaybackUtils.buildAnalyticsInfo(null, episodeWithPosition.name)
            )
        } else null
    }

    private fun buildDetailItemsResource(
        list: StreamPositionList,
        contentResource: Resource<Content>,
        selectedSeasonId: String,
        expandedDescriptionIds: Set<String>
    ): Resource<List<DetailItem>> {
        // Only Empty short-circuits; Loading and other states still produce a Success list built
        // from whatever data is present, which with null data is just the button bar.
        if (contentResource is Empty) {
            return Empty()
        }
        val items: MutableList<DetailItem> = mutableListOf()
        val franchiseName: String? = contentResource.data?.name
        val franchiseDescription: String? = contentResource.data?.longDescription

        val seasonList: List<Season>? = contentResource.data?.seasons
        // True only for exactly one season holding exactly one episode, in which case episode
        // metadata shows just the season name.
        val isSingleEpisodeSeason: Boolean = seasonList != null && seasonList.size == 1
                && seasonList[0].episodes.size == 1

        val trailerItem: TrailerItem? = buildTrailerItem(contentResource.data)

        val shareData: ShareData? = buildShareData(contentResource.data)

        // The button bar is always the first item, even when trailer or share data is null.
        items.add(ButtonBarItem(
            id = "buttonbar",
            trailerItem = trailerItem,
            shareData = shareData
        ))

        if (franchiseDescription != null) {
            // The franchise description uses the fixed id "franchiseDescription" in the expanded
            // set, so onDescriptionClick must be called with that same id to toggle it.
            val isExpandedDescription =
                expandedDescriptionIds.contains("franchiseDescription")

            items.add(
                DescriptionItem(
                    "franchiseDescription",
                    franchiseDescription,
                    isExpandedDescription
                )
            )
        }

        if (!seasonList.isNullOrEmpty() && seasonList.firstOrNull() != null) {
            // For example, with "none" and no saved positions the index is 0; with "none" and
            // positions, it is a season that contains a watched episode; and an id that matches no
            // season gives indexOfFirst -1, which is coerced to 0.
            val selectedSeasonIndex = when {
                selectedSeasonId == "none" ->
                    if (list.streamPositions.isEmpty()) 0 else findSeasonIndexWithPosition(
                        list.streamPositions,
                        seasonList
                    )
                else -> seasonList.indexOfFirst { season -> season.id == selectedSeasonId }.coerceAtLeast(0)
            }

            // Writing the resolved id back turns "none" into a concrete id; onSeasonSelected
            // ignores an unchanged id, so the rebuild this triggers happens once and then stops.
            seasonList[selectedSeasonIndex].id?.let {
                onSeasonSelected(it)
            }

            c.a.a.a("buildDetailItems: selectedSeasonIndex = $selectedSeasonIndex, selectedSeasonId = $selectedSeasonId")

            // The season header and spinner are only added when there is more than one season to
            // choose between.
            if (seasonList.size > 1) {
                val availableSeasonsTitle = resourceProvider.getString(
                    R.string.available_series,
                    seasonList.size
                )
                items.add(SeasonHeaderItem("availableSeasons", availableSeasonsTitle))
                // Seasons lacking an id or a name are left out of the spinner options.
                val seasonOptions = seasonList.mapNotNull {season ->
                    val id = season.id
                    val name = season.name
                    if (id != null && name != null)
                        SeasonOption(id, name)
                    else
                        null
                }
                items.add(
                    SeasonsSpinnerItem(
                        "seasonsSpinner",
                        seasonOptions,
                        selectedSeasonIndex
                    )
                )
            }

            // Only episodes of the selected season become items, and index + 1 gives each a
            // 1-based number, so the third episode is shown as 3.
            seasonList[selectedSeasonIndex].episodes
                .mapIndexed { index, episode ->
                    val imagePath: String? = episode.image?.run {
                        imageProvider.buildImageUrl(this, 0.75f)
                    }
                    val seasonName: String? = seasonList[selectedSeasonIndex].name

                    combine3(episode.id, episode.name, franchiseName) { id, name, fname ->
                        val metadata = when (isSingleEpisodeSeason) {
                            true -> seasonName
                            // The metadata string is filled from the season name, the episode type
                            // and the episode number, and then upper-cased.
                            false ->
                                resourceProvider.getString(
                                    R.string.episode_metadata,
                                    seasonList[selectedSeasonIndex].name,
                                    episode.type,
                                    index + 1
                                )
                        }?.toUpperCase()

                        // Only the exact type string "TRAILER" marks an episode as a trailer.
                        val trailer = episode.type == "TRAILER"

                        // Resume position and length are looked up by episode id in the saved
                        // stream positions; an episode without an entry gets 0 for both.
                        EpisodeItem(
                            id = id,
                            title = name,
                            metadata = metadata,
                            trailer = trailer,
                            description = episode.longDescription,
                            imagePath = imagePath,
                            isExpanded = expandedDescriptionIds.contains(id),
                            positionSecs = findResumePositionSecs(id, list.streamPositions),
                            episodeLength = findEpisodeLength(id, list.streamPositions),
                            franchiseId = franchiseId,
                            franchiseName = fname,
                            analyticsInfo = PlaybackUtils.buildAnalyticsInfo(seasonName, episode.name)
                        )
                    }
                }.filterNotNull()
                .also { items.addAll(it) }
        }
        // filterNotNull above drops the episodes whose combine3 result was null.
        return Success(items)
    }

    private fun findEpisodeLength(episodeId: String, streamPositions: List<StreamPosition>): Int {
        // A negative stored length is coerced to 0, as is a missing entry.
        return streamPositions.firstOrNull { it.episodeId == episodeId }?.episodeLength?.coerceAtLeast(0) ?: 0
    }

    private fun findResumePositionSecs(episodeId: String, streamPositions: List<StreamPosition>): Int {
        // The first matching entry wins, and a negative position such as -5 becomes 0.
        return streamPositions.firstOrNull { it.episodeId == episodeId }?.positionSecs?.coerceAtLeast(0) ?: 0
    }

    private fun findSeasonIndexWithPosition(
        streamPositions: List<StreamPosition>,
        seasons: List<Season>
    ): Int {
        // Every season with at least one episode that has a saved position is collected by its
        // index into the shared set.
        seasonIndicesWithPosition.clear()
        seasons.forEachIndexed { index, season ->
            season.episodes.forEach {episode ->
                if (streamPositions.any { it.episodeId == episode.id}) {
                    seasonIndicesWithPosition.add(index)
                }
            }
        }

        // Returns the first index the set yields, or 0 when no season has a saved position.
        return seasonIndicesWithPosition.firstOrNull() ?: 0
    }

    fun selectTrailer(trailerItem: TrailerItem) {
        trailerItemEvent.postValue(trailerItem)
    }

    private fun buildShareData(content: Content?): ShareData? {
        // The share text is built from the franchise name and franchiseId through a string
        // resource, and the name is also kept as the share description.
        return combine2(content?.name, content?.franchiseId) { name: String, fid: String ->
            ShareData(name, resourceProvider.getString(R.string.share_text, name, fid))
        }
    }

    /**
     * The trailer is taken from the content's top-level episodes list, not from any season, and
     * the episode name is passed both as the episode name and as the last argument.
     */
    private fun buildTrailerItem(content: Content?): TrailerItem? =
        combine3(content?.episodes?.firstOrNull()?.id, content?.episodes?.firstOrNull()?.name, content?.name ?: "") { episodeId: String, episodeName: String, franchiseName: String ->
            TrailerItem(episodeId, episodeName, franchiseId, franchiseName, episodeName)
        }

    val trailerItem: LiveData<TrailerItem>
        get() = trailerItemEvent

    val shareText: LiveData<String>
        get() = shareTextEvent

    fun onShare(shareData: ShareData) {
        // The analytics event is tracked before the share text is posted.
        analytics.trackEvent(ShareEvent(shareData.description))
        shareTextEvent.postValue(shareData.text)
    }

    fun onDescriptionClick(id: String) {
        c.a.a.a("onDescriptionClick: id = $id")

        // The id is toggled: a present id is removed and a missing one is added.
        expandedDescriptionIds.value?.let { ids ->
            if (ids.contains(id)) ids.remove(id) else ids.add(id)
            c.a.a.a("isExpanded: ${expandedDescriptionIds.value?.contains(id) == true}")
            expandedDescriptionIds.value = ids
        }
    }

    fun onSeasonSelected(selectedSeasonId: String) {
        c.a.a.a("onSeasonSelected: selectedSeasonId = $selectedSeasonId")
        // Skipping an unchanged id is what stops the builder's write-back from triggering endless
        // rebuilds.
        if (this.selectedSeasonId.value != selectedSeasonId) {
            this.selectedSeasonId.value = selectedSeasonId
        }
    }

    fun refreshStreamPositions() {
        // New positions reach detailItems through the streamPositions LiveData obtained in init.
        streamPositionRepository.refresh()
    }

    fun onEpisodeClick(episodeItem: EpisodeItem) {
        val params = PlaybackRequest(
            episodeId = episodeItem.id,
            episodeName = episodeItem.title,
            episodeType = episodeItem.trailer,
            positionSecs = episodeItem.positionSecs,
            franchiseId = episodeItem.franchiseId,
            franchiseName =  episodeItem.franchiseName,
            analyticsInfo = episodeItem.analyticsInfo
        )
        // A positive position, such as 120, is routed to resumePlayParams so the screen can offer
        // to resume; 0 goes straight to playParams.
        when(episodeItem.positionSecs > 0) {
            true -> resumePlayParamsEvent.value = params
            else -> playParamsEvent.value = params
        }
    }

    fun playVideo(playVideoParams: PlaybackRequest, resume: Boolean) {
        playParamsEvent.value = when {
            resume -> playVideoParams
            else -> playVideoParams.copy(positionSecs = 0) // reset position for non-resume play actions
        }
    }

    val resumePlayParams: LiveData<PlaybackRequest>
        get() = resumePlayParamsEvent

    val playParams: LiveData<PlaybackRequest>
        get() = playParamsEvent

    fun onDeepLink(deepLinkEpisodeId: String, streamPositionSecs: Int) {
        // The params are wrapped in an Event and later resolved against the content by
        // buildDeepLinkVideoParams.
        deepLinkEvent.value = Event(DeepLinkParams(deepLinkEpisodeId, streamPositionSecs))
    }
}
