/*
 * Builds the "My Acorn TV" screen as one list. It merges the favorites, watchlist and
 * stream-position data into a recently-watched shelf, a watchlist shelf and a favorites shelf,
 * where any empty section becomes a placeholder. Each of the three sources is keyed on the current
 * session id and rebuilt whenever that id or the repository's active list changes. Their latest
 * values, together with any restored per-shelf states, are passed to buildItems, which yields
 * Loading, a single signed-out item, or the three sections in a fixed order. User actions go out
 * through one-shot event streams: franchise selection, playback requests and section refreshes.
 */
package com.peltador.tv.ui.myacorntv

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Parcelable
import com.peltador.tv.AcornTvApp
import com.peltador.tv.R
import com.peltador.tv.data.repository.ApiResponse
import com.peltador.tv.data.repository.FavoriteListRepository
import com.peltador.tv.data.repository.StreamPositionListRepository
import com.peltador.tv.data.repository.WatchlistRepository
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.common.Empty
import com.peltador.tv.ui.common.ImageProvider
import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.Success
import com.peltador.tv.ui.common.combineLatest
import com.peltador.tv.ui.common.combineWith
import com.peltador.tv.ui.common.switchMap
import com.peltador.tv.ui.videoplayer.PlaybackRequest
import com.sellanor.core.model.Content
import com.sellanor.core.model.FavoriteList
import com.sellanor.core.model.StreamPosition
import com.sellanor.core.model.StreamPositionList
import com.sellanor.core.model.Watchlist
import com.sellanor.core.model.WatchlistItem

/**
 * The userManager parameter is not kept as a field, because it is only needed to wire the
 * session-id streams during construction.
 */
class MyAcornTvListViewModel(
    private val favoriteListRepository: FavoriteListRepository,
    private val streamPositionListRepository: StreamPositionListRepository,
    private val watchlistRepository: WatchlistRepository,
    private val resourceProvider: ResourceProvider,
    userManager: UserManager,
    private val imageProvider: ImageProvider
) : ViewModel() {
    /**
     * The three refresh triggers carry no payload. Each one is fired by the matching refresh
     * method through call().
     */
    private val _recentlyWatchedRefreshTrigger = SingleLiveEvent<Void>()
    private val _favoritesRefreshTrigger = SingleLiveEvent<Void>()
    private val _watchlistRefreshTrigger = SingleLiveEvent<Void>()
    private val _franchiseSelection = SingleLiveEvent<String>()
    private val _playbackRequest = SingleLiveEvent<PlaybackRequest>()

    private val _loading = MutableLiveData<Boolean>()

    val recentlyWatchedRefreshTrigger: LiveData<Void>
        get() = _recentlyWatchedRefreshTrigger
    val favoritesRefreshTrigger: LiveData<Void>
        get() = _favoritesRefreshTrigger
    val watchlistRefreshTrigger: LiveData<Void>
        get() = _watchlistRefreshTrigger
    val franchiseSelection: LiveData<String>
        get() = _franchiseSelection
    val playbackRequest: LiveData<PlaybackRequest>
        get() = _playbackRequest
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Holds the saved per-shelf states keyed by shelf id ("recentlyWatched", "watchlist",
     * "favorites"). buildItems passes these to the shelf with the same id.
     */
    private val savedStates = MutableLiveData<Map<String, @JvmSuppressWildcards Parcelable>>()

    // Without a session id the list resolves to code 1000, which buildItems shows as the signed-out state.
    private val favoriteListItems: LiveData<Resource<ApiResponse<FavoriteList>>> =
            userManager.sessionId()
                    .combineWith(
                            favoriteListRepository.activeList(),
                            { sessionIdResource: Resource<String>, _: Long? -> sessionIdResource.orNull() }
                    ).switchMap { sessionId ->
                        sessionId?.let {
                            favoriteListRepository.list(it)
                        } ?: MutableLiveData<Resource<ApiResponse<FavoriteList>>>().apply {
                            value = Empty(code = 1000)
                        }
                    }

    /**
     * Follows the same session and active-list wiring as favorites, but with one extra step: every
     * time this source switches, the saved shelf states are cleared first.
     */
    private val streamPositionListItems: LiveData<Resource<ApiResponse<StreamPositionList>>> =
            userManager.sessionId()
                    .combineWith(
                            streamPositionListRepository.activeList(),
                            { sessionIdResource: Resource<String>, _: Long? -> sessionIdResource.orNull() }
                    ).switchMap { sessionId ->
                        clearSavedStates()
                        // A null session id here means the user is signed out. In that case a
                        // fixed Empty(code = 1000) value replaces the repository call.
                        sessionId?.let {
                            streamPositionListRepository.list(it)
                        } ?: MutableLiveData<Resource<ApiResponse<StreamPositionList>>>().apply {
                            value = Empty(code = 1000)
                        }
                    }
    /**
     * Follows the same session and active-list wiring as the other two sources, but asks the
     * repository for watchlist(it) rather than list(it).
     */
    private val watchlistItems: LiveData<Resource<ApiResponse<Watchlist>>> =
            userManager.sessionId()
                    .combineWith(
                            watchlistRepository.activeList(),
                            { sessionIdResource: Resource<String>, _: Long? -> sessionIdResource.orNull() }
                    ).switchMap { sessionId ->
                        sessionId?.let {
                            watchlistRepository.watchlist(it)
                        } ?: MutableLiveData<Resource<ApiResponse<Watchlist>>>().apply {
                            value = Empty(code = 1000)
                        }
                    }

    /**
     * Recomputed by buildItems from the latest value of all four sources, so a change in any one
     * of them rebuilds the whole list.
     */
    val items: LiveData<Resource<List<MyAcornTvListItem>>> =
            combineLatest(
                    favoriteListItems,
                    watchlistItems,
                    streamPositionListItems,
                    savedStates,
                    ::buildItems
    )

    fun refreshRecentlyWatched() = _recentlyWatchedRefreshTrigger.call()

    fun refreshFavorites() = _favoritesRefreshTrigger.call()

    fun refreshWatchlist() = _watchlistRefreshTrigger.call()

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun selectFranchise(franchiseId: String) {
        _franchiseSelection.value = franchiseId
    }

    /**
     * Copies the episode's fields into a PlaybackRequest. The id, name and trailer flag are
     * positional, and the image, franchise and season are passed as named arguments.
     */
    fun playEpisode(episodeItem: EpisodeItem) {
        _playbackRequest.value = PlaybackRequest(
                episodeItem.id,
                episodeItem.name,
                episodeItem.isTrailer,
                imageH = episodeItem.imageH,
                franchiseId = episodeItem.franchiseId,
                seasonId = episodeItem.seasonId
        )
    }

    /**
     * This is called from inside the stream-position switchMap, so it uses postValue. The empty
     * map is applied later on the main thread, not right away. As a result, a session or
     * active-list change drops the shelf states that were saved for the old data.
     */
    private fun clearSavedStates() {
        savedStates.postValue(emptyMap())
    }

    /**
     * Replaces the whole map at once rather than merging. Keys that are missing from the new map
     * make the matching shelf get a null savedState.
     */
    fun restoreSavedStates(savedStates: Map<String, Parcelable>) {
        this.savedStates.value = savedStates
    }

    /**
     * The checks run in a strict order. Loading wins first: if any one source is Loading the whole
     * result is Loading, even if another source is already signed out. Next, any source that is
     * Empty with code 1000 gives the single "anon" item. Otherwise the result always has exactly
     * three entries, in the order recently watched, watchlist, favorites.
     */
    private fun buildItems(
        favoriteListResource: Resource<ApiResponse<FavoriteList>>,
        watchlistResource: Resource<ApiResponse<Watchlist>>,
        streamPositionListResource: Resource<ApiResponse<StreamPositionList>>,
        savedStates: Map<String, Parcelable>
    ): Resource<List<MyAcornTvListItem>> {
        if (favoriteListResource is Loading ||
                watchlistResource is Loading ||
                streamPositionListResource is Loading) {
            return Loading()
        }
        // The signed-out check needs only one of the three sources to report code 1000 before the
        // anonymous item replaces the whole list.
        if ((favoriteListResource is Empty &&
                        favoriteListResource.code == 1000) ||
                (watchlistResource is Empty &&
                        watchlistResource.code == 1000) ||
                (streamPositionListResource is Empty &&
                        streamPositionListResource.code == 1000)) {
            // The subtitle is formatted with the monthly price from AcornTvApp.
            return Success(
                    listOf(
                            MyAcornTvItem(
                                    id = "anon",
                                    subTitle = resourceProvider.getString(
                                            R.string.my_acorn_tv_anon_sub_title,
                                            AcornTvApp.price_monthly
                                    )
                            )
                    )
            )
        }
        val items: MutableList<MyAcornTvListItem> = mutableListOf()
        // A failed or empty response gives null at either orNull level and falls back to an empty
        // list. That empty list then shows the placeholder rather than an error.
        val streamPositions: List<StreamPosition> =
                streamPositionListResource.orNull()
                        ?.orNull()
                        ?.streamPositions ?: emptyList()
        // Stream positions without a franchiseId are dropped. The remaining entries are
        // de-duplicated with toSet(), which keeps first-seen order. For example, positions for
        // franchises A, A, B give the shelf A, B, provided the two A items are equal under
        // FranchiseItem's equals.
        if (streamPositions.isNotEmpty()) {
            items.add(
                    MyAcornTvShelf(
                            id = "recentlyWatched",
                            title = resourceProvider.getString(R.string.my_acorn_tv_recently_watched_title),
                            items = streamPositions.mapNotNull { streamPosition ->
                                streamPosition.franchiseId?.let { franchiseId ->
                                    FranchiseItem(
                                            id = franchiseId,
                                            imageH = imageProvider.optionalPath(streamPosition.franchiseImage ?: "", 0.5f)
                                    )
                                }
                            }.toSet().toList(),
                            savedState = savedStates["recentlyWatched"]
                    )
            )
        } else {
            // The placeholder reuses the shelf's id, so both forms of this section share the
            // "recentlyWatched" key.
            items.add(
                    MyAcornTvPlaceholderItem(
                            id = "recentlyWatched",
                            title = resourceProvider.getString(R.string.my_acorn_tv_recently_watched_title),
                            text = resourceProvider.getString(R.string.my_acorn_tv_recently_watched_text)
                    )
            )
        }
        // Uses the same two-level unwrap as stream positions, so a missing or failed watchlist
        // response counts as empty.
        val watchlistItems: List<WatchlistItem> =
                watchlistResource.orNull()
                        ?.orNull()
                        ?.items ?: emptyList()
        // Items without a franchiseId are skipped. Unlike recently watched, duplicates are not
        // removed here. A null image becomes an empty path before it is passed to optionalPath.
        if (watchlistItems.isNotEmpty()) {
            items.add(
                    MyAcornTvShelf(
                            id = "watchlist",
                            title = resourceProvider.getString(R.string.my_acorn_tv_watchlist_title),
                            items = watchlistItems.mapNotNull { watchlistItem ->
                                watchlistItem.franchiseId?.let { franchiseId ->
                                    FranchiseItem(
                                            id = franchiseId,
                                            imageH = imageProvider.optionalPath(watchlistItem.imageH ?: "", 0.5f)
                                    )
                                }
                            },
                            savedState = savedStates["watchlist"]
                    )
            )
        } else {
            // Unlike the recently-watched placeholder, this one carries an add-to-watchlist icon.
            items.add(
                    MyAcornTvPlaceholderItem(
                            id = "watchlist",
                            title = resourceProvider.getString(R.string.my_acorn_tv_watchlist_title),
                            text = resourceProvider.getString(R.string.my_acorn_tv_watchlist_text),
                            icon = R.drawable.ic_watchlist_add
                    )
            )
        }
        // Favorites come back as Content items. Each one maps to a FranchiseItem by its
        // franchiseId and imageH.
        val favoriteListItems: List<Content> =
                favoriteListResource.orNull()
                        ?.orNull()
                        ?.items ?: emptyList()
        // Entries with a null franchiseId are dropped, and duplicates are kept as they are.
        if (favoriteListItems.isNotEmpty()) {
            items.add(
                    MyAcornTvShelf(
                            id = "favorites",
                            title = resourceProvider.getString(R.string.my_acorn_tv_favorites_title),
                            items = favoriteListItems.mapNotNull { content ->
                                content.franchiseId?.let { franchiseId ->
                                    FranchiseItem(
                                            id = franchiseId,
                                            imageH = imageProvider.optionalPath(content.imageH ?: "", 0.5f)
                                    )
                                }
                            },
                            savedState = savedStates["favorites"]
                    )
            )
        } else {
            // The favorites placeholder keeps the "favorites" id and shows the add-favorite icon.
            items.add(
                    MyAcornTvPlaceholderItem(
                            id = "favorites",
                            title = resourceProvider.getString(R.string.my_acorn_tv_favorites_title),
                            text = resourceProvider.getString(R.string.my_acorn_tv_favorites_text),
                            icon = R.drawable.ic_fav_add
                    )
            )
        }
        // Returns a new ArrayList copy of the working list rather than the mutable list built
        // above.
        return Success(ArrayList(items))
    }

    companion object
}
