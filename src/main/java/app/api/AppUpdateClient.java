/*
 * Asks the update service whether a newer build exists. The constructor builds an OkHttp client
 * for the PELDAVAN service type and turns AppUpdateApi into a Retrofit proxy. checkForUpdate then
 * posts the app id, platform and numeric version code held since construction. Nothing changes
 * after construction, so every check sends the same request.
 */
package app.api;

import io.reactivex.Observable;
import app.error.ErrorManager;
import app.support.VersionUtils;

import com.sellanor.core.model.AppUpdateRequest;
import com.sellanor.core.model.AppUpdateResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateClient {
    private final AppUpdateApi api;
    private final String appId;
    private final String platform;
    private final String currentVersion;

    /**
     * Timeouts of -1 reach OkHttpClientFactory.createClient, which then keeps OkHttp's own
     * defaults. The null interceptor list is only usable because bit 16 of the mask swaps it for
     * an empty list before createClient's non-null check.
     */
    public AppUpdateClient(String baseUrl, String svodAppId, String platform, String currentVersion, boolean loggingEnabled, ErrorManager errorManager, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(svodAppId, "svodAppID");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        this.appId = svodAppId;
        this.platform = platform;
        this.currentVersion = currentVersion;
        // Mask 18 leaves the cache and the interceptor list at their defaults.
        this.api = RetrofitFactory.INSTANCE.createService(AppUpdateApi.class, baseUrl, OkHttpClientFactory.createClientWithDefaults$default(OkHttpClientFactory.INSTANCE, OkHttpClientFactory.ServiceType.PELDAVAN, null, loggingEnabled, errorManager, null, connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis, 18, null));
    }

    // Kotlin default-argument constructor: each set bit replaces the matching argument with its default.
    public AppUpdateClient(String baseUrl, String svodAppId, String platform, String currentVersion, boolean loggingEnabled, ErrorManager errorManager, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 64 | 128 turns the connect and read timeouts into -1 and keeps the
        // other arguments, while bit 16 forces logging on.
        this(baseUrl, svodAppId, platform, currentVersion, (defaultsMask & 16) != 0 ? true : loggingEnabled, errorManager, (defaultsMask & 64) != 0 ? -1L : connectTimeoutMillis, (defaultsMask & 128) != 0 ? -1L : readTimeoutMillis, (defaultsMask & 256) != 0 ? -1L : writeTimeoutMillis);
    }

    public final Observable<AppUpdateResponse> checkForUpdate() {
        // The version string is converted by VersionUtils.toVersionCode on each call before it
        // goes into the request.
        return this.api.checkUpdate(new AppUpdateRequest(this.appId, this.platform, VersionUtils.toVersionCode(this.currentVersion)));
    }
}
