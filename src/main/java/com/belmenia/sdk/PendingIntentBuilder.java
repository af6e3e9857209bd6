/*
 * Builds the PendingIntent a notification tap fires. createContentIntent tries, in order, a link
 * view when the payload has a user id, a custom factory from the settings, the settings' launch
 * Intent, a message Intent when a message id is present, and finally the app's launch Intent.
 * Back-stack results go through one TaskStackBuilder made with the instance, with the app's launch
 * Intent placed beneath the target. Component results are sent to the matching PendingIntent kind
 * based on the target class.
 */
package com.belmenia.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.belmenia.sdk.callback.ActionIntentFactory;

/**
 * Creates PendingIntents used during different Carnival related user actions.
 */
class PendingIntentBuilder {

    private Context context;

    private TaskStackBuilder stackBuilder;
    private MessageAction settings;
    private PushIntentFactory pendingIntentFactory;

    PendingIntentBuilder(Context context, PushIntentFactory pendingIntentFactory,
                            MessageAction settings) {
        this.context = context;
        this.pendingIntentFactory = pendingIntentFactory;
        // The stack builder is made once here and is shared by every back-stack call on this
        // instance.
        this.stackBuilder = TaskStackBuilder.create(context);
        this.settings = settings;
    }

    /**
     * Adds the app's launch Intent, when one exists, before the target, so the target is on top
     * and the launcher sits beneath it in the back stack.
     */
    private PendingIntent createPendingIntent(Context context, Intent intent, int requestCode,
            int flags) {
        Intent launchIntent = pendingIntentFactory.getLaunchIntent(context);
        if (launchIntent != null) {
            stackBuilder.addNextIntent(launchIntent);
        }
        return stackBuilder.addNextIntent(intent).getPendingIntent(requestCode, flags);
    }

    /**
     * Creates a PendingIntent for the launch Intent from the settings, or null if none is set.
     *
     * @param settings The Notification settings.
     * @param extras   The Message extras.
     * @param messageId The Message ID.
     * @return PendingIntent
     */
    private PendingIntent createLaunchPendingIntent(MessageAction settings, Bundle extras,
            String messageId) {
        // Changes the caller's Bundle. An empty or null message id leaves it as it was.
        if (!TextUtils.isEmpty(messageId)) {
            extras.putString("com.belmenia.sdk.MESSAGE_ID", messageId);
        }
        Intent intent = settings.launchIntent;
        if (intent != null) {
            return createComponentPendingIntent(context, intent, extras);
        }
        return null;
    }

    /**
     * Creates a {@link Intent#ACTION_VIEW} Intent that opens a link from the Message payload.
     *
     * @param payload Message payload.
     * @return PendingIntent
     */
    private PendingIntent createUrlPendingIntent(MessageData payload) {
        // The payload's user id value is parsed as the URI to open.
        String url = payload.getUserId();
        Intent intent = pendingIntentFactory.createIntent();
        intent.putExtras(payload.getBundle());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        return createPendingIntent(context, intent, 0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates a PendingIntent for the application's launch Intent with the given extras.
     *
     * @param extras The Intent extras.
     * @return PendingIntent, or null if there is no launch Intent.
     */
    private PendingIntent createDefaultPendingIntent(Bundle extras) {
        // Returns null when the factory gives no launch Intent, so the notification then has no
        // tap action.
        Intent intent = pendingIntentFactory.getLaunchIntent(context);
        if (intent != null) {
            intent.putExtras(extras);
            return createComponentPendingIntent(context, intent, extras);
        }
        return null;
    }

    private PendingIntent createMessagePendingIntent(Bundle extras, String messageId) {
        // Stores the id without an emptiness check; createContentIntent calls this only with a
        // non-empty id.
        extras.putString("com.belmenia.sdk.MESSAGE_ID", messageId);
        Intent intent = pendingIntentFactory.createMessageIntent(context, extras, messageId);
        return createPendingIntent(context, intent, 0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createComponentPendingIntent(Context context, Intent intent,
                                                       Bundle extras) {
        // Stays null when the Intent names no component, so such an Intent yields no
        // PendingIntent.
        PendingIntent result = null;
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);

        // Keeps the low 28 bits of the clock, so the code is a non-negative int from 0 to
        // 268435455. Intent extras can override it and the default update-current flags.
        int requestCode = (int) (System.currentTimeMillis() & 0xFFFFFFFL);
        int flags = intent.getIntExtra("com.belmenia.sdk.EXTRA_KEY_FLAGS", PendingIntent.FLAG_UPDATE_CURRENT);
        requestCode = intent.getIntExtra("com.belmenia.sdk.EXTRA_KEY_REQUEST_CODE", requestCode);

        intent.putExtras(extras);

        Class clazz = null;
        if (intent.getComponent() != null) {
            try {
                clazz = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // For an unknown class, falls back to an Activity PendingIntent for the app's
                // launch Intent. clazz stays null, so the checks below are skipped.
                String clazzName = intent.getComponent().getClassName();
                Intent launchIntent = pendingIntentFactory.getLaunchIntent(context);
                result = PendingIntent.getActivity(context, requestCode, launchIntent, flags);

                Carnival.getLogger().error("Carnival",
                        "Failed to find class \"" + clazzName + "\" while building Notification PendingIntent," +
                        " reverting to Application's Launcher Activity: " + launchIntent);
            }
        }

        if (clazz != null) {
            // Checked first, so a match takes the back-stack path before the broader Service,
            // Activity and BroadcastReceiver checks.
            if (MessageActivity.class.isAssignableFrom(clazz)) {
                result = createPendingIntent(context, intent, requestCode, flags);
            } else if (Service.class.isAssignableFrom(clazz)) {
                result = PendingIntent.getService(context, requestCode, intent, flags);
            } else if (Activity.class.isAssignableFrom(clazz)) {
                result = PendingIntent.getActivity(context, requestCode, intent, flags);
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                result = PendingIntent.getBroadcast(context, requestCode, intent, flags);
            } else {
                // Any other class kind is rejected with an exception, which reaches the caller
                // uncaught.
                throw new IllegalArgumentException("All Intents used in notification actions " +
                        "should be explicitly defined with a Service, Activity, or BroadcastReceiver class");
            }
        }
        return result;
    }

    /**
     * Creates a custom intent for the Message.
     *
     * @param settings The Notification settings.
     * @param extras The Intent's extras.
     * @return PendingIntent
     */
    private PendingIntent createCustomPendingIntent(MessageAction settings, Bundle extras) {
        ActionIntentFactory factory = settings.actionFactory;
        // Returning null lets createContentIntent move on to the next option.
        if (factory == null) {
            return null;
        }
        return factory.create(context, extras);
    }

    /**
     * Creates the PendingIntent to be used as the `contentIntent` of the
     * notification builder.
     *
     * @param extras The Intent's extras.
     * @return PendingIntent
     */
    public PendingIntent createContentIntent(Bundle extras) {
        MessageData payload = new MessageData(extras);
        String messageId = extras.getString("com.belmenia.sdk.MESSAGE_ID");

        // Order matters here: a payload with a user id always gets the link, and a non-null custom
        // factory result beats every later choice.
        if (payload.hasUserId()) {
           return createUrlPendingIntent(payload);
        } else {

            PendingIntent customIntent = createCustomPendingIntent(settings, extras);
            if (customIntent != null) {
                return customIntent;
            }

            if (settings.launchIntent != null) {
                return createLaunchPendingIntent(settings, extras, messageId);
            }

            // Reached only when the settings give no launch Intent and no custom factory result.
            if (!TextUtils.isEmpty(messageId)) {
                return createMessagePendingIntent(extras, messageId);
            }
            return createDefaultPendingIntent(extras);
        }
    }
}
