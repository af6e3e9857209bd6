package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.data.DataRepository;
import app.res.AppExecutors2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide holder for the app config. initialize must run before loadAppConfig or before any
 * fetcher reads these fields.
 */
public final class AppConfigCache {

    public static final AppConfigCache INSTANCE = new AppConfigCache();

    private static AppExecutors2 appExecutors;
    private static MutableLiveData localStorage;
    private static DataRepository dataRepository;
    private static boolean forceRefresh;

    private AppConfigCache() {
    }

    public final void initialize(AppExecutors2 appExecutors,
            MutableLiveData localStorage, DataRepository dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        AppConfigCache.appExecutors = appExecutors;
        AppConfigCache.localStorage = localStorage;
        AppConfigCache.dataRepository = dataRepository;
    }

    /**
     * Makes the next shouldFetch return true even when a config is cached. The flag stays set
     * until storeConfig saves a fetched config.
     */
    public final void requestRefresh() {
        forceRefresh = true;
    }

    /**
     * Builds a new fetcher on every call and throws if initialize has not supplied executors.
     */
    public final LiveData loadAppConfig() {
        AppExecutors2 appExecutors = AppConfigCache.appExecutors;

        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        return (new AppConfigFetcher(appExecutors)).asLiveData();
    }

    public static final MutableLiveData getLocalStorage() {
        return AppConfigCache.localStorage;
    }

    public static final DataRepository getDataRepository() {
        return AppConfigCache.dataRepository;
    }

    public static final boolean isForceRefresh() {
        return AppConfigCache.forceRefresh;
    }

    public static final void setForceRefresh(boolean forceRefresh) {
        AppConfigCache.forceRefresh = forceRefresh;
    }
}
