/*
 * Tracks the playing video and the seconds left in it, and turns them into "up next" prompts for
 * the following episode of the same season. Player events feed secondsFromEnd, setCurrentVideoId
 * feeds currentVideoId, and the franchise content is loaded once through contentResource.
 * upNextState recomputes its countdown details from all three sources. On completion, updateUpNext
 * posts the next episode as a one-shot event or, when there is none, clears the dismiss event.
 */
package app.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.factory.ViewModelFactory
import logging.Logger2.d as logd
import app.res.AppExecutors
import com.peltador.tv.R
import app.core2.NetworkBoundResource
import app.core2.Resource
import app.core2.ResourceProvider
import app.core2.SingleEventLiveData2
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import api.ApiFacade
import com.sellanor.core.model.ApiResponse
import com.sellanor.core.model.Content
import com.sellanor.core.model.Episode
import com.sellanor.core.model.Season
import java.util.concurrent.TimeUnit

class UpNextViewModel(private val franchiseId: String?,
                      private val appExecutors: AppExecutors,
                      private val dataRepository: ApiFacade,
                      private val resourceProvider: ResourceProvider,
                      private val selectedLanguage: String) : ViewModel() {


    private val currentContent = MutableLiveData<Content?>()
    private val secondsFromEnd = MutableLiveData<Long>()

    private val _upNextEpisode = SingleEventLiveData2<ContentRatingItem?>()
    private val _dismissEvent = SingleEventLiveData2<Unit>()

    private val currentVideoId = MutableLiveData<String>()

    val upNextEpisode: LiveData<ContentRatingItem?>
        get() = _upNextEpisode

    val dismissEvent: LiveData<Unit>
        get() = _dismissEvent

    /**
     * With no franchiseId this is a plain MutableLiveData that is never given a value, so no
     * content is ever loaded. Otherwise loadFromDb reads the cached currentContent, a fetch runs
     * only while that is null, and the fetched result is posted back into currentContent.
     */
    private val contentResource: LiveData<Resource<Content>> =
        if (franchiseId == null) {
            logd("franchiseId is null: UP NEXT disabled")
            MutableLiveData()
        } else {
            object : NetworkBoundResource<Content>(appExecutors) {

                override fun saveCallResult(item: Content) {
                    currentContent.postValue(item)
                }

                override fun shouldFetch(data: Content?) = data == null

                override fun loadDbSource(): LiveData<ApiResponse<Content>> =  dataRepository
                    .watchFranchise(franchiseId, selectedLanguage)

                override fun loadFromDb(): LiveData<Content?> = MediatorLiveData<Content?>().also {
                    it.value = currentContent.value
                }

            }.asLiveData()
        }

    val upNextState : LiveData<UpNextDetails?> =
        secondsFromEnd.emitCombined3(currentVideoId, contentResource, ::getUpNextDetails)

    /**
     * Picks the season containing videoId and returns the episode after it. For episodes [a, b, c]
     * and videoId b, idx is 2, so c is returned. For c, idx equals the size and no episode is
     * returned. If no season holds the id, the list is empty, idx is 0, and both the episode and
     * the season are null.
     */
    private fun findNextEpisode(
        resource: Resource<Content>,
        videoId: String,
    ): Pair<Episode?, Season?> {
        logd("getNextEpisode = resource = $resource, videoId = $videoId")
        val season = resource.data?.seasons?.firstOrNull { it.episodes.any { ep -> ep.id == videoId } }

        val cEpisodes = season?.episodes ?: emptyList()
        val idx = cEpisodes.indexOfFirst { it.id == videoId } + 1
        val nextEpisode = if (idx < cEpisodes.size) cEpisodes[idx] else null
        return Pair(nextEpisode, season)
    }

    /**
     * Builds [UpNextDetails] for the next episode, including the countdown of [secondsFromEnd] seconds.
     *
     * Returns null when [secondsFromEnd] is not in [1, 10].
     */
    private fun getUpNextDetails(
        secondsFromEnd: Long,
        videoId: String,
        resource: Resource<Content>,
    ): UpNextDetails? {
        logd("getUpNextDetails = secondsFromEnd = $secondsFromEnd, videoId = $videoId")
        // Seconds of 0 and the -1 sentinel fall outside this range, so a countdown is shown only
        // for 10 down to 1.
        return if (secondsFromEnd in 1..10) {
            val nextEpisode = findNextEpisode(resource, videoId)
            nextEpisode.first?.id.combine2(nextEpisode.first?.name) { episodeId, episodeName ->
                val message = resourceProvider.getString(R.string.up_next, secondsFromEnd.toString())
                val invalidSeconds = "00"
                // The same string resource is formatted with a fixed "00" instead of the live
                // countdown.
                val nextEpisodeMessage = resourceProvider.getString(R.string.up_next, invalidSeconds)
                UpNextDetails(episodeId, message, episodeName, nextEpisodeMessage)
            }
        } else { null }
    }

    /**
     * Finds the episode after the playing video within the same season and posts it to
     * [upNextEpisode]. Returns whether such an episode was found.
     * */
    private fun updateUpNext(): Boolean {
        val (ep, season) = contentResource.value.combine2(currentVideoId.value) { contentResource, videoId ->
        findNextEpisode(contentResource, videoId)
    } ?: Pair(null, null)

        // This is the zero-based position of the next episode within its season, and it is passed
        // on as the index of the ContentRatingItem.
        val episodeIndex: Int? = season?.episodes?.indexOf(ep)

        return ep?.id.combine4(ep?.name, season?.name, episodeIndex) { id, name, seasonName, index ->
            _upNextEpisode.value = ContentRatingItem(id, name, seasonName, index)
            true
        } ?: false
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the shared collection source on the factory singleton when this ViewModel is
        // destroyed.
        ViewModelFactory.INSTANCE.setCollectionSource(null)
    }

    fun refreshUpNext() {
        updateUpNext()
    }

    fun setCurrentVideoId(videoId: String) {
        logd("setCurrentVideoId: videoId = $videoId")
        // The sentinel is set before the new id, so a countdown from the previous video is not
        // combined with the new one. With -1, getUpNextDetails returns null.
        secondsFromEnd.value = -1L
        currentVideoId.value = videoId
        logd("setCurrentVideoId: secondsFromEnd = -1")
    }

    fun onPlayerEvent(event: Event) {
        when (event.type) {
            EventType.PROGRESS -> {
                // Both properties are read as Long milliseconds.
                val playheadPositionLong = event.properties["playheadPositionLong"] as Long
                val durationLong = event.properties["durationLong"] as Long
                val secondsFromEnd =
                    TimeUnit.MILLISECONDS.toSeconds(durationLong - playheadPositionLong)
                val seconds =
                    if (secondsFromEnd in 0..10) secondsFromEnd
                    else -1L

                // The value is written only when it changes, so progress events that give the same
                // second do not trigger recomputation of upNextState.
                if (seconds != this.secondsFromEnd.value) {
                    this.secondsFromEnd.value = seconds
                }
            }
            EventType.COMPLETED -> {
                logd("updateEventData = COMPLETED")
                // When the season has no following episode, or the content or video id is missing,
                // the dismiss event is cleared instead of posting an episode.
                if (!updateUpNext()) {
                    _dismissEvent.clearValue()
                }
            }
        }
    }

}
