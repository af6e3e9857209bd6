/*
 * Declares the Retrofit calls of the user service; every call takes the property as its first path
 * segment, and path values are URL-encoded into the path. The same GET path is often declared
 * twice: as LiveData of ApiResponse for screens that observe it, and as an RxJava Observable or
 * suspend call for one-off work. A change to a path or query must then be made in both. Request
 * bodies are serialized by the converter set on the Retrofit instance.
 */
package app.api;

import androidx.lifecycle.LiveData;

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

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user API on the shared base URL (the same one as CmsApi). Paths have no leading slash, so
 * they append to any path in the base URL. Each path holds the substring that
 * ErrorLoggingInterceptor uses to name the service (/initializeapp, /profile, /favoritelist,
 * /watchlist, /streamposition, /streamauthentitled, /inapppurchase/, /sku.json, lang.json).
 * A Continuation last marks a suspend call: Retrofit resumes it with the body or the error.
 */
public interface UserApi {
    // Sign-in and account creation; the body's Request.OperationalScenario tells them apart.
    @POST("user/{property}/initializeapp")
    Observable<User> authenticate(@Path("property") String property, @Body UserRequest userRequest);

    /**
     * A POST: the profile request goes in the body and the server answers with a User.
     */
    @POST("user/{property}/profile")
    Observable<User> fetchProfile(@Path("property") String property, @Body UserProfileRequest userProfileRequest);

    /**
     * Suspend form: the caller awaits the IapProfile of the given user id directly, with no Rx or
     * LiveData wrapper.
     */
    @GET("user/{property}/profile/{userId}/iap")
    Object loadIapProfile(@Path("property") String property, @Path("userId") String userId, Continuation<? super IapProfile> continuation);

    /**
     * Observed form of a session's favorites; fetchFavorites below calls the same path for one-off
     * reads.
     */
    @GET("user/{property}/favoritelist/{sessionId}")
    LiveData<ApiResponse<FavoriteList>> liveFavorites(@Path("property") String property, @Path("sessionId") String sessionId);

    @GET("user/{property}/favoritelist/{sessionId}")
    Observable<FavoriteList> fetchFavorites(@Path("property") String property, @Path("sessionId") String sessionId);

    /**
     * Adding sends the franchise in the FranchiseRequest body, while removal puts the session and
     * franchise ids in the path. The reply is returned unparsed as a ResponseBody.
     */
    @POST("user/{property}/favoritelist")
    Observable<ResponseBody> addToFavorites(@Path("property") String property, @Body FranchiseRequest franchiseRequest);

    @DELETE("user/{property}/favoritelist/{sessionId}/{franchiseId}")
    Observable<ResponseBody> removeFromFavorites(@Path("property") String property, @Path("sessionId") String sessionId, @Path("franchiseId") String franchiseId);

    /**
     * The watchlist calls mirror the favorites calls, with the same shapes on watchlist paths.
     */
    @GET("user/{property}/watchlist/{sessionId}")
    LiveData<ApiResponse<Watchlist>> liveWatchlist(@Path("property") String property, @Path("sessionId") String sessionId);

    @GET("user/{property}/watchlist/{sessionId}")
    Observable<Watchlist> fetchWatchlist(@Path("property") String property, @Path("sessionId") String sessionId);

    @POST("user/{property}/watchlist")
    Observable<ResponseBody> addToWatchlist(@Path("property") String property, @Body FranchiseRequest franchiseRequest);

    @DELETE("user/{property}/watchlist/{sessionId}/{franchiseId}")
    Observable<ResponseBody> removeFromWatchlist(@Path("property") String property, @Path("sessionId") String sessionId, @Path("franchiseId") String franchiseId);

    /**
     * Recently watched exists only in observed form.
     */
    @GET("user/{property}/recentlywatched/{sessionId}")
    LiveData<ApiResponse<RecentlyWatched>> liveRecentlyWatched(@Path("property") String property, @Path("sessionId") String sessionId);

    // A null franchiseId or episodeId leaves that query parameter out.
    @GET("user/{property}/streamposition/{sessionId}")
    LiveData<ApiResponse<StreamPositionList>> liveStreamPositions(@Path("property") String property, @Path("sessionId") String sessionId, @Query("franchiseId") String franchiseId, @Query("episodeId") String episodeId);

    /**
     * Same path and query rules as liveStreamPositions; with both ids null no query string is sent
     * at all.
     */
    @GET("user/{property}/streamposition/{sessionId}")
    Observable<StreamPositionList> fetchStreamPositions(@Path("property") String property, @Path("sessionId") String sessionId, @Query("franchiseId") String franchiseId, @Query("episodeId") String episodeId);

    /**
     * Saves a playback position taken from the request body; the reply is returned unparsed.
     */
    @POST("user/{property}/streamposition")
    Observable<ResponseBody> savePosition(@Path("property") String property, @Body StreamPositionRequest streamPositionRequest);

    @GET("user/{property}/streamauthentitled/{sessionId}")
    Observable<StreamingResponse> checkStreaming(@Path("property") String property, @Path("sessionId") String sessionId);

    /**
     * The trailing slash in the path is sent as written.
     */
    @POST("user/{property}/inapppurchase/")
    Observable<Purchase> purchase(@Path("property") String property, @Body PurchaseRequest purchaseRequest);

    /**
     * The email and password changes send their request models and get typed responses back.
     */
    @POST("user/{property}/changeemail")
    Observable<ChangeEmailResponse> changeEmail(@Path("property") String property, @Body ChangeEmailRequest changeEmailRequest);

    @POST("user/{property}/changepassword")
    Observable<ChangePasswordResponse> changePassword(@Path("property") String property, @Body ChangePasswordRequest changePasswordRequest);

    // The reply body is read as a ChangePasswordResponse and not used further.
    @POST("user/{property}/forgotpassword")
    Observable<ChangePasswordResponse> forgotPassword(@Path("property") String property, @Body ForgotPasswordRequest forgotPasswordRequest);

    /**
     * The platform segment selects which product file is loaded; loadSkus below fetches the same
     * file as a suspend call.
     */
    @GET("user/{property}/{platform}/sku.json")
    LiveData<ApiResponse<SkuJson>> liveSkus(@Path("property") String property, @Path("platform") String platform);

    @GET("user/{property}/{platform}/sku.json")
    Object loadSkus(@Path("property") String property, @Path("platform") String platform, Continuation<? super SkuJson> continuation);

    /**
     * The platform's lang.json file is parsed into an AppConfig.
     */
    @GET("user/{property}/{platform}/lang.json")
    LiveData<ApiResponse<AppConfig>> liveAppConfig(@Path("property") String property, @Path("platform") String platform);

    /**
     * Takes only the property; no session or platform segment is sent.
     */
    @GET("user/{property}/countrycode")
    LiveData<ApiResponse<CountryCodeConfig>> liveCountryCode(@Path("property") String property);
}
