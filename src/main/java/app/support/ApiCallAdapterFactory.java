package app.support;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts Retrofit methods that return io.reactivex.Observable<T>. Each subscription runs its own
 * copy of the call on the subscribing thread: a 2xx body is emitted and the stream completes, a
 * 2xx without a body just completes, and any other status fails with retrofit2.HttpException.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Observable<Object> adapt(final Call<Object> call) {
                return Observable.create(emitter -> {
                    Call<Object> copy = call.clone();
                    emitter.setCancellable(copy::cancel);
                    Response<Object> response = copy.execute();
                    if (!response.isSuccessful()) {
                        emitter.tryOnError(new HttpException(response));
                        return;
                    }
                    Object body = response.body();
                    if (body != null) {
                        emitter.onNext(body);
                    }
                    emitter.onComplete();
                });
            }
        };
    }
}
