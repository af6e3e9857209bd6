package app.api;

import androidx.lifecycle.LiveData;

import app.call.ApiCall;
import app.reporting.ErrorManager;

import com.sellanor.core.model.ChangeEmailRequest;
import com.sellanor.core.model.ChangePasswordRequest;
import com.sellanor.core.model.ForgotPasswordRequest;
import com.sellanor.core.model.FranchiseRequest;
import com.sellanor.core.model.PurchaseRequest;
import com.sellanor.core.model.StreamPositionRequest;
import com.sellanor.core.model.UserProfileRequest;
import com.sellanor.core.model.UserRequest;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;

/**
 * User, session, purchase and profile calls. Every call is scoped by property; only a few also
 * pass platform.
 */
public final class UserRepository {
    private final UserApi api;
    private final String platform;
    private final String property;

    /**
     * Unlike CmsRepository, this takes no interceptor list; the client always gets an empty one,
     * and RLJ means a non-null cache is used.
     */
    public UserRepository(String baseUrl, String property, String platform, Cache cache, boolean loggingEnabled, ErrorManager errorManager, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        this.property = property;
        this.platform = platform;
        // Mask 16 leaves the interceptor list at its default.
        this.api = (UserApi) RetrofitFactory.INSTANCE.createService(UserApi.class, baseUrl, OkHttpClientFactory.createClientWithDefaults$default(OkHttpClientFactory.INSTANCE, OkHttpClientFactory.ServiceType.RLJ, cache, loggingEnabled, errorManager, null, connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis, 16, null));
    }

    /**
     * Kotlin suspend call seen from Java. The result is either the value or the
     * coroutine-suspended marker, and the continuation is resumed later.
     */
    public final Object loadCurrentSuspend(Continuation continuation) {
        return this.api.loadCurrentSuspend(this.property, this.platform, continuation);
    }

    public final LiveData liveUserProfile() {
        return this.api.liveUserProfile(this.property, this.platform);
    }

    public final LiveData liveAppConfig() {
        return this.api.liveAppConfig(this.property, this.platform);
    }

    public final LiveData liveProperties() {
        return this.api.liveProperties(this.property);
    }

    /**
     * id is passed through unchecked, and may be null.
     */
    public final Object loadSuspend(String id, Continuation continuation) {
        return this.api.loadSuspend(this.property, id, continuation);
    }

    /**
     * The session calls below check only that sessionId is non-null; they do no other validation.
     */
    public final LiveData liveSession(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveSession(this.property, sessionId);
    }

    public final LiveData liveAccount(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveAccount(this.property, sessionId);
    }

    public final ApiCall logout(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.logout(this.property, sessionId);
    }

    public final ApiCall deleteAccount(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.deleteAccount(this.property, sessionId);
    }

    public final ApiCall updateProfile(UserProfileRequest userProfileRequest) {
        Intrinsics.checkNotNullParameter(userProfileRequest, "userProfileRequest");
        return this.api.updateProfile(this.property, userProfileRequest);
    }

    public final ApiCall addFavorite(String sessionId, String franchiseId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        return this.api.addFavorite(this.property, sessionId, franchiseId);
    }

    public final ApiCall removeFavorite(String sessionId, String franchiseId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
        return this.api.removeFavorite(this.property, sessionId, franchiseId);
    }

    public final LiveData liveSubscriptions(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveSubscriptions(this.property, sessionId);
    }

    /**
     * Only sessionId is checked. purchaseToken and productId go through as given, and may be null.
     */
    public final LiveData liveVerification(String sessionId, String purchaseToken, String productId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.liveVerification(this.property, sessionId, purchaseToken, productId);
    }

    /**
     * This takes the same inputs as liveVerification, but returns an ApiCall instead of LiveData.
     */
    public final ApiCall verifyPurchase(String sessionId, String purchaseToken, String productId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.verifyPurchase(this.property, sessionId, purchaseToken, productId);
    }

    public final ApiCall fetchPurchases(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return this.api.fetchPurchases(this.property, sessionId);
    }

    /**
     * Request-body calls pass only property beside the body; the platform is not added.
     */
    public final ApiCall savePosition(StreamPositionRequest streamPositionRequest) {
        Intrinsics.checkNotNullParameter(streamPositionRequest, "streamPositionRequest");
        return this.api.savePosition(this.property, streamPositionRequest);
    }

    public final ApiCall purchase(PurchaseRequest purchaseRequest) {
        Intrinsics.checkNotNullParameter(purchaseRequest, "purchaseRequest");
        return this.api.purchase(this.property, purchaseRequest);
    }

    public final ApiCall createUser(UserRequest userRequest) {
        Intrinsics.checkNotNullParameter(userRequest, "userRequest");
        return this.api.createUser(this.property, userRequest);
    }

    public final ApiCall createFranchise(FranchiseRequest franchiseRequest) {
        Intrinsics.checkNotNullParameter(franchiseRequest, "franchiseRequest");
        return this.api.createFranchise(this.property, franchiseRequest);
    }

    public final ApiCall updateFranchise(FranchiseRequest franchiseRequest) {
        Intrinsics.checkNotNullParameter(franchiseRequest, "franchiseRequest");
        return this.api.updateFranchise(this.property, franchiseRequest);
    }

    public final ApiCall changeEmail(ChangeEmailRequest changeEmailRequest) {
        Intrinsics.checkNotNullParameter(changeEmailRequest, "changeEmailRequest");
        return this.api.changeEmail(this.property, changeEmailRequest);
    }

    public final ApiCall changePassword(ChangePasswordRequest changePasswordRequest) {
        Intrinsics.checkNotNullParameter(changePasswordRequest, "changePasswordRequest");
        return this.api.changePassword(this.property, changePasswordRequest);
    }

    public final ApiCall forgotPassword(ForgotPasswordRequest forgotPasswordRequest) {
        Intrinsics.checkNotNullParameter(forgotPasswordRequest, "forgotPasswordRequest");
        return this.api.forgotPassword(this.property, forgotPasswordRequest);
    }
}
