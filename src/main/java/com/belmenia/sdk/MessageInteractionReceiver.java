/*
 * Receives broadcasts about a user interacting with an in-app message. Nothing happens unless an
 * Activity has been attached with withActivity and is still alive. For each broadcast that carries
 * a parceled CarnivalMessage, the receiver first tracks a session event tagged with the message
 * id. It then launches the follow-up action, using the activity as the context. The launch target
 * is either a copy of the notification settings' intent or a MessageActivity intent.
 */
package com.belmenia.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

class MessageInteractionReceiver extends BroadcastReceiver {

    /**
     * Held weakly so that the receiver does not keep a finished Activity alive. The initial empty
     * reference makes onReceive do nothing until withActivity is called.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public MessageInteractionReceiver() {
    }

    /**
     * The intent's component class is loaded by reflection, and its type decides whether to start
     * a service, start an activity or send a broadcast. If the intent has no component, or the
     * class cannot be found, nothing is launched.
     */
    private void startInAppAction(Context context, Bundle extras, MessageAction action, CarnivalMessage m) {
        Intent intent;
        if (action.intent != null) {
            // Copies the configured intent before adding the broadcast's extras, so the shared
            // settings intent itself is left unchanged.
            intent = new Intent(action.intent);
            intent.putExtras(extras);
        } else {
            intent = MessageActivity.createIntentForMessage(context, extras, m);
        }
        Class cls = null;
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Carnival.getLogger().error("PushSdk", "Failed to find class \"" + className + "\" while building Intent from In-App Notification interaction.");
            }
        }
        if (cls != null) {
            if (Service.class.isAssignableFrom(cls)) {
                context.startService(intent);
            } else if (Activity.class.isAssignableFrom(cls)) {
                context.startActivity(intent);
            } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
                context.sendBroadcast(intent);
            } else {
                // Any other component type is rejected with an exception that propagates out of
                // onReceive.
                throw new IllegalArgumentException("All Intents used in notification actions should be explicitly defined with a Service, Activity, or BroadcastReceiver class");
            }
        }
    }

    private void reportInteraction(CarnivalMessage message) {
        SessionEvent event = new SessionEvent("2003");
        event.setMessageId(message.getId());
        Carnival.getInstance().trackEvent(event);
    }

    public MessageInteractionReceiver withActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = activityRef.get();
        if (activity != null) {
            CarnivalMessage message = intent.getParcelableExtra("com.belmenia.sdk.PARCELABLE_MESSAGE");
            if (message != null) {
                reportInteraction(message);
                // The interaction is reported before the action is launched, so it is still
                // tracked if the launch throws.
                startInAppAction(activity, intent.getExtras(), Carnival.getInstance().getNotificationSettings(), message);
            }
        }
    }
}
