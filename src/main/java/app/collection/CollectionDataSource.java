/*
 * Loads numbered pages of one category or genre from the API for the paging library and turns each
 * media entry into a CollectionItem. loadInitial asks for page 1 and loadAfter for the page named
 * by its key; both go through loadPage. loadPage subscribes on the io scheduler and handles
 * results on the main-thread scheduler. Progress of the first load and of later loads is posted to
 * two separate LiveData objects, moving from running to success or to a failure state. Keys step
 * up by one per page, and loadBefore loads nothing.
 */
package app.collection;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import api.ApiFacade;
import api.SortOrder;
import app.core2.ImageUrlBuilder;
import app.core2.PagedResourceState;
import scheduling.SchedulerProvider;

import logging.Logger2;

import com.sellanor.core.model.CategoryOrGenre;
import com.sellanor.core.model.Content;
import com.sellanor.core.model.Menu;

import java.util.ArrayList;
import java.util.List;

public final class CollectionDataSource extends PageKeyedDataSource {

    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    private final ImageUrlBuilder imageProvider;
    private final String categoryOrGenre;
    private final SortOrder sortBy;
    private final String appLanguage;

    /**
     * Kept apart from initialLoadState so the UI can show progress and errors for appended pages
     * separately from the first load.
     */
    private final MutableLiveData afterLoadState = new MutableLiveData();
    private final MutableLiveData initialLoadState = new MutableLiveData();

    public final LiveData getAfterLoadState() {
        return afterLoadState;
    }

    /**
     * Constructor to create the data source for this particular [categoryOrGenre] and [appLanguage].
     *
     * @param dataRepository The data repository
     * @param schedulerProvider for threading
     * @param imageProvider used to generate image URLs
     * @param categoryOrGenre Shelf value used by API to pull the data
     * @param sortBy The sort order of the results
     * @param appLanguage The language filter
     */
    public CollectionDataSource(
            ApiFacade dataRepository,
            SchedulerProvider schedulerProvider,
            ImageUrlBuilder imageProvider,
            String categoryOrGenre,
            SortOrder sortBy,
            String appLanguage
    ) {
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.imageProvider = imageProvider;
        this.categoryOrGenre = categoryOrGenre;
        this.sortBy = sortBy;
        this.appLanguage = appLanguage;
    }

    public final LiveData getInitialLoadState() {
        return initialLoadState;
    }

    // Loads the first page
    @Override
    public void loadInitial(@NonNull PageKeyedDataSource.LoadInitialParams params, @NonNull PageKeyedDataSource.LoadInitialCallback callback) {
        Logger2.d(
                "loadInitial = placeholdersEnabled=[" + params.placeholdersEnabled +
                        "] requestedLoadSize=[" + params.requestedLoadSize +
                        "], callback = [" + callback + "]"
        );

        // Running is posted before the request starts, so observers see it until loadPage posts
        // success or failedInitial.
        initialLoadState.postValue(PagedResourceState.factory.running());
        final int page = 1;
        loadPage(page, true, items -> {
            List list = (List) items;
            // Reports position 0, a total count equal to this page's size, previous key 0 and next
            // key 2, so the first loadAfter asks for page 2.
            callback.onResult(list, 0, list.size(), 0, page + 1);
            return kotlin.Unit.INSTANCE;
        });
    }

    // Loads the page before the given key; nothing is loaded backwards
    @Override
    public void loadBefore(@NonNull PageKeyedDataSource.LoadParams params, @NonNull PageKeyedDataSource.LoadCallback callback) {
        // Only logs and never calls the callback, so the list never grows backwards.
        Logger2.d(
                "loadBefore = key=[" + params.key +
                        "] requestedLoadSize=[" + params.requestedLoadSize +
                        "], callback = [" + callback + "]"
        );
    }

    // Loads the page after the given key
    @Override
    public void loadAfter(@NonNull PageKeyedDataSource.LoadParams params, @NonNull PageKeyedDataSource.LoadCallback callback) {
        Logger2.d(
                "loadAfter = key=[" + params.key +
                        "] requestedLoadSize=[" + params.requestedLoadSize +
                        "], callback = [" + callback + "]"
        );

        // The key is the next key handed over by the previous callback; for key 3 this loads page
        // 3 and hands on 4.
        Integer page = (Integer) params.key;
        afterLoadState.postValue(PagedResourceState.factory.running());
        loadPage(page, false, items -> {
            callback.onResult((List) items, page + 1);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Shared by both loads; initial picks which state LiveData receives updates. onSuccess gets
     * the mapped list and is called unless the first page comes back empty.
     */
    private void loadPage(
            final int page,
            final boolean initial,
            kotlin.jvm.functions.Function1 onSuccess
    ) {
        dataRepository.fetchCategoryList(page, categoryOrGenre, sortBy, appLanguage)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        (io.reactivex.functions.Consumer) response -> {
                            // Success is posted before the response is examined, so an empty first
                            // page posts success and then failedInitial.
                            if (initial) {
                                initialLoadState.postValue(PagedResourceState.factory.success());
                            } else {
                                afterLoadState.postValue(PagedResourceState.factory.success());
                            }

                            // Reads only the media of the first CategoryOrGenre of the first Menu.
                            // A missing level at any step yields an empty list rather than an
                            // error.
                            final Menu menu = (Menu) kotlin.collections.CollectionsKt.firstOrNull((List) response);
                            List menu2 = menu != null ? menu.getCategoryOrGenreList() : null;
                            final CategoryOrGenre categoryOrGenre = (CategoryOrGenre) kotlin.collections.CollectionsKt.firstOrNull(menu2 != null ? menu2 : kotlin.collections.CollectionsKt.emptyList());
                            final Iterable entries = categoryOrGenre != null ? categoryOrGenre.getMedia() : null;
                            final Iterable mediaList = entries != null ? entries : kotlin.collections.CollectionsKt.emptyList();
                            // The capacity is the media count when it is a collection, otherwise
                            // 10.
                            ArrayList listItems = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(mediaList, 10));
                            for (Object o : mediaList) {
                                // A missing image or franchise ID becomes an empty string, because
                                // the CollectionItem constructor throws on null.
                                final Content content = (Content) o;
                                // mask 12: the last two image parameters take their default values
                                final CollectionItem menuItem = new CollectionItem(
                                        ImageUrlBuilder.buildImageUrlWithDefaults(imageProvider, content.getImageH() != null ? content.getImageH() : "", 0.5f, 0.0f, false, 12, null),
                                        content.getFranchiseId() != null ? content.getFranchiseId() : ""
                                );

                                listItems.add(menuItem);
                            }

                            // An empty first page is posted as failedInitial and the paging
                            // callback is not called. An empty later page is passed on as an empty
                            // list.
                            if (listItems.isEmpty() && initial) {
                                initialLoadState.postValue(PagedResourceState.factory.failedInitial());
                            } else {
                                onSuccess.invoke(listItems);
                            }
                        },
                        (io.reactivex.functions.Consumer) error -> {
                            // Both cases log the error. A first load posts failedInitial without a
                            // message, while a later load posts failed carrying the throwable's
                            // message.
                            Throwable throwable = (Throwable) error;
                            Logger2.e(throwable);
                            PagedResourceState.PagedResourceStateFactory states = PagedResourceState.factory;
                            final PagedResourceState errorState = states.failed(throwable.getMessage());
                            if (initial) {
                                initialLoadState.postValue(states.failedInitial());
                            } else {
                                afterLoadState.postValue(errorState);
                            }
                        }
                );
    }
}
