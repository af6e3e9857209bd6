/*
 * Backs a search screen: the text query in searchQuery is switched into either the guide rows from
 * watchGuide or live search results merged with the user's stream positions, and the outcome is
 * exposed as searchContent. Both fetches go through NetworkBoundResource objects whose cache is
 * the browseRows and searchResults fields, so clearing those fields makes the next pass request
 * fresh data. Search results are flattened into header, franchise and episode items with image
 * URLs, bolded episode titles and saved progress. Click handlers turn items into single events
 * that the screen observes for navigation or playback.
 */
package app.search

import logging.Logger2
import android.app.Application
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.event.SearchEvent
import app.browse.BrowseRow
import app.browse.BrowseRowData
import app.cache.SessionData
import app.cache.StreamPositionCache
import app.core2.Failure
import app.core2.ImageUrlBuilder
import app.core2.IntervalLiveData
import app.core2.Loading
import app.core2.NetworkBoundResource
import app.core2.Resource
import app.core2.ResourceProvider
import app.core2.SessionExpiredException
import app.core2.SingleEventLiveData2
import app.core2.Success
import app.core2.combine2
import app.core2.combine3
import app.core2.combineLatest2
import app.core2.map2
import app.core2.switchMap
import app.account.UserManager
import app.analytics.Analytics.AnalyticsTracker
import app.analytics.Analytics.Provider.ProviderType
import app.playback.PlayVideoParams
import app.playback.TitleFormatter
import app.res.AppExecutors
import com.peltador.tv.R
import api.ApiFacade
import com.sellanor.core.model.CategoryOrGenre
import com.sellanor.core.model.Menu
import com.sellanor.core.model.SearchResults
import com.sellanor.core.model.StreamPositionList
import java.util.concurrent.TimeUnit

class SearchViewModel(
  application: Application,
  private val resourceProvider: ResourceProvider,
  private val dataRepository: ApiFacade,
  private val bookmarkRepository: StreamPositionCache,
  private val appExecutors: AppExecutors,
  private val imageProvider: ImageUrlBuilder,
  private val analytics: AnalyticsTracker,
  private val userManager: UserManager,
  private val appLanguage: String
) : AndroidViewModel(application) {

  /**
   * Holds the raw query text and is built with a 500 millisecond interval; searchContent switches
   * on its emissions, and the search builders read its current value.
   */
  private val searchQuery = IntervalLiveData<CharSequence>(500, TimeUnit.MILLISECONDS)
  /**
   * Cache for the last search, kept together with the query that produced it so shouldFetch can
   * tell whether it is stale.
   */
  private val searchResults = MutableLiveData<QuerySearchResults?>()
  private val browseRows = MutableLiveData<List<Menu>?>()
  private val visibleIds = MutableLiveData<HashSet<String>>()

  /**
   * Each click is pushed into a SingleEventLiveData2, and only the read-only LiveData views below
   * are public.
   */
  private val episodeClickEvent = SingleEventLiveData2<PlayVideoParams>()
  private val franchiseClickEvent = SingleEventLiveData2<String>()
  private val browseRowClickEvent = SingleEventLiveData2<BrowseRow>()

  val episodeClick: LiveData<PlayVideoParams>
    get() = episodeClickEvent
  val franchiseClick: LiveData<String>
    get() = franchiseClickEvent
  val browseRowClick: LiveData<BrowseRow>
    get() = browseRowClickEvent

  /**
   * This block runs in declaration order, after the fields above it are set, and it resets the
   * query to empty and clears both caches.
   */
  init {
    visibleIds.value = HashSet()
    resetSearch()
  }

  /**
   * Fetches the guide only when browseRows is null: loadFromDb wraps the current browseRows value,
   * and saveCallResult posts the fetched menus back into it. Later passes therefore reuse the
   * cached menus until clearSearchResults nulls the field.
   */
  private val showRecommendedContent: LiveData<Resource<RecommendedContent>> =
    object : NetworkBoundResource<List<Menu>>(appExecutors) {
      override fun loadFromDb(): LiveData<List<Menu>> {
        val data = MutableLiveData<List<Menu>>()
        data.value = browseRows.value
        return data
      }

      override fun shouldFetch(data: List<Menu>?): Boolean {
        return data == null
      }

      override fun saveCallResult(item: List<Menu>) {
        browseRows.postValue(item)
      }

      override fun loadDbSource() = dataRepository.watchGuide(appLanguage)
    }.asLiveData().map2 { buildBrowseRows(it) }

  // Short queries show the guide; empty or failed searches fall back to it
  val searchContent: LiveData<Resource<ListContent>> =
    searchQuery.switchMap { query ->
      Logger2.log("query changed = $query")
      // A query of 0 to 2 characters returns the shared guide LiveData, so "ab" shows the guide
      // while "abc" starts a search.
      if (query.length <= 2) {
        showRecommendedContent as LiveData<Resource<ListContent>>
      } else {
        // Loading passes through unchanged, and a non-empty Success passes through as is.
        val results: LiveData<Resource<ListContent>> = loadSearchContent().map2<Resource<SearchContent>, Resource<ListContent>> { resource ->
          if (resource is Success<*>) {
            if ((resource.data as SearchContent).data.isEmpty()) {
              // Reuses the guide's current rows, copied with the second argument set to true; if
              // the guide has no data yet, this falls back to Failure.
              showRecommendedContent.value?.data?.let { Success(it.copy(it.data, true)) } ?: Failure()
            } else {
              resource as Resource<ListContent>
            }
          } else {
            if (resource is Loading<*>) {
              resource as Resource<ListContent>
            } else {
              showRecommendedContent.value?.data?.let { Success(it.copy(it.data, true)) } ?: Failure()
            }
          }
        }
        results
      }
    }

  private fun buildBrowseRow(category: CategoryOrGenre): BrowseRow? {
    // Media without a franchiseId are dropped; the image is requested with ratio 16f / 32f, which
    // is 0.5.
    val items = category.media.mapNotNull {
      it.franchiseId?.let { franchiseId ->
        val imageUrl = imageProvider.buildImageUrl(it.imageH ?: "", 16f / 32f)
        BrowseRowData(franchiseId, imageUrl, it.franchiseId ?: "")
      }
    }

    val id = category.id
    // A category without an id yields null and is skipped by buildBrowseRows; otherwise the id is
    // passed in two positions.
    return id?.let {
      BrowseRow(it, category.name ?: "", it, items, null, true)
    }
  }

  private fun buildBrowseRows(resource: Resource<List<Menu>>): Resource<RecommendedContent> {
    val data: List<Menu>? = resource.data
    // Only the menu whose id is "guide" supplies rows; if it is missing or the data is null, the
    // row list is empty.
    val genres = data?.find { it.id == "guide"}?.categoryOrGenreList.orEmpty()
    val rows = ArrayList<BrowseRow>()
    for (c in genres) {
      buildBrowseRow(c)?.let { rows.add(it) }
    }
    // Loading is given an empty row list so observers still receive content, while Failure carries
    // none.
    return when (resource) {
      is Success -> Success(RecommendedContent(rows, false))
      is Loading -> Loading(RecommendedContent(emptyList<BrowseRow>(), false))
      is Failure -> Failure()
    }
  }

  /**
   * Combine the [searchResults] with the bookmarks loaded as [bookmarksResource]
   */
  private fun buildSearchContent(
    searchResults: Resource<SearchResults>,
    bookmarksResource: Resource<SessionData>
  ): Resource<SearchContent> {
    Logger2.log("processSearchResults: $searchResults")
    return when (searchResults) {
      is Success -> {
        // The event is sent on every Success that reaches this method, using searchQuery's value
        // at that moment.
        analytics.trackEvent(
          SearchEvent(searchQuery.value.toString()),
          listOf(ProviderType.FACEBOOK, ProviderType.APPSFLYER),
          emptySet<Any>()
        )
        val items = ArrayList<BaseItem>()
        val strings = searchResults.data
        val franchises = strings.franchises
        if (franchises.isNotEmpty()) {
          val s = resourceProvider.getString(R.string.title_series)
          items.add(HeaderItem("header", s ))
        }
        val franchiseItems = franchises.mapNotNull {result ->
          val imageUrl: String? = result.image?.let { imageProvider.buildImageUrl(it, 8f / 32f) }
          // Franchises for which combine2 yields null, such as missing id or name cases, are
          // dropped by mapNotNull.
          combine2(result.id, result.name) { id: String, name: String ->
            FranchiseItem(id, name, null, imageUrl)
          }
        }
        items.addAll(franchiseItems)

        val episodes = strings.episodes
        if (episodes.isNotEmpty()) {
          val franchiseHeader = resourceProvider.getString(R.string.title_episodes)
          items.add(HeaderItem("header", franchiseHeader))
        }
        val episodeItems = episodes.mapNotNull {result ->
          val imageUrl: String? = result.image?.let { imageProvider.buildImageUrl(it, 8f / 32f)
          }
          // Builds "series: episode" with only the episode name in bold; for "Show" and "Pilot"
          // the text is "Show: Pilot" and the span covers 6 to 11.
          val metadata = SpannableStringBuilder(result.seriesName ?: "")
            .also{ builder->
            builder.append(": ")
            val st = builder.length
            builder.append(result.name ?: "")
            val end = builder.length
            builder.setSpan(StyleSpan(Typeface.BOLD), st, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
          // The safe cast gives null when the session data is not a StreamPositionList, and then
          // both position and length default to 0.
          val progressMap = (bookmarksResource.data?.data as? StreamPositionList)?.streamPositions?.find { it.episodeId == result.id }
          combine3(result.id, result.name, result.franchiseId) { id: String, name: String, franchiseId: String ->

            EpisodeItem(id,
            name,
            metadata,
            imageUrl, franchiseId, result.franchiseName ?: "",
            result.type ?: "",
            result.seriesName ?: "", null,
            progressMap?.positionSecs ?: 0,
            progressMap?.episodeLength ?: 0)
             }
        }

        items.addAll(episodeItems)
        Success(SearchContent(items))
      }
      is Failure -> Failure()
      is Loading -> Loading(SearchContent(emptyList<BaseItem>()))
    }
  }

  /**
   * Clear the stored search results and browse rows
   */
  private fun clearSearchResults() {
    // Nulling both caches makes both shouldFetch checks return true on their next run.
    searchResults.value = null
    browseRows.value = null
  }

  /**
   * Each read builds a new LiveData. An expired session yields a Failure carrying an empty
   * StreamPositionList, so the episode lookup finds no positions.
   */
  private val sessionResource : LiveData<Resource<SessionData>>
  get() {
    return try {
      bookmarkRepository.loadStreamPositions(userManager.sessionId) as LiveData<Resource<SessionData>>
    } catch (ex: SessionExpiredException) {
      MutableLiveData<Resource<SessionData>>(Failure<SessionData>(SessionData("", StreamPositionList())))
    }
  }

  private fun loadSearchContent(): LiveData<Resource<SearchContent>> {
    // Pairs a fresh search source with a fresh bookmark source and maps each pair through
    // buildSearchContent.
    return combineLatest2(
      createSearchResultsSource(),
      sessionResource,
      ::buildSearchContent
    )
  }

  private fun createSearchResultsSource(): LiveData<Resource<SearchResults>> {
    // The query is captured when the request is built, so the saved result is keyed by the query
    // that produced it even if the text changes meanwhile.
    val requestQuery = searchQuery.value
    return object : NetworkBoundResource<SearchResults>(appExecutors) {
      override fun loadFromDb(): LiveData<SearchResults> {
        val data: MutableLiveData<SearchResults> = MediatorLiveData()
        data.value = searchResults.value?.searchResults
        return data
      }

      override fun shouldFetch(results: SearchResults?): Boolean {
        val query = searchQuery.value
        Logger2.log("shouldFetch $query, lastQuery = ${searchResults.value?.query}")
        // Fetches when nothing is cached or the cached query differs; with "abc" cached and "abcd"
        // now current, it fetches.
        return results == null || query != searchResults.value?.query
      }

      override fun saveCallResult(item: SearchResults) {
        // postValue can be called from any thread.
        searchResults.postValue(QuerySearchResults(requestQuery ?: "", item))
      }

      override fun loadDbSource() = dataRepository.liveSearch(requestQuery.toString())
    }.asLiveData()
  }

  // Dashboard
  fun onBrowseRowClick(browseRow: BrowseRow) {
    browseRowClickEvent.value = browseRow
  }

  // Search
  fun resetSearch() {
    // Uses setValueAndEmit, whereas setSearchQuery only assigns the value.
    searchQuery.setValueAndEmit("")
    clearSearchResults()
  }

  fun setSearchQuery(query: String) {
    searchQuery.value = query
  }

  /**
   * Maps the episode into PlayVideoParams, taking the resume point from its progressSeconds and
   * building the title with TitleFormatter from the series and episode names.
   */
  fun onEpisodeClick(viewItem: EpisodeItem) {
    Logger2.log("handleEpisodeItemClick: $viewItem")
    val item = viewItem
    // Trailer flag, duration, season and episode numbers, download flag and video id keep
    // PlayVideoParams' defaults (false, 0, -1, -1, false, "").
    episodeClickEvent.value = PlayVideoParams(
      item.id,
      item.name,
      false,
      viewItem.progressSeconds,
      0,
      item.franchiseId,
      item.franchiseName,
      item.videoType,
      item.seasonName,
      -1, -1,
      TitleFormatter.format( item.seriesName, item.name),
      false, "",
      viewItem.imageUrl ?: "")
  }

  /**
   * Emits the franchise id once for the screen to open.
   */
  fun onFranchiseClick(franchiseId: String) {
    franchiseClickEvent.value = franchiseId
  }
}
