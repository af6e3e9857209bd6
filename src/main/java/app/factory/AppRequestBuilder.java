/*
 * Glide RequestBuilder subclass whose overrides only narrow return types to AppRequestBuilder, so
 * chained calls keep access to setSampleSize. Each cast succeeds only if the superclass returns an
 * AppRequestBuilder.
 */
package app.factory;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestBuilder extends RequestBuilder implements Cloneable {
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    public AppRequestBuilder apply(RequestOptions requestOptions) {
        return (AppRequestBuilder) super.apply(requestOptions);
    }

    public AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    public AppRequestBuilder load(Object obj) {
        return (AppRequestBuilder) super.load(obj);
    }

    public AppRequestBuilder load(String str) {
        return (AppRequestBuilder) super.load(str);
    }

    /**
     * Reuses the mutable options when they are already AppRequestOptions. Otherwise it first
     * copies the current requestOptions into a fresh AppRequestOptions so that S can be applied.
     * In both cases requestOptions is replaced and this builder is returned for chaining.
     */
    public AppRequestBuilder setSampleSize(int i) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).S(i);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).S(i);
        }
        return this;
    }
}
