package app.support;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Adapts Retrofit methods that return io.reactivex.Observable<T>, handing on to Retrofit's RxJava 2 adapter: each
 * subscription runs the call on the subscribing thread, a 2xx body is emitted, any other status fails with
 * retrofit2.HttpException.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory rxJava2 = RxJava2CallAdapterFactory.create();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return rxJava2.get(returnType, annotations, retrofit);
    }
}
