/*
 * Content-specific steps of a NetworkBoundResource whose remote source depends on the country
 * code. loadDbSource chains CountryCodeCache.loadCountryCode into ContentSwitchMapper, so the
 * content request waits for a country-code result. loadFromDb snapshots ContentCache's shared
 * value, and saveCallResult posts fetched content back into it.
 */
package app.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core2.LiveDataKt;
import app.core2.NetworkBoundResource;
import logging.Logger2;
import app.res.AppExecutors;

import com.sellanor.core.model.Content;

import kotlin.jvm.internal.Intrinsics;

public final class ContentFetcher extends NetworkBoundResource {

    final String franchiseId;
    final String appLanguage;

    ContentFetcher(String franchiseId, String appLanguage, AppExecutors appExecutors) {
        super(appExecutors);
        this.franchiseId = franchiseId;
        this.appLanguage = appLanguage;
    }

    @Override
    protected LiveData loadDbSource() {
        LiveData source = CountryCodeCache.INSTANCE.loadCountryCode();
        return LiveDataKt.switchMap(source, new ContentSwitchMapper(franchiseId, appLanguage));
    }

    @Override
    protected LiveData loadFromDb() {
        Logger2.log("loadFromLocalStorage: " + ContentCache.getContentLiveData().getValue());
        // A new LiveData holding the current value, so later posts to the shared LiveData do not
        // reach this fetcher's local source.
        MutableLiveData localData = new MutableLiveData();
        localData.setValue(ContentCache.getContentLiveData().getValue());
        return (LiveData) localData;
    }

    protected boolean shouldFetchContent(Content content) {
        // Fetches when nothing is stored or the stored content belongs to another franchise. For
        // example, stored franchise A with franchise B requested gives true. The language is not
        // compared.
        return content == null || !Intrinsics.areEqual(franchiseId, content.getFranchiseId());
    }

    @Override
    public boolean shouldFetch(Object data) {
        return this.shouldFetchContent((Content) data);
    }

    protected void storeContent(Content item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ContentCache.getContentLiveData().postValue(item);
    }

    @Override
    public void saveCallResult(Object item) {
        this.storeContent((Content) item);
    }
}
