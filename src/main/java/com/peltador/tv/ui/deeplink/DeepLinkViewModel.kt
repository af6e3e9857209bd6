/*
 * Turns an incoming URI into a single navigation outcome for the screen that owns this view model.
 * The constructor routes the URI once, and the result arrives on one of four single-fire LiveData
 * streams: a navigation id, a content detail request, category data or a URI to open elsewhere.
 * Only category links need data: the guide is fetched on the IO scheduler, searched for the
 * category and delivered back on the UI scheduler. Subscriptions are kept in a disposable manager
 * and released when the view model is cleared.
 */
package com.peltador.tv.ui.deeplink

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.net.Uri
import com.peltador.tv.R
import com.peltador.tv.scheduler.SchedulerProvider
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.Menu
import io.reactivex.functions.Function

class DeepLinkViewModel(
        private val dataRepository: DataRepository,
        private val schedulerProvider: SchedulerProvider,
        private val applicationId: String,
        uri: Uri?,
        private val appLanguage: String
) : ViewModel() {
    private val disposables = DisposableManager()
    private val navigationId = SingleLiveEvent<Int>()
    private val contentDetail = SingleLiveEvent<ContentDetailRequest>()
    private val categoryDetail = SingleLiveEvent<CategoryDetailData>()
    private val webUri = SingleLiveEvent<Uri>()

    init {
        // Routing runs once per instance, so a retained view model does not emit its event again
        // after the screen is recreated.
        handleDeepLink(uri)
    }

    fun getNavigationId(): LiveData<Int> = navigationId

    fun getContentDetail(): LiveData<ContentDetailRequest> = contentDetail

    fun getCategoryDetail(): LiveData<CategoryDetailData> = categoryDetail

    fun getWebUri(): LiveData<Uri> = webUri

    private fun handleDeepLink(uri: Uri?) {
        c.a.a.a("uri = $uri")
        // A link without a scheme or host, such as a bare "acorn:", falls back to the home
        // destination.
        if (uri == null || uri.scheme.isNullOrEmpty() || uri.host.isNullOrEmpty()) {
            navigationId.value = R.id.navigation_home
            return
        }

        when {
            // Any scheme other than "acorn", for example an https link, is handed on whole through
            // webUri.
            uri.scheme != "acorn" -> webUri.value = uri
            else -> when (uri.host) {
                "search" -> navigationId.value = R.id.navigation_search
                "myacorn" -> navigationId.value = R.id.navigation_my_acorn_tv
                "contentdetail" -> {
                    val franchiseId = uri.getQueryParameter("franchiseID").orEmpty()
                    val seasonId = uri.getQueryParameter("seasonID").orEmpty()
                    val episodeId = uri.getQueryParameter("episodeID")
                    // A missing or non-numeric resumeTime such as "abc" becomes 0. Absent
                    // franchise and season ids become empty strings, while a missing episodeId
                    // stays null.
                    val resumeTime = uri.getQueryParameter("resumeTime")?.toIntOrNull() ?: 0
                    contentDetail.value = ContentDetailRequest(franchiseId, seasonId, episodeId, resumeTime)
                }
                "categorydetail" -> {
                    val categoryId = uri.getQueryParameter("categoryID").orEmpty()
                    loadCategoryDetail(categoryId)
                }
                "store" -> webUri.value = buildPlayStoreUri()
                else -> navigationId.value = R.id.navigation_home
            }
        }
    }

    private fun buildPlayStoreUri(): Uri? = Uri.parse("http://play.google.com/store/apps/details?id=$applicationId")

    private fun loadCategoryDetail(categoryId: String) {
        // The mapper runs before onErrorReturn, so both a failed fetch and a category that is not
        // found end as empty data. observeOn(ui) is needed because setting a LiveData value must
        // happen on the main thread.
        val d = dataRepository.getGuide(appLanguage)
                .map(CategoryDetailMapper(categoryId))
                .onErrorReturn(CategoryDetailErrorFallback)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe { categoryDetail.value = it }

        disposables.add(d)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class DeepLinkViewModelFactory(
            private val dataRepository: DataRepository,
            private val schedulerProvider: SchedulerProvider,
            private val applicationId: String,
            private val uri: Uri?,
            private val appLanguage: String
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Always builds a DeepLinkViewModel from the stored arguments, whatever modelClass is
         * requested, and casts it to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                DeepLinkViewModel(
                        dataRepository,
                        schedulerProvider,
                        applicationId,
                        uri,
                        appLanguage
                ) as T
    }

    private class CategoryDetailMapper(private val categoryId: String) : Function<List<Menu>, CategoryDetailData> {
        override fun apply(response: List<Menu>): CategoryDetailData =
                findCategoryDetail(response)

        /**
         * Only the first menu's category or genre list is searched. When there is no match, the
         * thrown exception is turned into empty data by the fallback in the chain.
         */
        private fun findCategoryDetail(response: List<Menu>): CategoryDetailData {
            val genre = response
                    .firstOrNull()
                    ?.categoryOrGenreList
                    .orEmpty()
                    .find { it.id == categoryId }
                    ?: throw Exception()

            return CategoryDetailData(genre.id.orEmpty(), genre.name.orEmpty())
        }
    }

    // Falls back to empty category data when the category cannot be found or loaded.
    private object CategoryDetailErrorFallback : Function<Throwable, CategoryDetailData> {
        override fun apply(it: Throwable): CategoryDetailData = CategoryDetailData()
    }

    companion object
}
