/*
 * Favorites steps of a session-scoped NetworkBoundResource. loadDbSource watches favorites for the
 * session through ApiFacade, and loadFromDb wraps a snapshot of the SessionData stored in
 * FavoriteCache. saveCallResult tags a fetched FavoriteList with the session id before posting it
 * to the cache.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import app.res.AppExecutors;

import com.sellanor.core.model.FavoriteList;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteFetcher extends SessionBoundFetcher {

    final String sessionId;

    FavoriteFetcher(String sessionId, AppExecutors appExecutors) {
        super(sessionId, appExecutors);
        this.sessionId = sessionId;
    }

    @Override
    protected LiveData loadDbSource() {
        ApiFacade dataRepository = FavoriteCache.getDataRepository();

        if (dataRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
        }

        return dataRepository.watchFavorites(sessionId);
    }

    @Override
    protected LiveData loadFromDb() {
        MutableLiveData localData = new MutableLiveData();
        // A snapshot in a new LiveData, so later posts to the shared cache do not feed back into
        // this fetcher.
        localData.setValue(FavoriteCache.getFavoritesLiveData().getValue());
        return (LiveData) localData;
    }

    protected boolean shouldFetchSession(SessionData data) {
        // Refetches when nothing is stored or the stored list belongs to another session. For
        // example, data stored for session s1 and loaded for s2 gives true.
        return data == null || !Intrinsics.areEqual(sessionId, data.getSessionId());
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchSession((SessionData) data);
    }

    protected void storeFavorites(FavoriteList item) {
        Intrinsics.checkNotNullParameter(item, "item");
        FavoriteCache.getFavoritesLiveData().postValue(new SessionData(sessionId, item));
    }

    @Override
    public void saveCallResult(Object item) {
        this.storeFavorites((FavoriteList) item);
    }
}
