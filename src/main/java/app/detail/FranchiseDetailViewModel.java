/*
 * Holds the favorites and watchlist state of one franchise detail screen and runs the add and
 * remove requests behind its two FABs. The constructor derives inWatchlist and inFavorites from
 * the user store's lists, then starts loading the user together with both lists. A FAB click
 * chooses add or remove from the store's current state. When logged in it calls performAction;
 * otherwise it stores the action as pending and uses loginRequests. Request results arrive on the
 * main thread and are posted as texts through errorMessages.
 */
package app.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import app.account.UserManager;
import app.account.UserStore;
import api.ApiFacade;
import app.cache.FavoriteCache;
import app.cache.WatchlistStore;
import app.core2.LiveDataKt;
import app.core2.ResourceProvider;
import app.core2.Resource;
import app.core2.SessionExpiredException;
import app.core2.SingleEventLiveData2;
import app.util.UserUtils;
import com.sellanor.core.model.User;
import com.peltador.tv.R;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import scheduling.SchedulerProvider;

public final class FranchiseDetailViewModel extends ViewModel {

    /**
     * This stream carries the success texts from onActionSuccess as well as the error texts from
     * onActionError.
     */
    public final LiveData getErrorMessages() {
        return errorMessages;
    }

    /**
     * Runs one action against the API. It takes the current user value, reads its session id with
     * UserFranchiseIdMapper, lets ActionSessionMapper choose the repository call, and replaces
     * that call's result with the action itself. The request runs on the io scheduler;
     * onActionSuccess or onActionError then runs on the main thread.
     */
    public final void performAction(FranchiseAction action) {
        Function1 userMapper = new UserFranchiseIdMapper();
        Function1 sessionMapper = new ActionSessionMapper(action, this);
        Function1 successHandler = new ActionSuccessReference(this);
        // The user value is read once, when performAction is called, not when the chain
        // subscribes.
        Observable
                .just(UserManager.INSTANCE.getUserLive().getValue())
                .map(o -> userMapper.invoke(o))
                .flatMap(o -> (ObservableSource) sessionMapper.invoke(o))
                .map(it -> action)
                .subscribeOn(schedulerProvider.io2())
                .observeOn(schedulerProvider.mainThread2())
                .subscribe(
                        o -> successHandler.invoke(o),
                        t -> onActionError(action, (Throwable) t)
                );
    }

    /**
     * Nothing in this class runs the pending action; it is only stored by the FAB handlers and
     * read back here.
     */
    public final FranchiseAction getPendingAction() {
        return pendingAction;
    }

    /**
     * Both the membership mappings and the FAB handlers read this field at the time they run, and
     * it is null until it is set.
     */
    public final void setFranchiseId(String showOrMovieFranchiseId) {
        this.franchiseId = showOrMovieFranchiseId;
    }

    public final LiveData getFabVisible() {
        return fabVisible;
    }

    public final LiveData getInFavorites() {
        return inFavorites;
    }

    public final LiveData getInWatchlist() {
        return inWatchlist;
    }

    public final void setPendingAction(FranchiseAction action) {
        pendingAction = action;
    }

    /**
     * Feeds one input of fabVisible. It uses setValue, so it must be called on the main thread.
     */
    public final void setFavoriteState(boolean isFavorite) {
        isFavoriteFlag.setValue(isFavorite);
    }

    public final void setWatchlistState(boolean isWatchlist) {
        isWatchlistFlag.setValue(isWatchlist);
    }

    public final void onFavFabClicked() {
        // Add or remove is chosen from the user store's current membership, not from the
        // inFavorites LiveData. For example, an id the store already holds as a favorite yields
        // RemoveFromFavorites.
        boolean isInFavorites = userManager.isInFavorites(this.franchiseId);
        Logger2.d("favFabClicked: isInFavorites: " + isInFavorites);

        FranchiseAction action = isInFavorites
                ? new FranchiseAction.RemoveFromFavorites(franchiseId)
                : new FranchiseAction.AddToFavorites(franchiseId);

        // When logged out, no request is sent: the action waits in pendingAction and loginRequests
        // is cleared for its observers.
        if (isLoggedIn()) {
            performAction(action);
        } else {
            this.pendingAction = action;
            loginRequests.clearValue();
        }
    }

    public final LiveData getLoginRequests() {
        return loginRequests;
    }

    /**
     * Works like onFavFabClicked but for the watchlist: the store's watch list membership chooses
     * RemoveFromWatchlist or AddToWatchlist.
     */
    public final void onWatchListFabClicked() {
        boolean isInWatchlist = userManager.isInWatchList(this.franchiseId);
        Logger2.d("watchListFabClicked: " + isInWatchlist);

        FranchiseAction action = isInWatchlist
                ? new FranchiseAction.RemoveFromWatchlist(franchiseId)
                : new FranchiseAction.AddToWatchlist(franchiseId);

        if (isLoggedIn()) {
            performAction(action);
        } else {
            pendingAction = action;
            loginRequests.clearValue();
        }
    }

    /**
     * Applies a confirmed action locally. It clears the cache singleton that matches the action's
     * list, updates the user store's copy of that list, and posts the success text. It runs on the
     * main thread because of the chain's observeOn.
     */
    private void onActionSuccess(FranchiseAction action) {

        if (action instanceof FranchiseAction.AddToWatchlist) {
            Logger2.d("onWatchListAddSuccess");
            WatchlistStore.INSTANCE.clearWatchlist();
            userManager.addToWatchList(((FranchiseAction.AddToWatchlist) action).getFranchiseId());
            errorMessages.postValue(resourceProvider.getString(R.string.watchlist_add_success));
        } else if (action instanceof FranchiseAction.RemoveFromWatchlist) {
            Logger2.d("onWatchListRemoveSuccess");
            WatchlistStore.INSTANCE.clearWatchlist();
            userManager.removeFromWatchList(((FranchiseAction.RemoveFromWatchlist) action).getFranchiseId());
            errorMessages.postValue(resourceProvider.getString(R.string.watchlist_remove_success));
        } else if (action instanceof FranchiseAction.AddToFavorites) {
            FavoriteCache.INSTANCE.clearFavorites();
            Logger2.d("onFavoritesAddSuccess");
            userManager.addToFavorites(((FranchiseAction.AddToFavorites) action).getFranchiseId());
            errorMessages.postValue(resourceProvider.getString(R.string.favorite_add_success));
        } else if (action instanceof FranchiseAction.RemoveFromFavorites) {
            FavoriteCache.INSTANCE.clearFavorites();
            Logger2.d("onFavoritesRemoveSuccess");
            userManager.removeFromFavorites(((FranchiseAction.RemoveFromFavorites) action).getFranchiseId());
            errorMessages.postValue(resourceProvider.getString(R.string.favorite_remove_success));
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Logs the throwable, then posts the error text that matches the action. Unlike
     * onActionSuccess, an unrecognised action posts nothing here and does not throw.
     */
    private void onActionError(FranchiseAction action, Throwable throwable) {
        Logger2.e(throwable);

        if (action instanceof FranchiseAction.AddToWatchlist) {
            Logger2.d("onWatchListAddError");
            errorMessages.postValue(resourceProvider.getString(R.string.watchlist_add_error));
        } else if (action instanceof FranchiseAction.RemoveFromWatchlist) {
            Logger2.d("onWatchListRemoveError");
            errorMessages.postValue(resourceProvider.getString(R.string.watchlist_remove_error));
        } else if (action instanceof FranchiseAction.AddToFavorites) {
            Logger2.d("onFavoritesAddError");
            errorMessages.postValue(resourceProvider.getString(R.string.favorite_add_error));
        } else if (action instanceof FranchiseAction.RemoveFromFavorites) {
            Logger2.d("onFavoritesRemoveError");
            errorMessages.postValue(resourceProvider.getString(R.string.favorite_remove_error));
        }
    }

    private final boolean isLoggedIn() {
        // True only when the logged-in LiveData holds TRUE, so a null value counts as logged out.
        return Intrinsics.areEqual(userManager.getLoggedInLive().getValue(), Boolean.TRUE);
    }

    /**
     * Fetches the user for the stored session, saves it to the user store, then loads its favorite
     * and watchlist ids and stores both lists. If getSessionId throws SessionExpiredException,
     * nothing is loaded and nothing is logged. WatchlistErrorLogger receives errors from the
     * getUser request. Errors from the lists do not reach it, because loadFranchiseLists replaces
     * them with empty lists.
     */
    private void loadUserLists() {
        try {
            // Keeps the catch below valid when the exception is a checked one.
            if (false) {
                throw (SessionExpiredException) null;
            }
            String sessionId = userManager.getSessionId();
            Function1 errorLogger = new WatchlistErrorLogger();
            dataRepository.getUser(sessionId)
                    .doOnNext(user -> userManager.setUser(user))
                    .flatMap(user -> loadFranchiseLists(user))
                    .subscribeOn(schedulerProvider.io2())
                    .observeOn(schedulerProvider.mainThread2())
                    .subscribe(
                            (pair) -> {
                                // The pair's first element is the favorites list and its second is
                                // the watchlist, in the order loadFranchiseLists combines them.
                                userManager.setFavoritesList((List) ((Pair) pair).getFirst());
                                userManager.setWatchList((List) ((Pair) pair).getSecond());
                            },
                            (t) -> errorLogger.invoke(t));
        } catch (SessionExpiredException e) {
        }

    }

    /**
     * Builds both id lists for the user's session and pairs them, favorites first. Each source
     * turns a failure into an empty list, so one failed list still produces a pair. combineLatest
     * emits only after both sources have emitted once, and again on each later item.
     */
    private final Observable loadFranchiseLists(User user) {
        Function1 favoritesMapper = new FavoritesFranchiseIdMapper();
        Function1 favoritesFallback = new FavoritesErrorFallback();
        Observable favorites = dataRepository
                .getFavorites(UserUtils.getSessionIdOf(user))
                .map(o -> favoritesMapper.invoke(o))
                .onErrorReturn(o -> favoritesFallback.invoke(o));

        Function1 watchlistMapper = new WatchlistFranchiseIdMapper();
        Function1 watchlistFallback = new WatchlistErrorFallback();
        Observable watchlist = dataRepository
                .getWatchlist(UserUtils.getSessionIdOf(user))
                .map(o -> watchlistMapper.invoke(o))
                .onErrorReturn(o -> watchlistFallback.invoke(o));

        Function2 pairCombiner = new ListPairCombiner();
        return Observable.combineLatest(favorites, watchlist, (o, o1) -> pairCombiner.invoke(o, o1));
    }


    /**
     * The fields and LiveData are all assigned before loadUserLists runs at the end, because the
     * load and its callbacks use dataRepository, schedulerProvider and userManager.
     */
    public FranchiseDetailViewModel(
            UserStore userManager,
            ResourceProvider resourceProvider,
            ApiFacade dataRepository,
            SchedulerProvider schedulerProvider
            ) {
        this.userManager = userManager;
        this.resourceProvider = resourceProvider;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;

        isFavoriteFlag = new MutableLiveData();
        isWatchlistFlag = new MutableLiveData();

        // fabVisible is true only when both flags are true. For example, favorite true and
        // watchlist false gives false.
        fabVisible = LiveDataKt.combineLatest2$default(
                isFavoriteFlag,
                isWatchlistFlag,
                new FabVisibilityReference(this),
                false,
                4,
                null);

        errorMessages = new SingleEventLiveData2();
        loginRequests = new SingleEventLiveData2();

        // True only when the store's watch list resource has data that contains the current
        // franchiseId. For example, data ["a","b"] with franchiseId "b" gives true, while a null
        // resource or null data gives false. franchiseId is read each time a value arrives, so a
        // later setFranchiseId takes effect only from the next emission.
        LiveData inWatchlistData = Transformations.map(
                userManager.getWatchListLive(),
                (result) -> {
                    List watchlist = result != null ? (List) ((Resource) result).getData() : null;
                    return watchlist != null && watchlist.contains(FranchiseDetailViewModel.this.franchiseId);
                });
        Intrinsics.checkNotNullExpressionValue(inWatchlistData, "map(userManager.getWatch…seId } ?: false\n        }");
        inWatchlist = inWatchlistData;

        // Applies the same rule as inWatchlist to the favorites resource.
        LiveData inFavoritesData = Transformations.map(
                userManager.getFavoritesLive(),
                (result) -> {
                    List favorites = result != null ? (List) ((Resource) result).getData() : null;
                    return favorites != null && favorites.contains(FranchiseDetailViewModel.this.franchiseId);
                });
        Intrinsics.checkNotNullExpressionValue(inFavoritesData, "map(userManager.getFavor…seId } ?: false\n        }");
        inFavorites = inFavoritesData;

        // Both flags start false, so the FAB counts as visible only after setFavoriteState and
        // setWatchlistState have both passed true.
        isFavoriteFlag.setValue(false);
        isWatchlistFlag.setValue(false);

        this.loadUserLists();
    }

    private final UserStore userManager;
    private final ResourceProvider resourceProvider;
    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    private final MutableLiveData isFavoriteFlag;
    private final MutableLiveData isWatchlistFlag;
    private String franchiseId;
    private final LiveData fabVisible;
    private final SingleEventLiveData2 errorMessages;
    /**
     * Set only by the FAB handlers when the user is logged out, or through setPendingAction.
     */
    private FranchiseAction pendingAction;
    private final SingleEventLiveData2 loginRequests;
    private final LiveData inWatchlist;
    private final LiveData inFavorites;

    private final boolean isFabVisible(boolean first, boolean second) {
        return first && second;
    }

    // Accessors used by the helper classes of this package.
    public static final void access$onActionSuccess(FranchiseDetailViewModel viewModel, FranchiseAction action) {
        viewModel.onActionSuccess(action);
    }

    public static final ApiFacade access$getDataRepository(FranchiseDetailViewModel viewModel) {
        return viewModel.dataRepository;
    }

    public static final boolean access$isFabVisible(FranchiseDetailViewModel viewModel, boolean first, boolean second) {
        return viewModel.isFabVisible(first, second);
    }
}
