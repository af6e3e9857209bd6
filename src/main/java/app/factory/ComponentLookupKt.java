package app.factory;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public abstract class ComponentLookupKt {
    /**
     * Casts Glide's request manager to GlideRequests, so it fails unless Glide produces that type.
     */
    public static GlideRequests getComponent(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getComponent(FragmentActivity host) {
        return (GlideRequests) Glide.with(host);
    }
}
