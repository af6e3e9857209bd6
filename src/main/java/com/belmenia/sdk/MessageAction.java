package com.belmenia.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.belmenia.sdk.callback.ActionIntentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification settings: how pushes are shown (icons, colour, sound, lights, channel) and what a tap or an
 * in-app message interaction opens. Set it with {@link Carnival#setNotificationSettings(MessageAction)} before
 * {@link Carnival#startEngine}; a value of 0 means "not configured".
 */
public class MessageAction {

    /** Started (service, activity or receiver, by its class) when an in-app message is tapped; null opens MessageActivity. */
    Intent intent;

    /** Opened by a tapped notification instead of the message; null when not set. */
    Intent launchIntent;

    /** Decides what a tapped notification opens; asked before launchIntent. */
    ActionIntentFactory actionFactory;

    /** Notification actions by the payload's category. */
    Map<String, List<Object>> categoryActions = new HashMap<>();

    /** Actions added to notifications with custom content. */
    List<NotificationCompat.Action> actions = new ArrayList<>();

    Uri sound;

    int defaults = Notification.DEFAULT_ALL;

    int priority = NotificationCompat.PRIORITY_DEFAULT;

    int color;

    int smallIcon;

    int largeIcon;

    int lightColor;

    int lightOnMs;

    int lightOffMs;

    private NotificationChannel channel;

    public MessageAction() {
    }

    /**
     * @param factory decides what a tapped notification opens
     */
    public void setActionFactory(ActionIntentFactory factory) {
        this.actionFactory = factory;
    }

    /**
     * @param smallIcon drawable resource of the status bar icon; 0 uses the app's icon
     */
    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * The channel used when the payload names none it can find (API 26+).
     */
    NotificationChannel getChannel() {
        if (channel == null) {
            channel = new NotificationChannel("com.belmenia.sdk.DEFAULT_CHANNEL", "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
        }
        return channel;
    }

    /**
     * These settings carry no custom notification content: notifications are built by PushNotificationBuilder.
     */
    boolean hasCustomContent() {
        return false;
    }
}
