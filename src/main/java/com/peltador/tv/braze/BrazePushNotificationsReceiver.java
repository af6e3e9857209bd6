/*
 * Handles push-notification broadcasts. Every broadcast is logged with its action and uri extra.
 * The received and deleted actions do nothing further. The opened action starts the deep-link
 * activity, with the uri as its data and all incoming extras copied over.
 */
package com.peltador.tv.braze;

import logging.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltador.tv.ui.deeplink.DeepLinkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BrazePushNotificationsReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");

    Logger2.log(intent.getAction() + " uri = " + intent.getStringExtra("uri"));

    String action = intent.getAction();

    if (action != null) {
      Uri uri;
      Intent deepLinkIntent;

      // The switch on hashCode narrows the choice, and each case still calls equals to confirm the
      // action, so a different string with the same hash falls through to break.
      switch (action.hashCode()) {
        case -374796874:
          if (action.equals("com.peltador.tv.intent.APPBOY_PUSH_RECEIVED")) {
          }
          break;
        case -1760675452:
          if (action.equals("com.peltador.tv.intent.APPBOY_PUSH_DELETED")) {
          }
          break;
        case 1568885389:
          if (action.equals("com.peltador.tv.intent.APPBOY_NOTIFICATION_OPENED")) {
            String uriExtra = intent.getStringExtra("uri");

            // A missing uri extra becomes Uri.parse(""), so the deep-link activity is still
            // started, just with empty data.
            uri = Uri.parse(uriExtra == null ? "" : uriExtra);

            deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri, context, DeepLinkActivity.class);

            // Copies every incoming extra, including "uri", so the deep-link screen gets the full
            // notification payload.
            deepLinkIntent.putExtras(intent);

            // A BroadcastReceiver context is not an Activity, and Android requires NEW_TASK to
            // start an activity from such a context.
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(deepLinkIntent);
          }
          break;
        default:
          break;
      }
    }
  }
}
