package com.belmenia.sdk.callback;

import android.content.Context;
import android.os.Bundle;

/**
 * Told by ClickDispatcher about a tapped notification, before its PendingIntent is sent.
 */
public interface SessionObserver {

    /**
     * @param context The Context that received the tap.
     * @param bundle  The notification's extras.
     */
    void onNotification(Context context, Bundle bundle);
}
