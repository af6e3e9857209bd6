/*
 * Supplies the home screen's carousel and browse rows from the menus fetched for selectedLanguage,
 * along with one-shot selection events. menuLoader calls dataRepository only when the in-memory
 * menus cache is empty. Its output feeds browseCarouselItems, which reads the "carousel" menu, and
 * is combined with savedStates into browseRows, which reads the "categories" menu. A new or failed
 * fetch clears the saved row states, and setCarouselPosition reports the position together with
 * the current carousel size.
 */
package com.peltador.tv.ui.home

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.os.Parcelable
import com.peltador.tv.AppExecutors
import com.peltador.tv.ui.common.Empty
import com.peltador.tv.ui.common.ImageProvider
import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.NetworkBoundResource
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.Success
import com.peltador.tv.ui.common.combineWith
import com.peltador.tv.ui.common.map
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.ApiResponse
import com.sellanor.core.model.Menu

class HomeViewModel(
    private val dataRepository: DataRepository,
    private val appExecutors: AppExecutors,
    private val imageProvider: ImageProvider,
    private val selectedLanguage: String
) : ViewModel() {

    /**
     * In-memory cache of the last fetched menus; it is the only thing loadFromDb reads.
     */
    private val menus = MutableLiveData<List<Menu>>()
    private val _carouselPosition = MutableLiveData<Pair<Int, Int>>()
    private val franchiseSelections = SingleLiveEvent<String>()
    private val savedStates = MutableLiveData<Map<String, Parcelable>>()
    private val browseRowSelections = SingleLiveEvent<BrowseRow>()
    private val browseRowDataSelections = SingleLiveEvent<BrowseRowData>()

    private val menuLoader = object : NetworkBoundResource<List<Menu>, ApiResponse<List<Menu>>>(appExecutors) {

        override fun loadFromDb(): LiveData<List<Menu>> {
            return MutableLiveData<List<Menu>>().apply {
                value = menus.value
            }
        }

        // Fetches only while no menus are cached, so a later load reuses the cached list instead
        // of calling the repository again.
        override fun shouldFetch(data: List<Menu>?): Boolean {
            return data == null
        }

        override fun createCall(): LiveData<ApiResponse<List<Menu>>> {
            return dataRepository.getMenus(selectedLanguage)
        }

        // Clears saved row states before publishing new menus, so states saved for the old rows
        // are not applied to the new ones; postValue lets this run off the main thread.
        override fun saveCallResult(item: List<Menu>) {
            clearSavedStates()
            menus.postValue(item)
        }

        override fun onFetchFailed() {
            clearSavedStates()
        }
    }

    /**
     * Loading passes through with no data. Otherwise the menu with id "carousel" becomes
     * CarouselItems, and a missing menu or empty media list gives Empty. For example, three
     * carousel media give Success with three items, and a null image is passed to getImageUrl as
     * an empty string.
     */
    private val browseCarouselItems = menuLoader.asLiveData().map(l@ { resource ->
        return@l when (resource) {
            is Loading -> Loading(null)
            else -> {
                val carouselMedia = resource.data
                    ?.find { it.id == "carousel" }
                    ?.media ?: emptyList()

                when {
                    carouselMedia.isNotEmpty() -> {
                        val carouselItems = carouselMedia.map {
                            val image = imageProvider.getImageUrl(it.image
                                    ?: "", 0.75f)
                            CarouselItem(image, it.franchiseId ?: "")
                        }

                        Success(carouselItems)
                    }
                    else -> Empty()
                }
            }
        }
    })

    private val _browseRows = menuLoader.asLiveData().combineWith(savedStates, ::browseItemsDataCombiner)
    /**
     * True only for Success with at least one item, so Loading and Empty both give false.
     */
    private val _hasCarouselItems = browseCarouselItems.map { resource ->
        resource is Success && resource.data.isNotEmpty()
    }

    val carouselItems: LiveData<Resource<List<CarouselItem>>>
        get() = browseCarouselItems
    val hasCarouselItems: LiveData<Boolean>
        get() = _hasCarouselItems
    val carouselPosition: LiveData<Pair<Int, Int>>
        get() = _carouselPosition
    val franchiseSelection: LiveData<String>
        get() = franchiseSelections
    val browseRows: LiveData<Resource<List<BrowseRow>>>
        get() = _browseRows
    val browseRowSelection: LiveData<BrowseRow>
        get() = browseRowSelections
    val browseRowData: LiveData<BrowseRowData>
        get() = browseRowDataSelections

    /**
     * Builds one BrowseRow per genre of the "categories" menu, using the genre id as the row id,
     * the row type and the key into savedStates. Genres without an id and media without a
     * franchiseId are dropped. For example, a genre with four media, one lacking a franchiseId,
     * yields a row of three items.
     */
    private fun browseItemsDataCombiner(
        input: Resource<out List<Menu>>,
        savedStates: Map<String, Parcelable>
    ): Resource<List<BrowseRow>> {
        return when (input) {
            is Loading -> Loading()
            else -> {
                val categories = input.data?.find {
                    it.id == "categories"
                }?.categoryOrGenreList ?: emptyList()

                when {
                    categories.isNotEmpty() -> {
                        val browseRows = categories.map { genre ->
                            val rowData = genre.media.map map@ {

                                val franchiseId = it.franchiseId ?: return@map null

                                val image = imageProvider.getImageUrl(newImageHeight = 0.5f,
                                    imageUrl = it.imageH ?: "")

                                BrowseRowData(franchiseId = franchiseId, image = image, title = it.franchiseId ?: "")
                            }.filterNotNull()

                            val id = genre.id ?: return@map null
                            BrowseRow(id = id,
                                name = genre.name ?: "", rowType = id,
                                rowData = rowData, savedState = savedStates[id])
                        }.filterNotNull()

                        Success(browseRows)
                    }
                    else -> Empty()
                }
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, whereas clearSavedStates posts its
     * value.
     */
    fun saveStates(savedStates: Map<String, Parcelable>) {
        this.savedStates.value = savedStates
    }

    private fun clearSavedStates() {
        savedStates.postValue(emptyMap())
    }

    fun selectFranchise(franchiseId: String) {
        franchiseSelections.value = franchiseId
    }

    fun selectBrowseRow(browseRow: BrowseRow) {
        browseRowSelections.value = browseRow
    }

    fun selectBrowseRowData(browseRowData: BrowseRowData) {
        browseRowDataSelections.value = browseRowData
    }

    /**
     * Size is 0 when no carousel data is present, such as while loading; for example, position 2
     * with five items gives Pair(2, 5).
     */
    fun setCarouselPosition(position: Int) {
        val carouselSize = browseCarouselItems.value?.data?.size ?: 0

        _carouselPosition.value = Pair(position, carouselSize)
    }

    /**
     * Creates HomeViewModel whatever modelClass is, so the unchecked cast holds only when
     * HomeViewModel is requested.
     */
    class Factory(
        private val dataRepository: DataRepository, private val appExecutors: AppExecutors,
        private val imageProvider: ImageProvider, private val selectedLanguage: String
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(dataRepository, appExecutors, imageProvider, selectedLanguage) as T
        }
    }

    companion object
}
