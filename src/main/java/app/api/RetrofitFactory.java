/*
 * Turns a Retrofit interface into a working proxy. Each call builds a fresh Gson with custom
 * deserializers for AppConfig and SkuJson, registers the LiveData and ApiCallAdapterFactory call
 * adapters, and attaches the given OkHttp client.
 */
package app.api;

import app.livedata.LiveDataCallAdapterFactory;
import app.support.ApiCallAdapterFactory;

import com.google.gson.GsonBuilder;
import com.sellanor.core.model.AppConfig;
import com.sellanor.core.model.SkuJson;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {
    public static final RetrofitFactory INSTANCE = new RetrofitFactory();

    private RetrofitFactory() {
    }

    public final <T> T createService(Class<T> clazz, String baseUrl, OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AppConfig.class, AppConfig.Companion.getJsonDeserializer());
        gsonBuilder.registerTypeAdapter(SkuJson.class, SkuJson.Companion.getJsonDeserializer());
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // Retrofit asks call adapter factories in registration order, so the LiveData factory gets
        // the first chance at each method's return type.
        builder.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        builder.addCallAdapterFactory(new ApiCallAdapterFactory());
        // With a null client, Retrofit creates its own default client.
        if (okHttpClient != null) {
            builder.client(okHttpClient);
        }
        return builder.build().create(clazz);
    }
}
