package app.core

import android.app.Application
import app.analytics.Analytics
import app.analytics.BaseTracker
import app.appsflyer.AppsflyerProvider
import app.facebook.FacebookProvider
import com.peltador.tv.R

/**
 * The app's one analytics tracker: every event goes through BaseTracker to the providers registered
 * with registerProvider (an empty `to` means all of them). Java reaches it as AnalyticsManager.INSTANCE.
 */
object AnalyticsManager : BaseTracker(Analytics.StreamingService.ACORN) {

    /** The AppsFlyer provider once init has built it; its UID goes with a purchase. */
    var appsFlyer: AppsflyerProvider? = null
        private set

    /**
     * Called once from the Application: builds the Facebook and AppsFlyer providers for this
     * application (each is initialized by its builder) and registers them.
     */
    fun init(application: Application) {
        registerProvider(Analytics.Provider.ProviderType.FACEBOOK, FacebookProvider.Builder().build(application))
        val appsflyerProvider = AppsflyerProvider.Builder(application.getString(R.string.appsflyer_dev_key)).build(application)
        appsFlyer = appsflyerProvider
        registerProvider(Analytics.Provider.ProviderType.APPSFLYER, appsflyerProvider)
    }

    fun trackEvent(
        event: Analytics.AnalyticsEvent,
        to: Collection<Analytics.Provider.ProviderType> = emptySet()
    ) = trackEvent(event, to, emptySet<Analytics.StreamingService>())
}
