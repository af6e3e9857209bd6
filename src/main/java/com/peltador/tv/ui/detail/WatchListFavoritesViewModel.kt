/*
 * Tracks whether one franchise is in the signed-in user's favorites and watchlist, and turns FAB
 * clicks into add or remove requests against the data repository. On construction it fetches the
 * user and both id lists and stores them in UserManager, whose id LiveData feeds favoritesStatus
 * and watchlistStatus. A FAB click only emits a FranchiseAction. The request runs when
 * performAction is called with that action, and on success the stored ids and repository caches
 * are updated and a message is posted. setFranchiseId must be called before any click, or any
 * status mapping, reads franchiseId.
 */
package com.peltador.tv.ui.detail

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import app.log.Logger
import com.peltador.tv.R
import com.peltador.tv.data.repository.FavoriteListRepository
import com.peltador.tv.data.repository.WatchlistRepository
import com.peltador.tv.util.UserUtils
import com.peltador.tv.scheduler.SchedulerProvider
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.account.UserManagerContract
import com.peltador.tv.ui.common.InvalidSessionException
import com.peltador.tv.ui.common.LiveDataUtils
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.User
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class WatchListFavoritesViewModel(
    private val userManager: UserManager,
    private val resourceProvider: ResourceProvider,
    private val dataRepository: DataRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * The two input flags for fabVisible, set from outside through setInFavorites and
     * setInWatchlist.
     */
    private val favoritesState = MutableLiveData<Boolean>()
    private val watchlistState = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Recomputed from both flags through isFabVisible.
     */
    private val _fabVisible = LiveDataUtils.combineLatest(favoritesState, watchlistState, this::isFabVisible)
    private val _messages = SingleLiveEvent<String>()
    private val _actions = SingleLiveEvent<FranchiseAction>()
    /**
     * True when the current id list contains franchiseId, and false when the list or its data is
     * null. For example, ids ["a", "b"] with franchiseId "b" give true. The lambda reads
     * franchiseId each time it runs, so the lateinit must already be set when the source emits.
     */
    private val _favoritesStatus = Transformations.map(userManager.getFavoriteIds(), { it?.data?.any { it == franchiseId } ?: false })
    private val _watchlistStatus = Transformations.map(userManager.getWatchlistIds(), { it?.data?.any { it == franchiseId } ?: false })

    /**
     * Read by the status mappings, both click handlers and nothing else before it is assigned.
     * Reading it before setFranchiseId throws.
     */
    private lateinit var franchiseId: String

    init {
        // Seeds both flags with false, so each has a value from construction onward.
        this.favoritesState.value = false
        this.watchlistState.value = false
        loadUserLists()
    }

    val favoritesStatus: LiveData<Boolean>
        get() = _favoritesStatus

    val watchlistStatus: LiveData<Boolean>
        get() = _watchlistStatus

    val actions: LiveData<FranchiseAction>
        get() = _actions

    val fabVisible: LiveData<Boolean>
        get() = _fabVisible

    val messages: LiveData<String>
        get() = _messages

    fun setInFavorites(inFavorites: Boolean) {
        this.favoritesState.value = inFavorites
    }

    fun setInWatchlist(inWatchlist: Boolean) {
        this.watchlistState.value = inWatchlist
    }

    fun setFranchiseId(showOrMovieFranchiseId: String) {
        this.franchiseId = showOrMovieFranchiseId
    }

    /**
     * Chooses remove or add from UserManager's stored membership, not from watchlistState.
     */
    fun onWatchListFabClicked() {
        Logger.d("watchListFabClicked: " + userManager.isInWatchlist(franchiseId))
        if (userManager.isInWatchlist(franchiseId)) {
            _actions.postValue(FranchiseAction.RemoveFromWatchlistAction(franchiseId))
        } else {
            _actions.postValue(FranchiseAction.AddToWatchlistAction(franchiseId))
        }
    }

    fun onFavFabClicked() {
        Logger.d("favFabClicked: isInFavorites: " + userManager.isInFavorites(franchiseId))
        if (userManager.isInFavorites(franchiseId)) {
            _actions.postValue(FranchiseAction.RemoveFromFavoritesAction(franchiseId))
        } else {
            _actions.postValue(FranchiseAction.AddToFavoritesAction(franchiseId))
        }
    }

    /**
     * Runs once from init. The subscription is held in disposables, so onCleared cancels it.
     * Results are delivered on the io scheduler, so the UserManager setters are called off the
     * main thread.
     */
    private fun loadUserLists() {
        try {
            val sessionId = userManager.getSessionId()
            disposables.add(dataRepository.getUser(sessionId)
                .doOnNext({ user -> userManager.saveUser(user) })
                .flatMap({ user -> loadFranchiseIds(user) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe({ listsPair ->
                    userManager.setFavoriteIds(listsPair.first)
                    userManager.setWatchlistIds(listsPair.second)
                },
                    { throwable -> Logger.w("error loading watchlist/favorites: $throwable") }))
        } catch (e: InvalidSessionException) {
            // Without a valid session there are no lists to load
        }
    }

    /**
     * Builds the pair (favorites, watchlist) as lists of franchise ids. mapNotNull drops items
     * whose franchiseId is null, so ids ["a", null, "b"] become ["a", "b"]. Each side turns its
     * own error into an empty list, so a failed watchlist still yields (favorites, []).
     * combineLatest emits only after both sides have emitted.
     */
    private fun loadFranchiseIds(user: User): Observable<Pair<List<String>, List<String>>> {
        return Observable.combineLatest(
            dataRepository.getFavorites(UserUtils.getUserId(user))
                .map { favoritesList -> favoritesList.items.mapNotNull {it.franchiseId  } }
                .onErrorReturn { emptyList() },
            dataRepository.getWatchlist(UserUtils.getUserId(user))
                .map { watchlist -> watchlist.items.mapNotNull { it.franchiseId } }
                .onErrorReturn { emptyList() }
        ) {
            firstList: List<String> ,
            secondList: List<String> ->
            Pair(firstList, secondList) }
    }

    fun performAction(pendingAction: FranchiseAction) {
        // The id derived from the current user is passed as the sessionId argument to the
        // repository.
        Observable.just(UserManagerContract.instance.getCurrentUser())
            .map({ user -> UserUtils.getUserIdFromResource(user) })
            .flatMap({ sessionId ->
                if (pendingAction is FranchiseAction.AddToWatchlistAction) {
                    // The argument order differs between the calls: add calls take the franchise
                    // id first, and remove calls take the session id first.
                    dataRepository.addToWatchlist(pendingAction.franchiseId, sessionId)
                } else if (pendingAction is FranchiseAction.RemoveFromWatchlistAction) {
                    dataRepository.removeFromWatchlist(sessionId, pendingAction.franchiseId)
                } else if (pendingAction is FranchiseAction.AddToFavoritesAction) {
                    dataRepository.addToFavorites(pendingAction.franchiseId, sessionId)
                } else if (pendingAction is FranchiseAction.RemoveFromFavoritesAction) {
                    dataRepository.removeFromFavorites(sessionId, pendingAction.franchiseId)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            })
            .map { _ -> pendingAction }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                this::onActionSuccess,
                { e -> handleActionError(pendingAction, e) }
            )
    }

    /**
     * For each action, the matching repository cache is invalidated, then the UserManager id list
     * is updated, which changes the matching status LiveData, and then a success message is
     * posted. An action of any other type throws.
     */
    private fun onActionSuccess(action: FranchiseAction) {
        if (action is FranchiseAction.AddToWatchlistAction) {
            Logger.d("onWatchListAddSuccess")
            WatchlistRepository.invalidate()
            userManager.addWatchlistId(action.franchiseId)
            _messages.postValue(resourceProvider.getString(R.string.add_to_watchlist_success))
        } else if (action is FranchiseAction.RemoveFromWatchlistAction) {
            Logger.d("onWatchListRemoveSuccess")
            WatchlistRepository.invalidate()
            userManager.removeWatchlistId(action.franchiseId)
            _messages.postValue(resourceProvider.getString(R.string.remove_from_watchlist_success))
        } else if (action is FranchiseAction.AddToFavoritesAction) {
            FavoriteListRepository.invalidate()
            Logger.d("onFavoritesAddSuccess")
            userManager.addFavoriteId(action.franchiseId)
            _messages.postValue(resourceProvider.getString(R.string.add_to_favorites_success))
        } else if (action is FranchiseAction.RemoveFromFavoritesAction) {
            FavoriteListRepository.invalidate()
            Logger.d("onFavoritesRemoveSuccess")
            userManager.removeFavoriteId(action.franchiseId)
            _messages.postValue(resourceProvider.getString(R.string.remove_from_favorites_success))
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Logs the error and posts the error message for that action type. An action of any other type
     * posts nothing.
     */
    private fun handleActionError(action: FranchiseAction, e: Throwable) {
        Logger.e(e)
        if (action is FranchiseAction.AddToWatchlistAction) {
            Logger.d("onWatchListAddError")
            _messages.postValue(resourceProvider.getString(R.string.add_to_watchlist_error))
        } else if (action is FranchiseAction.RemoveFromWatchlistAction) {
            Logger.d("onWatchListRemoveError")
            _messages.postValue(resourceProvider.getString(R.string.remove_from_watchlist_error))
        } else if (action is FranchiseAction.AddToFavoritesAction) {
            Logger.d("onFavoritesAddError")
            _messages.postValue(resourceProvider.getString(R.string.add_to_favorites_error))
        } else if (action is FranchiseAction.RemoveFromFavoritesAction) {
            Logger.d("onFavoritesRemoveError")
            _messages.postValue(resourceProvider.getString(R.string.remove_from_favorites_error))
        }
    }

    /**
     * True only when both flags are true. For example, (true, false) gives false.
     */
    private fun isFabVisible(inFavorites: Boolean, inWatchlist: Boolean): Boolean {
        return inFavorites && inWatchlist
    }

    override fun onCleared() {
        // Cancels the load started in init before the ViewModel is torn down.
        disposables.clear()
        super.onCleared()
    }
}
