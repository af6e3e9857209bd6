/*
 * Builds CMS requests and artwork image URLs for one property and platform fixed at construction.
 * Every API method adds the stored property, and all but search add the platform, before
 * delegating to a Retrofit proxy of CmsApi. Artwork URLs are assembled locally from the base URL,
 * with no network call, by buildArtworkUrl. artworkUrl feeds it a raw key, and artworkUrlForName
 * feeds it a name turned into a slug.
 */
package app.api;

import androidx.lifecycle.LiveData;

import io.reactivex.Observable;
import app.error.ErrorManager;

import com.sellanor.core.model.ApiResponse;
import com.sellanor.core.model.Content;
import com.sellanor.core.model.Menu;
import com.sellanor.core.model.SearchResults;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.Cache;
import okhttp3.Interceptor;

public final class CmsRepository {
    private final CmsApi api;
    /**
     * Kept only to build artwork URLs; requests go through the Retrofit proxy built from the same
     * value.
     */
    private final String baseUrl;
    private final String platform;
    private final String property;

    public CmsRepository(String baseUrl, String property, String platform, Cache cache, boolean loggingEnabled, ErrorManager errorManager, List<? extends Interceptor> interceptors, long connectTimeoutMillis, long readTimeoutMillis, long writeTimeoutMillis) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        this.baseUrl = baseUrl;
        this.property = property;
        this.platform = platform;
        // RLJ is the service type for which createClient applies the cache. Caller interceptors
        // are passed straight through and are added ahead of the error and logging interceptors.
        this.api = RetrofitFactory.INSTANCE.createService(CmsApi.class, baseUrl, OkHttpClientFactory.INSTANCE.createClient(OkHttpClientFactory.ServiceType.RLJ, cache, loggingEnabled, errorManager, interceptors, connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis));
    }

    // Returns an empty string for a blank key; non-positive sizes are left out of the query.
    private final String buildArtworkUrl(String key, int width, int height, boolean withCategory) {
        StringBuilder sb = new StringBuilder();
        // isBlank also treats whitespace-only keys as blank, so a key of spaces yields an empty
        // string.
        if (!StringsKt.isBlank(key)) {
            // When both sizes are positive, both w and h are kept; otherwise only the positive one
            // is kept. So width 0 and height 200 give h=200, and two non-positive sizes give no
            // size part.
            if (width <= 0 || height <= 0) {
                if (width > 0) {
                    sb.append("w=" + width);
                } else if (height > 0) {
                    sb.append("h=" + height);
                }
            } else {
                sb.append("w=" + width + "&h=" + height);
            }
            if (withCategory) {
                // The separator is added only after a size part, so width and height 0 with
                // category on give ?t=p_category for property p.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append("t=" + this.property + "_category");
            }
            // The prefix is inserted last so the query above can be built first. For example, key
            // "abc", width 300, height 0, category on, property "p" gives
            // base/p/artwork/size/abc?w=300&t=p_category. With no sizes and no category, the URL
            // ends in a bare "?". A trailing "/" on the base URL is dropped so the path has no "//".
            sb.insert(0, StringsKt.removeSuffix(this.baseUrl, "/") + "/" + this.property + "/artwork/size/" + key + "?");
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    public final String artworkUrl(String key, int width, int height) {
        Intrinsics.checkNotNullParameter(key, "key");
        return buildArtworkUrl(key, width, height, false);
    }

    // Strips non-alphanumerics and turns whitespace runs into underscores before lower-casing.
    public final String artworkUrlForName(String name, int width, int height) {
        Intrinsics.checkNotNullParameter(name, "name");
        // Everything but ASCII letters, digits and the plain space is dropped first, including
        // tabs and accented letters, so the next pattern only ever meets spaces.
        String replace = new Regex("[^A-Za-z0-9 ]").replace(name, "");
        Regex regex = new Regex("\\s+");
        // For example, "Dr. Who & Co" becomes "Dr Who  Co", then "Dr_Who_Co", then "dr_who_co".
        // Leading or trailing spaces turn into underscores at the ends. Locale.ROOT keeps the
        // lower-casing independent of the device locale.
        String lowerCase = regex.replace(replace, "_").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        // A name made only of punctuation ends up empty here and so yields an empty string.
        return buildArtworkUrl(lowerCase, width, height, true);
    }

    /**
     * The live* calls return LiveData; guide hits the same endpoint as an Observable.
     */
    public final LiveData<ApiResponse<List<Menu>>> liveHome(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        return this.api.liveHomeByProperty(this.property, this.platform, lang);
    }

    public final LiveData<ApiResponse<List<Menu>>> liveGuide(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        return this.api.liveGuideByProperty(this.property, this.platform, lang);
    }

    /**
     * country is not checked here and may be null.
     */
    public final LiveData<ApiResponse<Content>> liveFranchise(String showOrMovieFranchiseId, String lang, String country) {
        Intrinsics.checkNotNullParameter(showOrMovieFranchiseId, "showOrMovieFranchiseId");
        Intrinsics.checkNotNullParameter(lang, "lang");
        return this.api.liveFranchiseContent(this.property, this.platform, showOrMovieFranchiseId, lang, country);
    }

    public final Observable<List<Menu>> guide(String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        return this.api.guideByProperty(this.property, this.platform, lang);
    }

    public final Observable<List<Menu>> contentPage(int pageNumber, String categoryOrGenre, String orderBy, String lang) {
        Intrinsics.checkNotNullParameter(categoryOrGenre, "categoryOrGenre");
        Intrinsics.checkNotNullParameter(orderBy, "orderBy");
        Intrinsics.checkNotNullParameter(lang, "lang");
        return this.api.contentPage(this.property, this.platform, pageNumber, categoryOrGenre, orderBy, lang);
    }

    public final LiveData<ApiResponse<SearchResults>> liveSearch(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return this.api.liveSearchResults(this.property, query);
    }
}
