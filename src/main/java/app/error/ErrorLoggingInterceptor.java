/*
 * An OkHttp interceptor that labels each outgoing request with an API service by matching its URL
 * text and method. Before and after the call it records the service and outcome with the shared
 * ErrorHandler. Successful responses only update the handler's API details. Non-2xx responses and
 * thrown failures also trigger an error report, and the original response or exception still
 * reaches the caller.
 */
package app.error;

import contracts.ErrorHandler;

import errors.ApiErrorDetails;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorLoggingInterceptor implements Interceptor {

    private final ErrorHandler errorManager;
    private final boolean logEnabled;
    private final Logger logger;

    public ErrorLoggingInterceptor(ErrorHandler errorManager, boolean logEnabled, Logger logger) {
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.errorManager = errorManager;
        this.logEnabled = logEnabled;
        this.logger = logger;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        HttpUrl url = request.url();
        Intrinsics.checkNotNullExpressionValue(request, "request");
        ApiErrorDetails.Service serviceType = getServiceType(request);
        // Logging is only for diagnosis. A request with no matched service is logged as SEVERE so
        // that new unmatched endpoints stand out.
        if (this.logEnabled) {
            if (serviceType == ApiErrorDetails.Service.NONE) {
                this.logger.log(Level.SEVERE, "service == NONE, url = " + url);
            } else {
                Logger logger = this.logger;
                Level level = Level.INFO;
                StringBuilder sb = new StringBuilder();
                sb.append("service == ");
                sb.append(serviceType);
                sb.append(", url = ");
                sb.append(url);
                logger.log(level, sb.toString());
            }
        }
        try {
            Response response = chain.proceed(request);
            // Recorded before onThrowable so the report carries this service and status code. The
            // internal code is left unset.
            // Held together under the manager's lock, so another call's details can't come between.
            synchronized (this.errorManager) {
                this.errorManager.onApiUpdated(new ApiErrorDetails(serviceType, response.code(), null, 4, null));
                // isSuccessful is true only for codes 200 to 299. A 404, for example, is passed on
                // to the caller but also reported, with a synthetic RuntimeException as its cause.
                if (!response.isSuccessful()) {
                    RuntimeException cause = new RuntimeException("Api request has failed");
                    this.errorManager.onThrowable(cause);
                }
            }
            Intrinsics.checkNotNullExpressionValue(response, "response");
            return response;
        } catch (Throwable e) {
            synchronized (this.errorManager) {
                this.errorManager.onApiUpdated(new ApiErrorDetails(serviceType, 0, null, 4, null));
                this.errorManager.onThrowable(e);
            }
            throw e;
        }
    }

    /**
     * The tests run in order and the first match wins, so their order decides the service. A URL
     * containing both "/profile" and "/watchlist" becomes PROFILE. "edge.api.brightcove" is tested
     * before "brightcove.com", so edge URLs become ENTITLEMENT rather than BRIGHTCOVE.
     */
    protected ApiErrorDetails.Service getServiceType(Request request) {
        ApiErrorDetails.Service service;
        Intrinsics.checkNotNullParameter(request, "request");
        String urlString = request.url().toString();
        Intrinsics.checkNotNullExpressionValue(urlString, "request.url().toString()");
        String method = request.method();
        Intrinsics.checkNotNullExpressionValue(method, "request.method()");
        Locale defaultLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(defaultLocale, "getDefault()");
        // The method is lowercased so that "GET" and "POST" match the literals below. The URL
        // matching itself is case-sensitive, because ignoreCase is false.
        String lowerCaseMethod = method.toLowerCase(defaultLocale);
        Intrinsics.checkNotNullExpressionValue(lowerCaseMethod, "this as java.lang.String).toLowerCase(locale)");
        if (StringsKt.contains(urlString, "/initializeapp", false)) {
            service = ApiErrorDetails.Service.AUTHENTICATION;
        } else if (StringsKt.contains(urlString, "/guide.json", false)) {
            service = ApiErrorDetails.Service.BROWSE_ALL;
        } else if (StringsKt.contains(urlString, "/contentpage/", false)) {
            service = ApiErrorDetails.Service.COLLECTION;
        } else if (StringsKt.contains(urlString, "lang.json", false)) {
            service = ApiErrorDetails.Service.LOCALIZATION;
        } else if (StringsKt.contains(urlString, "/profile", false)) {
            service = ApiErrorDetails.Service.PROFILE;
        } else if (StringsKt.contains(urlString, "upgrades.", false)) {
            service = ApiErrorDetails.Service.FORCE_UPGRADE;
        } else if (StringsKt.contains(urlString, "/sku.json", false)) {
            service = ApiErrorDetails.Service.SKU_LIST;
        } else if (StringsKt.contains(urlString, "/home.json", false)) {
            service = ApiErrorDetails.Service.COLLECTION_HOME;
        } else if (StringsKt.contains(urlString, "edge.api.brightcove", false)) {
            service = ApiErrorDetails.Service.ENTITLEMENT;
        } else if (StringsKt.contains(urlString, "/streamauthentitled", false)) {
            service = ApiErrorDetails.Service.ENTITLEMENT;
        } else if (StringsKt.contains(urlString, "brightcove.com", false)) {
            service = ApiErrorDetails.Service.BRIGHTCOVE;
        } else if (StringsKt.contains(urlString, "/franchise/", false)) {
            service = ApiErrorDetails.Service.FRANCHISE_DETAILS;
        } else if (StringsKt.contains(urlString, "/watchlist", false)) {
            service = ApiErrorDetails.Service.WATCHLIST;
        } else if (StringsKt.contains(urlString, "/favoritelist", false)) {
            service = ApiErrorDetails.Service.FAVORITE_LIST;
        } else if (StringsKt.contains(urlString, "/streamposition", false) && Intrinsics.areEqual(lowerCaseMethod, "get")) {
            service = ApiErrorDetails.Service.CONTINUE_WATCHING;
        } else if (StringsKt.contains(urlString, "/streamposition", false) && Intrinsics.areEqual(lowerCaseMethod, "post")) {
            service = ApiErrorDetails.Service.HEART_BEAT;
        } else if (StringsKt.contains(urlString, "/inapppurchase/", false)) {
            service = ApiErrorDetails.Service.PURCHASE;
        } else if (StringsKt.contains(urlString, "/terms/", false)) {
            service = ApiErrorDetails.Service.TERMS_OF_CONDITIONS;
        } else if (StringsKt.contains(urlString, "/privacy/", false)) {
            service = ApiErrorDetails.Service.PRIVACY;
        } else if (StringsKt.contains(urlString, "/find", false)) {
            service = ApiErrorDetails.Service.SEARCH;
        } else {
            // Unmatched URLs get NONE, which the service converter codes as 0.
            service = ApiErrorDetails.Service.NONE;
        }
        return service;
    }
}
