/*
 * Drives the Up Next countdown and the queueing of the next episode for the video player. Player
 * progress feeds secondsFromEnd, setCurrentVideoId feeds currentVideoId, and the franchise content
 * is loaded through NetworkBoundResource. These three sources are combined into UpNextDetails,
 * which are only produced in the last ten seconds. On completion, or when triggerPlayNext is
 * called, tryQueueNextEpisode looks up the following episode in the current season and emits
 * playNextEvent; on completion it falls back to autoPlayEvent when there is none.
 */
package com.peltador.tv.ui.videoplayer

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.peltador.tv.AppExecutors
import com.peltador.tv.R
import com.peltador.tv.ui.SessionCache
import com.peltador.tv.ui.common.Combiner
import com.peltador.tv.ui.common.LiveDataUtils
import com.peltador.tv.ui.common.NetworkBoundResource
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.Content
import com.sellanor.core.model.Episode
import java.util.concurrent.TimeUnit
import util.log.Logger

class UpNextViewModel(private val franchiseId: String?,
                      private val appExecutors: AppExecutors,
                      private val dataRepository: DataRepository,
                      private val resourceProvider: ResourceProvider,
                      private val selectedLanguage: String) : ViewModel() {

    // region backing fields
    private val contentLiveData = MutableLiveData<Content>()

    /**
     * Whole seconds left in the current video, or -1 outside the last ten seconds; it is also
     * reset to -1 whenever the video changes.
     */
    private val secondsFromEnd = MutableLiveData<Long>()
    private val upNextDetails: LiveData<UpNextDetails?>

    private val playNextEvent = SingleLiveEvent<PlayNext>()
    private val autoPlayEvent = SingleLiveEvent<Void>()

    private val currentVideoId = MutableLiveData<String>()

    private val nextContentResource: LiveData<Resource<Content>>

    // endregion

    // region LiveData
    val upNextLiveData: LiveData<UpNextDetails?>
        get() = upNextDetails

    val playNextLiveData: LiveData<PlayNext>
        get() = playNextEvent

    val autoPlayLiveData: LiveData<Void>
        get() = autoPlayEvent

    // endregion

    init {
        // Without a franchise id no content is ever requested, and an empty MutableLiveData that
        // nothing here sets is used instead.
        nextContentResource = if (franchiseId == null) {
            Logger.log("franchiseId is null: UP NEXT disabled")
            MutableLiveData()
        } else {
            object : NetworkBoundResource<Content, Content>(appExecutors) {
                /**
                 * Fetches only when the cached content is null.
                 */
                override fun shouldFetch(data: Content?) = data == null

                /**
                 * Returns a new MediatorLiveData seeded with the current contentLiveData value;
                 * saveCallResult writes into contentLiveData, not into the returned object.
                 */
                override fun loadFromDb(): LiveData<Content> {
                    val media = MediatorLiveData<Content>()
                    media.value = contentLiveData.value
                    return media
                }

                override fun createCall() = dataRepository.getContent(franchiseId,
                        selectedLanguage)

                override fun saveCallResult(item: Content) {
                    contentLiveData.postValue(item)
                }
            }.asLiveData()
        }

        upNextDetails = LiveDataUtils.combine(secondsFromEnd, currentVideoId, nextContentResource,
                ::getUpNextDetails)
    }

    private fun getUpNextDetails(secondsFromEnd: Long, videoId: String, resource: Resource<Content>): UpNextDetails? {
        Logger.log("getUpNextDetails = secondsFromEnd = $secondsFromEnd, videoId = $videoId")

        // The details exist only between 1 and 10 seconds inclusive. For example, 4 seconds left
        // formats title_up_next with "4", while 0 or -1 yields null.
        return if (1L <= secondsFromEnd && 10L >= secondsFromEnd) {
            findNextEpisode(resource, videoId)?.let { nextEpisode ->
                Combiner.combine(nextEpisode.id, nextEpisode.name, { id: String, name: String ->
                    val upNext = resourceProvider.getString(R.string.title_up_next,
                            secondsFromEnd.toString())
                    // The same string formatted with "00" gives the text for the moment the
                    // countdown ends.
                    val autoPlay = resourceProvider.getString(R.string.title_up_next,
                            "00")
                    UpNextDetails(id, upNext, name, autoPlay)
                })
            }
        } else null
    }

    /**
     * Searches only the season that contains videoId. The last episode of a season, an unknown id
     * and missing content all return null rather than crossing into another season.
     */
    private fun findNextEpisode(resource: Resource<Content>, videoId: String): Episode? {
        Logger.log("getNextEpisode = resource = $resource, videoId = $videoId")
        val content = resource.data

        val currentSeason = content?.seasons?.firstOrNull { season -> season.episodes.any { episode -> episode.id == videoId } }
        val episodes = currentSeason?.episodes ?: emptyList()
        val currentIndex = episodes.indexOfFirst { episode -> episode.id == videoId }

        return episodes.getOrNull(currentIndex + 1)
    }

    fun setCurrentVideoId(videoId: String) {
        Logger.log("setCurrentVideoId: videoId = $videoId")
        // Reset before switching the id, so any recombination triggered by the new id sees -1
        // instead of the previous video's countdown.
        secondsFromEnd.value = -1L
        currentVideoId.value = videoId
        Logger.log("setCurrentVideoId: secondsFromEnd = -1")
    }

    fun onPlayerEvent(event: Event) {
        val type = event.type ?: return

        when (type) {
            EventType.PROGRESS -> {
                val playHead = event.properties["playheadPosition"] as Long
                val duration = event.properties["duration"] as Int
                // Both values are in milliseconds. For example, duration 600000 and playhead
                // 595500 leave 4500 ms, which truncates to 4 seconds.
                var secondsFromEnd = TimeUnit.MILLISECONDS.toSeconds(duration - playHead)
                // Only the last ten seconds are tracked; any other position is reported as -1
                if (0L > secondsFromEnd || 10 < secondsFromEnd) secondsFromEnd = -1L

                // Writing only on change avoids rebuilding the combined details on every progress
                // tick within the same second.
                if (secondsFromEnd != this.secondsFromEnd.value)
                    this.secondsFromEnd.value = secondsFromEnd
            }
            EventType.COMPLETED -> {
                Logger.log("updateEventData = COMPLETED")
                val tryQueueNextEpisode = tryQueueNextEpisode()
                // Auto play fires only when no following episode could be queued.
                if (tryQueueNextEpisode == false) autoPlayEvent.call()
            }
        }
    }

    fun triggerPlayNext() {
        tryQueueNextEpisode()
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the shared session cache value when this ViewModel is destroyed.
        SessionCache.instance.setValue(null)
    }

    /**
     * Returns true after posting PlayNext with the next episode's id and name, and false when
     * Combiner.combine yields null.
     */
    private fun tryQueueNextEpisode(): Boolean {
        val nextEpisode = Combiner.combine(nextContentResource.value, currentVideoId.value,
                { resource: Resource<Content>, videoId: String ->
                    findNextEpisode(resource, videoId)
                }
        )

        return Combiner.combine(nextEpisode?.id, nextEpisode?.name,
                { nextId: String, nextName: String ->
                    playNextEvent.value = PlayNext(nextId, nextName)
                    true
                }
        ) ?: false
    }
}
