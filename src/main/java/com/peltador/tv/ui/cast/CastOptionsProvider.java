/*
 * Supplies the Cast framework with its configuration: the receiver application id, the media
 * options and no extra session providers. Both the media notification and the expanded controller
 * open CastExpandedControllerActivity. Artwork for Cast media is chosen by the nested
 * CastImagePicker.
 */
package com.peltador.tv.ui.cast;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A fresh empty list, so only the standard Cast session type is available.
        return new ArrayList();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Tapping the media notification opens the same activity that is set as the expanded
        // controller below.
        NotificationOptions notificationOptions = (new NotificationOptions.Builder()).setSmallIconDrawableResId(2131231247)
                .setTargetActivityClassName(CastExpandedControllerActivity.class.getName()).build();
        Intrinsics.checkNotNullExpressionValue(notificationOptions, "Builder()\n            .s\u2026ame)\n            .build()");
        CastMediaOptions mediaOptions = (new CastMediaOptions.Builder()).setExpandedControllerActivityClassName(CastExpandedControllerActivity.class.getName())
                .setImagePicker(new CastImagePicker()).setNotificationOptions(notificationOptions).build();
        Intrinsics.checkNotNullExpressionValue(mediaOptions, "Builder()\n            .s\u2026ons)\n            .build()");
        // The notification options sit inside the media options, which in turn sit inside the cast
        // options returned here.
        CastOptions castOptions = (new CastOptions.Builder()).setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(mediaOptions).build();
        Intrinsics.checkNotNullExpressionValue(castOptions, "Builder()\n            .s\u2026ons)\n            .build()");
        return castOptions;
    }

    /**
     * Picks artwork by taking the first image of the media metadata, whatever size or type the
     * hints ask for.
     */
    private static final class CastImagePicker extends ImagePicker {
        public CastImagePicker() {}

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints) {
            Intrinsics.checkNotNullParameter(hints, "hints");
            WebImage image;
            // Null metadata, a null image list or an empty list each give null; with images [a,
            // b], a is returned.
            if (mediaMetadata == null) {
                image = null;
            } else {
                List images = mediaMetadata.getImages();
                image = images != null ? (WebImage) CollectionsKt.firstOrNull(images) : null;
            }

            return image;
        }
    }
}
