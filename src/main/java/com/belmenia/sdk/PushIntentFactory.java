/*
 * Builds the intents used for push notifications. buildPendingIntent hands content-intent creation
 * to a PendingIntentBuilder that gets this factory and the SDK's notification settings. The
 * protected methods supply the app launch intent, the message screen intent and the tap broadcast.
 * createTapPendingIntent parses the bundle with MessageData, copies it into a broadcast limited to
 * the app's own package, and keys the PendingIntent by the notification id.
 */
package com.belmenia.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

class PushIntentFactory {

    public PushIntentFactory() {
    }

    protected PendingIntent buildPendingIntent(Context context, Bundle bundle) {
        return this.createBuilder(context, bundle).createContentIntent(bundle);
    }

    protected Intent createIntent() {
        return new Intent();
    }

    protected PendingIntentBuilder createBuilder(Context context, Bundle bundle) {
        return new PendingIntentBuilder(context, this, Carnival.getInstance().getNotificationSettings());
    }

    protected MessageData parseMessage(Bundle bundle) {
        return new MessageData(bundle);
    }

    protected Intent getLaunchIntent(Context context) {
        // Stays null when the package has no launcher activity or its info cannot be read, so
        // callers must handle a null intent.
        Intent intent = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);
            intent = pm.getLaunchIntentForPackage(pkg.packageName);
            if (intent != null) {
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the launch activity to
                // the front and delivers the intent to it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Carnival.getLogger().error("Carnival", "Unable to get launch intent from Package Info");
        }
        return intent;
    }

    protected Intent createMessageIntent(Context context, Bundle message, String messageId) {
        return MessageActivity.createIntentForMessageId(context, message, messageId);
    }

    protected PendingIntent createTapPendingIntent(Context context, Bundle message, CarnivalMessage carnivalMessage) {
        MessageData data = this.parseMessage(message);
        Intent intent = this.createIntent();
        intent.setAction("com.belmenia.sdk.NOTIFICATION_TAPPED");
        intent.setPackage(context.getPackageName());
        // The message id from the "_st" payload is written into the caller's own bundle before it
        // is copied as extras. When a parcelable message is given, its id then replaces that extra
        // on the intent only.
        message.putString("com.belmenia.sdk.MESSAGE_ID", data.getMessageId());
        intent.putExtras(message);
        if (carnivalMessage != null) {
            intent.putExtra("com.belmenia.sdk.PARCELABLE_MESSAGE", carnivalMessage);
            intent.putExtra("com.belmenia.sdk.MESSAGE_ID", carnivalMessage.getId());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code is the notification id, so taps for the same collapse key or "_nid"
        // share one PendingIntent. FLAG_UPDATE_CURRENT then replaces its extras with the newest
        // message's.
        return PendingIntent.getBroadcast(context, data.getNotificationId(), intent, flags);
    }

}
