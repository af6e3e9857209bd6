/*
 * Holds the shared state for loading the app configuration: the executors, a MutableLiveData used
 * as the stored copy, an ApiFacade, and a force-refresh flag. initialize must run before
 * loadAppConfig, or the uninitialized-property check throws. AppConfigFetcher reads these fields
 * back through the static getters. requestRefresh raises the flag so the next fetcher fetches even
 * when a config is already stored, and storing a fetched config lowers it again.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import app.res.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfigCache {

    public static final AppConfigCache INSTANCE = new AppConfigCache();

    private static AppExecutors appExecutors;
    private static MutableLiveData localStorage;
    private static ApiFacade dataRepository;
    /**
     * AppConfigFetcher.shouldFetchConfig reads this flag, and storeConfig resets it to false.
     */
    private static boolean forceRefresh;

    private AppConfigCache() {
    }

    public final void initialize(AppExecutors appExecutors,
            MutableLiveData localStorage, ApiFacade dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        AppConfigCache.appExecutors = appExecutors;
        AppConfigCache.localStorage = localStorage;
        AppConfigCache.dataRepository = dataRepository;
    }

    public final void requestRefresh() {
        forceRefresh = true;
    }

    public final LiveData loadAppConfig() {
        AppExecutors appExecutors = AppConfigCache.appExecutors;

        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        // Each call builds a new fetcher, so every caller gets its own LiveData over the same
        // shared local storage.
        return (new AppConfigFetcher(appExecutors)).asLiveData();
    }

    public static final MutableLiveData getLocalStorage() {
        return AppConfigCache.localStorage;
    }

    public static final ApiFacade getDataRepository() {
        return AppConfigCache.dataRepository;
    }

    public static final boolean isForceRefresh() {
        return AppConfigCache.forceRefresh;
    }

    public static final void setForceRefresh(boolean forceRefresh) {
        AppConfigCache.forceRefresh = forceRefresh;
    }
}
