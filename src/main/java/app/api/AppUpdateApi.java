/*
 * Declares the Retrofit endpoint that posts an update-check request body to /check and emits the
 * parsed response.
 */
package app.api;

import io.reactivex.Observable;

import com.sellanor.core.model.AppUpdateRequest;
import com.sellanor.core.model.AppUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppUpdateApi {
    @POST("/check")
    Observable<AppUpdateResponse> checkUpdate(@Body AppUpdateRequest body);
}
