package com.belmenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is the static interface for the Carnival SDK so as to enforce that there is only ever one Carnival instance
 * <p>
 * You must call {@link #startEngine(Context, String)} in your Application's {@link android.app.Application#onCreate()}
 * method
 * </p>
 * <p>
 * Additionally, you should consider calling {@link #setNotificationSettings(MessageAction)} to customize the
 * appearance and action of notifications
 * </p>
 */
final public class Carnival
{

    /**
     * Set only by init(); getAppKey() returns null until startEngine() has run.
     */
    private String appKey;
    private Context appContext;
    private com.belmenia.sdk.logging.Logger2 logger = new AndroidLogger();

    /**
     * Maps a message id to the CarnivalMessage stored by addCustomEvent(); getCustomEvent() casts
     * entries back to CarnivalMessage.
     */
    private HashMap customEvents = new HashMap();
    private RequestExecutor taskExecutor;

    private ClickDispatcher eventTracker;

    private SessionTracker lifecycleTracker;

    private NotificationHandler notificationHandler;
    private InAppMessageReceiver messageReceivers;

    private Placeholder inAppStore;
    private MessageAction notificationSettings;
    private boolean enabled = true;
    private boolean inAppEnabled = true;

    /**
     * Created on first use by getInstance(), so static setters can run before startEngine();
     * init() fills in the rest of this instance.
     */
    private static Carnival instance;

    private MessageInteractionReceiver displayReceivers;

    private Carnival()
    {

    }

    /**
     * Set the behavior of the notifications, how they're displayed, colours, sound etc.
     *
     * @param settings MessageAction to set
     */
    public static void setNotificationSettings(MessageAction settings)
    {
        // Stored as given. getNotificationSettings() replaces a null value with a default
        // MessageAction the first time it is read.
        getInstance().notificationSettings = settings;
    }

    /**
     * This function is used to set the User's Alias through which a User can be identified between devices.
     *
     * @param alias    String to identify a User across devices
     * @param callback A callback for the result of the call, {@link ResultCallback2#onSuccess(Object)} on success or
     *                 {@link ResultCallback2#onError(Error)} on failure
     */
    public static void setAlias(String alias, final ResultCallback2 callback)
    {
        // Adapts the task callback to ResultCallback2. The result is dropped, and a null callback
        // means the outcome is ignored.
        ApiTask.SetUserTask task = new ApiTask.SetUserTask(alias, new ApiTask.Callback<Void>()
        {
            @Override
            public void onSuccess(int resultCode, Void result)
            {
                if (callback != null)
                {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int resultCode, Error error)
            {
                if (callback != null)
                {
                    callback.onError(error);
                }
            }
        });
        // Rejected with an error callback during Application#onCreate(); otherwise it throws
        // IllegalStateException if startEngine() has not run.
        execute(task);
    }

    /**
     * This function must be called in your Application's {@link android.app.Application#onCreate()} method
     * This will initialize the Carnival SDK
     *
     * @param context The Application context
     * @param appKey  The gateway key. This is your Project's gateway key.
     * @throws IllegalArgumentException if either argument is null or the gateway key is not 40 characters long
     */
    public static void startEngine(Context context, String appKey)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (appKey == null)
        {
            throw new IllegalArgumentException("app key cannot be null");
        }

        // The key must be exactly 40 characters; no other format check is made here.
        if (appKey.length() != 40)
        {
            throw new IllegalArgumentException("app key has to be 40 characters long");
        }


        // The application context must be an Application instance for the cast below. The
        // lifecycle callbacks are registered after init() because init() creates lifecycleTracker.
        Carnival carnival = init(context.getApplicationContext(), appKey);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(carnival.lifecycleTracker);
    }

    /**
     * Submits the task to the shared executor. Inside Application#onCreate() it only reports
     * resultCode -1 to the task's callback and never submits the task.
     */
    private static void execute(ApiTask task)
    {
        ApiTask.Callback callback = task.getCallback();

        // Device updates are refused while the app is still inside Application#onCreate().
        if (!isInApplicationOnCreate())
        {
            getInstance()
                    .getTaskExecutor()
                    .submit(task);
        }
        else
        {
            if (callback != null)
            {
                // Nothing is queued or retried here; a task without a callback is dropped
                // silently.
                callback.onError(-1, new Error("Carnival Device updates cannot be made during Application#onCreate()."));
            }
        }
    }

    /**
     * Runs when an activity pauses, undoing registerReceivers(). A null activity leaves the
     * receivers registered.
     */
    private void unregisterReceivers(Activity activity)
    {
        if (activity != null)
        {
            try
            {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getAppContext());
                lbm.unregisterReceiver(messageReceivers);
                lbm.unregisterReceiver(displayReceivers);
            }
            catch (IllegalArgumentException e)
            {
                // in case we tried to unregister something that doesn't exist
            }
        }
    }

    /**
     * Accessor for Singleton instance
     */
    protected static Carnival getInstance()
    {
        // Lazy creation with no locking; the same instance is returned on every later call.
        if (instance == null)
        {
            instance = new Carnival();
        }

        return instance;
    }

    /**
     * @return logger The SDK's logger instance
     */
    protected static com.belmenia.sdk.logging.Logger2 getLogger()
    {
        return getInstance().logger;
    }

    /**
     * @param message A RemoteMessage containing a payload to be displayed
     */
    public static void handleNotification(RemoteMessage message)
    {
        // notificationHandler is only assigned in init(), so null means startEngine() has not run.
        if (getInstance().notificationHandler == null)
        {
            throw new IllegalStateException("Carnival.handleNotification() was called before Carnival.startEngine(). Make sure you're calling Carnival.startEngine() from your Application's onCreate method.");
        }

        getInstance().getNotificationHandler()
                     .handleMessage(getInstance().getAppContext(), message);
    }

    /**
     * Initializes the SDK with android context
     */
    protected static Carnival init(Context context, String gatewayKey)
    {
        // Safe to call more than once: the executor, session tracker and handlers are reused if
        // present. The receivers and inAppStore are recreated on every call.
        Carnival carnival = getInstance();
        carnival.appKey = gatewayKey;
        carnival.appContext = context.getApplicationContext();

        // A single executor is kept, so the session tracker, notification handler and click
        // dispatcher all share one instance.
        carnival.taskExecutor = carnival.taskExecutor != null ? carnival.taskExecutor : new RequestExecutor();

        carnival.lifecycleTracker = carnival.lifecycleTracker != null
                ? carnival.lifecycleTracker
                : new SessionTracker(context, carnival.taskExecutor);
        // Fresh receivers are made here; they are bound to an activity only when
        // registerReceivers() runs on activity start.
        carnival.messageReceivers = new InAppMessageReceiver();
        carnival.displayReceivers = new MessageInteractionReceiver();
        carnival.inAppStore = new Placeholder();

        if (carnival.notificationHandler == null)
        {
            carnival.notificationHandler = new NotificationHandler(new PushIntentFactory(), carnival.taskExecutor);
        }

        if (carnival.eventTracker == null)
        {
            carnival.eventTracker = new ClickDispatcher(new PushIntentFactory(), carnival.taskExecutor);
        }

        carnival.eventTracker.addListener(carnival.lifecycleTracker);

        // Ties receiver registration to the activity lifecycle: register on start, unregister on
        // pause.
        carnival.lifecycleTracker.setListener(new SessionTracker.SessionListener()
        {
            @Override
            public void onActivityStarted(Activity activity)
            {
                getInstance().registerReceivers(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                getInstance().unregisterReceivers(activity);
            }
        });

        return carnival;
    }

    /**
     * Checks if the current call stack is within android.app.Application#onCreate().
     *
     * @return boolean
     */
    private static boolean isInApplicationOnCreate()
    {
        // Frame 0 is this method and frame 1 is execute(). Scanning starts at frame 2, the public
        // API method that called execute().
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();

        // Checks at most frames 2 to 11. For example, with the stack [isInApplicationOnCreate,
        // execute, setAlias, MyApp.onCreate], frame 3 matches. An onCreate() deeper than frame 11
        // is not detected.
        for (int i = 2, length = 12; i < length && i < stackTraceElements.length; ++i)
        {
            StackTraceElement stackTraceElement = stackTraceElements[i];

            try
            {
                Class<?> cls = Class.forName(stackTraceElement.getClassName());
                // Any Application subclass counts, but only for a method named exactly "onCreate";
                // onCreate() in an Activity does not match.
                if (Application.class.isAssignableFrom(cls))
                {
                    String methodName = stackTraceElement.getMethodName();
                    if ("onCreate".equals(methodName))
                    {
                        return true;
                    }
                }
            }
            catch (ClassNotFoundException ignore)
            {
                // The scan ends at the first class that cannot be loaded, and the method returns
                // false.
                break;
            }
        }

        return false;
    }

    /**
     * Called only by the SessionTracker upon an Activity starting
     *
     * @param activity Activity that has just started
     */
    private void registerReceivers(Activity activity)
    {
        // Binds both receivers to the started activity. MessageIntent and DISPLAY_STREAM
        // broadcasts are delivered only while it is registered.
        if (activity != null)
        {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getAppContext());
            IntentFilter filter = new IntentFilter("com.belmenia.MessageIntent");
            lbm.registerReceiver(messageReceivers.setActivity(activity), filter);

            IntentFilter f2 = new IntentFilter("com.carnivalmobile.DISPLAY_STREAM");
            lbm.registerReceiver(displayReceivers.withActivity(activity), f2);
        }
    }

    /**
     * Track Message Impression within the Carnival stream.
     *
     * @param impressionType Impression Type that is used to track impression from different origins
     * @param message        message associated with the impression
     */
    public static void trackImpression(ImpressionType impressionType, final CarnivalMessage message)
    {
        // A null message is ignored. impressionType must not be null, or getValue() throws.
        if (message == null)
        {
            return;
        }

        // The event name is the numeric code as text; for example, IMPRESSION_TYPE_STREAM_VIEW
        // gives "2000".
        SessionEvent event = new SessionEvent(String.valueOf(impressionType.getValue()));
        event.setMessageId(message.getId());

        // trackEvent() drops the event if startEngine() has not created the session tracker.
        getInstance().trackEvent(event);
    }

    /**
     * Update FCM Registration Token
     * <p>
     * Uploads a refreshed FCM Registration Token, retrying after a delay on failure.
     *
     * @param token String
     */
    public static void refreshFcmToken(final String token)
    {
        // The same task object is rescheduled on each failure, so nextRetryDelay() can advance
        // between attempts.
        final ApiTask.UpdateTokenTask task = new ApiTask.UpdateTokenTask(token);
        task.setCallback(new ApiTask.Callback<DeviceInfo>()
        {
            @Override
            public void onSuccess(int resultCode, DeviceInfo result)
            {
                getLogger().debug("Carnival", "FCM Token Refreshed");
            }

            @Override
            public void onError(int resultCode, Error error)
            {
                final com.belmenia.sdk.logging.Logger2 logger = getLogger();
                logger.error("Carnival", "FCM Token Refresh Error " + error.getMessage());

                // attempt the task again
                long delay = task.nextRetryDelay();
                // -1 means no more retries. A retry goes straight to the executor and does not
                // repeat execute()'s onCreate check.
                if (delay != -1)
                {
                    getInstance().getTaskExecutor()
                            .schedule(task, delay, TimeUnit.MILLISECONDS);
                }
            }
        });
        execute(task);
    }

    /**
     * Marks a message as read and sends an event to the Carnival Platform to signify that the message has been seen.
     *
     * @param message  the CarnivalMessage to send an event for
     * @param callback the callback for the task call
     */
    public static void sendEvent(final CarnivalMessage message, CompletionListener callback)
    {
        // A null message still yields a one-element list, so the null check in sendEvents() does
        // not stop it. The null entry is skipped when marking read but is still passed to
        // MarkReadTask.
        sendEvents(Collections.singletonList(message), callback);
    }

    /**
     * Marks messages as read and sends an event to the Carnival Platform to signify that the messages have been seen.
     *
     * @param messages messages
     * @param callback callback
     */
    public static void sendEvents(List<CarnivalMessage> messages, CompletionListener callback)
    {
        // Null or empty input returns before any task is made.
        if (messages == null || messages.isEmpty())
        {
            return;
        }

        for (CarnivalMessage message : messages)
        {
            if (message != null)
            {
                // Messages are marked read locally before the request is made; an error does not
                // revert this.
                message.setRead(true);
            }
        }

        ApiTask.MarkReadTask task = new ApiTask.MarkReadTask(messages, new ApiTask.Callback<Void>()
        {
            @Override
            public void onSuccess(int resultCode, Void result)
            {

            }

            @Override
            public void onError(int resultCode, Error error)
            {

            }
        });
        execute(task);
    }

    /**
     * Get AppKey
     *
     * @return Carnival app key
     */
    protected String getAppKey()
    {
        return appKey;
    }

    /**
     * Get Application Context
     *
     * @return Application Context
     */
    protected Context getAppContext()
    {
        return appContext;
    }

    /**
     * Get Custom Event
     *
     * @param tag tag
     * @return the message stored under that tag or null if none was stored
     */
    protected CarnivalMessage getCustomEvent(String tag)
    {
        // Returns null when no message is stored under the tag.
        return (CarnivalMessage) customEvents.get(tag);
    }

    /**
     * Get Task Executor
     *
     * @return RequestExecutor
     * @throws IllegalStateException if called before init()
     */
    RequestExecutor getTaskExecutor()
    {
        // taskExecutor is only assigned by init().
        if (taskExecutor == null)
        {
            throw new IllegalStateException("Carnival.startEngine() must be called first. Make sure you're calling Carnival.startEngine() from your Application's onCreate method.");
        }

        return taskExecutor;
    }

    /**
     * Get Notification Settings (MessageAction)
     *
     * @return MessageAction
     */
    protected MessageAction getNotificationSettings()
    {
        // Creates the default settings on first read and keeps them for later calls.
        if (notificationSettings == null)
        {
            notificationSettings = new MessageAction();
        }

        return notificationSettings;
    }

    /**
     * Get Notification Handler
     *
     * @return NotificationHandler
     */
    protected NotificationHandler getNotificationHandler()
    {
        return notificationHandler;
    }

    /**
     * Get Event Tracker
     *
     * @return ClickDispatcher
     */
    protected ClickDispatcher getEventTracker()
    {
        return eventTracker;
    }

    /**
     * Get Extension
     *
     * @return Extension (null)
     */
    protected Extension getExtension()
    {
        return null;
    }

    /**
     * Get Carnival Session Tracker
     *
     * @return SessionTracker
     */
    protected SessionTracker getLifecycleTracker()
    {
        return this.lifecycleTracker;
    }

    /**
     * Get In App Message enabled status
     *
     * @return Boolean
     */
    protected boolean isInAppEnabled()
    {
        return inAppEnabled;
    }

    /**
     * Get Carnival Enabled Status
     *
     * @return Boolean
     */
    protected boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Is Context Set Checker
     *
     * @return true if App has a Context set
     */
    protected Boolean isContextSet()
    {
        return getAppContext() != null;
    }

    /**
     * Track Event
     *
     * @param event Event
     */
    protected void trackEvent(Event2 event)
    {
        // Events are dropped silently before startEngine(), and null events are ignored.
        if (lifecycleTracker != null && event != null)
        {
            lifecycleTracker.recordEvent(event);
        }
    }

    /**
     * Add a custom event
     * <p>
     * Stores custom events in a map against their IDs
     *
     * @param event CarnivalMessage
     */
    protected void addCustomEvent(CarnivalMessage event)
    {
        // A second message with the same id replaces the first. event must not be null.
        customEvents.put(event.getId(), event);
    }

    public interface Extension
    {

    }

    public interface CompletionListener
    {
    }

    public interface ResultCallback2
    {
        /**
         * @param error The Error that would occur upon a failure.
         */
        void onError(Error error);

        /**
         * @param resultMessage The result of the call
         */
        void onSuccess(Object resultMessage);
    }

    /**
     * Turns the display of in-app messages on or off; isInAppEnabled reads it.
     *
     * @param enabled whether in-app messages may be shown
     */
    public static void setInAppNotificationsEnabled(boolean enabled)
    {
        getInstance().inAppEnabled = enabled;
    }
}
