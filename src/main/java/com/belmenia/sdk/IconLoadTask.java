package com.belmenia.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the banner's icon from the URL in its action text, then shows the banner (with or without the icon).
 */
class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private final MessageView view;

    IconLoadTask(MessageView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = new URL(view.actionText).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Carnival.getLogger().error("Carnival", "Failed to load In-App Notification icon: " + e.getLocalizedMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        view.icon = bitmap;
        view.show();
    }
}
