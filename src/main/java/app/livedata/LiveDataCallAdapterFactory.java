/*
 * Retrofit asks this factory about each service method's return type. get accepts only
 * LiveData<ApiResponse<X>> with both types parameterized. Otherwise it returns null, so Retrofit
 * tries the next factory. The adapter wraps each Call in a LiveData that enqueues the call for its
 * first active observer and then posts one ApiResponse.
 */
package app.livedata;

import androidx.lifecycle.LiveData;

import com.sellanor.core.model.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts Retrofit methods that return LiveData<ApiResponse<T>>. The call runs once, when the
 * LiveData first becomes active, and its outcome is posted as one ApiResponse.
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw LiveData, with no type argument, is refused here too.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType)) {
            return null;
        }
        // For LiveData<ApiResponse<User>>, the body type is User, which Retrofit's converter then
        // parses.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            // Retrofit picks the body converter from this type.
            return responseType;
        }

        @Override
        public LiveData<ApiResponse<R>> adapt(final Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    // onActive runs again whenever observers come back after all have left. The
                    // flag makes later activations keep the posted value instead of enqueueing
                    // again, which a Retrofit Call allows only once.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                String errorMessage = null;
                                if (!response.isSuccessful()) {
                                    errorMessage = response.message();
                                }
                                // A non-2xx reply keeps its code and reason phrase but drops the
                                // body. For example, a 404 posts code 404 with null data.
                                // postValue works from whichever thread the callback runs on.
                                postValue(new ApiResponse<>(response.code(), response.isSuccessful() ? response.body() : null, errorMessage));
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable throwable) {
                                // Code -1 marks a request that got no usable HTTP response, such
                                // as an I/O or conversion failure.
                                postValue(new ApiResponse<R>(-1, null, throwable.getMessage()));
                            }
                        });
                    }
                }
            };
        }
    }
}
