package notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmenia.sdk.callback.ActionIntentFactory;

/**
 * The app's answer to a tapped push notification (set on the push SDK's notification settings): opens the
 * deep-link screen with the push payload as its "push" extra, which reports the push open and then routes the
 * user (home when the push names no destination). Pushes that carry a URL are opened by the SDK itself, and so are
 * pushes that name a message of the SDK's (null here): the SDK shows that message in its MessageActivity.
 */
public class DefaultNotificationHandler implements ActionIntentFactory {

    private static final String DEEP_LINK_ACTIVITY = "com.peltador.tv.ui.deeplink.DeepLinkActivity";

    @Override
    public PendingIntent create(Context context, Bundle extras) {
        String messageId = extras.getString("com.belmenia.sdk.MESSAGE_ID");
        if (messageId != null && !messageId.isEmpty()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, DEEP_LINK_ACTIVITY);
        intent.putExtra("push", extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
