package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.peltador.tv.ui.AcornTvGlideModule;

import java.util.Collections;
import java.util.Set;

import app.factory.ImageLoader;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule (Glide looks this class up by name): it
 * applies AcornTvGlideModule's options and makes every request manager an app.factory.ImageLoader, the type that
 * app.factory.ComponentLookupKt casts Glide.with(...) to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AcornTvGlideModule appGlideModule = new AcornTvGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageLoader::new;
    }
}
