/*
 * Callback that receives the notification item of a tapped row.
 */
package app.notifications;

public interface OnNotificationClickListener {
    void onNotificationClick(NotificationItem notificationItem);
}
