/*
 * Recently-watched steps of a session-scoped NetworkBoundResource. loadDbSource watches the
 * session's list through ApiFacade, and loadFromDb wraps a snapshot of the SessionData stored in
 * RecentlyWatchedCache. saveCallResult tags a fetched RecentlyWatched with the session id and
 * posts it to that cache.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import app.res.AppExecutors;

import com.sellanor.core.model.RecentlyWatched;

import kotlin.jvm.internal.Intrinsics;

public final class RecentlyWatchedFetcher extends SessionBoundFetcher {

    final String sessionId;

    RecentlyWatchedFetcher(String sessionId, AppExecutors appExecutors) {
        super(sessionId, appExecutors);
        this.sessionId = sessionId;
    }

    @Override
    protected LiveData loadDbSource() {
        ApiFacade dataRepository = RecentlyWatchedCache.getDataRepository();

        if (dataRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
        }

        return dataRepository.watchRecentlyWatched(sessionId);
    }

    @Override
    protected LiveData loadFromDb() {
        MutableLiveData localData = new MutableLiveData();
        // A new LiveData holding the current value, so later posts to the shared cache do not
        // reach this fetcher's local source.
        localData.setValue(RecentlyWatchedCache.getRecentlyWatchedLiveData().getValue());
        return (LiveData) localData;
    }

    protected boolean shouldFetchSession(SessionData data) {
        // Refetches when nothing is stored or the stored value belongs to another session. For
        // example, data stored for s1 and loaded for s2 gives true, and loaded for s1 gives false.
        return data == null || !Intrinsics.areEqual(sessionId, data.getSessionId());
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchSession((SessionData) data);
    }

    protected void storeRecentlyWatched(RecentlyWatched item) {
        Intrinsics.checkNotNullParameter(item, "item");
        RecentlyWatchedCache.getRecentlyWatchedLiveData().postValue(new SessionData(sessionId, item));
    }

    @Override
    public void saveCallResult(Object item) {
        this.storeRecentlyWatched((RecentlyWatched) item);
    }
}
