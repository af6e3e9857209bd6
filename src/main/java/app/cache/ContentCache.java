/*
 * Keeps one shared in-memory Content value and creates ContentFetcher instances that load content
 * for a franchise and language. initialize stores the executors and the ApiFacade that loadContent
 * and ContentSwitchMapper read back. Calling loadContent before initialize throws the
 * uninitialized-property exception. resetContent empties the shared value, so the next fetcher
 * sees null and fetches.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiFacade;
import logging.Logger2;
import app.res.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

public final class ContentCache {
    public static final ContentCache INSTANCE = new ContentCache();
    /**
     * ContentFetcher.storeContent writes this value, and each fetcher takes a snapshot of it as
     * its local source.
     */
    private static final MutableLiveData contentLiveData;
    private static AppExecutors appExecutors;
    private static ApiFacade dataRepository;

    private ContentCache() {
    }

    public final void initialize(AppExecutors appExecutors, ApiFacade dataRepository) {
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");

        ContentCache.appExecutors = appExecutors;
        ContentCache.dataRepository = dataRepository;
    }

    public final LiveData loadContent(String franchiseId, String appLanguage) {
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        Intrinsics.checkNotNullParameter(appLanguage, "appLanguage");

        AppExecutors appExecutors = ContentCache.appExecutors;
        if (appExecutors == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
        }

        // A new fetcher is built per call, so each franchise and language pair gets its own
        // LiveData.
        return (new ContentFetcher(franchiseId, appLanguage, appExecutors)).asLiveData();
    }

    public final void resetContent() {
        MutableLiveData contentLiveData = ContentCache.contentLiveData;
        // setValue must run on the main thread and applies at once, so the log line below prints
        // null.
        contentLiveData.setValue(null);
        Logger2.log("reset: " + contentLiveData.getValue());
    }

    public static final ApiFacade getDataRepository() {
        return ContentCache.dataRepository;
    }

    public static final MutableLiveData getContentLiveData() {
        return contentLiveData;
    }

    static {
        contentLiveData = new MutableLiveData();
    }
}
