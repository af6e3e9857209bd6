/*
 * Shared state for loading the country code: the executors, a MutableLiveData acting as the stored
 * copy, and an ApiFacade, all set by initialize. loadCountryCode builds a new CountryCodeFetcher
 * on each call, and that fetcher reads the other fields through the static getters. ContentFetcher
 * uses loadCountryCode as the first step of loading content.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import app.res.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

public final class CountryCodeCache {

    public static final CountryCodeCache INSTANCE = new CountryCodeCache();
    private static AppExecutors appExecutors;
    /**
     * The caller supplies this at initialize, and the fetcher returns it directly as its local
     * source, so a value posted here is seen by every active fetcher.
     */
    private static MutableLiveData localStorage;
    private static ApiFacade dataRepository;

    private CountryCodeCache() {
    }

    public final void initialize(AppExecutors appExecutors,
            MutableLiveData localStorage, ApiFacade dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        CountryCodeCache.appExecutors = appExecutors;
        CountryCodeCache.localStorage = localStorage;
        CountryCodeCache.dataRepository = dataRepository;
    }

    public final LiveData loadCountryCode() {
        AppExecutors appExecutors = CountryCodeCache.appExecutors;
        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        return (new CountryCodeFetcher(appExecutors)).asLiveData();
    }

    public static final MutableLiveData getLocalStorage() {
        return CountryCodeCache.localStorage;
    }

    public static final ApiFacade getDataRepository() {
        return CountryCodeCache.dataRepository;
    }
}
