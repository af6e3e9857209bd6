/*
 * Stream-position steps of a session-scoped NetworkBoundResource. loadDbSource watches positions
 * for the session through ApiFacade, and loadFromDb wraps a snapshot of StreamPositionCache's
 * stored SessionData. saveCallResult tags a fetched StreamPositionList with the session id and
 * posts it to the cache.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import app.res.AppExecutors;

import com.sellanor.core.model.StreamPositionList;

import kotlin.jvm.internal.Intrinsics;

public final class StreamPositionFetcher extends SessionBoundFetcher {

    final String sessionId;

    StreamPositionFetcher(String sessionId, AppExecutors appExecutors) {
        super(sessionId, appExecutors);
        this.sessionId = sessionId;
    }

    @Override
    protected LiveData loadDbSource() {
        ApiFacade dataRepository = StreamPositionCache.getDataRepository();

        if (dataRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
        }

        // The two trailing arguments are passed as null, as they are in the one-off request in
        // StreamPositionCache.
        return dataRepository.watchStreamPositions(
                sessionId,
                null,
                null
        );
    }

    @Override
    protected LiveData loadFromDb() {
        MutableLiveData localData = new MutableLiveData();
        localData.setValue(StreamPositionCache.getStreamPositionLiveData().getValue());
        return (LiveData) localData;
    }

    protected boolean shouldFetchSession(SessionData data) {
        // Refetches when nothing is stored or the stored list belongs to another session. For
        // example, data stored for s1 and loaded for s2 gives true.
        return data == null || !Intrinsics.areEqual(sessionId, data.getSessionId());
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchSession((SessionData) data);
    }

    protected void storePositions(StreamPositionList item) {
        Intrinsics.checkNotNullParameter(item, "item");
        StreamPositionCache.getStreamPositionLiveData().postValue(new SessionData(sessionId, item));
    }

    @Override
    public void saveCallResult(Object item) {
        this.storePositions((StreamPositionList) item);
    }
}
