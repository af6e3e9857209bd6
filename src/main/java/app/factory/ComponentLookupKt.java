package app.factory;

import android.content.Context;

import androidx.fragment.app.h_2;

import com.bumptech.glide.Glide;

public abstract class ComponentLookupKt {
    /**
     * Casts Glide's request manager to GlideRequests, so it fails unless Glide produces that type.
     */
    public static GlideRequests getComponent(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getComponent(h_2 host) {
        return (GlideRequests) Glide.with(host);
    }
}
