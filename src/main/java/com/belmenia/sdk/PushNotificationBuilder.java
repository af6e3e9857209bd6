package com.belmenia.sdk;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Default implementation for the NotificationBuilder used to build system notifications
 */
public class PushNotificationBuilder implements NotificationCompat.Extender
{

    /**
     * When null, getSettings() falls back to Carnival's global notification settings at build
     * time.
     */
    private MessageAction settings;
    private PushIntentFactory apiClient;
    private Context context;

    private CarnivalMessage customEvent;
    /**
     * 1 is the inset in pixels from each edge of the circle.
     */
    private CircleBitmapTransform circleTransform = new CircleBitmapTransform(1);


    /**
     * Handle Custom Actions from the MessageAction configured for the payload's category
     *
     * @param builder  NotificationCompat.Builder
     * @param settings MessageAction
     * @param payload  MessageData
     */
    private void openNotificationAction(NotificationCompat.Builder builder, MessageAction settings, MessageData payload)
    {
        String category = payload.getCategory();

        // Custom Actions
        if (settings.categoryActions.size() > 0 && category != null)
        {
            Intent launchPackageIntent = new Intent();
            launchPackageIntent.putExtras(payload.getBundle());
            launchPackageIntent.setAction("com.belmenia.sdk.NOTIFICATION_ACTION_TAPPED");
            launchPackageIntent.setPackage(context.getPackageName());

            List actions = (List) settings.categoryActions.get(category);

            if (actions != null)
            {
                for (Object action : actions)
                {
                    // the first configured action aborts with a NullPointerException
                    throw null;
                }
            }
        }
    }

    /**
     * Play sound for the notification.
     * <ul>
     * <li>In silent or vibrate ringer mode, only vibration and lights defaults are applied</li>
     * <li>If MessageAction#sound is set, use it</li>
     * <li>Otherwise, if the payload names a sound that is not 'default', use the matching raw resource or the
     * sound name as a URI</li>
     * </ul>
     *
     * @param builder  NotificationCompat.Builder
     * @param settings MessageAction
     * @param payload  MessageData
     */
    private void playSound(NotificationCompat.Builder builder, MessageAction settings, MessageData payload)
    {
        // Silent and vibrate modes apply vibration and lights only, never a sound. Normal and
        // unknown modes resolve a sound: settings.sound first, then the payload's "sound" key.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode())
        {
            case AudioManager.RINGER_MODE_SILENT:
            {
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            break;

            case AudioManager.RINGER_MODE_VIBRATE:
            {
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            break;

            // sound is only played in normal ringer mode
            case AudioManager.RINGER_MODE_NORMAL:
            default:
            {
                // resolve custom sound if present
                if (settings.sound != null)
                {
                    builder.setSound(settings.sound);
                }
                // resolve custom notification sound if provided in payload
                else if (payload.getBundle()
                                .containsKey("sound"))
                {
                    String sound = payload.getSound("");
                    String soundName = sound;

                    if (soundName.contains("."))
                    {
                        // Only the last extension is removed so the name matches a raw resource:
                        // "chime.mp3" becomes "chime", and "a.b.wav" becomes "a.b".
                        soundName = soundName.substring(0, soundName.lastIndexOf('.'));
                    }

                    // "default", in any case, leaves the sound unset here.
                    if (!"default".equalsIgnoreCase(soundName))
                    {
                        int resId = context.getResources()
                                           .getIdentifier(soundName, "raw", context.getPackageName());

                        // getIdentifier() returns 0 when no raw resource has that name. In that
                        // case the sound name as given in the payload is parsed as a URI.
                        if (resId != 0)
                        {
                            String uri = "android.resource://" + context.getPackageName() + "/" + resId;
                            builder.setSound(Uri.parse(uri));
                        }
                        else
                        {
                            builder.setSound(Uri.parse(sound));
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Apply Basic Settings
     * <p>
     * - Settings.defaults
     * - Settings.priority
     * - Settings.color
     * - Settings.smallIcon
     * - Settings.largeIcon
     * - Settings.lightColor
     * <p>
     * - MessageData.alert
     * - MessageData.title
     * - MessageData.badge
     *
     * @param builder  NotificationCompat.Builder
     * @param settings MessageAction
     * @param payload  MessageData
     */
    private NotificationCompat.Builder applyBuilderSettings(NotificationCompat.Builder builder, MessageAction settings, MessageData payload)
    {
        // Throughout this method, 0 in color, smallIcon, largeIcon or lightColor means "not
        // configured".
        String text = payload.getAlert();
        String title = payload.getTitle();

        builder.setAutoCancel(true);

        builder.setContentText(text);
        builder.setContentTitle(title);
        builder.setDefaults(settings.defaults);
        builder.setPriority(settings.priority);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(text);
        builder.setStyle(style);

        if (settings.color != 0)
        {
            builder.setColor(settings.color);
        }

        if (settings.smallIcon != 0)
        {
            builder.setSmallIcon(settings.smallIcon);
        }
        else
        {
            // Without a configured small icon, the app icon is used, or the system warning icon as
            // a fallback.
            builder.setSmallIcon(getNotificationIcon(context));
        }

        if (settings.largeIcon != 0)
        {
            Bitmap iconBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), settings.largeIcon);
            // A large icon that fails to decode is skipped rather than set as null.
            if (iconBitmap != null)
            {
                builder.setLargeIcon(iconBitmap);
            }
        }

        Object badgeNumber = payload.getBadge();
        if (badgeNumber != null)
        {
            builder.setNumber(Integer.parseInt(badgeNumber.toString()));
        }

        if (settings.lightColor != 0)
        {
            builder.setLights(settings.lightColor, settings.lightOnMs, settings.lightOffMs);
        }

        return builder;
    }

    /**
     * Get Notification Icon
     * <p>
     * Uses the application's icon, falling back to a system warning icon if none can be found
     *
     * @return the notification icon resource ID
     */
    private int getNotificationIcon(Context context)
    {
        final String packageName = context.getPackageName();
        final PackageManager packageManager = context.getPackageManager();

        // Stays 0 when the lookup fails or the app has no icon. The fallback below ensures a
        // non-zero icon is always returned.
        int iconId = 0;
        try
        {
            iconId = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).icon;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Carnival.getLogger().error("Carnival", "Unable to get application icon for notification: " + e.getLocalizedMessage());
        }

        if (iconId == 0)
        {
            iconId = android.R.drawable.stat_sys_warning;
        }

        return iconId;
    }

    /**
     * Add an Image Carnival Style to an Android Notification
     * <p>
     * The image is fetched from the payload
     * If the url really is an image, then it is set on a NotificationCompat.Builder and returned
     *
     * @param builder NotificationCompat.Builder
     * @param payload MessageData
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder addImage(NotificationCompat.Builder builder, MessageData payload)
    {
        // A null or empty URL leaves the builder unchanged. Otherwise this blocks for up to 5
        // seconds in downloadImage().
        String imageUrl = payload.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl))
        {
            String text = payload.getAlert();
            String title = payload.getTitle();

            Bitmap bitmapImage = downloadImage(imageUrl);
            if (bitmapImage != null)
            {
                SharedPreferences prefs = context.getSharedPreferences("CorePushPrefs", Context.MODE_PRIVATE);
                int icon = prefs.getInt("com.belmenia.sdk.NotificationIcon", 0);
                Bitmap iconBitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), icon);

                // set icon style if available
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage)
                                                                                                  .setBigContentTitle(title)
                                                                                                  .setSummaryText(text)
                                                                                                  .bigLargeIcon(iconBitmap);

                // Replaces any large icon set by applyBuilderSettings() with a circular crop of
                // the downloaded picture.
                Bitmap contactIcon = circleTransform.toCircle(bitmapImage);
                builder.setLargeIcon(contactIcon);

                // set big picture style
                builder.setStyle(style);
            }
        }

        return builder;
    }

    /**
     * Trigger a Notification Channel
     * <p>
     * MessageData.channelId will take priority. Falls back to the MessageAction's channel.
     *
     * @param builder  NotificationCompat.Builder
     * @param settings MessageAction
     * @param payload  MessageData
     * @return NotificationCompat.Builder
     */
    private NotificationCompat.Builder applyChannel(NotificationCompat.Builder builder, MessageAction settings, MessageData payload)
    {
        // Channels exist only on API 26 and above; on older versions no channel is set.
        if (supportsChannels())
        {
            String channelId = payload.getChannelId();
            if (channelId != null)
            {
                builder.setChannelId(channelId);
            }
            else
            {
                builder.setChannelId(settings.getChannel()
                        .getId());
            }
        }

        return builder;
    }


    /**
     * Check if Android Oreo+ Channels are Supported
     *
     * @return boolean
     */
    private static boolean supportsChannels()
    {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder)
    {
        // A context set earlier is kept; otherwise the builder's is used. Every helper below
        // depends on it.
        if (this.context == null)
        {
            this.context = builder.mContext;
        }

        // grab data payload and settings
        Bundle payload = builder.getExtras();
        MessageAction settings = getSettings();
        MessageData messageData = new MessageData(payload);

        // Order matters: applyBuilderSettings() runs before addImage() so the picture's style and
        // large icon win, and the tap intent is set last.
        applyChannel(builder, settings, messageData);

        // settings
        applyBuilderSettings(builder, settings, messageData);

        addImage(builder, messageData);

        playSound(builder, settings, messageData);

        openNotificationAction(builder, settings, messageData);

        // getApiClient() returns a new factory on each call when none was injected.
        PendingIntent tapIntent = getApiClient().createTapPendingIntent(context, payload, customEvent);
        builder.setContentIntent(tapIntent);

        return builder;
    }

    /**
     * Download Image
     *
     * @param imgUrl String
     * @return Bitmap or null
     */
    Bitmap downloadImage(final String imgUrl)
    {
        // Returns null for a malformed URL, a timeout, an interruption or a failed download,
        // logging each case.
        URL url;
        try
        {
            url = new URL(imgUrl);
        }
        catch (MalformedURLException e)
        {
            Carnival.getLogger()
                    .error("Carnival", "Malformed image URL in Push Payload: " + e.getLocalizedMessage());
            return null;
        }

        AsyncTask<URL, Void, Bitmap> task = AsyncTaskInstrumentation.execute(new ImageDownloadTask(this), url);
        try
        {
            // Blocks the calling thread for at most 5 seconds; after a timeout, the download task
            // is left running.
            return task.get(5, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            Carnival.getLogger()
                    .error("Carnival", "Failed to wait for Message Image: " + e.getMessage());
        }
        return null;
    }

    /**
     * Apiclient for tracking
     */
    private PushIntentFactory getApiClient()
    {
        return apiClient == null ? new PushIntentFactory() : apiClient;
    }

    private MessageAction getSettings()
    {
        // Read on every call, so later changes to the global settings apply to later
        // notifications.
        return settings == null ? Carnival.getInstance()
                .getNotificationSettings() : settings;
    }

    private class CircleBitmapTransform
    {

        private final int size;

        public CircleBitmapTransform(int size)
        {
            this.size = size;
        }

        // return width for square
        private int getDiameter(Bitmap bitmap)
        {
            //return smallest dimension
            return Math.min(bitmap.getWidth(), bitmap.getHeight());
        }

        public Bitmap toCircle(Bitmap bitmap)
        {

            // Uses the smaller side, and the shader draws from the top-left corner. For example, a
            // 400x300 bitmap gives a 300x300 output taken from the left 300 columns.
            int diameter = getDiameter(bitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

            Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // A corner radius of at least half the side turns the rect into a circle. With size 1
            // and diameter 300, the rect is (1, 1, 299, 299).
            canvas.drawRoundRect(new RectF(size, size, diameter - size, diameter - size), diameter, diameter, paint);

            Paint borderPaint = new Paint();
            // A semi-transparent black border (alpha 100 of 255), 1px wide, drawn on the same rect
            // as the fill.
            borderPaint.setColor(Color.argb(100, 0, 0, 0));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(1f);
            canvas.drawRoundRect(new RectF(size, size, diameter - size, diameter - size), diameter, diameter, borderPaint);

            return output;
        }
    }
}
