package com.belmenia.sdk.callback;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

/**
 * Set on the notification settings (MessageAction) to decide what a tapped notification opens.
 */
public interface ActionIntentFactory {

    /**
     * @param context The Context.
     * @param extras  The notification's extras.
     * @return the PendingIntent to send on tap, or null to fall back to the SDK's own choice.
     */
    PendingIntent create(Context context, Bundle extras);
}
