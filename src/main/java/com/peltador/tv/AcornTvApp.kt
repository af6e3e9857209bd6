/*
 * Sets up the whole app process at startup. onCreate builds the error manager and the API client
 * settings from the loaded app config, then initializes the singleton services, preferences, user
 * tracking, caches, the download service and the push messaging engine in a fixed order, because
 * later calls receive objects prepared by earlier ones. Two forever-observers on user LiveData
 * feed analytics and per-user download storage for the life of the process. A process lifecycle
 * observer closes the playback-analytics session when the app goes to the background and opens it
 * again when the app returns, unless a cast session is connected; it also refreshes downloads on
 * return.
 */
package com.peltador.tv

import app.account.CarnivalUserSync
import app.account.UserManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import api.ApiFacade
import app.factory.ViewModelFactory
import billing.BillingRepository
import app.cache.AppConfigCache
import app.cache.AppUpdateCache
import app.cache.ContentCache
import app.cache.CountryCodeCache
import app.cache.StreamPositionCache
import app.cache.FavoriteCache
import app.cache.RecentlyWatchedCache
import app.cache.SkuStore
import app.cache.WatchlistStore
import com.peltador.tv.ui.cast.CastDelegate
import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage
import com.belmenia.sdk.ApiUrls
import com.belmenia.sdk.Carnival
import com.belmenia.sdk.MessageAction
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import app.res.AppExecutors
import common.createAppConfig
import app.core.ActivityTracker
import app.core.AnalyticsManager
import app.core.AppConfigHolder
import app.core.SessionHeaderInterceptor
import app.download.DownloadRepository
import download.DownloadService
import app.error.ErrorCodeFormatter
import app.error.ErrorManager
import app.error.NewRelicErrorReporter
import app.analytics.event.UpdateUserEvent
import json.JsonCodec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import notifications.DefaultNotificationHandler
import okhttp3.Cache
import app.analytics2.PlaybackAnalytics
import app.core2.AppPreferences
import app.core2.AppResourceProvider
import app.core2.Resource
import app.core2.NetworkStatusLiveData
import com.sellanor.core.model.User
import java.io.File
import java.util.Locale
import java.util.logging.Logger

class AcornTvApp : MultiDexApplication() {
    /**
     * Built during construction, before onCreate runs, so this one ErrorManager instance can be
     * handed to the API clients, the cast notifier and the view model factory.
     */
    val networkClient: ErrorManager = createNetworkClient()
    companion object {
        // Upper bound for the HTTP response cache in bytes: 1024 * 1024 * 10 = 10,485,760, which
        // is 10 MiB.
        private const val MAX_CACHE_SIZE = (1024 * 1024 * 10).toLong()
    }

    private fun createNetworkClient(): ErrorManager {
        // The same formatter instance is passed both to the reporter and to the manager.
        val errorCodeFormatter = ErrorCodeFormatter()
        return ErrorManager(
            NewRelicErrorReporter(
                errorCodeFormatter,
                Logger.getGlobal()
            ),
            errorCodeFormatter
        )
    }

    private fun createHttpCache(cacheDir: File): Cache {
        // Responses are stored in a ResponseCache subdirectory of the app's cache directory, which
        // the system may clear when storage runs low.
        return Cache(File(cacheDir, "ResponseCache"), MAX_CACHE_SIZE)
    }

    override fun onCreate() {
        super.onCreate()
        // Updates the platform security provider through Google Play services before any API
        // client is set up. If Play services can be repaired, the user gets a system notification
        // to fix them. If they are not available, the exception is ignored and startup continues
        // with the existing provider.
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (repairableException: GooglePlayServicesRepairableException) {
            val googleApiAvailability =
                GoogleApiAvailability.getInstance()
            googleApiAvailability.showErrorNotification(
                this,
                repairableException.connectionStatusCode
            )
        } catch (notAvailableException: GooglePlayServicesNotAvailableException) {
        }
        // The config must be loaded first, because the endpoints, download credentials and push
        // settings read below all come from AppConfigHolder.config.
        AppConfigHolder.config = createAppConfig(AppConfigHolder, this)
        // Report the current user id to analytics whenever it changes
        UserManager.getUserIdLive().observeForever { resource ->
            AnalyticsManager.trackEvent(UpdateUserEvent(null, (resource as Resource<*>).data as String?, null))
        }
        val endpoints = AppConfigHolder.config.endpoints
        val apiUrl = endpoints.apiUrl
        val cmsUrl = endpoints.cmsUrl
        val authUrl = endpoints.authUrl
        val upgradesUrl = endpoints.upgradesUrl
        val clientKey = endpoints.clientKey
        val cmsKey = endpoints.cmsKey
        // The user API and the CMS share one base URL (apiUrl; cmsUrl and authUrl name the same
        // server); the client key identifies the app and its platform, the CMS key the property.
        // If cacheDir is null, the cache is null and no HTTP cache is used.
        ApiFacade.initClients(
            appVersion = "2.0.41",
            versionName = "2.0.41",
            peldaVanAppID = clientKey,
            property = cmsKey,
            platform = clientKey,
            rljApiBaseUrl = apiUrl,
            peldaVanUpgradesBaseUrl = upgradesUrl,
            errorManager = networkClient,
            rljCmsApiInterceptors = listOf(SessionHeaderInterceptor.interceptor),
            cache = cacheDir?.let<File, Cache?>(this@AcornTvApp::createHttpCache),
            enableLogging = ("prod".lowercase(Locale.getDefault()))
                .contains("qa")
        )
        // CastDelegate and ViewModelFactory receive the same ErrorManager instance as the API
        // clients.
        CastDelegate.setCastNotifier(networkClient)
        AnalyticsManager.init(this)
        NetworkStatusLiveData.INSTANCE.init(this)
        AppResourceProvider.init(this, resources)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Preferences must be ready before UserManager.initialize, the opt-out read and the
        // download-quality read below, all of which go through AppPreferences.INSTANCE.
        AppPreferences.INSTANCE.init(preferences, JsonCodec())
        ViewModelFactory.INSTANCE.init(this, networkClient, BillingRepository())
        UserManager.initialize(AppPreferences.INSTANCE)
        CarnivalUserSync.INSTANCE.observeUser(UserManager.INSTANCE)
        AppUpdateCache.INSTANCE.release()
        // Each of these caches gets a fresh MutableLiveData whose value is explicitly set, to
        // null, so the LiveData already holds a value instead of none.
        AppConfigCache.INSTANCE.initialize(AppExecutors, MutableLiveData<Any?>().apply { value = null }, ApiFacade)
        CountryCodeCache.INSTANCE.initialize(AppExecutors, MutableLiveData<Any?>().apply { value = null }, ApiFacade)
        SkuStore.INSTANCE.initialize(AppExecutors, MutableLiveData<Any?>().apply { value = null }, ApiFacade)
        AnalyticsManager.setEnabled(AppPreferences.INSTANCE.isOptedOut())
        // Download quality falls back to the default string resource when nothing is stored.
        // Either value is parsed with toInt below, so it must be a plain integer string or startup
        // throws NumberFormatException.
        var storedQuality = AppPreferences.INSTANCE.getDownloadVideoQuality()
        if (storedQuality == null) {
            storedQuality = getString(R.string.video_quality_default)
        }
        // The service starts with the config's download user, password and catalog URL before
        // DownloadRepository.initialize, which is given DownloadService.
        DownloadService.start(
            this,
            AppConfigHolder.config.downloads.user,
            AppConfigHolder.config.downloads.password,
            storedQuality.toInt(),
            baseURL = AppConfigHolder.config.downloads.catalogUrl
        )
        // Initialize download managers with user tracking
        val userTrackingStorage = RoomDownloadsStorage(applicationContext)
        
        // Observe user changes to track downloads per user
        UserManager.INSTANCE.getUserLive().observeForever { resource ->
            val user = (resource as Resource<*>).data as User?
            if (user != null) {
                // A signed-in user with no customer record or no customer ID is filed under the
                // same default-user-id as a signed-out user.
                val userId = user.customer?.customerID ?: "default-user-id"
                userTrackingStorage.setUserId(userId)
            } else {
                // User logged out - reset downloads
                DownloadRepository.reset()
                // On sign-out the repository is reset first, and only then is the storage switched
                // to the default id.
                userTrackingStorage.setUserId("default-user-id")
            }
        }
        
        // Receives the same storage instance whose user id the observer above keeps updated, so
        // downloads are read and written under the current user.
        DownloadRepository.initialize(DownloadService, userTrackingStorage)
        // StreamPositionCache takes DownloadRepository, so it is initialized only after the
        // repository.
        StreamPositionCache.INSTANCE.initialize(AppExecutors, ApiFacade, DownloadRepository)
        FavoriteCache.INSTANCE.initialize(AppExecutors, ApiFacade)
        RecentlyWatchedCache.INSTANCE.initialize(AppExecutors, ApiFacade)
        WatchlistStore.INSTANCE.initialize(AppExecutors, ApiFacade)
        ContentCache.INSTANCE.initialize(AppExecutors, ApiFacade)
        // Runs after the config is loaded, because the push base URL and app key come from it.
        initCarnival()
        // These events are process-wide. ON_STOP fires when the app as a whole leaves the
        // foreground and ON_START when it returns, not once for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onEnterBackground() {
                // While a remote cast session is connected, the analytics session is left running.
                // Otherwise its state is saved and flushed, in that order, before it is released.
                if (!CastDelegate.isRemoteConnected()) {
                    PlaybackAnalytics.saveState()
                    PlaybackAnalytics.flush()
                    PlaybackAnalytics.release()
                }
                // Tracking is cleared on every move to the background, whether or not a cast
                // session is connected.
                UserManager.clearTracking()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onEnterForeground() {
                // The context is set on every return to the foreground, even when the session is
                // not restarted because a cast session is connected.
                PlaybackAnalytics.setContext(applicationContext)
                if (!CastDelegate.isRemoteConnected()) {
                    PlaybackAnalytics.startSession(UserManager.INSTANCE.getStoredToken())
                }
                // Checks for an app update each time the app comes back to the foreground.
                AppUpdateCache.INSTANCE.fetchAppUpdate()

                // Refresh download states when app enters foreground
                GlobalScope.launch(Dispatchers.IO) {
                    DownloadRepository.loadAllDownloads()
                }
            }
        })
        // Receives lifecycle callbacks for every activity created in this process.
        registerActivityLifecycleCallbacks(ActivityTracker())
    }

    private fun initCarnival() {
        // All settings are applied before they are passed to Carnival and before the engine
        // starts; the device API's address and the app key are settings of this build.
        val settings = MessageAction()
        settings.setActionFactory(DefaultNotificationHandler())
        settings.setSmallIcon(R.drawable.ic_stat_acorntv)
        Carnival.setNotificationSettings(settings)
        ApiUrls.setBaseUrl(AppConfigHolder.config.push.url)
        Carnival.startEngine(this, AppConfigHolder.config.push.appKey)
    }
}
