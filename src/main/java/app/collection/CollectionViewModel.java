/*
 * Backs the collection screen. It builds the paged list from the data source factory, tracks the
 * chosen sort option and the state of the sort spinner, and records clicked items. pagedResource
 * holds one PagedResource. pagedList, loadAfterState and loadInitialState switch onto whatever it
 * holds, and its load states in turn follow the factory's current source. Choosing a different
 * sort option updates the factory's order and invalidates the current source; the paging library
 * then creates a new source that uses the new order.
 */
package app.collection;

import kotlin.collections.ArraysKt;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import api.ApiFacade;
import api.SortOrder;
import app.core2.ImageUrlBuilder;
import app.core2.LiveDataKt;
import app.core2.PagedResource;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import scheduling.SchedulerProvider;

import logging.Logger2;

import java.util.Iterator;
import java.util.List;

public final class CollectionViewModel extends ViewModel {

    private final ResourceProvider resourceProvider;
    /**
     * Owned by this view model. Its order must be set before the paged list is built, because
     * building starts the first create.
     */
    private final CollectionDataSourceFactory sourceFactory;

    @NonNull
    private final MutableLiveData sortOption;
    @NonNull
    private final MutableLiveData sortSpinnerItems;
    @NonNull
    private final SingleEventLiveData2 clickedItem;
    @NonNull
    private final MutableLiveData pagedResource;
    @NonNull
    private final LiveData pagedList;
    @NonNull
    private final LiveData loadAfterState;
    @NonNull
    private final LiveData loadInitialState;
    public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    /**
     * ViewModel for the Collection screen.
     *
     * @param resourceProvider Provider supplying strings
     * @param dataRepository The data repository
     * @param schedulerProvider Provides values needed for threading
     * @param imageProvider Builder for creating the image URLs
     * @param categoryOrGenre The key used to query the API
     * @param appLanguage The app language
     */
    public CollectionViewModel(
            @NonNull ResourceProvider resourceProvider,
            @NonNull ApiFacade dataRepository,
            @NonNull SchedulerProvider schedulerProvider,
            @NonNull ImageUrlBuilder imageProvider,
            @NonNull String categoryOrGenre,
            @NonNull String appLanguage
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageProvider, "imageProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryOrGenre, "categoryOrGenre");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLanguage, "appLanguage");
        this.resourceProvider = resourceProvider;
        this.sourceFactory = new CollectionDataSourceFactory(
                dataRepository,
                schedulerProvider,
                imageProvider,
                categoryOrGenre,
                appLanguage
        );
        this.sortOption = new MutableLiveData();
        this.sortSpinnerItems = new MutableLiveData();
        this.clickedItem = new SingleEventLiveData2();
        this.pagedResource = new MutableLiveData();
        // Each of these three follows whichever PagedResource is set; only one is ever set, at the
        // end of the constructor.
        this.pagedList = LiveDataKt.switchMap(
                (LiveData) this.pagedResource,
                CollectionViewModel.PagedListMapper.INSTANCE
        );
        this.loadAfterState = Transformations.switchMap(
                (LiveData) this.pagedResource,
                it -> ((PagedResource) it).getAfterLoadState()
        );
        this.loadInitialState = Transformations.switchMap(
                (LiveData) this.pagedResource,
                it -> ((PagedResource) it).getInitialLoadState()
        );
        String[] sortOptions = resourceProvider.getStringArray(2130903040);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sortOptions, "resourceProvider.getStri…ay_search_filter_options)");
        final List<String> sortOptionsList = ArraysKt.toList(sortOptions);
        // Assumes the array has at least one entry; the first one is the default sort.
        final String defaultSortOption = sortOptionsList.get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(defaultSortOption, "sortOptions[0]");
        // Runs before LivePagedListBuilder so the factory's order is set before the first create.
        // No source exists yet, so nothing is invalidated.
        this.onSortOptionSelected(defaultSortOption);
        int hiddenPosition = 0;
        Iterator iterator = sortOptionsList.iterator();

        // Index of the current sort option, -1 when it is not in the list
        while (true) {
            // Reaching the end without a match gives -1, which coerceAtLeast then turns into 0.
            if (!iterator.hasNext()) {
                hiddenPosition = -1;
                break;
            }

            String option = (String) iterator.next();
            // sortOption already holds the default, the first entry, so this loop normally stops
            // at index 0.
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.sortOption.getValue(), option)) {
                break;
            }

            ++hiddenPosition;
        }

        hiddenPosition = kotlin.ranges.RangesKt.coerceAtLeast(hiddenPosition, 0);
        this.sortSpinnerItems.setValue(new SortSpinnerItem(sortOptionsList, hiddenPosition));
        // Asks for 2 items first and 2 per page, starting the next load within 3 items of the end.
        // Placeholders are off, so the list size grows only as pages arrive.
        final PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(2)
                .setPageSize(2)
                .setPrefetchDistance(3)
                .build();
        final LiveData pagedListLive = new LivePagedListBuilder(this.sourceFactory, config).build();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pagedListLive, "LivePagedListBuilder(sou… pagedListConfig).build()");
        // Switching on currentSource means that after each invalidation these follow the newly
        // created source's states, not the old one's.
        final LiveData initialLoad = Transformations.switchMap(sourceFactory.getCurrentSource(),
                source -> ((CollectionDataSource) source).getInitialLoadState());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(initialLoad, "switchMap(sourceFactory.…LoadState()\n            }");
        final LiveData afterLoad = Transformations.switchMap(sourceFactory.getCurrentSource(),
                source -> ((CollectionDataSource) source).getAfterLoadState());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(afterLoad, "switchMap(sourceFactory.…LoadState()\n            }");
        this.pagedResource.setValue(new PagedResource(pagedListLive, initialLoad, afterLoad));
    }

    public final void onCollectionItemClicked(@NonNull CollectionItem collectionItem) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collectionItem, "collectionItem");
        // Only records the item; whoever observes clickedItem acts on it.
        this.clickedItem.setValue(collectionItem);
    }

    @NonNull
    public final LiveData getLoadAfterState() {
        return this.loadAfterState;
    }

    @NonNull
    public final LiveData getLoadInitialState() {
        return this.loadInitialState;
    }

    @NonNull
    public final LiveData getPagedList() {
        return this.pagedList;
    }

    @NonNull
    public final LiveData getSortSpinnerItems() {
        return this.sortSpinnerItems;
    }

    @NonNull
    public final LiveData getClickedItem() {
        return this.clickedItem;
    }

    /**
     * Re-selecting the current option does nothing. A new option updates the spinner state with
     * its index, or 0 when it is not in the list. It then maps to a sort order by matching two
     * resource strings, with NONE for any other option. Finally, invalidating the current source
     * makes the paging library create a replacement with the new order.
     */
    public final void onSortOptionSelected(@NonNull String sortOption) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sortOption, "sortOption");
        Logger2.d("onSortByChanged: sortOption = " + sortOption);
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sortOption.getValue(), sortOption)) {
            this.sortOption.setValue(sortOption);
            final List<String> spinnerOptions = ArraysKt.toList(resourceProvider.getStringArray(2130903040));
            this.sortSpinnerItems.setValue(new SortSpinnerItem(spinnerOptions,
                    kotlin.ranges.RangesKt.coerceAtLeast(spinnerOptions.indexOf(sortOption), 0)));
            final CollectionDataSourceFactory sourceFactory = this.sourceFactory;
            SortOrder sort = SortOrder.NONE;
            if (kotlin.jvm.internal.Intrinsics.areEqual(sortOption, resourceProvider.getString(2131886433))) {
                sort = SortOrder.TITLE;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sortOption, resourceProvider.getString(2131886434))) {
                sort = SortOrder.DATE;
            }

            sourceFactory.setOrderBy(sort);
            // Null only before the first source has been created and delivered.
            DataSource datasource = (DataSource) (CollectionDataSource) this.sourceFactory.getCurrentSource().getValue();
            if (datasource != null) {
                datasource.invalidate();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Function passed to switchMap that maps a PagedResource to its paged list LiveData.
     */
    static final class PagedListMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public static final PagedListMapper INSTANCE = new PagedListMapper();

        PagedListMapper() {
            super(1);
        }

        public final LiveData map(PagedResource it) {
            return it.getPagedList();
        }

        @Override
        public Object invoke(Object it) {
            return map((PagedResource) it);
        }
    }
}
