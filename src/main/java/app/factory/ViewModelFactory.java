/*
 * Single ViewModelProvider.Factory that builds each screen's ViewModel from process-wide
 * singletons plus state held in static fields. init must run first to supply the Application and
 * billing repository and to set the analytics tracker. Screen values, namely the detail franchise
 * and season ids and the collection category, must be set before the matching model is requested.
 * create walks a fixed chain of isAssignableFrom checks and builds the first match, so branch
 * order decides the result when the requested type is a shared supertype.
 */
package app.factory;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.LoginViewModel;
import app.account.SignUpViewModel;
import app.account.UserManager;
import app.analytics.Analytics.AnalyticsTracker;
import api.ApiFacade;
import billing.BillingRepository;
import app.browse.BrowseRowViewModel;
import app.cache.AppConfigCache;
import app.cache.AppUpdateCache;
import app.cache.ContentCache;
import app.cache.FavoriteCache;
import app.cache.RecentlyWatchedCache;
import app.cache.SkuStore;
import app.cache.StreamPositionCache;
import app.cache.WatchlistStore;
import app.collection.CollectionViewModel;
import app.core.AnalyticsManager;
import app.core.LocaleManager;
import app.core2.AppResourceProvider;
import app.core2.ImageUrlBuilder;
import app.core2.NetworkStatusLiveData;
import app.detail.DetailViewModel;
import app.detail.FranchiseDetailViewModel;
import app.download.DownloadRepository;
import app.download.item.DownloadsViewModel;
import app.error.ErrorManager;
import app.home.HomeViewModel;
import app.home.UserDataViewModel;
import app.notifications.NotificationsViewModel;
import app.playback.UpNextViewModel;
import app.profile.ProfileViewModel;
import app.purchase.viewmodel.PurchaseViewModel;
import app.res.AppExecutors;
import app.res.SplashConstants;
import app.search.SearchViewModel;
import app.splash.SplashViewModel;
import app.util.ActionMenu;
import kotlin.jvm.internal.Intrinsics;
import scheduling.AppSchedulers;
import settings.SettingsViewModel;
import app.core2.AppPreferences;
import androidx.preference.PreferenceManager;
import com.peltador.tv.ui.inappmessage.InAppMessageViewModel;
import com.peltador.tv.ui.routing.RoutingViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    /**
     * These fields are static, so every user of INSTANCE shares them, and a value set for one
     * screen stays until it is overwritten.
     */
    private static Application application;
    private static BillingRepository billingClient;
    private static ErrorManager errorManager;
    private static AnalyticsTracker analyticManager;
    private static String clientId;

    /**
     * These fields are public and can be assigned directly, but the getters throw if create
     * reaches a branch that needs one of them while it is unset.
     */
    public static String detailFranchiseId;
    public static String detailSeasonId;
    public static String collectionCategoryOrGenre;
    /**
     * May be null; it is passed to UpNextViewModel as is, without an initialization check.
     */
    private static String collectionSource;

    /**
     * INSTANCE is created during class initialization before the static block below runs, so
     * clientId is already set by the time create can be called.
     */
    public final static ViewModelFactory INSTANCE = new ViewModelFactory();

    static {
        // clientId starts as the current LocaleManager language and can be replaced later through
        // setClientId.
        clientId = LocaleManager.INSTANCE.getLanguage();
    }

    /**
     * Throws UninitializedPropertyAccessException while the id is unset, so the trailing null
     * return is never reached.
     */
    public final String getDetailFranchiseId() {
        String str = detailFranchiseId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("detailFranchiseId");
        return null;
    }

    /**
     * This setter rejects null through checkNotNullParameter.
     */
    public final void setDetailFranchiseId(String detailFranchiseId) {
        Intrinsics.checkNotNullParameter(detailFranchiseId, "<set-?>");
        ViewModelFactory.detailFranchiseId = detailFranchiseId;
    }

    /**
     * Uses the same unset check as getDetailFranchiseId. The DetailViewModel branch reads the
     * season id right after the franchise id.
     */
    public final String getDetailSeasonId() {
        String str = detailSeasonId;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("detailSeasonId");
        return null;
    }

    public final void setDetailSeasonId(String detailSeasonId) {
        Intrinsics.checkNotNullParameter(detailSeasonId, "<set-?>");
        ViewModelFactory.detailSeasonId = detailSeasonId;
    }

    public final String getCollectionCategoryOrGenre() {
        String str = collectionCategoryOrGenre;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("collectionCategoryOrGenre");
        return null;
    }

    /**
     * Supplies CollectionViewModel, so set it before that model is requested.
     */
    public final void setCollectionCategoryOrGenre(String collectionCategoryOrGenre) {
        Intrinsics.checkNotNullParameter(collectionCategoryOrGenre, "<set-?>");
        ViewModelFactory.collectionCategoryOrGenre = collectionCategoryOrGenre;
    }

    /**
     * Affects only models created after this call, because create passes the current value at
     * construction.
     */
    public final void setClientId(String clientId) {
        Intrinsics.checkNotNullParameter(clientId, "<set-?>");
        ViewModelFactory.clientId = clientId;
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private ViewModelFactory() {
    }

    /**
     * Must run before create builds any model that needs the application, the billing repository
     * or the analytics tracker. The tracker is always AnalyticsManager.INSTANCE.
     */
    public final void init(Application application, ErrorManager errorManager, BillingRepository billingClient) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(billingClient, "billingClient");
        ViewModelFactory.application = application;
        analyticManager = AnalyticsManager.INSTANCE;
        ViewModelFactory.errorManager = errorManager;
        ViewModelFactory.billingClient = billingClient;
    }

    /**
     * Unlike the other setters, this one accepts null.
     */
    public final void setCollectionSource(String collectionSource) {
        ViewModelFactory.collectionSource = collectionSource;
    }

    /**
     * isAssignableFrom checks whether each known class is a subtype of cls. A request for an exact
     * class reaches its own branch, while a request for ViewModel itself matches the first branch
     * and yields a SplashViewModel. A class that matches nothing falls through to
     * IllegalArgumentException.
     */
    public ViewModel create(Class cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        if (cls.isAssignableFrom(SplashViewModel.class)) {
            // The splash duration constant is a Number that is checked for null and then unboxed
            // to a long in milliseconds.
            Number splashDuration = SplashConstants.SPLASH_DURATION_MILLIS;
            Intrinsics.checkNotNullExpressionValue(splashDuration, "SPLASH_DURATION_MILLIS");
            return new SplashViewModel(splashDuration.longValue());
        } else if (cls.isAssignableFrom(FranchiseDetailViewModel.class)) {
            UserManager userManager = UserManager.INSTANCE;
            AppResourceProvider instance0 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance0, "getInstance()");
            return new FranchiseDetailViewModel(userManager, instance0, ApiFacade.INSTANCE, AppSchedulers.Companion.getOrCreateInstance());
        } else if (cls.isAssignableFrom(LoginViewModel.class)) {
            // Login and sign-up need init only for the analytics tracker.
            AppResourceProvider instance = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
            UserManager instance2 = UserManager.INSTANCE;
            ApiFacade apiFacade = ApiFacade.INSTANCE;
            AppSchedulers schedulers = AppSchedulers.Companion.getOrCreateInstance();
            // analyticManager is set only in init. Before that this check throws, and the null
            // assignment inside it never runs.
            AnalyticsTracker analyticsTracker = analyticManager;
            if (analyticsTracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
                analyticsTracker = null;
            }
            // SignUpViewModel below is built from the same argument list in the same order,
            // including the literal 6.
            return new LoginViewModel(instance, instance2, apiFacade, schedulers, 6, analyticsTracker);
        } else if (cls.isAssignableFrom(SignUpViewModel.class)) {
            AppResourceProvider instance3 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance3, "getInstance()");
            UserManager instance4 = UserManager.INSTANCE;
            ApiFacade apiFacade2 = ApiFacade.INSTANCE;
            AppSchedulers schedulers2 = AppSchedulers.Companion.getOrCreateInstance();
            AnalyticsTracker analyticsTracker2 = analyticManager;
            if (analyticsTracker2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
                analyticsTracker2 = null;
            }
            return new SignUpViewModel(instance3, instance4, apiFacade2, schedulers2, 6, analyticsTracker2);
        } else if (cls.isAssignableFrom(ProfileViewModel.class)) {
            // Profile, notifications and user data depend only on singletons and can be created
            // before init.
            return new ProfileViewModel(UserManager.INSTANCE);
        } else if (cls.isAssignableFrom(DetailViewModel.class)) {
            // application is read twice, once for the model and once for the display size, and
            // each read throws if init has not run.
            Application application2 = application;
            Application application3 = null;
            if (application2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application2 = null;
            }
            // Both detail ids must be set before this model is requested, otherwise their getters
            // throw.
            String detailFranchiseId2 = getDetailFranchiseId();
            String detailSeasonId2 = getDetailSeasonId();
            ContentCache instance5 = ContentCache.INSTANCE;
            NetworkStatusLiveData instance6 = NetworkStatusLiveData.INSTANCE;
            DownloadRepository downloadRepository = DownloadRepository.INSTANCE;
            SkuStore skuStore = SkuStore.INSTANCE;
            AppResourceProvider instance7 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance7, "getInstance()");
            ApiFacade apiFacade3 = ApiFacade.INSTANCE;
            Application application4 = application;
            if (application4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
            } else {
                application3 = application4;
            }
            // A new ImageUrlBuilder is made for each model from the display size of the stored
            // application, read when the model is created.
            return new DetailViewModel(application2, detailFranchiseId2, detailSeasonId2, instance5, instance6, downloadRepository, skuStore, instance7, new ImageUrlBuilder(apiFacade3, ActionMenu.getDisplaySize(application3)), clientId, AppSchedulers.Companion.getOrCreateInstance());
        } else if (cls.isAssignableFrom(NotificationsViewModel.class)) {
            return new NotificationsViewModel(DownloadRepository.INSTANCE);
        } else if (cls.isAssignableFrom(PurchaseViewModel.class)) {
            PurchaseViewModel.Companion companion3 = PurchaseViewModel.Companion;
            Application application5 = application;
            if (application5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application5 = null;
            }
            AppResourceProvider instance8 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance8, "getInstance()");
            SkuStore skuStore2 = SkuStore.INSTANCE;
            ApiFacade apiFacade4 = ApiFacade.INSTANCE;
            // Purchase needs all three values that init supplies: application, billingClient and
            // analyticManager.
            BillingRepository billingClient2 = billingClient;
            if (billingClient2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                billingClient2 = null;
            }
            UserManager instance9 = UserManager.INSTANCE;
            AnalyticsTracker analyticsTracker3 = analyticManager;
            if (analyticsTracker3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
                analyticsTracker3 = null;
            }
            return new PurchaseViewModel(application5, instance8, skuStore2, apiFacade4, billingClient2, instance9, analyticsTracker3, AppSchedulers.Companion.getOrCreateInstance());
        } else if (cls.isAssignableFrom(UserDataViewModel.class)) {
            return new UserDataViewModel(UserManager.INSTANCE);
        } else if (cls.isAssignableFrom(HomeViewModel.class)) {
            FavoriteCache instance10 = FavoriteCache.INSTANCE;
            RecentlyWatchedCache instance11 = RecentlyWatchedCache.INSTANCE;
            WatchlistStore watchlistStore = WatchlistStore.INSTANCE;
            AppResourceProvider instance12 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance12, "getInstance()");
            UserManager instance13 = UserManager.INSTANCE;
            ApiFacade apiFacade5 = ApiFacade.INSTANCE;
            Application application6 = application;
            if (application6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application6 = null;
            }
            // Home takes no analytics tracker but still needs init for the application used to
            // size images.
            return new HomeViewModel(instance10, instance11, watchlistStore, instance12, instance13, new ImageUrlBuilder(apiFacade5, ActionMenu.getDisplaySize(application6)));
        } else if (cls.isAssignableFrom(DownloadsViewModel.class)) {
            return new DownloadsViewModel(DownloadRepository.INSTANCE, NetworkStatusLiveData.INSTANCE, StreamPositionCache.INSTANCE);
        } else if (cls.isAssignableFrom(BrowseRowViewModel.class)) {
            return new BrowseRowViewModel(AppUpdateCache.INSTANCE);
        } else if (cls.isAssignableFrom(SearchViewModel.class)) {
            // Search reads application twice, like Detail, and also needs the analytics tracker.
            Application application7 = application;
            if (application7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application7 = null;
            }
            AppResourceProvider instance14 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance14, "getInstance()");
            ApiFacade apiFacade6 = ApiFacade.INSTANCE;
            StreamPositionCache instance15 = StreamPositionCache.INSTANCE;
            AppExecutors instance16 = AppExecutors.INSTANCE;
            Application application8 = application;
            if (application8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application8 = null;
            }
            // The same ApiFacade instance serves both the search model and its ImageUrlBuilder.
            ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder(apiFacade6, ActionMenu.getDisplaySize(application8));
            AnalyticsTracker analyticsTracker4 = analyticManager;
            if (analyticsTracker4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
                analyticsTracker4 = null;
            }
            return new SearchViewModel(application7, instance14, apiFacade6, instance15, instance16, imageUrlBuilder, analyticsTracker4, UserManager.INSTANCE, clientId);
        } else if (cls.isAssignableFrom(SettingsViewModel.class)) {
            // Settings needs no init state, only the current clientId.
            return new SettingsViewModel(AppConfigCache.INSTANCE, clientId);
        } else if (cls.isAssignableFrom(CollectionViewModel.class)) {
            AppResourceProvider instance17 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance17, "getInstance()");
            ApiFacade apiFacade7 = ApiFacade.INSTANCE;
            AppSchedulers schedulers3 = AppSchedulers.Companion.getOrCreateInstance();
            Application application9 = application;
            if (application9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                application9 = null;
            }
            // collectionCategoryOrGenre must be set first, otherwise the getter throws.
            return new CollectionViewModel(instance17, apiFacade7, schedulers3, new ImageUrlBuilder(apiFacade7, ActionMenu.getDisplaySize(application9)), getCollectionCategoryOrGenre(), clientId);
        } else if (cls.isAssignableFrom(UpNextViewModel.class)) {
            // Unlike the other screen values, collectionSource is passed even when it is null.
            String collectionSource2 = collectionSource;
            AppExecutors appExecutors = AppExecutors.INSTANCE;
            ApiFacade apiFacade8 = ApiFacade.INSTANCE;
            AppResourceProvider instance18 = AppResourceProvider.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance18, "getInstance()");
            return new UpNextViewModel(collectionSource2, appExecutors, apiFacade8, instance18, clientId);
        } else if (cls.isAssignableFrom(RoutingViewModel.class)) {
            return new RoutingViewModel(AppPreferences.INSTANCE);
        } else if (cls.isAssignableFrom(InAppMessageViewModel.class)) {
            // Reads the default SharedPreferences of the Application stored by init.
            return new InAppMessageViewModel(PreferenceManager.getDefaultSharedPreferences(application));
        } else {
            // Reached only when no listed class is a subtype of cls, such as an unrelated
            // ViewModel subclass.
            throw new IllegalArgumentException("Unknown ViewModel class " + cls);
        }
    }
}
