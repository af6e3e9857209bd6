/*
 * Gives the app one entry point to three backend clients: a user-account client, a content client
 * and an update-check client. initClients builds all three and stores them in lateinit fields, and
 * every other method builds a request model where needed and hands it to one of them. initClients
 * must therefore run first; any earlier call throws UninitializedPropertyAccessException. Each
 * method returns one of three shapes: an RxJava Observable for the caller to subscribe to, a
 * LiveData of ApiResponse to observe, or a suspend function that returns the value. The app
 * version given to initClients goes into both authentication requests.
 */
package api

import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import app.api.AppUpdateClient
import app.api.CmsRepository
import app.api.UserRepository
import app.error.ErrorManager
import com.sellanor.core.model.ApiResponse
import com.sellanor.core.model.AppConfig
import com.sellanor.core.model.AppUpdateResponse
import com.sellanor.core.model.AppVersion
import com.sellanor.core.model.ChangeEmailResponse
import com.sellanor.core.model.ChangeEmailRequest
import com.sellanor.core.model.ChangePasswordCredentials
import com.sellanor.core.model.ChangePasswordRequest
import com.sellanor.core.model.ChangePasswordResponse
import com.sellanor.core.model.ChangePasswordSession
import com.sellanor.core.model.Content
import com.sellanor.core.model.CountryCodeConfig
import com.sellanor.core.model.Credentials
import com.sellanor.core.model.FavoriteList
import com.sellanor.core.model.ForgotPasswordEmail
import com.sellanor.core.model.ForgotPasswordRequest
import com.sellanor.core.model.FranchiseRequest
import com.sellanor.core.model.IapProfile
import com.sellanor.core.model.Menu
import com.sellanor.core.model.Purchase
import com.sellanor.core.model.PurchaseRequest
import com.sellanor.core.model.RecentlyWatched
import com.sellanor.core.model.Request
import com.sellanor.core.model.SearchResults
import com.sellanor.core.model.SessionIdProfileRequest
import com.sellanor.core.model.SkuJson
import com.sellanor.core.model.StreamPositionList
import com.sellanor.core.model.StreamPositionRequest
import com.sellanor.core.model.StreamingResponse
import com.sellanor.core.model.User
import com.sellanor.core.model.UserProfileRequest
import com.sellanor.core.model.UserRequest
import com.sellanor.core.model.Watchlist
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.Cache
import okhttp3.ResponseBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * As an object it holds one set of clients for the whole process, so calling initClients again
 * replaces all three and later calls use the new ones.
 */
object ApiFacade {
    /**
     * Set only in initClients and sent as the app field of the UserRequest that signIn and
     * createAccount build.
     */
    private lateinit var appVersion: AppVersion
    private lateinit var rljUserApiClient: UserRepository
    private lateinit var rljCmsApiClient: CmsRepository
    private lateinit var peldaVanUpgradesClient: AppUpdateClient

    /**
     * Returns the user client's Observable unchanged, and franchiseId and episodeId are passed on
     * as given, so leaving them out sends nulls, not empty strings.
     */
    fun getStreamPositions(
        sessionId: String,
        franchiseId: String? = null,
        episodeId: String? = null
    ): Observable<StreamPositionList> = rljUserApiClient.fetchStreamPositions(
        sessionId,
        franchiseId,
        episodeId
    )

    /**
     * Takes the same arguments as getStreamPositions but gives a LiveData of ApiResponse to
     * observe instead of an Observable to subscribe to.
     */
    fun watchStreamPositions(
        sessionId: String,
        franchiseId: String? = null,
        episodeId: String? = null
    ): LiveData<ApiResponse<StreamPositionList>> = rljUserApiClient.liveStreamPositions(
        sessionId,
        franchiseId,
        episodeId
    )

    /**
     * The session id is wrapped twice, first in SessionIdProfileRequest and then in
     * UserProfileRequest, before the profile is fetched.
     */
    fun getUser(sessionId: String): Observable<User> = rljUserApiClient.fetchProfile(
        UserProfileRequest(
            session = SessionIdProfileRequest(
                sessionId
            )
        )
    )

    /**
     * The favorites list has the same Observable and LiveData pair as stream positions and the
     * watchlist.
     */
    fun getFavorites(sessionId: String): Observable<FavoriteList> = rljUserApiClient.fetchFavorites(sessionId)

    fun watchFavorites(sessionId: String): LiveData<ApiResponse<FavoriteList>> = rljUserApiClient.liveFavorites(sessionId)

    /**
     * Builds the user, content and update clients in that order. The user and content clients
     * share rljApiBaseUrl, property, platform, cache, logging flag, error manager and the three
     * timeouts. versionName and peldaVanAppID reach only the update client.
     */
    fun initClients(
        appVersion: String,
        versionName: String = "",
        peldaVanAppID: String = "",
        property: String = "",
        platform: String = "",
        rljApiBaseUrl: String = "",
        peldaVanUpgradesBaseUrl: String = "",
        @Suppress("UNUSED_PARAMETER") rljUserApiInterceptors: List<Interceptor> = emptyList(),
        @Suppress("UNUSED_PARAMETER") peldaVanInterceptors: List<Interceptor> = emptyList(),
        rljCmsApiInterceptors: List<Interceptor> = emptyList(),
        cache: Cache? = null,
        enableLogging: Boolean = true,
        errorManager: ErrorManager,
        connectTimeoutTime: Long = -1L,
        readTimeoutTime: Long = -1L,
        writeTimeoutTime: Long = -1L
    ) {
        // Wrapped once here and reused by every later signIn and createAccount call.
        this.appVersion = AppVersion(appVersion)
        rljUserApiClient = UserRepository(
            rljApiBaseUrl,
            property,
            platform,
            cache,
            enableLogging,
            errorManager,
            connectTimeoutTime,
            readTimeoutTime,
            writeTimeoutTime
        )
        rljCmsApiClient = CmsRepository(
            rljApiBaseUrl,
            property,
            platform,
            cache,
            enableLogging,
            errorManager,
            rljCmsApiInterceptors,
            connectTimeoutTime,
            readTimeoutTime,
            writeTimeoutTime
        )
        // The update client has its own base URL and app ID and receives no cache or timeouts
        // (-1 keeps OkHttp's own).
        peldaVanUpgradesClient = AppUpdateClient(
            peldaVanUpgradesBaseUrl,
            peldaVanAppID,
            platform,
            versionName,
            enableLogging,
            errorManager,
            -1L,
            -1L,
            -1L
        )
    }

    /**
     * Used only by signIn and createAccount, which build the same UserRequest and differ only in
     * the Request string.
     */
    private fun authenticate(userRequest: UserRequest): Observable<User> =
        rljUserApiClient.authenticate(userRequest)

    /**
     * Sends sessionId and franchiseId as separate arguments in that order, while addToWatchlist
     * takes franchiseId first and wraps both in a FranchiseRequest.
     */
    fun removeFromWatchlist(sessionId: String, franchiseId: String): Observable<ResponseBody> =
        rljUserApiClient.removeFromWatchlist(sessionId, franchiseId)

    /**
     * Argument order is sessionId then franchiseId, the reverse of addToFavorites.
     */
    fun removeFromFavorites(sessionId: String, franchiseId: String): Observable<ResponseBody> =
        rljUserApiClient.removeFromFavorites(sessionId, franchiseId)

    /**
     * Search goes to the content client and needs no session id.
     */
    fun liveSearch(query: String): LiveData<ApiResponse<SearchResults>> = rljCmsApiClient.liveSearch(query)

    /**
     * Username and password are sent as given, with no trimming or empty check, together with the
     * stored app version and the request type SIGNIN.
     */
    fun signIn(username: String, password: String): Observable<User> = authenticate(
        UserRequest(
            app = appVersion,
            credentials = Credentials(
                username = username,
                password = password
            ),
            request = Request("SIGNIN")
        )
    )

    // Subscribes on the io scheduler and resumes with the purchase or the error.
    suspend fun awaitPurchase(
        sessionId: String,
        amount: String,
        termCount: Int,
        email: String,
        inAppPurchaseId: String,
        productId: String,
        trialTermType: String,
        purchaseToken: String,
        trialCount: Int,
        appsFlyerID: String
    ): Purchase = suspendCoroutine { continuation ->
        purchase(
            sessionId,
            amount,
            termCount,
            email,
            inAppPurchaseId,
            productId,
            trialTermType,
            purchaseToken,
            trialCount,
            appsFlyerID
        ).firstOrError().subscribeOn(Schedulers.io()).subscribe(
            { purchase: Purchase -> continuation.resume(purchase) },
            { error: Throwable -> continuation.resumeWithException(error) }
        )
    }

    /**
     * Builds the same request awaitPurchase sends, but returns the handle without subscribing, so the
     * caller decides where and when it runs.
     */
    fun purchase(
        sessionId: String,
        amount: String,
        termCount: Int,
        email: String,
        inAppPurchaseId: String,
        productId: String,
        trialTermType: String,
        purchaseToken: String,
        trialCount: Int,
        appsFlyerID: String
    ): Observable<Purchase> {
        // The first nine arguments are positional, so their order must match PurchaseRequest's
        // parameters. termCount and trialCount are both Int and would still compile if swapped.
        // The last one is passed by name.
        val request = PurchaseRequest(
            sessionId,
            amount,
            termCount,
            email,
            inAppPurchaseId,
            productId,
            trialTermType,
            purchaseToken,
            trialCount,
            appsFlyerID = appsFlyerID
        )
        // Nothing subscribes here and no scheduler is set; awaitPurchase adds firstOrError and the
        // io scheduler on top of this.
        return rljUserApiClient.purchase(request)
    }

    /**
     * Adding to either list sends an identical FranchiseRequest. Only the client method differs:
     * addToWatchlist here, addToFavorites below.
     */
    fun addToWatchlist(
        franchiseId: String,
        sessionId: String
    ): Observable<ResponseBody> = rljUserApiClient.addToWatchlist(FranchiseRequest(franchiseId, sessionId))

    /**
     * Argument order is franchiseId then sessionId, matching addToWatchlist.
     */
    fun addToFavorites(
        franchiseId: String,
        sessionId: String,
    ): Observable<ResponseBody> = rljUserApiClient.addToFavorites(FranchiseRequest(franchiseId, sessionId))

    fun changeEmail(
        sessionId: String,
        newEmail: String
    ): Observable<ChangeEmailResponse> = rljUserApiClient.changeEmail(ChangeEmailRequest(sessionId, newEmail))

    /**
     * The session id and the new password go into separate nested objects. No current password is
     * taken.
     */
    fun changePassword(
        sessionId: String,
        password: String
    ): Observable<ChangePasswordResponse> =
        rljUserApiClient.changePassword(
            ChangePasswordRequest(
                ChangePasswordSession(sessionId),
                ChangePasswordCredentials(password)
            )
        )

    /**
     * Builds the same request as signIn except for the type CREATE_ACCOUNT, and returns the
     * resulting User as well.
     */
    fun createAccount(
        username: String,
        password: String
    ): Observable<User> = authenticate(
        UserRequest(
            app = appVersion,
            credentials = Credentials(
                username = username,
                password = password
            ),
            request = Request("CREATE_ACCOUNT")
        )
    )

    /**
     * Needs no session. The address is wrapped in ForgotPasswordEmail inside
     * ForgotPasswordRequest, and the reply uses the ChangePasswordResponse type shared with
     * changePassword.
     */
    fun forgotPassword(email: String): Observable<ChangePasswordResponse> =
        rljUserApiClient.forgotPassword(ForgotPasswordRequest(ForgotPasswordEmail(email)))

    /**
     * App config and country code come from the user client, not the content client, and take no
     * arguments.
     */
    fun watchAppConfig(): LiveData<ApiResponse<AppConfig>> = rljUserApiClient.liveAppConfig()

    /**
     * The only method that uses the update client, which was built with its own base URL, app ID
     * and versionName.
     */
    fun checkUpgrade(): Observable<AppUpdateResponse> = peldaVanUpgradesClient.checkForUpdate()

    /**
     * Returns a String directly rather than a stream, built by the content client's
     * artworkUrlForName from the name and the two sizes.
     */
    fun getCmsString(name: String, width: Int, height: Int): String =
        rljCmsApiClient.artworkUrlForName(name, width, height)

    /**
     * Paging is by page number. orderBy contributes only its value, not the SortOrder itself.
     */
    fun fetchCategoryList(
        pageNumber: Int,
        categoryOrGenre: String,
        orderBy: SortOrder,
        lang: String
    ): Observable<List<Menu>> = rljCmsApiClient.contentPage(
        pageNumber,
        categoryOrGenre,
        orderBy.value,
        lang
    )

    fun watchCountryCode(): LiveData<ApiResponse<CountryCodeConfig>> = rljUserApiClient.liveCountryCode()

    /**
     * The watchlist is offered both as an Observable here and as LiveData in watchWatchlist, each
     * keyed by session id.
     */
    fun getWatchlist(sessionId: String): Observable<Watchlist> =
        rljUserApiClient.fetchWatchlist(sessionId)

    fun watchWatchlist(sessionId: String): LiveData<ApiResponse<Watchlist>> =
        rljUserApiClient.liveWatchlist(sessionId)

    /**
     * The guide is offered both as an Observable and as LiveData, while home is offered only as
     * LiveData. All three take only a language.
     */
    fun guide(lang: String): Observable<List<Menu>> =
        rljCmsApiClient.guide(lang)

    fun watchGuide(lang: String): LiveData<ApiResponse<List<Menu>>> =
        rljCmsApiClient.liveGuide(lang)

    fun watchHome(lang: String): LiveData<ApiResponse<List<Menu>>> =
        rljCmsApiClient.liveHome(lang)

    /**
     * Suspends until loadIapProfile returns. Nothing here catches, so any exception it throws
     * reaches the caller. Keyed by user id, not session id.
     */
    suspend fun awaitIapProfile(userId: String): IapProfile {
        val value = rljUserApiClient.loadIapProfile(
            userId
        )
        return value
    }

    /**
     * Works like getCmsString but goes through artworkUrl with a key instead of a name. It also
     * returns synchronously.
     */
    fun getCmsValue(
        key: String,
        width: Int,
        height: Int,
    ): String = rljCmsApiClient.artworkUrl(
        key,
        width,
        height
    )

    /**
     * Recently watched is offered only as LiveData.
     */
    fun watchRecentlyWatched(sessionId: String): LiveData<ApiResponse<RecentlyWatched>> =
        rljUserApiClient.liveRecentlyWatched(sessionId)

    /**
     * lang is required; country defaults to null and is passed to the content client as is.
     */
    fun watchFranchise(
        showOrMovieFranchiseId: String,
        lang: String,
        country: String? = null
    ): LiveData<ApiResponse<Content>> = rljCmsApiClient.liveFranchise(
        showOrMovieFranchiseId,
        lang,
        country
    )

    /**
     * SKUs can be awaited here or observed through watchSkus, and both come from the user client.
     */
    suspend fun awaitSkus(): SkuJson =
        rljUserApiClient.loadSkus()

    fun watchSkus(): LiveData<ApiResponse<SkuJson>> = rljUserApiClient.liveSkus()

    fun checkStreaming(sessionId: String): Observable<StreamingResponse> = rljUserApiClient.checkStreaming(sessionId)

    /**
     * position is sent as a Double, so 125 becomes 125.0, and fractional positions cannot be
     * passed through this Int parameter.
     */
    fun saveStreamPosition(episodeId: String, position: Int, sessionId: String): Observable<ResponseBody> =
        rljUserApiClient.savePosition(StreamPositionRequest(episodeId, position.toDouble(), sessionId))
}
