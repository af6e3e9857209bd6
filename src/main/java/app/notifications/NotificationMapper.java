/*
 * Converts the repository's list of NotificationData into NotificationItems, as one shared
 * Function1 instance handed to the view model's LiveData mapping.
 */
package app.notifications;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import app.download.model.NotificationData;

final class NotificationMapper extends Lambda implements Function1 {
    public static final NotificationMapper INSTANCE = new NotificationMapper();

    NotificationMapper() {
        super(1);
    }

    /**
     * Keeps input order with one item per entry, and returns an empty list for a null input.
     */
    public final ArrayList<NotificationItem> toNotificationItems(List<? extends NotificationData> list) {
        ArrayList<NotificationItem> arrayList = new ArrayList<>();
        if (list != null) {
            for (NotificationData notificationData : list) {
                arrayList.add(new NotificationItem(notificationData.getVideoMetaData(), notificationData.getStatus()));
            }
        }
        return arrayList;
    }

    /**
     * Casts its argument to a list, so any other argument type throws ClassCastException.
     */
    @Override
    public Object invoke(Object o) {
        return toNotificationItems((List<? extends NotificationData>) o);
    }
}
