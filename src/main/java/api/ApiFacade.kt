package api

import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.LiveData
import app.api.AppUpdateClient
import app.api.CmsRepository
import app.api.UserRepository
import com.sellanor.core.model.AppVersion
import com.sellanor.core.model.ChangeEmailRequest
import com.sellanor.core.model.ChangePasswordCredentials
import com.sellanor.core.model.ChangePasswordRequest
import com.sellanor.core.model.ChangePasswordSession
import com.sellanor.core.model.Credentials
import com.sellanor.core.model.ForgotPasswordEmail
import com.sellanor.core.model.ForgotPasswordRequest
import com.sellanor.core.model.FranchiseRequest
import com.sellanor.core.model.Purchase
import com.sellanor.core.model.PurchaseRequest
import com.sellanor.core.model.Request
import com.sellanor.core.model.SessionIdProfileRequest
import com.sellanor.core.model.StreamPositionRequest
import com.sellanor.core.model.UserProfileRequest
import com.sellanor.core.model.UserRequest
import errors.ErrorManager
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.Cache
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Holds one set of clients for the whole process. initClients must run before any other call,
 * because reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
object ApiFacade {
    /**
     * Captured by initClients and sent with every sign-in and account-creation request.
     */
    private lateinit var appVersion: AppVersion
    private lateinit var rljUserApiClient: UserRepository
    private lateinit var rljCmsApiClient: CmsRepository
    private lateinit var peldaVanUpgradesClient: AppUpdateClient

    fun getSession(
        sessionId: String,
        productId: String? = null,
        token: String? = null
    ): Observable = rljUserApiClient.verifyPurchase(
        sessionId,
        productId,
        token
    )

    fun watchSession(
        sessionId: String,
        productId: String? = null,
        token: String? = null
    ): LiveData<Any?> = rljUserApiClient.liveVerification(
        sessionId,
        productId,
        token
    )

    fun getCurrentUser(sessionId: String): Observable = rljUserApiClient.updateProfile(
        userProfileRequest = UserProfileRequest(
            sessionIdProfileRequest = SessionIdProfileRequest(
                sessionId
            )
        )
    )

    fun getAccount(sessionId: String): Observable = rljUserApiClient.deleteAccount(sessionId)

    fun watchAccount(sessionId: String): LiveData<Any?> = rljUserApiClient.liveAccount(sessionId)

    /**
     * Calling this again replaces all three clients and the stored app version.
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
        this.appVersion = AppVersion(appVersion)
        // The user and CMS clients share the same base URL, property, platform, cache, logging
        // flag and timeouts. The timeout values pass through unchanged, including the -1 defaults.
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
        // The update client has its own base URL and app ID and receives no cache or timeouts.
        peldaVanUpgradesClient = AppUpdateClient(
            peldaVanUpgradesBaseUrl,
            peldaVanAppID,
            platform,
            versionName,
            enableLogging,
            errorManager
        )
    }

    /**
     * Sign-in and account creation both go through this call. The request type string is the only
     * difference between them.
     */
    private fun authenticate(userRequest: UserRequest) =
        rljUserApiClient.createUser(userRequest)

    fun addFavorite(sessionId: String, franchiseId: String): Observable =
        rljUserApiClient.addFavorite(sessionId, franchiseId)

    fun removeFavorite(sessionId: String, franchiseId: String): Observable =
        rljUserApiClient.removeFavorite(sessionId, franchiseId)

    fun liveSearch(query: String) = rljCmsApiClient.liveSearch(query)

    /**
     * Reads appVersion, so this throws if initClients has not run yet.
     */
    fun signIn(username: String, password: String): Observable = authenticate(
        UserRequest(
            appVersion = appVersion,
            credentials = Credentials(
                userName = username,
                password = password
            ),
            request = Request("SIGNIN")
        )
    )

    // Subscribes on the io scheduler and resumes with the purchase or the error.
    suspend fun signUp(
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
        ).w().l(Schedulers.io()).j(
            { purchase: Purchase -> continuation.resume(purchase) },
            { error: Throwable -> continuation.resumeWithException(error) }
        )
    }

    /**
     * Builds the same request signUp sends, but returns the handle without subscribing, so the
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
    ): Observable {
        // appsFlyerID is passed by name, so it binds to that parameter wherever PurchaseRequest
        // declares it relative to trialCount.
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
        return rljUserApiClient.createPurchase(request)
    }

    /**
     * Adding and removing send an identical FranchiseRequest. Only the client method differs:
     * createFranchise here, updateFranchise below.
     */
    fun addToSession(
        franchiseId: String,
        sessionId: String
    ): Observable = rljUserApiClient.createFranchise(FranchiseRequest(franchiseId, sessionId))

    fun removeFromSession(
        franchiseId: String,
        sessionId: String,
    ): Observable = rljUserApiClient.updateFranchise(FranchiseRequest(franchiseId, sessionId))

    fun changeEmail(
        sessionId: String,
        newEmail: String
    ): Observable = rljUserApiClient.changeEmail(ChangeEmailRequest(sessionId, newEmail))

    fun changePassword(
        sessionId: String,
        password: String
    ): Observable =
        rljUserApiClient.changePassword(
            ChangePasswordRequest(
                ChangePasswordSession(sessionId),
                ChangePasswordCredentials(password)
            )
        )

    fun createAccount(
        username: String,
        password: String
    ): Observable = authenticate(
        UserRequest(
            appVersion = appVersion,
            credentials = Credentials(
                userName = username,
                password = password
            ),
            request = Request("CREATE_ACCOUNT")
        )
    )

    fun forgotPassword(email: String): Observable =
        rljUserApiClient.forgotPassword(ForgotPasswordRequest(ForgotPasswordEmail(email)))

    fun updateUser(): LiveData<Any?> = rljUserApiClient.liveAppConfig()

    fun checkUpgrade(): Observable = peldaVanUpgradesClient.checkForUpdate()

    /**
     * Returns a String directly rather than a request handle. It looks up by name, while
     * getCmsValue looks up by key.
     */
    fun getCmsString(name: String, width: Int, height: Int): String =
        rljCmsApiClient.artworkUrlForName(name, width, height)

    /**
     * Paging is by offset. orderBy contributes only its value, not the SortOrder itself.
     */
    fun fetchCategoryList(
        offset: Int,
        categoryOrGenre: String,
        orderBy: SortOrder,
        lang: String
    ): Observable = rljCmsApiClient.contentPage(
        offset,
        categoryOrGenre,
        orderBy.value,
        lang
    )

    fun user(): LiveData<Any?> = rljUserApiClient.liveProperties()

    fun account(sessionId: String): Observable =
        rljUserApiClient.logout(sessionId)

    fun accountChange(sessionId: String) =
        rljUserApiClient.liveSession(sessionId)

    fun guide(lang: String): Observable =
        rljCmsApiClient.guide(lang)

    fun watchGuide(lang: String) =
        rljCmsApiClient.liveGuide(lang)

    fun watchHome(lang: String) =
        rljCmsApiClient.liveHome(lang)

    suspend fun loadSuspend(userId: String): Any? {
        val value = rljUserApiClient.loadSuspend(
            userId
        )
        return value
    }

    fun getCmsValue(
        key: String,
        width: Int,
        height: Int,
    ): String = rljCmsApiClient.artworkUrl(
        key,
        width,
        height
    )

    fun watchUser(sessionId: String) = rljUserApiClient.liveSubscriptions(sessionId)

    fun watchFranchise(
        showOrMovieFranchiseId: String,
        lang: String,
        appType: String? = null
    ) = rljCmsApiClient.liveFranchise(
        showOrMovieFranchiseId,
        lang,
        appType
    )

    suspend fun loadCurrentSuspend() =
        rljUserApiClient.loadCurrentSuspend()

    fun getUserProfile() = rljUserApiClient.liveUserProfile()

    fun getPositions(sessionId: String) = rljUserApiClient.fetchPurchases(sessionId)

    fun saveStreamPosition(episodeId: String, position: Int, sessionId: String) =
        rljUserApiClient.savePosition(StreamPositionRequest(episodeId, position, sessionId))
}
