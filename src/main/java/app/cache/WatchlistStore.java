/*
 * Keeps a per-session watchlist in process-wide LiveData. initialize stores the executors and
 * ApiFacade and stamps lastUpdated with the current time. observeWatchlist builds a
 * WatchlistLoader for a session and wraps its output with map2 and a WatchlistResultMapper for the
 * same session. The loader posts fetched watchlists into watchlistData wrapped in SessionData with
 * its session id, and fetches again when the cached entry is missing or belongs to another
 * session. clearWatchlist empties that cache and refreshes lastUpdated.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sellanor.core.model.Watchlist;

import app.core2.Failure;
import app.core2.LiveDataKt;
import app.core2.Resource;
import app.core2.Success;
import app.res.AppExecutors;
import kotlin.jvm.internal.Intrinsics;
import api.ApiFacade;
import kotlin.collections.CollectionsKt;

public final class WatchlistStore {
    public static final WatchlistStore INSTANCE = new WatchlistStore();
    /**
     * Static and null until initialize; observeWatchlist throws
     * UninitializedPropertyAccessException before then.
     */
    private static AppExecutors appExecutors;
    private static ApiFacade dataRepository;
    /**
     * Both LiveData objects are created once for the process, and initialize does not replace them.
     */
    private static final MutableLiveData watchlistData = new MutableLiveData();
    /**
     * Holds, as a Long, the time in milliseconds of the latest initialize or clearWatchlist call.
     */
    private static final MutableLiveData lastUpdated = new MutableLiveData();

    private WatchlistStore() {
    }

    public static final ApiFacade getDataRepository() {
        return dataRepository;
    }

    public static final MutableLiveData getWatchlistData() {
        return watchlistData;
    }

    public final MutableLiveData getLastUpdated() {
        return lastUpdated;
    }

    public final void initialize(AppExecutors appExecutors2, ApiFacade dataRepository2) {
        Intrinsics.checkNotNullParameter(appExecutors2, "appExecutors");
        Intrinsics.checkNotNullParameter(dataRepository2, "dataRepository");
        appExecutors = appExecutors2;
        dataRepository = dataRepository2;
        // setValue must run on the main thread, so initialize must be called there too.
        MutableLiveData mutableLiveData = lastUpdated;
        mutableLiveData.setValue(Long.valueOf(System.currentTimeMillis()));
    }

    public final LiveData observeWatchlist(String sessionId) {
        AppExecutors appExecutors2;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        AppExecutors appExecutors3 = appExecutors;
        if (appExecutors3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
            appExecutors2 = null;
        } else {
            appExecutors2 = appExecutors3;
        }
        // The mapper is built with the same session id as the loader, so a replacement empty
        // watchlist is tagged with the session being observed.
        return LiveDataKt.map2(new WatchlistLoader(sessionId, appExecutors2).asLiveData(), new WatchlistResultMapper(sessionId));
    }

    public final void clearWatchlist() {
        // Uses setValue like initialize, so this must also run on the main thread; a null cache
        // counts as a different session in isDifferentSession.
        watchlistData.setValue(null);
        lastUpdated.setValue(Long.valueOf(System.currentTimeMillis()));
    }

    /* Fetches the watchlist again whenever the cached data belongs to another session. */
    public static final class WatchlistLoader extends SessionBoundFetcher {
        final String sessionId;

        WatchlistLoader(String sessionId, AppExecutors appExecutors) {
            super(sessionId, appExecutors);
            this.sessionId = sessionId;
        }

        @Override
        protected LiveData loadDbSource() {
            ApiFacade dataRepository;
            dataRepository = WatchlistStore.getDataRepository();
            if (dataRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
                dataRepository = null;
            }
            return dataRepository.watchWatchlist(this.sessionId);
        }

        @Override
        protected LiveData loadFromDb() {
            MutableLiveData mutableLiveData = new MutableLiveData();
            // Copies only the value present at this moment into a fresh LiveData, so later posts
            // to watchlistData do not reach this object; setValue here also needs the main thread.
            mutableLiveData.setValue(WatchlistStore.getWatchlistData().getValue());
            return mutableLiveData;
        }

        @Override
        public void saveCallResult(Object obj) {
            publishWatchlist((Watchlist) obj);
        }

        @Override
        public boolean shouldFetch(Object data) {
            return isDifferentSession((SessionData) data);
        }

        protected void publishWatchlist(Watchlist item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // postValue lets this run on a background thread; tagging the value with this loader's
            // session id lets isDifferentSession tell sessions apart later.
            WatchlistStore.getWatchlistData().postValue(new SessionData(this.sessionId, item));
        }

        protected boolean isDifferentSession(SessionData data) {
            // Example: a cached entry for session "a" checked by a loader for session "b" gives
            // true, so a fetch happens; a null entry also gives true.
            return data == null || !Intrinsics.areEqual(this.sessionId, data.getSessionId());
        }
    }

    /* Turns a failed load into an empty watchlist for the session. */
    static final class WatchlistResultMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        final String sessionId;

        WatchlistResultMapper(String sessionId) {
            super(1);
            this.sessionId = sessionId;
        }

        public final Resource mapResult(Resource resource) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            // Any Failure becomes a Success holding a Watchlist built from CollectionsKt.emptyList() for this
            // session. Other results pass through unchanged.
            if (resource instanceof Failure) {
                return new Success(new SessionData(this.sessionId, new Watchlist(CollectionsKt.emptyList())));
            }
            return resource;
        }

        @Override
        public Object invoke(Object obj) {
            // Entry point when the mapper is invoked as a Function1; the cast fails for anything
            // that is not a Resource.
            return mapResult((Resource) obj);
        }
    }
}
