/*
 * Builds a CollectionDataSource whenever the paging library asks for one, using fixed query values
 * and the current sort order. Each new source is posted to currentSource, so observers can switch
 * to that source's load states. setOrderBy must be called before the first create, because
 * getOrderBy throws while the order is unset.
 */
package app.collection;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import api.ApiFacade;
import api.SortOrder;
import app.core2.ImageUrlBuilder;
import scheduling.SchedulerProvider;

import logging.Logger2;

public final class CollectionDataSourceFactory extends DataSource.Factory {

    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    private final ImageUrlBuilder imageProvider;
    private final String categoryOrGenre;
    /**
     * Unset until setOrderBy is called. It is read only in create, so a changed order reaches only
     * sources created after the change.
     */
    public SortOrder orderBy;
    /**
     * Holds the most recently created data source, so the view model can invalidate it and observe
     * its load states.
     */
    private final MutableLiveData currentSource;

    public CollectionDataSourceFactory(
            ApiFacade dataRepository,
            SchedulerProvider schedulerProvider,
            ImageUrlBuilder imageProvider,
            String categoryOrGenre,
            String appLanguage
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageProvider, "imageProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryOrGenre, "categoryOrGenre");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLanguage, "appLanguage");
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.imageProvider = imageProvider;
        this.categoryOrGenre = categoryOrGenre;
        this.appLanguage = appLanguage;
        this.currentSource = new MutableLiveData();
    }

    private final String appLanguage;

    // Creates a data source with the current sort order and publishes it
    @NonNull
    @Override
    public DataSource create() {
        Logger2.d("create");

        CollectionDataSource dataSource = new CollectionDataSource(
                dataRepository,
                schedulerProvider,
                imageProvider,
                categoryOrGenre,
                getOrderBy(),
                appLanguage
        );
        // postValue delivers on the main thread later, so right after create returns,
        // currentSource may still hold the previous source.
        currentSource.postValue(dataSource);
        return dataSource;
    }

    public final SortOrder getOrderBy() {
        final SortOrder orderBy = this.orderBy;
        if (orderBy == null) {
            // Throws while orderBy is null, which happens when create runs before any setOrderBy
            // call.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("orderBy");
        }
        return orderBy;
    }

    public final LiveData getCurrentSource() {
        return currentSource;
    }

    public final void setOrderBy(SortOrder orderBy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderBy, "<set-?>");
        this.orderBy = orderBy;
    }
}
