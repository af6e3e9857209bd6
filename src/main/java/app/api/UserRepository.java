/*
 * Exposes the user, account, watchlist, favorites, playback-position, purchase and configuration
 * calls of UserApi for one property and platform fixed at construction. Each method checks its
 * required arguments and delegates to a Retrofit proxy. It adds the stored property every time and
 * the platform only for the SKU and app-config calls. Session ids travel per call, not as state.
 * Several reads come in pairs, one returning LiveData wrapped in ApiResponse and one returning an
 * Observable. Two methods take a Kotlin Continuation for suspend calls.
 */
package app.api;

import androidx.lifecycle.LiveData;

import app.error.ErrorManager;

import com.sellanor.core.model.ApiResponse;
import com.sellanor.core.model.AppConfig;
import com.sellanor.core.model.ChangeEmailRequest;
import com.sellanor.core.model.ChangeEmailResponse;
import com.sellanor.core.model.ChangePasswordRequest;
import com.sellanor.core.model.ChangePasswordResponse;
import com.sellanor.core.model.CountryCodeConfig;
import com.sellanor.core.model.FavoriteList;
import com.sellanor.core.model.ForgotPasswordRequest;
import com.sellanor.core.model.FranchiseRequest;
import com.sellanor.core.model.IapProfile;
import com.sellanor.core.model.Purchase;
import com.sellanor.core.model.PurchaseRequest;
import com.sellanor.core.model.RecentlyWatched;
import com.sellanor.core.model.SkuJson;
import com.sellanor.core.model.StreamPositionList;
import com.sellanor.core.model.StreamPositionRequest;
import com.sellanor.core.model.StreamingResponse;
import com.sellanor.core.model.User;
import com.sellanor.core.model.UserProfileRequest;
import com.sellanor.core.model.UserRequest;
import com.sellanor.core.model.Watchlist;

import io.reactivex.Observable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.ResponseBody;

public final class UserRepository {
    /**
     * Retrofit proxy built once in the constructor and shared by every call.
     */
    private final UserApi api;
    private final String platform;
    private final String property;

    /**
     * This uses the RLJ service type, so a non-null cache is attached to the client; a null cache
     * just leaves it without one. Interceptors cannot be supplied here, and timeouts of -1 keep
     * OkHttp's defaults.
     */
    public UserRepository(String baseUrl, String property, String platform, Cache cache, boolean loggingEnabled, ErrorManager errorManager, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        this.property = property;
        this.platform = platform;
        // Mask 16 leaves the interceptor list at its default.
        this.api = RetrofitFactory.INSTANCE.createService(UserApi.class, baseUrl, OkHttpClientFactory.createClientWithDefaults$default(OkHttpClientFactory.INSTANCE, OkHttpClientFactory.ServiceType.RLJ, cache, loggingEnabled, errorManager, null, connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis, 16, null));
    }

    /**
     * Follows the Kotlin suspend shape. The returned Object is either the SkuJson or the
     * coroutine-suspended marker, with the result then arriving through the continuation. SkuJson
     * is parsed with the custom deserializer that RetrofitFactory registers.
     */
    public final Object loadSkus(Continuation<? super SkuJson> continuation) {
        return this.api.loadSkus(this.property, this.platform, continuation);
    }

    /**
     * LiveData form of loadSkus, with the same property and platform.
     */
    public final LiveData<ApiResponse<SkuJson>> liveSkus() {
        return this.api.liveSkus(this.property, this.platform);
    }

    /**
     * App config is parsed with the custom AppConfig deserializer that RetrofitFactory registers
     * with Gson.
     */
    public final LiveData<ApiResponse<AppConfig>> liveAppConfig() {
        return this.api.liveAppConfig(this.property, this.platform);
    }

    /**
     * Only the property goes with this request; the platform is not sent.
     */
    public final LiveData<ApiResponse<CountryCodeConfig>> liveCountryCode() {
        return this.api.liveCountryCode(this.property);
    }

    /**
     * id is not null-checked and goes through as given, with the same suspend contract as
     * loadSkus.
     */
    public final Object loadIapProfile(String id, Continuation<? super IapProfile> continuation) {
        return this.api.loadIapProfile(this.property, id, continuation);
    }

    /**
     * sessionId is required but not stored, so the caller supplies the current session on every
     * call.
     */
    public final LiveData<ApiResponse<Watchlist>> liveWatchlist(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveWatchlist(this.property, sessionId);
    }

    public final LiveData<ApiResponse<FavoriteList>> liveFavorites(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveFavorites(this.property, sessionId);
    }

    /**
     * Observable twin of liveWatchlist, taking the same property and session; fetchFavorites pairs
     * with liveFavorites the same way.
     */
    public final Observable<Watchlist> fetchWatchlist(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.fetchWatchlist(this.property, sessionId);
    }

    public final Observable<FavoriteList> fetchFavorites(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.fetchFavorites(this.property, sessionId);
    }

    /**
     * The request object is only checked for null, and its fields go through unvalidated. The same
     * holds for every request-body method below.
     */
    public final Observable<User> fetchProfile(UserProfileRequest userProfileRequest) {
        Intrinsics.checkNotNullParameter(userProfileRequest, "userProfileRequest");
        return this.api.fetchProfile(this.property, userProfileRequest);
    }

    /**
     * Removal names the franchise by id and session, while adding takes a FranchiseRequest body
     * instead.
     */
    public final Observable<ResponseBody> removeFromWatchlist(String sessionId, String franchiseId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        return this.api.removeFromWatchlist(this.property, sessionId, franchiseId);
    }

    public final Observable<ResponseBody> removeFromFavorites(String sessionId, String franchiseId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        return this.api.removeFromFavorites(this.property, sessionId, franchiseId);
    }

    /**
     * Only a LiveData form exists here for recently watched items.
     */
    public final LiveData<ApiResponse<RecentlyWatched>> liveRecentlyWatched(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveRecentlyWatched(this.property, sessionId);
    }

    /**
     * Only sessionId is checked. franchiseId and episodeId go through as given, and may be null.
     */
    public final LiveData<ApiResponse<StreamPositionList>> liveStreamPositions(String sessionId, String franchiseId, String episodeId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveStreamPositions(this.property, sessionId, franchiseId, episodeId);
    }

    /**
     * This takes the same inputs as liveStreamPositions, but returns an Observable instead of LiveData.
     */
    public final Observable<StreamPositionList> fetchStreamPositions(String sessionId, String franchiseId, String episodeId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.fetchStreamPositions(this.property, sessionId, franchiseId, episodeId);
    }

    /**
     * The session is the only input besides the property.
     */
    public final Observable<StreamingResponse> checkStreaming(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.checkStreaming(this.property, sessionId);
    }

    /**
     * The result is returned as a raw ResponseBody, which Retrofit hands over without Gson
     * conversion.
     */
    public final Observable<ResponseBody> savePosition(StreamPositionRequest streamPositionRequest) {
        Intrinsics.checkNotNullParameter(streamPositionRequest, "streamPositionRequest");
        return this.api.savePosition(this.property, streamPositionRequest);
    }

    public final Observable<Purchase> purchase(PurchaseRequest purchaseRequest) {
        Intrinsics.checkNotNullParameter(purchaseRequest, "purchaseRequest");
        return this.api.purchase(this.property, purchaseRequest);
    }

    public final Observable<User> authenticate(UserRequest userRequest) {
        Intrinsics.checkNotNullParameter(userRequest, "userRequest");
        return this.api.authenticate(this.property, userRequest);
    }

    /**
     * addToWatchlist and addToFavorites take the same FranchiseRequest type and differ only in the
     * UserApi method they call.
     */
    public final Observable<ResponseBody> addToWatchlist(FranchiseRequest franchiseRequest) {
        Intrinsics.checkNotNullParameter(franchiseRequest, "franchiseRequest");
        return this.api.addToWatchlist(this.property, franchiseRequest);
    }

    public final Observable<ResponseBody> addToFavorites(FranchiseRequest franchiseRequest) {
        Intrinsics.checkNotNullParameter(franchiseRequest, "franchiseRequest");
        return this.api.addToFavorites(this.property, franchiseRequest);
    }

    public final Observable<ChangeEmailResponse> changeEmail(ChangeEmailRequest changeEmailRequest) {
        Intrinsics.checkNotNullParameter(changeEmailRequest, "changeEmailRequest");
        return this.api.changeEmail(this.property, changeEmailRequest);
    }

    public final Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest changePasswordRequest) {
        Intrinsics.checkNotNullParameter(changePasswordRequest, "changePasswordRequest");
        return this.api.changePassword(this.property, changePasswordRequest);
    }

    /**
     * Returns the same response type as changePassword.
     */
    public final Observable<ChangePasswordResponse> forgotPassword(ForgotPasswordRequest forgotPasswordRequest) {
        Intrinsics.checkNotNullParameter(forgotPasswordRequest, "forgotPasswordRequest");
        return this.api.forgotPassword(this.property, forgotPasswordRequest);
    }
}
