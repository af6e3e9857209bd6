/*
 * Turns typed search text into a list of headers, franchise rows and episode rows for the UI.
 * Queries pass through a 500 ms debounce. Text longer than two characters triggers a repository
 * search whose result is cached with its query in queryResults, while shorter text yields an Empty
 * resource. Each resource is flattened into a titled franchise section followed by a titled
 * episode section, and the same stream feeds the empty and loading flags. Item clicks become
 * one-shot playback or navigation events.
 */
package com.peltador.tv.ui.search

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.peltador.tv.AppExecutors
import com.peltador.tv.R
import com.peltador.tv.ui.common.Combiner
import com.peltador.tv.ui.common.DebouncedLiveData
import com.peltador.tv.ui.common.Empty
import com.peltador.tv.ui.common.ImageProvider
import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.NetworkBoundResource
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.Success
import com.peltador.tv.ui.common.map
import com.peltador.tv.ui.common.switchMap
import com.peltador.tv.ui.videoplayer.PlaybackRequest
import com.peltador.tv.ui.videoplayer.PlaybackUtils
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.SearchResults
import java.util.concurrent.TimeUnit
import util.log.Logger

class SearchViewModel(
        private val resourceProvider: ResourceProvider,
        dataRepository: DataRepository,
        private val appExecutors: AppExecutors,
        private val imageProvider: ImageProvider
) : ViewModel() {

    /**
     * Pairs a search result with the query that produced it, so a cached result can be matched
     * against the current query.
     */
    data class QuerySearchResults(
            val query: CharSequence,
            val searchResults: SearchResults?
    )

    /**
     * One-entry cache read by loadFromDb and shouldFetch; resetSearch clears it to null.
     */
    private val queryResults = MutableLiveData<QuerySearchResults>()

    /**
     * Holds query changes for 500 ms so a burst of keystrokes starts a single search;
     * setValueImmediately bypasses the delay.
     */
    private val debouncedQuery = DebouncedLiveData<CharSequence>(
            500,
            TimeUnit.MILLISECONDS
    )

    private val selectedIds = MutableLiveData<MutableSet<String>>()
    private val videoPlayerEvent = SingleLiveEvent<PlaybackRequest>()
    private val navigationEvent = SingleLiveEvent<String>()

    val searchItems: LiveData<Resource<List<SearchListItem>>>

    init {
        selectedIds.value = HashSet()
        /**
         * Runs after the LiveData fields above exist, since it writes to both; it seeds an empty
         * query and an empty cache.
         */
        resetSearch()

        /**
         * Each new debounced query swaps in a fresh source built below.
         */
        searchItems = debouncedQuery.switchMap { query ->
            Logger.debug("query changed = $query")
            when {
                // Only three or more characters start a search: "ab" (length 2) takes the Empty
                // branch, while "abc" fetches.
                query != null && query.length > 2 -> {
                    val networkSource = object : NetworkBoundResource<SearchResults, SearchResults>(appExecutors) {
                        override fun saveCallResult(item: SearchResults) {
                            // Stores the results together with their query through postValue,
                            // which can be called from any thread.
                            queryResults.postValue(QuerySearchResults(query, item))
                        }

                        override fun shouldFetch(data: SearchResults?): Boolean {
                            Logger.debug("shouldFetch $query, lastQuery = ${queryResults.value?.query}")
                            // Fetches when nothing is cached or the cache belongs to another
                            // query, so retyping the cached query reuses its results without a
                            // call.
                            return data == null || query != queryResults.value?.query
                        }

                        // Serves the cached results as the local source; after a reset this is
                        // null, which makes shouldFetch request a call.
                        override fun loadFromDb(): LiveData<SearchResults> =
                                MediatorLiveData<SearchResults>().apply {
                                    value = queryResults.value?.searchResults
                                }

                        override fun createCall() =
                                dataRepository.search(query.toString())
                    }.asLiveData()

                    // Converts each resource from the network source into display items while
                    // keeping its Success, Loading or Empty state.
                    networkSource.map { searchResults ->
                        processSearchResults(searchResults)
                    }
                }
                else -> {
                    // Short queries skip the repository and emit Empty at once.
                    MutableLiveData<Resource<List<SearchListItem>>>().apply {
                        value = Empty()
                    }
                }
            }
        }
    }

    /**
     * The getter builds a new mapped LiveData on every read, so an observer should read it once
     * and keep it.
     */
    val hasEmptyResults: LiveData<Boolean>
        get() = searchItems.map(EmptyResultsFilter)

    val isLoading: LiveData<Boolean>
        get() = searchItems.map(LoadingResultsFilter)

    fun getVideoPlayerEvent(): LiveData<PlaybackRequest> = videoPlayerEvent
    fun getNavigationEvent(): LiveData<String> = navigationEvent

    fun onQueryChanged(query: String) {
        debouncedQuery.value = query
    }

    fun resetSearch() {
        // Skips the debounce so the reset applies at once, and clearing the cache forces the next
        // query to fetch.
        debouncedQuery.setValueImmediately("")
        clearQueryResults()
    }

    private fun clearQueryResults() {
        queryResults.value = null
    }

    fun onEpisodeItemClick(item: EpisodeSearchItem) {
        Logger.debug("handleEpisodeItemClick: $item")
        // Wraps the episode in a one-shot playback request whose season title is derived from the
        // series name and episode title.
        videoPlayerEvent.value = PlaybackRequest(
                item.id, item.title, franchiseTitle = item.franchiseTitle, franchiseId = item.franchiseId,
                seasonTitle = PlaybackUtils.getFranchiseSeasonTitle(item.seriesName, item.title)
        )
    }

    fun onFranchiseItemClick(item: FranchiseSearchItem) {
        navigationEvent.value = item.id
    }

    /**
     * Output order is series header, franchise rows, episodes header, episode rows, and each
     * header appears only when its input list is non-empty; one franchise and two episodes give
     * header, franchise, header, episode, episode.
     */
    private fun processSearchResults(results: Resource<SearchResults>): Resource<List<SearchListItem>> {
        Logger.debug("processSearchResults: $results")
        val items = mutableListOf<SearchListItem>()

        // Separate franchises and episodes
        val franchises = results.data?.franchises ?: emptyList()
        val episodes = results.data?.episodes ?: emptyList()

        if (franchises.isNotEmpty()) {
            items.add(HeaderSearchItem(
                    "header",
                    resourceProvider.getString(R.string.title_series)
            ))
        }
        val franchiseItems = mutableListOf<FranchiseSearchItem>()
        franchises.forEach { result ->
            val image = result.getImage()?.let {
                imageProvider.getImageUrl(it, 0.25f)
            }
            // A null from Combiner.combine adds no row, even though the section header was already
            // added.
            Combiner.combine(
                    result.getId(),
                    result.getName(),
                    FranchiseItemFactory(image)
            )?.let { franchiseItems.add(it) }
        }
        items.addAll(franchiseItems)

        if (episodes.isNotEmpty()) {
            items.add(HeaderSearchItem(
                    "header",
                    resourceProvider.getString(R.string.title_episodes)
            ))
        }
        val episodeItems = mutableListOf<EpisodeSearchItem>()
        episodes.forEach { result ->
            val image = result.getImage()?.let {
                imageProvider.getImageUrl(it, 0.25f)
            }
            // Builds "Series: Episode" with only the episode name in bold; series "Alpha" and name
            // "Pilot" give a span from 7 to 12. A missing series name still leaves the leading ":
            // ".
            val builder = SpannableStringBuilder(result.getSeriesName() ?: "")
                    .append(": ")
            val startIndex = builder.length
            builder.append(result.getName() ?: "")
            val endIndex = builder.length
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the bold from spreading onto text inserted at either
            // end.
            builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            Combiner.combine(
                    result.getId(),
                    result.getName(),
                    result.getFranchiseId(),
                    EpisodeItemFactory(builder, image, result)
            )?.let { episodeItems.add(it) }
        }
        items.addAll(episodeItems)

        // Keeps the incoming state: Success and Loading carry the built items, while Empty
        // discards them.
        return when(results) {
            is Success -> Success(items)
            is Loading -> Loading(items)
            is Empty -> Empty()
        }
    }

    companion object

}
