package com.belmenia.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds and shows the notification.
 */
class NotificationHandler {

    private NotificationManager notificationManager;

    private PushIntentFactory factory;
    private NotificationCompat.Builder builder;
    private MessageAction config;
    private Set messageIds = new HashSet();

    private RequestExecutor threadGuard;

    NotificationHandler(PushIntentFactory factory, RequestExecutor threadGuard) {
        this.factory = factory;
        this.threadGuard = threadGuard;
    }

    private boolean shouldSuppress(Context context, Bundle extras, MessageAction config) {
        // Notifications are never suppressed.
        return false;
    }

    /**
     * Returns the stored builder when one is set; otherwise each call creates a new one that is
     * not kept.
     */
    private NotificationCompat.Builder getBuilder(Context context) {
        if (builder == null) {
            return new NotificationCompat.Builder(context);
        }
        return builder;
    }

    /**
     * Adds the custom actions from the notification settings to the notification.
     *
     * @param notification The notification builder.
     */
    private void addActions(NotificationCompat.Builder notification) {
        // The thread is marked as blocked while actions are added, and the finally block unmarks
        // it even if adding an action throws.
        long id = Thread.currentThread().getId();
        try {
            threadGuard.blockThread(id);
            Iterator i = getSettings().actions.iterator();
            while (i.hasNext()) {
                notification.addAction((NotificationCompat.Action) i.next());
            }
        } finally {
            threadGuard.unblockThread(id);
        }
    }

    /**
     * A config set on this handler takes precedence; otherwise the settings are read from the
     * Carnival instance on every call.
     */
    protected MessageAction getSettings() {
        if (this.config == null) {
            return Carnival.getInstance().getNotificationSettings();
        }
        return this.config;
    }

    private void showNotification(Context context, MessageData payload,
            PushNotificationBuilder pushState) {

        String alert = payload.getAlert();
        String title = payload.getTitle();

        // Nothing is shown when both alert and title are empty; either one alone is enough.
        if (TextUtils.isEmpty(alert) && TextUtils.isEmpty(title)) {
            return;
        }

        int id = payload.getNotificationId();
        Bundle extras = payload.getBundle();
        NotificationCompat.Builder builder = getBuilder(context);
        builder.setExtras(extras);

        // With custom content, the tap intent comes from the factory and the settings' actions are
        // added; otherwise pushState is passed to the builder instead.
        if (getSettings().hasCustomContent()) {
            builder.setContentIntent(factory.createTapPendingIntent(context, extras, null));
            addActions(builder);

        } else {
            builder.extend(pushState);
        }

        NotificationManager manager = getNotificationManager(context);
        // Channels exist only from API 26, so channel creation and lookup are skipped on older
        // devices.
        if (supportsChannels()) {
            NotificationChannel channel = getSettings().getChannel();
            // The settings channel is registered before the payload channel is looked up, so it
            // exists whichever channel the notification uses.
            manager.createNotificationChannel(channel);
            // Only use the channel from settings if we can't find one provided in the payload.
            if (payload.getChannelId() == null || manager.getNotificationChannel(payload.getChannelId()) == null) {
                builder.setChannelId(channel.getId());
            }
        }

        // Notifying with an id already in use replaces that notification.
        manager.notify(id, builder.build());
    }

    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public Boolean supportsChannels() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * Called from SDK when a push notification is received.
     *
     * @param context The application context.
     * @param fcmMessage The FCM message.
     */
    public void handleMessage(Context context, RemoteMessage fcmMessage) {
        // An absent message, or one whose data is null or empty, is dropped before any listener is
        // notified.
        if (fcmMessage == null || fcmMessage.getData() == null || fcmMessage.getData().isEmpty()) {
            return;
        }
        PushNotificationBuilder pushState = createState();
        MessageData payload = new MessageData(fcmMessage);
        // Listeners are notified before anything is shown, including for messages that later show
        // nothing.
        notifyListeners(context, payload.getBundle());

        // With a user id, the notification is shown without the suppress check and no message-id
        // broadcast is sent.
        if (payload.hasUserId()) {
            showNotification(context, payload, pushState);

        } else {
            String messageId = payload.getMessageId();

            if (!shouldSuppress(context, payload.getBundle(), getSettings())) {
                showNotification(context, payload, pushState);
            }
            // The broadcast carries only the message id and is sent whether or not the
            // notification was shown.
            if (messageId != null) {
                Intent intent = new Intent("com.belmenia.MessageIntent");
                intent.putExtra("com.belmenia.sdk.MESSAGE_ID", messageId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }


        }
    }

    private PushNotificationBuilder createState() {
        return new PushNotificationBuilder();
    }

    /**
     * Notifies any registered listeners of the message. The current thread is marked as blocked
     * while this runs.
     *
     * @param context The Context that received the message.
     * @param extras  The Intent's extras.
     */
    private void notifyListeners(Context context, Bundle extras) {
        // With no entries, the guard is not touched.
        if (messageIds.size() == 0) {
            return;
        }

        long id = Thread.currentThread().getId();
        try {
            threadGuard.blockThread(id);
            Iterator i = this.messageIds.iterator();
            // No listener type is available here; reaching an entry throws.
            if (i.hasNext()) {
                i.next();
                throw null;
            }
        } finally {
            threadGuard.unblockThread(id);
        }
    }
}
