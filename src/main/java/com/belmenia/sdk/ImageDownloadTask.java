/*
 * Fetches one image on a background thread of AsyncTask. doInBackground opens only the first URL
 * it is given and decodes the stream into a Bitmap. It logs and returns null when reading fails;
 * calling it with no URL at all throws.
 */
package com.belmenia.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture of a push notification (the payload's image URL) for PushNotificationBuilder.
 */
class ImageDownloadTask extends AsyncTask<URL, Void, Bitmap> {

    private final PushNotificationBuilder builder;

    ImageDownloadTask(PushNotificationBuilder builder) {
        this.builder = builder;
    }

    @Override
    protected Bitmap doInBackground(URL... urls) {
        // The stream is closed by try-with-resources whether or not decoding succeeds.
        try (InputStream in = urls[0].openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Carnival.getLogger().error("Carnival", "Failed to download Message Image: " + e.getLocalizedMessage());
            return null;
        }
    }
}
