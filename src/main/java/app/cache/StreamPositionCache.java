/*
 * Manages stream positions in two ways. loadStreamPositions builds a StreamPositionFetcher for a
 * session and maps failures to an empty list through SessionResourceMapper, with results stored as
 * SessionData in a shared LiveData. fetchStreamPositions sends a one-off request for the current
 * user's session and passes the list to StreamPositionSyncer, which writes each position into the
 * DownloadsRepository, or logs the error. Both paths depend on initialize, because the fetcher
 * reads dataRepository and the syncer reads downloadsRepository.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account.UserManager;
import app.core2.LiveDataKt;
import app.core2.SessionExpiredException;
import api.ApiFacade;
import app.download.DownloadsRepository;
import app.res.AppExecutors;
import scheduling.AppSchedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StreamPositionCache {

    public static final StreamPositionCache INSTANCE = new StreamPositionCache();
    /**
     * Holds SessionData for the last loaded session, written by
     * StreamPositionFetcher.storePositions.
     */
    private static final MutableLiveData streamPositionLiveData;
    private static AppExecutors appExecutors;
    private static ApiFacade dataRepository;
    private static DownloadsRepository downloadsRepository;

    private StreamPositionCache() {
    }

    public final void initialize(AppExecutors appExecutors,
            ApiFacade dataRepository, DownloadsRepository downloadsRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(downloadsRepository, "downloadsRepository");

        StreamPositionCache.appExecutors = appExecutors;
        StreamPositionCache.dataRepository = dataRepository;
        StreamPositionCache.downloadsRepository = downloadsRepository;
    }

    public final LiveData loadStreamPositions(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");

        AppExecutors appExecutors = StreamPositionCache.appExecutors;
        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        return LiveDataKt
                .map2(
                        (new StreamPositionFetcher(sessionId, appExecutors))
                                .asLiveData(),
                        (Function1) (new SessionResourceMapper(sessionId))
                );
    }

    public final void fetchStreamPositions() {
        try {
            // lets the catch below accept the session exception raised by the lookup
            if (false) {
                throw (SessionExpiredException) null;
            }
            // Subscribed on AppSchedulers' io2 with no observeOn, so the callbacks are not moved
            // to the main thread.
            io.reactivex.Observable request = ApiFacade.INSTANCE.getStreamPositions(
                    UserManager.INSTANCE.getSessionId(), null, null)
                            .subscribeOn(AppSchedulers.Companion.getOrCreateInstance().io2());

            Function1 onLoad = StreamPositionSyncer.INSTANCE;
            io.reactivex.functions.Consumer onLoadConsumer = o -> onPositionsLoaded(onLoad, o);
            Function1 onError = StreamPositionErrorLogger.INSTANCE;
            // The returned Disposable is not kept, so this request runs until it completes or
            // fails and cannot be cancelled from here.
            request.subscribe(onLoadConsumer, o -> onPositionsFailed(onError, o));
        } catch (SessionExpiredException e) {
        }

    }

    public final void clearStreamPositions() {
        // Clearing makes the next StreamPositionFetcher see null and fetch. It leaves positions
        // already written to downloads untouched, and like any setValue it must run on the main
        // thread.
        streamPositionLiveData.setValue(null);
    }

    public static final ApiFacade getDataRepository() {
        return StreamPositionCache.dataRepository;
    }

    public static final DownloadsRepository getDownloadsRepository() {
        return StreamPositionCache.downloadsRepository;
    }

    /**
     * Adapts the Kotlin function to an Rx Consumer and discards the Unit it returns.
     */
    private static final void onPositionsLoaded(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    private static final void onPositionsFailed(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final MutableLiveData getStreamPositionLiveData() {
        return streamPositionLiveData;
    }

    static {
        streamPositionLiveData = new MutableLiveData();
    }
}
