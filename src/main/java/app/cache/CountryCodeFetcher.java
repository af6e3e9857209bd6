/*
 * Country-code steps of a NetworkBoundResource, backed by the CountryCodeCache statics.
 * loadDbSource watches the country code through ApiFacade, and loadFromDb returns the shared
 * storage itself rather than a snapshot. saveCallResult posts a fetched CountryCodeConfig into
 * that storage.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.NetworkBoundResource;
import api.ApiFacade;
import app.res.AppExecutors;

import com.sellanor.core.model.CountryCodeConfig;

import kotlin.jvm.internal.Intrinsics;

public final class CountryCodeFetcher extends NetworkBoundResource {

    CountryCodeFetcher(AppExecutors appExecutors) {
        super(appExecutors);
    }

    @Override
    protected LiveData loadDbSource() {
        ApiFacade dataRepository = CountryCodeCache.getDataRepository();

        if (dataRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
        }

        return dataRepository.watchCountryCode();
    }

    @Override
    protected LiveData loadFromDb() {
        MutableLiveData localStorage = CountryCodeCache.getLocalStorage();

        if (localStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStorage");
        }

        // Returning the shared instance means a later post from storeCountryCode also reaches this
        // fetcher's local source.
        return (LiveData) localStorage;
    }

    protected boolean shouldFetchCountryCode(CountryCodeConfig data) {
        // Only an empty store triggers a fetch. Unlike AppConfigFetcher, there is no flag to force
        // a refetch once a value is stored.
        return data == null;
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchCountryCode((CountryCodeConfig) data);
    }

    protected void storeCountryCode(CountryCodeConfig item) {
        Intrinsics.checkNotNullParameter(item, "item");

        MutableLiveData localStorage = CountryCodeCache.getLocalStorage();
        if (localStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStorage");
        }

        localStorage.postValue(item);
    }

    @Override
    public void saveCallResult(Object item) {
        this.storeCountryCode((CountryCodeConfig) item);
    }
}
