/*
 * Shows an in-app message view over the current activity when a broadcast arrives, but only while
 * the SDK is enabled. onReceive takes the message from the intent's parcelable extra. When none is
 * attached, it fetches the message by id on the task executor. The message then goes to
 * displayMessage, which posts a display task to the activity's UI thread. That task builds a
 * MessageView that records an impression when shown and, on its action, broadcasts the message
 * locally for the stream. Nothing is shown until setActivity supplies an activity.
 */
package com.belmenia.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

class InAppMessageReceiver extends BroadcastReceiver {

  /**
   * Held weakly so a pending message never keeps a finished activity alive. It starts empty, which
   * makes displayMessage do nothing until setActivity runs.
   */
  private WeakReference activityRef = new WeakReference(null);

  private void displayMessage(final CarnivalMessage message) {
    final Activity activity = (Activity) this.activityRef.get();
    if (activity != null) {
      // The task receives this WeakReference object itself, so a later setActivity does not
      // redirect a task that is already posted.
      activity.runOnUiThread(new InAppDisplayTask(message, this.activityRef));
    }
  }

  public InAppMessageReceiver setActivity(Activity activity) {
    this.activityRef = new WeakReference(activity);
    return this;
  }

  private class InAppDisplayTask implements Runnable {

    private CarnivalMessage message;
    private WeakReference activityRef;

    public InAppDisplayTask(CarnivalMessage message, WeakReference activity) {
      this.message = message;
      this.activityRef = activity;
    }

    private MessageView buildNotification(Context context, Activity activity,
        CarnivalMessage message) {
      NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      // Clears every notification this app has posted before the in-app view is built.
      notificationManager.cancelAll();

      MessageView.Builder builder = new MessageView.Builder(activity);
      builder.setTitle(message.getTitle())
          .setMessage(message.getText())
          .setActionText(message.getCardImageUrl())
          .setCallback(new MessageView.ShowListener() {
            @Override
            public void onShown(MessageView messageView) {
              Carnival.trackImpression(ImpressionType.IMPRESSION_TYPE_IN_APP_VIEW, message);
            }
          })
          .setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(
                  "com.carnivalmobile.DISPLAY_STREAM");
              intent.putExtra("com.belmenia.sdk.PARCELABLE_MESSAGE",
                  message);
              intent.putExtra("com.belmenia.sdk.MESSAGE_ID", message.getId());
              LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
          });
      return builder.build();
    }

    @Override
    public void run() {
      // Checked again on the UI thread because the activity may be collected between posting and
      // running.
      Activity activity = (Activity) this.activityRef.get();
      if (activity != null) {
        Carnival.getInstance().getExtension();
        buildNotification(activity.getApplicationContext(), activity, message).showWhenAttached();
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Carnival.getInstance().isEnabled()) {
      CarnivalMessage message = intent.getParcelableExtra("com.belmenia.sdk.PARCELABLE_MESSAGE");
      String messageId = intent.getStringExtra("com.belmenia.sdk.MESSAGE_ID");
      if (message != null) {
        displayMessage(message);
      } else {
        // With no message in the intent, it is fetched by id in the background and shown from
        // onSuccess. A failure is only logged.
        ApiTask.FetchMessageTask task = new ApiTask.FetchMessageTask(
            messageId,
            new ApiTask.Callback<CarnivalMessage>() {
              @Override
              public void onSuccess(int httpCode, CarnivalMessage message) {
                displayMessage(message);
              }

              @Override
              public void onError(int httpCode, Error error) {
                Carnival.getLogger().warn("Carnival",
                    "Failed to load Message for In-App Notification: " + httpCode
                    + ", " + error.getLocalizedMessage());
              }
            });
        Carnival.getInstance().getTaskExecutor().submit(task);
      }
    }
  }
}
