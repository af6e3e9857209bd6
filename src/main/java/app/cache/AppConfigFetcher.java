/*
 * Supplies the AppConfig-specific steps of a NetworkBoundResource and takes every collaborator
 * from the AppConfigCache statics. loadDbSource returns the config watched through ApiFacade, and
 * loadFromDb returns the shared local MutableLiveData itself. shouldFetch decides from the stored
 * value and the force-refresh flag, and saveCallResult writes a fetched config back to local
 * storage.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.NetworkBoundResource;
import api.ApiFacade;
import logging.Logger2;
import app.res.AppExecutors;

import com.sellanor.core.model.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfigFetcher extends NetworkBoundResource {

    AppConfigFetcher(AppExecutors appExecutors) {
        super(appExecutors);
    }

    @Override
    protected LiveData loadDbSource() {
        ApiFacade dataRepository = AppConfigCache.getDataRepository();

        if (dataRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
        }

        return dataRepository.watchAppConfig();
    }

    @Override
    protected LiveData loadFromDb() {
        MutableLiveData localStorage = AppConfigCache.getLocalStorage();

        if (localStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStorage");
        }

        return (LiveData) localStorage;
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchConfig((AppConfig) data);
    }

    @Override
    public void saveCallResult(Object item) {
        this.storeConfig((AppConfig) item);
    }

    protected void storeConfig(AppConfig item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Lowering the flag before posting means a later fetcher that finds a stored config skips
        // the network unless requestRefresh is called again.
        AppConfigCache.setForceRefresh(false);
        MutableLiveData localStorage = AppConfigCache.getLocalStorage();
        if (localStorage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localStorage");
        }

        // postValue hands the value to the main thread asynchronously, so it may not be readable
        // from localStorage right after this returns.
        localStorage.postValue(item);
    }

    /**
     * Fetches when a refresh was requested or nothing is stored. For example, forceRefresh false
     * with a stored config gives false, and a null config gives true whatever the flag.
     */
    protected boolean shouldFetchConfig(AppConfig config) {
        boolean shouldFetch;
        if (!AppConfigCache.isForceRefresh() && config != null) {
            shouldFetch = false;
        } else {
            shouldFetch = true;
        }

        Logger2.log("shouldFetch: " + shouldFetch);
        return shouldFetch;
    }
}
