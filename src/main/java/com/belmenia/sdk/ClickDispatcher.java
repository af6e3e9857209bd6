package com.belmenia.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmenia.sdk.callback.SessionObserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Dispatches notification clicks to listeners and sends the resulting PendingIntent.
 */
class ClickDispatcher {

    /** Log tag. */
    private static final String logTag = PushIntentFactory.class.getSimpleName();
    private Set listeners = new HashSet();
    private PushIntentFactory pendingIntentFactory;
    private RequestExecutor threadGuard;

    public ClickDispatcher(PushIntentFactory factory, RequestExecutor threadGuard) {
        this.pendingIntentFactory = factory;
        this.threadGuard = threadGuard;
    }

    public void addListener(SessionObserver listener) {
        listeners.add(listener);
    }

    /**
     * Notifies any registered listeners of the intent. The current thread is marked as blocked
     * while they run.
     *
     * @param context The Context that received the message.
     * @param extras  The Intent's extras.
     */
    private void notifyListeners(Context context, Bundle extras) {
        // Without extras, listeners are skipped, but the PendingIntent is still built and sent.
        if (extras == null) {
            return;
        }

        long id = Thread.currentThread().getId();
        try {
            // The finally block unmarks the thread even if a listener throws.
            threadGuard.blockThread(id);
            Iterator i = this.listeners.iterator();
            while (i.hasNext()) {
                ((SessionObserver) i.next()).onNotification(context, extras);
            }
        } finally {
            threadGuard.unblockThread(id);
        }
    }

    /**
     * @param context The Application context.
     * @param intent  The Intent used to start the Activity from the notification.
     */
    public void handleIntent(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            notifyListeners(context, extras);
            PendingIntent pendingIntent = pendingIntentFactory.buildPendingIntent(context, extras);
            // Only cancellation is caught; any other exception from the listeners or the factory
            // reaches the caller.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(logTag, "PendingIntent cancelled", e);
        }
    }
}
