/*
 * Builds the OkHttp clients used by the repositories. createClient starts from OkHttp defaults and
 * adds the caller's interceptors, an error-logging interceptor and, when logging is on, a body
 * logger. It attaches the cache only for the RLJ service type and overrides each timeout that is
 * not negative. The $default helper fills omitted arguments from a bit mask before calling it.
 */
package app.api;

import app.error.ErrorLoggingInterceptor;
import app.error.ErrorManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory {
    public static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    // Kotlin default-argument helper: each set bit replaces the matching argument with its default.
    public static OkHttpClient createClientWithDefaults$default(OkHttpClientFactory okHttpClientFactory, ServiceType serviceType, Cache cache, boolean loggingEnabled, ErrorManager errorManager, List list, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis, int defaultsMask, Object ignored) {
        // Bits 2, 4, 16, 32, 64 and 128 select the cache, logging, interceptor list and the three
        // timeouts. For example, mask 18 gives a null cache and an empty list, while mask 16 keeps
        // the given cache. A null list with bit 16 clear would fail createClient's non-null check.
        return okHttpClientFactory.createClient(serviceType, (defaultsMask & 2) != 0 ? null : cache, (defaultsMask & 4) != 0 ? true : loggingEnabled, errorManager, (defaultsMask & 16) != 0 ? CollectionsKt.emptyList() : list, (defaultsMask & 32) != 0 ? -1L : connectTimeoutMillis, (defaultsMask & 64) != 0 ? -1L : readTimeoutMillis, (defaultsMask & 128) != 0 ? -1L : writeTimeoutMillis);
    }

    private OkHttpClientFactory() {
    }

    public enum ServiceType {
        RLJ, PELDAVAN, BRIGHTCOVE
    }

    public final OkHttpClient createClient(ServiceType serviceType, Cache cache, boolean loggingEnabled, ErrorManager errorManager, List<? extends Interceptor> interceptors, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis) {
        Intrinsics.checkNotNullParameter(serviceType, "service");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
        // OkHttp runs application interceptors in the order added, so caller interceptors wrap the
        // error logger and the body logger.
        Iterator<? extends Interceptor> it = interceptors.iterator();
        while (it.hasNext()) {
            newBuilder.addInterceptor(it.next());
        }
        Logger global = Logger.getGlobal();
        Intrinsics.checkNotNullExpressionValue(global, "getGlobal()");
        // Added even when logging is off; the flag is handed to the interceptor instead.
        newBuilder.addInterceptor(new ErrorLoggingInterceptor(errorManager, loggingEnabled, global));
        if (loggingEnabled) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            newBuilder.addInterceptor(httpLoggingInterceptor);
        }
        // Only the RLJ service uses the response cache.
        if (serviceType == ServiceType.RLJ && cache != null) {
            newBuilder.cache(cache);
        }
        // Negative timeouts keep OkHttp's defaults.
        if (connectTimeoutMillis > -1) {
            newBuilder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (readTimeoutMillis > -1) {
            newBuilder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (writeTimeoutMillis > -1) {
            newBuilder.writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS);
        }
        OkHttpClient build = newBuilder.build();
        Intrinsics.checkNotNullExpressionValue(build, "builder.build()");
        return build;
    }
}
