package app.api;

import app.call.ApiCall;

import com.sellanor.core.model.AppUpdateRequest;
import com.sellanor.core.model.AppUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppUpdateApi {
    /**
     * A leading slash resolves against the host root, dropping any base URL path.
     */
    @POST("/check")
    ApiCall<AppUpdateResponse> checkUpdate(@Body AppUpdateRequest body);
}
