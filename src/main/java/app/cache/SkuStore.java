/*
 * Holds process-wide SKU state behind a singleton. initialize stores the executors, a
 * MutableLiveData used as local storage, and the ApiFacade in static fields, and every later call
 * reads them from there. loadData suspends on the repository's awaitSkus through the given
 * Continuation. observeSkus builds a fresh SkuLoader whose hooks read the repository's watchSkus
 * stream and the local storage. The loader publishes by posting to the local storage and asks to
 * fetch only when the current item is null. Before initialize, these calls throw
 * UninitializedPropertyAccessException.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sellanor.core.model.SkuJson;

import app.core2.NetworkBoundResource;
import app.res.AppExecutors;
import kotlin.jvm.internal.Intrinsics;
import api.ApiFacade;
import kotlin.coroutines.Continuation;

public final class SkuStore {
    public static final SkuStore INSTANCE = new SkuStore();
    private static AppExecutors appExecutors;
    /**
     * Static and replaced by each initialize call; SkuLoader reads the repository and the storage
     * through the getters on every call, so an existing loader sees the newest values.
     */
    private static ApiFacade dataRepository;
    private static MutableLiveData localStorage;

    private SkuStore() {
    }

    public static final ApiFacade getDataRepository() {
        return dataRepository;
    }

    public static final MutableLiveData getLocalStorage() {
        return localStorage;
    }

    public final void initialize(AppExecutors appExecutors2, MutableLiveData mutableLiveData, ApiFacade dataRepository2) {
        Intrinsics.checkNotNullParameter(appExecutors2, "appExecutors");
        Intrinsics.checkNotNullParameter(mutableLiveData, "localStorage");
        Intrinsics.checkNotNullParameter(dataRepository2, "dataRepository");
        appExecutors = appExecutors2;
        localStorage = mutableLiveData;
        dataRepository = dataRepository2;
    }

    /**
     * initialize must run before this; until then the dataRepository field holds null and the call below
     * has no repository.
     */
    public final Object loadData(Continuation continuation) {
        ApiFacade dataRepository2 = dataRepository;
        if (dataRepository2 == null) {
            // Throws UninitializedPropertyAccessException naming the field, so awaitSkus is
            // reached only after initialize.
            Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
            dataRepository2 = null;
        }
        return dataRepository2.awaitSkus(continuation);
    }

    public final LiveData observeSkus() {
        AppExecutors appExecutors2 = appExecutors;
        if (appExecutors2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
            appExecutors2 = null;
        }
        // Each call makes a new SkuLoader, so each observer gets its own load; the executors are
        // captured at construction and not read again.
        return new SkuLoader(appExecutors2).asLiveData();
    }

    /* Loads the SKU from the repository and keeps it in the local storage. */
    public static final class SkuLoader extends NetworkBoundResource {
        SkuLoader(AppExecutors appExecutors2) {
            super(appExecutors2);
        }

        @Override
        protected LiveData loadDbSource() {
            ApiFacade dataRepository;
            dataRepository = SkuStore.getDataRepository();
            if (dataRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataRepository");
                dataRepository = null;
            }
            return dataRepository.watchSkus();
        }

        @Override
        protected LiveData loadFromDb() {
            MutableLiveData mutableLiveData;
            mutableLiveData = SkuStore.getLocalStorage();
            if (mutableLiveData == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localStorage");
                mutableLiveData = null;
            }
            return mutableLiveData;
        }

        @Override
        public void saveCallResult(Object obj) {
            // The cast fails with ClassCastException if the fetched result is not a SkuJson.
            publishSku((SkuJson) obj);
        }

        @Override
        public boolean shouldFetch(Object data) {
            return isMissingSku((SkuJson) data);
        }

        protected void publishSku(SkuJson item) {
            MutableLiveData mutableLiveData;
            Intrinsics.checkNotNullParameter(item, "item");
            mutableLiveData = SkuStore.getLocalStorage();
            if (mutableLiveData == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localStorage");
                mutableLiveData = null;
            }
            // postValue rather than setValue, so this can run off the main thread; observers of
            // the storage receive the item later on the main thread.
            mutableLiveData.postValue(item);
        }

        protected boolean isMissingSku(SkuJson item) {
            // A null item means nothing is stored yet, which makes shouldFetch true; any non-null
            // SKU is kept without a fetch.
            return item == null;
        }
    }
}
