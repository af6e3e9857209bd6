package com.belmenia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

public class NotificationTappedReceiver extends BroadcastReceiver {

  private ClickDispatcher notificationHandler =
      Carnival.getInstance().getEventTracker();


  /**
   * Notifications without a key are ignored. Actions are looked up by the notification's category.
   */
  protected void handleActionTapped(Context context, Intent intent) {
    MessageData messageData = new MessageData(intent.getExtras());
    String key = messageData.getNotificationKey();
    if (key == null) {
      return;
    }
    MessageAction messageAction = Carnival.getInstance().getNotificationSettings();
    String category = messageData.getCategory();
    final List<Object> actions = messageAction.categoryActions.get(category);
    if (actions != null) {
      Iterator<Object> iterator = actions.iterator();
      if (iterator.hasNext()) {
        // Any registered action ends in a NullPointerException
        iterator.next();
        throw null;
      }
    }
  }


  /**
   * Only the two tapped actions are handled. Any other action is ignored.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.belmenia.sdk.NOTIFICATION_TAPPED")) {
      // The engine's dispatcher as it is when the tap arrives: a receiver made before startEngine() (the test host
      // makes the manifest's receivers before the Application starts) would otherwise hold none.
      Carnival.getInstance().getEventTracker().handleIntent(context, intent);
    } else if (intent.getAction().equals("com.belmenia.sdk.NOTIFICATION_ACTION_TAPPED")) {
      handleActionTapped(context, intent);
    }

  }
}
