/*
 * Shows a paged list of collection items for one category or genre, loaded through a data source
 * factory. Choosing a sort option sets title or date order on the factory and invalidates the
 * current data source so the list reloads in that order. One Listing, built in init, feeds the
 * exposed paged list and load states. Those states switch to each new data source the factory
 * reports. Item selection is passed on as a one-shot event.
 */
package com.peltador.tv.ui.collection

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import util.log.Logger
import com.peltador.tv.R
import com.peltador.tv.rx.SchedulerProvider
import com.peltador.tv.ui.common.ImageProvider
import com.peltador.tv.ui.common.LiveDataUtils
import com.peltador.tv.ui.common.Listing
import com.peltador.tv.ui.common.LoadState
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository
import com.sellanor.core.data.SortOrder

class CollectionViewModel(
    private val resourceProvider: ResourceProvider,
    dataRepository: DataRepository,
    schedulerProvider: SchedulerProvider,
    imageProvider: ImageProvider,
    categoryOrGenre: String,
    appLanguage: String
) : ViewModel() {

    /**
     * Declared above init, so it already exists when init calls setSortOption; Kotlin runs
     * initializers in text order.
     */
    private val sourceFactory = CollectionDataSourceFactory(
        dataRepository, schedulerProvider, imageProvider, categoryOrGenre, appLanguage
    )
    private val currentSortOption = MutableLiveData<String>()
    private val sortStateData = MutableLiveData<SortState>()
    private val selectedItemData = SingleLiveEvent<CollectionItem>()
    private val listingData = MutableLiveData<Listing<CollectionItem>>()

    val sortState: LiveData<SortState>
        get() = sortStateData

    /**
     * listingData is set once in init, so this emits a single PagedList that refreshes itself
     * after each invalidation.
     */
    val pagedList: LiveData<PagedList<CollectionItem>> =
        LiveDataUtils.map(listingData) { it.pagedList }

    val selectedItem: LiveData<CollectionItem>
        get() = selectedItemData

    /**
     * The two switchMaps mean the screen follows the Listing, whose states in turn follow
     * whichever data source the factory currently reports.
     */
    val afterLoadState: LiveData<LoadState> =
        Transformations.switchMap(listingData) { listing -> listing.afterLoadState }

    val initialLoadState: LiveData<LoadState> =
        Transformations.switchMap(listingData) { listing -> listing.initialLoadState }

    init {
        val sortOptions =
            resourceProvider.getStringArray(R.array.array_search_filter_options).toList()
        // The first option is the default; because currentSortOption starts null, this call always
        // applies it. An empty options array would throw here.
        setSortOption(sortOptions[0])
        sortStateData.value = SortState(
            sortOptions,
            sortOptions.indexOfFirst { currentSortOption.value == it }
                .coerceAtLeast(0)
        )
        listingData.value = Listing(
            pagedList = LivePagedListBuilder(
                sourceFactory,
                PagedList.Config.Builder()
                    .setEnablePlaceholders(false)
                    .setPrefetchDistance(2)
                    .setInitialLoadSizeHint(2)
                    .setPageSize(3)
                    .build()
            ).build(),
            afterLoadState = Transformations.switchMap(sourceFactory.state) { it.afterLoadState },
            initialLoadState = Transformations.switchMap(sourceFactory.state) { it.initialLoadState }
        )
    }

    fun setSortOption(sortOption: String) {
        Logger.log("onSortByChanged: sortOption = $sortOption")
        // Choosing the current option again does nothing, so it causes no reload.
        if (currentSortOption.value != sortOption) {
            currentSortOption.value = sortOption
            sourceFactory.setSortOrder(
                if (sortOption == resourceProvider.getString(R.string.filter_alpha)) {
                    SortOrder.TITLE
                } else {
                    SortOrder.DATE
                }
            )
            // Invalidating the current source makes the paged list build a new one from the
            // factory with the new order; if no source has been reported yet, this is skipped.
            sourceFactory.state.value?.invalidate()
        }
    }

    fun selectItem(collectionItem: CollectionItem) {
        selectedItemData.value = collectionItem
    }

    companion object
}
