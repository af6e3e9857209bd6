/*
 * Builds the state behind the home screen: a hero carousel, browse rows, and selection and scroll
 * events for the view. Menus come from a NetworkBoundResource that watches the repository's home
 * data for the chosen language and keeps saved results in cachedRows. The carousel mapper turns
 * the "carousel" menu into the rows LiveData, from which hasContent is derived. combineLatest3
 * joins the same menus with saved row states and the session's recently watched list to build
 * browseItems. The public setters only push values that observers read.
 */
package com.peltador.tv.ui.home;

import app.browse.BrowseRow;
import app.browse.BrowseRowData;
import app.browse.HeroCarouselItem;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.UserStore;
import api.ApiFacade;
import app.res.AppExecutors;

import app.core2.AppResourceProvider;
import app.core2.Failure;
import app.core2.ImageUrlBuilder;
import app.core2.LiveDataKt;
import app.core2.Loading;
import app.core2.NetworkBoundResource;
import app.core2.Resource;
import app.core2.SingleEventLiveData2;
import app.core2.Success;

import com.sellanor.core.model.ApiResponse;
import com.sellanor.core.model.CategoryOrGenre;
import com.sellanor.core.model.Content;
import com.sellanor.core.model.Menu;
import com.sellanor.core.model.RecentlyWatched;
import com.sellanor.core.model.RecentlyWatchedItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeViewModel2 extends ViewModel {
  public static final Companion Companion = new Companion(null);
  /**
   * Last list of menus saved by rowsSource; loadFromDb hands out a snapshot of its current value.
   */
  private final MutableLiveData cachedRows;
  private final String selectedLanguage;
  private final UserStore userManager;
  /**
   * Holds the carousel items, not the browse rows; updateScrollPosition reads its list size.
   */
  private final LiveData rows;
  /**
   * Holds a Pair of (position, carousel item count) set by updateScrollPosition.
   */
  private final MutableLiveData scrollPosition;
  /**
   * True while loading or when the carousel has items, false otherwise.
   */
  private final LiveData hasContent;
  private final SingleEventLiveData2 selectedFranchiseId;
  /**
   * Map from row id to saved Parcelable view state, read by both row builders; setSavedStates sets
   * it, and a save or failed fetch of rowsSource resets it to an empty map.
   */
  private final MutableLiveData savedStates;
  private final SingleEventLiveData2 selectedRow;
  private final LiveData browseItems;
  private final ApiFacade repository;
  private final ImageUrlBuilder imageProvider;
  private final AppResourceProvider resourceProvider;
  private final AppExecutors executors;
  /**
   * Recently watched response for the current session id, fed into browseItems.
   */
  private final LiveData languageRows;
  private final SingleEventLiveData2 selectedItem;
  /**
   * Source of the home menus; rows and browseItems are both derived from its LiveData, so it is
   * created first in the constructor.
   */
  private final NetworkBoundResource rowsSource;

  public static final class Companion {
    private Companion() {
    };

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Keeps the six dependencies and builds a HomeViewModel2 from them whatever modelClass is
   * requested.
   */
  public static final class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final ApiFacade repository;
    private final ImageUrlBuilder imageProvider;
    private final AppResourceProvider resourceProvider;
    private final AppExecutors executors;
    private final String selectedLanguage;
    private final UserStore userManager;

    public HomeViewModelFactory(final ApiFacade dataRepository, final AppExecutors appExecutors,
        final ImageUrlBuilder imageProvider, final String selectedLanguage,
        final UserStore userManager, final AppResourceProvider resourceProvider) {
      Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
      Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
      Intrinsics.checkNotNullParameter(imageProvider, "imageProvider");
      Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
      Intrinsics.checkNotNullParameter(userManager, "userManager");
      Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
      this.repository = dataRepository;
      this.executors = appExecutors;
      this.imageProvider = imageProvider;
      this.selectedLanguage = selectedLanguage;
      this.userManager = userManager;
      this.resourceProvider = resourceProvider;
    }

    @Override
    public ViewModel create(final Class modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      return (ViewModel) (new HomeViewModel2(this.repository, this.executors,
          this.imageProvider, this.selectedLanguage, this.userManager,
          this.resourceProvider));
    }
  }

  public HomeViewModel2(final ApiFacade dataRepository, final AppExecutors appExecutors,
      final ImageUrlBuilder imageProvider, final String selectedLanguage,
      final UserStore userManager, final AppResourceProvider resourceProvider) {
    Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
    Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
    Intrinsics.checkNotNullParameter(imageProvider, "imageProvider");
    Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
    Intrinsics.checkNotNullParameter(userManager, "userManager");
    Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
    this.repository = dataRepository;
    this.executors = appExecutors;
    this.imageProvider = imageProvider;
    this.selectedLanguage = selectedLanguage;
    this.userManager = userManager;
    this.resourceProvider = resourceProvider;
    this.cachedRows = new MutableLiveData();
    this.scrollPosition = new MutableLiveData();
    this.selectedFranchiseId = new SingleEventLiveData2();
    this.savedStates = new MutableLiveData();
    this.selectedRow = new SingleEventLiveData2();
    this.selectedItem = new SingleEventLiveData2();
    // The database side watches home data for the selected language, saved results go to
    // cachedRows, and shouldFetch decides from the current data.
    this.rowsSource = new NetworkBoundResource(appExecutors) {
      @Override
      protected LiveData loadDbSource() {
        return HomeViewModel2.access$getRepository$p(HomeViewModel2.this)
            .watchHome(HomeViewModel2.access$getSelectedLanguage$p(HomeViewModel2.this));
      }

      @Override
      protected LiveData loadFromDb() {
        // A new LiveData holding the current cachedRows value, so later changes to cachedRows do
        // not reach it; setValue here needs the main thread.
        MutableLiveData cached = new MutableLiveData();
        cached.setValue(HomeViewModel2.access$getCachedRows$p(HomeViewModel2.this).getValue());
        return cached;
      }

      @Override
      protected void onFetchFailed() {
        // Saved states are reset on failure as well, so the browse combiner still gets a
        // savedStates value.
        HomeViewModel2.access$postInitialState(HomeViewModel2.this);
      }

      @Override
      public void saveCallResult(Object item) {
        saveRows((List) item);
      }

      @Override
      public boolean shouldFetch(Object data) {
        return shouldFetchRows((List) data);
      }

      protected void saveRows(List item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Clears saved row states before posting the new rows; both use postValue, so this may run
        // off the main thread.
        HomeViewModel2.access$postInitialState(HomeViewModel2.this);
        HomeViewModel2.access$getCachedRows$p(HomeViewModel2.this).postValue(item);
      }

      // Fetches only while nothing has been cached yet.
      protected boolean shouldFetchRows(List list) {
        // An empty list is non-null, so it does not trigger a fetch.
        return list == null;
      }
    };

    // Turns the "carousel" menu into hero carousel items.
    final class CarouselItemsMapper extends Lambda implements Function1 {
      /**
       * Loading passes through with no data; any other resource, even a failure carrying data, is
       * mapped from its data. Each Content of the first "carousel" menu becomes a HeroCarouselItem
       * whose URL is built from image at 0.75 and whose franchise id defaults to "", so items
       * without a franchise are kept. Three media items give Success of three items; a missing
       * menu, null media or no media give Failure.
       */
      public final Resource toCarouselItems(Resource resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Resource result;
        if (resource instanceof Loading) {
          result = new Loading(null);
        } else {
          List menus = (List) resource.getData();
          List media = null;
          if (menus != null) {
            Iterator iterator = ((Iterable) menus).iterator();
            Menu carouselMenu = null;
            while (iterator.hasNext()) {
              Menu menu = (Menu) iterator.next();
              // Only the first matching menu is used; later menus with the same id are ignored.
              if (Intrinsics.areEqual(menu.getId(), "carousel")) {
                carouselMenu = menu;
                break;
              }
            }
            media = carouselMenu != null ? carouselMenu.getMedia() : null;
          }
          if (media == null) {
            media = (List) CollectionsKt.emptyList();
          }
          if (!((Collection) media).isEmpty()) {
            Iterable mediaItems = (Iterable) media;
            Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(mediaItems, 10));
            for (Object element : mediaItems) {
              Content content = (Content) element;
              String image = content.getImage();
              String imageUrl = ImageUrlBuilder.buildImageUrlWithDefaults(
                  HomeViewModel2.access$getImageProvider$p(HomeViewModel2.this),
                  image == null ? "" : image, 0.75F, 0.0F, false, 12, null);
              String franchiseId = content.getFranchiseId();
              items.add(new HeroCarouselItem(imageUrl, franchiseId != null ? franchiseId : ""));
            }
            result = new Success(items);
          } else {
            result = new Failure((Throwable) null, 0, 3, (DefaultConstructorMarker) null);
          }
        }
        return result;
      }

      @Override
      public Object invoke(Object resource) {
        return toCarouselItems((Resource) resource);
      }

      CarouselItemsMapper() {
        super(1);
      }
    }

    // rows is this carousel mapping; getRows returns it.
    LiveData extractCarousel = LiveDataKt.map2(this.rowsSource.asLiveData(), new CarouselItemsMapper());
    this.rows = extractCarousel;

    final class RecentlyWatchedLoader extends Lambda implements Function1 {
      /**
       * Null session data becomes the empty string, so the repository is still asked for a
       * recently watched list.
       */
      public final LiveData loadRecentlyWatched(Resource it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String sessionId = (String) it.getData();
        return HomeViewModel2.access$getRepository$p(HomeViewModel2.this)
            .watchRecentlyWatched(sessionId == null ? "" : sessionId);
      }

      @Override
      public Object invoke(Object it) {
        return loadRecentlyWatched((Resource) it);
      }

      RecentlyWatchedLoader() {
        super(1);
      }
    }

    // Each session id value is mapped to a fresh recently watched source by RecentlyWatchedLoader.
    this.languageRows = LiveDataKt.switchMap(userManager.getSessionIdLive(), new RecentlyWatchedLoader());
    // Joins the latest rows resource, saved states and recently watched response through
    // BrowseCombinerFunction.
    this.browseItems = LiveDataKt.combineLatest3$default(
        this.rowsSource.asLiveData(), this.savedStates, this.languageRows,
        new BrowseCombinerFunction(this), false, 8, null);
    this.hasContent = LiveDataKt.map2(extractCarousel, NonEmptyResourceFilter.INSTANCE);
  }

  /**
   * Builds the browse rows from the first "categories" menu plus recently watched items. Example:
   * categories a (id "a") and b (null id) with two watched items of different franchises give
   * [recentlyWatched, a], since b has no id and is skipped.
   */
  private final Resource browseItemsDataCombiner(Resource rowsResource,
      Map savedStates, ApiResponse response) {
    Resource result;
    // Any other resource, including a failure that still carries data, is built from its data.
    if (rowsResource instanceof Loading) {
      result = (Resource) (new Loading((List) null, 1, (DefaultConstructorMarker) null));
    } else {
      List menus = (List) rowsResource.getData();
      List categories = null;
      if (menus != null) {
        Iterator iterator = ((Iterable) menus).iterator();
        Menu categoriesMenu = null;
        while (iterator.hasNext()) {
          Menu menu = (Menu) iterator.next();
          if (Intrinsics.areEqual(menu.getId(), "categories")) {
            categoriesMenu = menu;
            break;
          }
        }
        categories = categoriesMenu != null ? categoriesMenu.getCategoryOrGenreList() : null;
      }

      if (categories == null) {
        categories = (List) CollectionsKt.emptyList();
      }

      // A null body leaves items null, so no recently watched row is built.
      RecentlyWatched body = (RecentlyWatched) response.body;
      List items = body != null ? body.getItems() : null;
      // With no categories the result is Failure, even when recently watched items exist.
      if (!((Collection) categories).isEmpty()) {
        List list = (List) (new ArrayList());
        // The recently watched row, when present, comes first, ahead of the category rows in menu
        // order.
        BrowseRow recentlyWatchedRow = this.buildRecentlyWatchedRow(items, savedStates);
        if (recentlyWatchedRow != null) {
          list.add(recentlyWatchedRow);
        }

        for (Object element : categories) {
          CategoryOrGenre genre = (CategoryOrGenre) element;
          BrowseRow categoryRow = this.buildCategoryRow(genre, savedStates);
          if (categoryRow != null) {
            list.add(categoryRow);
          }
        }

        result = (Resource) (new Success(list));
      } else {
        result = (Resource) (new Failure((Throwable) null, 0, 3, (DefaultConstructorMarker) null));
      }
    }

    return result;
  }

  /**
   * Turns a category's media into a row, skipping each Content without a franchise id; the image
   * URL comes from imageH at 0.5. Returns null when the genre has no id.
   */
  private final BrowseRow buildCategoryRow(final CategoryOrGenre genre, final Map savedStates) {
    Iterable media = (Iterable) genre.getMedia();
    ArrayList items = new ArrayList();
    Iterator iterator = media.iterator();

    while (iterator.hasNext()) {
      Content content = (Content) iterator.next();
      BrowseRowData rowData = null;
      String franchiseId = content.getFranchiseId();
      if (franchiseId != null) {
        String imageH = content.getImageH();
        String imageUrl = ImageUrlBuilder.buildImageUrlWithDefaults(this.imageProvider,
            imageH == null ? "" : imageH, 0.5F, 0.0F, false, 12, null);
        String rowFranchiseId = content.getFranchiseId();
        rowData = new BrowseRowData(franchiseId, imageUrl, rowFranchiseId != null ? rowFranchiseId : "");
      }

      if (rowData != null) {
        items.add(rowData);
      }
    }

    BrowseRow row = null;
    String id = genre.getId();
    // The genre id serves as the row id, the third row value and the key into savedStates.
    if (id != null) {
      String name = genre.getName();
      row = new BrowseRow(id, name != null ? name : "", id, items,
          (Parcelable) savedStates.get(id), true);
    }

    return row;
  }

  /**
   * Returns null for a null or empty list; otherwise builds the "recentlyWatched" row, which may
   * still end up with no items.
   */
  private final BrowseRow buildRecentlyWatchedRow(final List recentlyWatched, final Map savedStates) {
    BrowseRow row = null;
    if (recentlyWatched != null && !((Collection) recentlyWatched).isEmpty()) {
      // Keeps only the first item of each franchise.
      HashSet seenFranchiseIds = new HashSet();
      ArrayList distinctItems = new ArrayList();
      for (Object element : (Iterable) recentlyWatched) {
        // Keeps the first item of each franchise id in list order: franchises [X, Y, X] leave [X,
        // Y]. A null id also counts once as a key.
        if (seenFranchiseIds.add(((RecentlyWatchedItem) element).getFranchiseId())) {
          distinctItems.add(element);
        }
      }

      ArrayList items = new ArrayList();
      for (Object element : distinctItems) {
        RecentlyWatchedItem item = (RecentlyWatchedItem) element;
        BrowseRowData rowData = null;
        String franchiseId = item.getFranchiseId();
        // Items with a null franchise id are dropped here, after deduplication, so a list of only
        // such items yields a row with no items.
        if (franchiseId != null) {
          String franchiseImage = item.getFranchiseImage();
          if (franchiseImage == null) {
            franchiseImage = "";
          }

          String imageUrl = ImageUrlBuilder.buildImageUrlWithDefaults(this.imageProvider, franchiseImage,
              0.5F, 0.0F, false, 12, null);
          rowData = new BrowseRowData(franchiseId, imageUrl, franchiseId);
        }

        if (rowData != null) {
          items.add(rowData);
        }
      }

      // The title comes from the resource provider, and the check throws if it returns null.
      String title = this.resourceProvider.getString(2131886617);
      Intrinsics.checkNotNullExpressionValue(title, "resourceProvider.getStri\u2026v_recently_watched_title)");
      // The fixed id "recentlyWatched" is also the key for this row's saved state.
      row = new BrowseRow("recentlyWatched", title, "", items,
          (Parcelable) savedStates.get("recentlyWatched"), false);
    }

    return row;
  }

  /**
   * Uses postValue, so it can be called off the main thread.
   */
  private final void postInitialState() {
    this.savedStates.postValue(MapsKt.emptyMap());
  }

  /**
   * Pairs the position with the carousel size: position 2 with five carousel items gives (2, 5);
   * before rows has data it gives (2, 0). setValue needs the main thread.
   */
  public final void updateScrollPosition(final int position) {
    MutableLiveData scrollPosition = this.scrollPosition;
    int size = 0;
    Resource value = (Resource) this.rows.getValue();
    if (value != null) {
      List list = (List) value.getData();
      if (list != null) {
        size = list.size();
      }
    }

    scrollPosition.setValue(new Pair(Integer.valueOf(position), Integer.valueOf(size)));
  }

  /**
   * setValue here and in the next two setters needs the main thread.
   */
  public final void setSelectedItem(final BrowseRowData browseRowData) {
    Intrinsics.checkNotNullParameter(browseRowData, "browseRowData");
    this.selectedItem.setValue(browseRowData);
  }

  public final void setSelectedRow(final BrowseRow browseRow) {
    Intrinsics.checkNotNullParameter(browseRow, "browseRow");
    this.selectedRow.setValue(browseRow);
  }

  public final void setSelectedFranchiseId(final String franchiseId) {
    Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
    this.selectedFranchiseId.setValue(franchiseId);
  }

  /**
   * Static bridges that let the nested source and mapper classes and BrowseCombinerFunction reach
   * private members of the view model.
   */
  public static final Resource access$browseItemsDataCombiner(final HomeViewModel2 $this,
      final Resource rowsResource, final Map savedStates, final ApiResponse response) {
    return $this.browseItemsDataCombiner(rowsResource, savedStates, response);
  }

  public static final ApiFacade access$getRepository$p(final HomeViewModel2 $this) {
    return $this.repository;
  }

  public static final ImageUrlBuilder access$getImageProvider$p(final HomeViewModel2 $this) {
    return $this.imageProvider;
  }

  public static final MutableLiveData access$getCachedRows$p(final HomeViewModel2 $this) {
    return $this.cachedRows;
  }

  public static final String access$getSelectedLanguage$p(final HomeViewModel2 $this) {
    return $this.selectedLanguage;
  }

  public static final void access$postInitialState(final HomeViewModel2 $this) {
    $this.postInitialState();
  }

  public final LiveData getBrowseItems() {
    return this.browseItems;
  }

  public final LiveData getRows() {
    return this.rows;
  }

  public final LiveData getScrollPosition() {
    return (LiveData) this.scrollPosition;
  }

  public final LiveData getHasContent() {
    return this.hasContent;
  }

  public final LiveData getSelectedItem() {
    return this.selectedItem;
  }

  public final LiveData getSelectedRow() {
    return this.selectedRow;
  }

  public final LiveData getSelectedFranchiseId() {
    return this.selectedFranchiseId;
  }

  /**
   * Replaces the saved row states; a later save or failed fetch of rowsSource resets them to
   * empty.
   */
  public final void setSavedStates(final Map savedStates) {
    Intrinsics.checkNotNullParameter(savedStates, "savedStates");
    this.savedStates.setValue(savedStates);
  }
}
