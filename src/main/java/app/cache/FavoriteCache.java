/*
 * Keeps favorites for one session in a shared MutableLiveData as SessionData, plus a lastUpdated
 * timestamp that changes on initialize and on clear. loadFavorites builds a FavoriteFetcher for
 * the session and maps its resource through FavoriteResourceMapper, so a failed load surfaces as
 * an empty list for that session. clearFavorites drops the stored value, so the next fetcher
 * fetches, and bumps lastUpdated for anyone observing it.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.LiveDataKt;
import api.ApiFacade;
import app.res.AppExecutors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteCache {

    public static final FavoriteCache INSTANCE = new FavoriteCache();
    /**
     * Holds SessionData pairing a session id with a FavoriteList, written by
     * FavoriteFetcher.storeFavorites.
     */
    private static final MutableLiveData favoritesLiveData;
    private static final MutableLiveData lastUpdated;
    private static AppExecutors appExecutors;
    private static ApiFacade dataRepository;

    private FavoriteCache() {
    }

    public final void initialize(AppExecutors appExecutors, ApiFacade dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        FavoriteCache.appExecutors = appExecutors;
        FavoriteCache.dataRepository = dataRepository;

        // setValue needs the main thread, so both initialize and clearFavorites must be called
        // there.
        lastUpdated.setValue(System.currentTimeMillis());
    }

    public final LiveData loadFavorites(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");

        AppExecutors appExecutors = FavoriteCache.appExecutors;
        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        // The mapper gets the same sessionId as the fetcher, so an empty fallback list is tagged
        // with the session that was requested.
        return LiveDataKt
                .map2(
                        (new FavoriteFetcher(sessionId, appExecutors))
                                .asLiveData(),
                        (Function1) (new FavoriteResourceMapper(sessionId))
                );
    }

    public final void clearFavorites() {
        favoritesLiveData.setValue(null);

        lastUpdated.setValue(System.currentTimeMillis());
    }

    public final MutableLiveData getLastUpdated() {
        return lastUpdated;
    }

    public static final ApiFacade getDataRepository() {
        return FavoriteCache.dataRepository;
    }

    public static final MutableLiveData getFavoritesLiveData() {
        return FavoriteCache.favoritesLiveData;
    }

    static {
        favoritesLiveData = new MutableLiveData();
        lastUpdated = new MutableLiveData();
    }
}
