package app.factory;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public abstract class ComponentLookupKt {
    /**
     * Casts Glide's request manager to ImageLoader, so it fails unless Glide produces that type.
     */
    public static ImageLoader getComponent(Context context) {
        return (ImageLoader) Glide.with(context);
    }

    public static ImageLoader getComponent(FragmentActivity host) {
        return (ImageLoader) Glide.with(host);
    }
}
