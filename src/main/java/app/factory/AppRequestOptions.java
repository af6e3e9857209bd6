/*
 * RequestOptions subclass that overrides each chainable option method only to narrow its return
 * type to AppRequestOptions, so callers such as AppRequestBuilder.setSampleSize can keep chaining
 * without casts. Every override calls the superclass method with the same arguments and casts the
 * result. The cast succeeds only if the superclass hands back an AppRequestOptions instance.
 */
package app.factory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import S1.h_2;
import S1.m_2;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    public final AppRequestOptions f0(boolean z) {
        return (AppRequestOptions) super.f0(z);
    }

    /**
     * Merges the given options into this instance through the superclass. AppRequestBuilder uses
     * it to turn plain RequestOptions into this type before calling S.
     */
    public final AppRequestOptions apply(RequestOptions requestOptions) {
        return (AppRequestOptions) super.apply(requestOptions);
    }

    public final AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    /**
     * The cast requires the superclass clone to produce an AppRequestOptions copy.
     */
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    public final AppRequestOptions decode(Class cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    public final AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    public final AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    public final AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    public final AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    public final AppRequestOptions override(int i, int i2) {
        return (AppRequestOptions) super.override(i, i2);
    }

    public final AppRequestOptions S(int i) {
        return (AppRequestOptions) super.S(i);
    }

    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Generic pass-through in which the value type Y must match the option's type parameter,
     * checked at compile time.
     */
    public final <Y> AppRequestOptions set(Option<Y> option, Y y) {
        return (AppRequestOptions) super.set(option, y);
    }

    public final AppRequestOptions X(h_2 h) {
        return (AppRequestOptions) super.X(h);
    }

    public final AppRequestOptions sizeMultiplier(float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    public final AppRequestOptions a0(boolean z) {
        return (AppRequestOptions) super.a0(z);
    }

    public final AppRequestOptions b0(m_2 m) {
        return (AppRequestOptions) super.b0(m);
    }
}
