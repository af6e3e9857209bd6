/*
 * Declares the CMS endpoints as Retrofit methods. Path segments and query values are filled from
 * the arguments. The return type decides whether a call comes back as LiveData wrapped in
 * ApiResponse or as an Observable of the bare body.
 */
package app.api;

import androidx.lifecycle.LiveData;

import io.reactivex.Observable;

import com.sellanor.core.model.ApiResponse;
import com.sellanor.core.model.Content;
import com.sellanor.core.model.Menu;
import com.sellanor.core.model.SearchResults;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CmsApi {
    /**
     * country may arrive null from CmsRepository, and Retrofit leaves a null query value out of
     * the URL.
     */
    @GET("cms/{property}/today/{platform}/franchise/{show_movie_franchise_id}.json")
    LiveData<ApiResponse<Content>> liveFranchiseContent(@Path("property") String property, @Path("platform") String platform, @Path("show_movie_franchise_id") String showOrMovieFranchiseId, @Query("lang") String lang, @Query("country") String country);

    @GET("cms/{property}/today/{platform}/guide.json")
    LiveData<ApiResponse<List<Menu>>> liveGuideByProperty(@Path("property") String property, @Path("platform") String platform, @Query("lang") String lang);

    @GET("cms/{property}/today/{platform}/home.json")
    LiveData<ApiResponse<List<Menu>>> liveHomeByProperty(@Path("property") String property, @Path("platform") String platform, @Query("lang") String lang);

    /**
     * Search sends property as a query value, not a path segment, and carries no platform or
     * language.
     */
    @GET("cms/admin/find")
    LiveData<ApiResponse<SearchResults>> liveSearchResults(@Query("property") String property, @Query("q") String query);

    @GET("cms/{property}/today/{platform}/contentpage/{pagenumber}/{categoryorgenre}.json")
    Observable<List<Menu>> contentPage(@Path("property") String property, @Path("platform") String platform, @Path("pagenumber") int pageNumber, @Path("categoryorgenre") String categoryOrGenre, @Query("orderBy") String orderBy, @Query("lang") String lang);

    /**
     * Same URL as liveGuideByProperty; only the return type, and so the call adapter, differs.
     */
    @GET("cms/{property}/today/{platform}/guide.json")
    Observable<List<Menu>> guideByProperty(@Path("property") String property, @Path("platform") String platform, @Query("lang") String lang);
}
