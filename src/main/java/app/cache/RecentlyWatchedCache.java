/*
 * Keeps recently watched items for one session in a shared MutableLiveData as SessionData, plus a
 * lastUpdated timestamp that changes on initialize and on clear. loadRecentlyWatched builds a
 * RecentlyWatchedFetcher for the session and maps its resource through
 * RecentlyWatchedResourceMapper, so a failure becomes an empty list for that session.
 * clearRecentlyWatched drops the stored value, so the next fetcher fetches, and bumps lastUpdated
 * for anyone observing it.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.LiveDataKt;
import api.ApiFacade;
import app.res.AppExecutors;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecentlyWatchedCache {

    public static final RecentlyWatchedCache INSTANCE = new RecentlyWatchedCache();
    /**
     * Holds SessionData pairing a session id with a RecentlyWatched value, written by
     * RecentlyWatchedFetcher.storeRecentlyWatched.
     */
    private static final MutableLiveData recentlyWatchedLiveData;
    private static final MutableLiveData lastUpdated;
    private static AppExecutors appExecutors;
    private static ApiFacade dataRepository;

    private RecentlyWatchedCache() {
    }

    public final void initialize(AppExecutors appExecutors, ApiFacade dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        RecentlyWatchedCache.appExecutors = appExecutors;
        RecentlyWatchedCache.dataRepository = dataRepository;

        // setValue must run on the main thread, which also applies to clearRecentlyWatched.
        lastUpdated.setValue(System.currentTimeMillis());
    }

    public final LiveData loadRecentlyWatched(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");

        AppExecutors appExecutors = RecentlyWatchedCache.appExecutors;
        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        // Each call builds a new fetcher and mapper for the given session, both tagged with the
        // same sessionId.
        return LiveDataKt
                .map2(
                        (new RecentlyWatchedFetcher(sessionId, appExecutors))
                                .asLiveData(),
                        (Function1) (new RecentlyWatchedResourceMapper(sessionId))
                );
    }

    public final void clearRecentlyWatched() {
        recentlyWatchedLiveData.setValue(null);
        lastUpdated.setValue(System.currentTimeMillis());
    }

    public final MutableLiveData getLastUpdated() {
        return lastUpdated;
    }

    public static final ApiFacade getDataRepository() {
        return RecentlyWatchedCache.dataRepository;
    }

    public static final MutableLiveData getRecentlyWatchedLiveData() {
        return RecentlyWatchedCache.recentlyWatchedLiveData;
    }

    static {
        recentlyWatchedLiveData = new MutableLiveData();
        lastUpdated = new MutableLiveData();
    }
}
