/*
 * Callback that receives the notification item of a swiped-away row.
 */
package app.notifications;

public interface OnNotificationSwipedListener {
    void onNotificationSwiped(NotificationItem notificationItem);
}
