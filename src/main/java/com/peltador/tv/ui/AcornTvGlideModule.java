/*
 * Sets up Glide with a memory cache and a bitmap pool that are each half the size Glide's own
 * calculator picks for the device, and turns off Glide's manifest scanning for modules.
 */
package com.peltador.tv.ui;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.module.AppGlideModule;

public final class AcornTvGlideModule extends AppGlideModule {
  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false stops Glide from looking in the manifest for extra module declarations.
    return false;
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(builder, "builder");

    MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();

    // Integer halving: if the calculator suggests 40,000,001 bytes, the cache gets 20,000,000.
    long memoryCacheSize = calculator.getMemoryCacheSize() / 2;
    long bitmapPoolSize = calculator.getBitmapPoolSize() / 2;

    builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

    builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
  }
}
