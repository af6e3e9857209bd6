/*
 * Builds the home screen's rows from three per-session lists: recently watched, watchlist and
 * favorites. For each list, the session id stream and the repository's last-updated stream are
 * combined, a selector keeps only the session id, and switchMap swaps in that repository's
 * LiveData, or a failure when there is no session. combineLatest4 then feeds the three results
 * plus a map of saved row states to buildItems. buildItems yields Loading until none of the three
 * is loading, then a Success holding the rows. Franchise selection and row states come in through
 * setters that push into their own LiveData.
 */
package app.home;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.peltador.tv.R;
import app.core2.Failure;
import app.core2.ImageUrlBuilder;
import app.core2.LiveDataKt;
import app.core2.Loading;
import app.core2.Resource;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import app.core2.Success;

import app.account.UserStore;
import app.cache.FavoriteCache;
import app.cache.RecentlyWatchedCache;
import app.cache.SessionData;
import app.cache.WatchlistStore;

import com.sellanor.core.model.Content;
import com.sellanor.core.model.FavoriteList;
import com.sellanor.core.model.RecentlyWatched;
import com.sellanor.core.model.RecentlyWatchedItem;
import com.sellanor.core.model.Watchlist;
import com.sellanor.core.model.WatchlistItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeViewModel extends ViewModel {
	public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
	/**
	 * Exposed through getResetTrigger and cleared by reset, and nothing else in this class writes
	 * it.
	 */
	private final SingleEventLiveData2 resetTrigger;
	private final MutableLiveData favoritesLive;
	private final LiveData favoritesData;
	/**
	 * Maps a row key ("recentlyWatched", "watchlist" or "favorites") to a saved Parcelable state.
	 * restoreState sets it, and each recently watched reload resets it to an empty map.
	 */
	private final MutableLiveData savedStatesLive;
	private final LiveData recentlyWatchedData;
	private final LiveData watchlistData;
	/**
	 * The combined row list that getItems publishes.
	 */
	private final LiveData itemsData;
	private final FavoriteCache favoriteListRepository;
	private final WatchlistStore watchlistRepository;
	/**
	 * Carries the id of the most recently selected franchise and is read through
	 * getFranchiseIdTrigger.
	 */
	private final SingleEventLiveData2 franchiseIdTrigger;
	private final SingleEventLiveData2 savedStatesTrigger;
	private final RecentlyWatchedCache recentlyWatchedRepository;
	private final ResourceProvider resourceProvider;
	private final ImageUrlBuilder imageProvider;

	public HomeViewModel(FavoriteCache favoriteListRepository, RecentlyWatchedCache recentlyWatchedRepository, WatchlistStore watchlistRepository,
			ResourceProvider resourceProvider, UserStore userManager, ImageUrlBuilder imageProvider) {
		super();
		this.favoriteListRepository = favoriteListRepository;
		this.recentlyWatchedRepository = recentlyWatchedRepository;
		this.watchlistRepository = watchlistRepository;
		this.resourceProvider = resourceProvider;
		this.imageProvider = imageProvider;
		// The triggers and MutableLiveData are created before the pipelines below, because those
		// pipelines read savedStatesLive and the repositories.
		this.resetTrigger = new SingleEventLiveData2();
		this.franchiseIdTrigger = new SingleEventLiveData2();
		this.savedStatesTrigger = new SingleEventLiveData2();
		this.favoritesLive = new MutableLiveData();
		this.savedStatesLive = new MutableLiveData();

		// Without a session id each list reports a failure with code 1000.
		final class FavoritesLoader extends Lambda implements Function1 {
			FavoritesLoader() {
				super(1);
			}

			public final LiveData load(String sessionId) {
				LiveData data;
				// A fresh LiveData already holding the failure is returned, so the switchMap
				// output has a value at once instead of staying empty.
				if (sessionId == null) {
					MutableLiveData noSession = new MutableLiveData();
					data = noSession;
					noSession.setValue(new Failure(null, 1000, 1, null));
				} else {
					// Each call asks the repository for a new LiveData, and switchMap stops
					// following the previous one.
					data = HomeViewModel.this.favoriteListRepository.loadFavorites(sessionId);
				}
				return data;
			}

			@Override
			public Object invoke(Object o) {
				return load((String) o);
			}
		}
		// A new last-updated value emits the same session id again, which makes switchMap reload
		// the favorites.
		this.favoritesData = LiveDataKt.switchMap(LiveDataKt.combineLatest2$default(userManager.getSessionIdLive(), favoriteListRepository.getLastUpdated(), FavoritesIdSelector.INSTANCE, false, 4, null), new FavoritesLoader());

		final class RecentlyWatchedLoader extends Lambda implements Function1 {
			RecentlyWatchedLoader() {
				super(1);
			}

			public final LiveData load(String sessionId) {
				// Each reload first posts an empty map of saved states, so rows built afterwards
				// get a null state. postValue applies the map later on the main thread, not
				// immediately.
				HomeViewModel.this.postEmptyList();
				LiveData data;
				if (sessionId == null) {
					MutableLiveData noSession = new MutableLiveData();
					data = noSession;
					noSession.setValue(new Failure(null, 1000, 1, null));
				} else {
					data = HomeViewModel.this.recentlyWatchedRepository.loadRecentlyWatched(sessionId);
				}
				return data;
			}

			@Override
			public Object invoke(Object o) {
				return load((String) o);
			}
		}
		// Same shape as the favorites pipeline, with its own selector and loader.
		this.recentlyWatchedData = LiveDataKt.switchMap(LiveDataKt.combineLatest2$default(userManager.getSessionIdLive(), recentlyWatchedRepository.getLastUpdated(), RecentlyWatchedIdSelector.INSTANCE, false, 4, null), new RecentlyWatchedLoader());

		final class WatchlistLoader extends Lambda implements Function1 {
			WatchlistLoader() {
				super(1);
			}

			public final LiveData load(String sessionId) {
				LiveData data;
				if (sessionId == null) {
					MutableLiveData noSession = new MutableLiveData();
					data = noSession;
					noSession.setValue(new Failure(null, 1000, 1, null));
				} else {
					data = HomeViewModel.this.watchlistRepository.observeWatchlist(sessionId);
				}
				return data;
			}

			@Override
			public Object invoke(Object o) {
				return load((String) o);
			}
		}
		this.watchlistData = LiveDataKt.switchMap(LiveDataKt.combineLatest2$default(userManager.getSessionIdLive(), watchlistRepository.getLastUpdated(), WatchlistIdSelector.INSTANCE, false, 4, null), new WatchlistLoader());

		// The arguments go in the order favorites, watchlist, recently watched, saved states,
		// matching the parameters of buildItems. Swapping two of them would hand a list to the
		// wrong row.
		this.itemsData = LiveDataKt.combineLatest4(favoritesData, watchlistData, recentlyWatchedData, savedStatesLive, new BuildItemsFunction(this));
	}

	/**
	 * Static bridge that BuildItemsFunction uses to reach the private buildItems.
	 */
	public static final Resource access$buildItems(HomeViewModel viewModel, Resource favoritesResource, Resource watchlistResource, Resource recentlyWatchedResource, Map savedStates) {
		return viewModel.buildItems(favoritesResource, watchlistResource, recentlyWatchedResource, savedStates);
	}

	public final LiveData getResetTrigger() {
		return (LiveData)this.resetTrigger;
	}

	public final void reset() {
		this.resetTrigger.clearValue();
	}

	@NonNull
	public final LiveData getFavoritesLive() {
		return (LiveData)this.favoritesLive;
	}

	@NonNull
	public final LiveData getItems() {
		return this.itemsData;
	}

	public final void selectEpisode(@NonNull EpisodeItem episodeItem) {
		Intrinsics.checkNotNullParameter(episodeItem, "episodeItem");
		// Selecting an episode is not supported.
		throw new NullPointerException();
	}

	public final void selectFranchise(@NonNull String franchiseId) {
		Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
		// setValue requires the main thread, so selectFranchise must be called from it.
		this.franchiseIdTrigger.setValue(franchiseId);
	}

	public final void restoreState(@NonNull Map<String, Parcelable> savedStates) {
		Intrinsics.checkNotNullParameter(savedStates, "savedStates");
		// Replacing the map makes combineLatest4 rebuild the rows with these states.
		this.savedStatesLive.setValue(savedStates);
	}

	public final LiveData getFranchiseIdTrigger() {
		return (LiveData)this.franchiseIdTrigger;
	}

	public final LiveData getSavedStates() {
		return (LiveData)this.savedStatesTrigger;
	}

	private final Resource buildItems(Resource favoritesResource, Resource watchlistResource, Resource recentlyWatchedResource, Map savedStates) {
		// If any one list is still loading, the whole result waits, so the rows appear together
		// rather than one by one.
		if (!(favoritesResource instanceof Loading) && !(watchlistResource instanceof Loading) && !(recentlyWatchedResource instanceof Loading)) {
			// Rows are always added in the same order (recently watched, watchlist, favorites),
			// and each one is either a ListRow or an EmptyRow.
			List rows = new ArrayList();

			SessionData recentlyWatchedSession = (SessionData) recentlyWatchedResource.getData();
			RecentlyWatched recentlyWatched;
			List recentlyWatchedItems;
			// A resource without data, or session data without a list, counts as an empty list.
			if (recentlyWatchedSession != null && (recentlyWatched = (RecentlyWatched) recentlyWatchedSession.getData()) != null) {
				recentlyWatchedItems = recentlyWatched.getItems();
			} else {
				recentlyWatchedItems = null;
			}

			// Replaced with an empty list so that the isEmpty check below needs no null test.
			if (recentlyWatchedItems == null) {
				recentlyWatchedItems = kotlin.collections.CollectionsKt.emptyList();
			}

			// A non-empty source list becomes a ListRow even if every entry lacks a franchise id
			// and the row ends up with no cards.
			if (!((Collection) recentlyWatchedItems).isEmpty()) {
				String title = this.resourceProvider.getString(R.string.acorn_tv_recently_watched_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026v_recently_watched_title)");
				// A franchise that shows up more than once is listed once, in first-seen order.
				Set uniqueItems = new LinkedHashSet();
				Collection franchiseItems = new ArrayList();

				// Entries without a franchise id are skipped, and a missing image id becomes an
				// empty string before the URL is built.
				for (RecentlyWatchedItem item : (Iterable<RecentlyWatchedItem>) recentlyWatchedItems) {
					String franchiseId = item.getFranchiseId();
					FranchiseItem franchiseItem;
					if (franchiseId != null) {
						String imageId = item.getFranchiseImage();
						if (imageId == null) {
							imageId = "";
						}
						String url = ImageUrlBuilder.buildImageUrlWithDefaults(this.imageProvider, imageId, 0.5F, 0.0F, false, 12, null);
						franchiseItem = new FranchiseItem(franchiseId, url);
					} else {
						franchiseItem = null;
					}

					if (franchiseItem != null) {
						franchiseItems.add(franchiseItem);
					}
				}

				// Equality here is the id-plus-URL equality of FranchiseItem, so entries [A with
				// x, A with x, B] give [A, B], while A with two different images appears twice.
				uniqueItems.addAll(franchiseItems);
				List items = kotlin.collections.CollectionsKt.toList(uniqueItems);
				// The row's saved state is looked up by the row key, and an absent key gives null.
				Parcelable state = (Parcelable) savedStates.get("recentlyWatched");
				rows.add(new ListRow("recentlyWatched", title, items, state));
			} else {
				String title = this.resourceProvider.getString(R.string.acorn_tv_recently_watched_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026v_recently_watched_title)");
				String text = this.resourceProvider.getString(R.string.acorn_tv_recently_watched_text);
				Intrinsics.checkNotNullExpressionValue(text, "resourceProvider.getStri\u2026tv_recently_watched_text)");
				// Built with a different constructor from the other empty rows, which pass an
				// explicit icon drawable.
				rows.add(new EmptyRow("recentlyWatched", title, text, 0, 8, (DefaultConstructorMarker) null));
			}

			SessionData watchlistSession = (SessionData) watchlistResource.getData();
			Watchlist watchlist;
			List watchlistItems;
			if (watchlistSession != null && (watchlist = (Watchlist) watchlistSession.getData()) != null) {
				watchlistItems = watchlist.getItems();
			} else {
				watchlistItems = null;
			}

			if (watchlistItems == null) {
				watchlistItems = kotlin.collections.CollectionsKt.emptyList();
			}

			if (!((Collection) watchlistItems).isEmpty()) {
				String title = this.resourceProvider.getString(R.string.acorn_tv_watchlist_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026acorn_tv_watchlist_title)");
				// Watchlist entries are not deduplicated, so a repeated franchise gives repeated
				// cards.
				ArrayList franchiseItems = new ArrayList();

				for (WatchlistItem it : (Iterable<WatchlistItem>) watchlistItems) {
					String franchiseId = it.getFranchiseId();
					FranchiseItem franchiseItem;
					if (franchiseId != null) {
						String imageH = it.getImageH();
						if (imageH == null) {
							imageH = "";
						}
						String url = ImageUrlBuilder.buildImageUrlWithDefaults(this.imageProvider, imageH, 0.5F, 0.0F, false, 12, null);
						franchiseItem = new FranchiseItem(franchiseId, url);
					} else {
						franchiseItem = null;
					}

					if (franchiseItem != null) {
						franchiseItems.add(franchiseItem);
					}
				}

				Parcelable state = (Parcelable) savedStates.get("watchlist");
				rows.add(new ListRow("watchlist", title, franchiseItems, state));
			} else {
				String title = this.resourceProvider.getString(R.string.acorn_tv_watchlist_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026acorn_tv_watchlist_title)");
				String text = this.resourceProvider.getString(R.string.acorn_tv_watchlist_text);
				Intrinsics.checkNotNullExpressionValue(text, "resourceProvider.getStri\u2026_acorn_tv_watchlist_text)");
				// Empty watchlist and favorites rows carry an icon drawable that TitleViewHolder
				// draws after the title.
				rows.add(new EmptyRow("watchlist", title, text, R.drawable.ic_watchlist_simple));
			}

			SessionData favoritesSession = (SessionData) favoritesResource.getData();
			FavoriteList favoriteList;
			List favoriteItems;
			if (favoritesSession != null && (favoriteList = (FavoriteList) favoritesSession.getData()) != null) {
				favoriteItems = favoriteList.getItems();
			} else {
				favoriteItems = null;
			}

			if (favoriteItems == null) {
				favoriteItems = kotlin.collections.CollectionsKt.emptyList();
			}

			if (!((Collection) favoriteItems).isEmpty()) {
				String title = this.resourceProvider.getString(R.string.acorn_tv_favorites_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026acorn_tv_favorites_title)");
				ArrayList franchiseItems = new ArrayList();

				// Favorites are read from Content entries and follow the same id and image rules
				// as the watchlist.
				for (Content content : (Iterable<Content>) favoriteItems) {
					String franchiseId = content.getFranchiseId();
					FranchiseItem franchiseItem;
					if (franchiseId != null) {
						String imageH = content.getImageH();
						if (imageH == null) {
							imageH = "";
						}
						String url = ImageUrlBuilder.buildImageUrlWithDefaults(this.imageProvider, imageH, 0.5F, 0.0F, false, 12, null);
						franchiseItem = new FranchiseItem(franchiseId, url);
					} else {
						franchiseItem = null;
					}

					if (franchiseItem != null) {
						franchiseItems.add(franchiseItem);
					}
				}

				Parcelable state = (Parcelable) savedStates.get("favorites");
				rows.add(new ListRow("favorites", title, franchiseItems, state));
			} else {
				String title = this.resourceProvider.getString(R.string.acorn_tv_favorites_title);
				Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026acorn_tv_favorites_title)");
				String text = this.resourceProvider.getString(R.string.acorn_tv_favorites_text);
				Intrinsics.checkNotNullExpressionValue(text, "resourceProvider.getStri\u2026_acorn_tv_favorites_text)");
				rows.add(new EmptyRow("favorites", title, text, R.drawable.ic_favorites_simple));
			}

			// The rows are handed over as a new ArrayList copy.
			return new Success(new ArrayList(rows));
		} else {
			return new Loading((String)null, 1, (DefaultConstructorMarker)null);
		}
	}

	private final void postEmptyList() {
		// Only the recently watched loader calls this.
		this.savedStatesLive.postValue(kotlin.collections.MapsKt.emptyMap());
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
