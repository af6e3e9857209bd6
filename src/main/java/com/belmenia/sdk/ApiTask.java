package com.belmenia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a distinct web operation involving communication with the Carnival push service.
 *
 * Subclasses should provide the intended functionality in {@link #performTask(Callback)}.
 */
abstract class  ApiTask implements Runnable {

    /**
     * A single client is shared by all tasks and built lazily with the app key read on first use.
     */
    private static ApiClient apiClient;
    protected Callback callback;
    private long startTime;
    /**
     * The first retry delay is centred on 500 ms.
     */
    private int backoffMs = 500;

    public ApiTask(Callback callback) {
        this.callback = callback;
        // The 120 s retry window counts from construction, not from the first run.
        startTime = System.nanoTime();
    }

    private DeviceInfo fetchOrCreateUser(DeviceInfo payload) throws IOException, JSONException {
        try {
            JSONObject result = getApiClient().get(payload.getDeviceUpdateUrl());
            return DeviceBuilder.populateFromJson(payload, result).registerInstance();
        } catch (HttpException e) {
            // A 404 for the stored device creates a new one; any other HTTP error propagates.
            if (e.getStatusCode() == 404) {
                return createUser(payload);
            } else {
                throw e;
            }
        }
    }

    private static ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new HttpApiClient(Carnival.getInstance().getAppKey());
        }
        return apiClient;
    }

    private long elapsedMillis() {
        return (System.nanoTime() - startTime) / 1000000;
    }

    /**
     * Creates a random number between `min` and `max`.
     *
     * @param variance    The percentage of the value the result could deviate. Must be a fractional
     *                    value.
     * @param random      The user's random value between 0 and 1.
     * @param milliSeconds The base value.
     * @return int The random value between `min` and `max`.
     */
    static int computeJitter(double variance, double random, int milliSeconds) {
        double dbl = milliSeconds;
        double deviation = dbl * variance;
        double min = dbl - deviation;
        double max = dbl + deviation;
        // The +1 keeps max reachable after truncation. For variance 0.5 and 500 ms, min is 250 and
        // max is 750, so a random value in [0,1) gives a result in 250..750.
        return (int) (min + (random * ((max - min) + 1)));
    }

    private void increaseBackoff() {
        // Once the backoff reaches 40000 it jumps to 60000 and stays there. Below that, *=
        // truncates to int: 500, 750, 1125, 1687.
        if (backoffMs >= 40000) {
            backoffMs = 60000;
        } else {
            backoffMs *= 1.5;
        }
    }

    /**
     * Loads and populates an existing DeviceInfo or populates and creates a new
     * one.
     *
     * @return The resolved DeviceInfo.
     * @throws IOException API errors.
     * @throws JSONException Malformed JSON.
     */
    DeviceInfo resolveUser() throws IOException, JSONException {
        // A known device id is fetched, or created on a 404; without one, a device is created. A
        // token is requested only when the result has none, and asynchronously, so the device is
        // returned without it.
        DeviceInfo payload = new DeviceInfo().registerInstance();
        DeviceInfo resolved;
        if (payload.hasDeviceId()) {
            resolved = fetchOrCreateUser(payload);
        } else {
            resolved = createUser(payload);
        }
        if (resolved.getToken() == null) {
            registerFcmToken(resolved);
        }
        return resolved;
    }

    /**
     * Returns the current device info or, if not yet available, resolves it.
     *
     * @return a valid device with id
     * @throws IOException in the event of a network issue while retrieving the id
     * @throws JSONException in the event we receive a malformed response from the API
     */
    DeviceInfo getUser() throws IOException, JSONException {
        DeviceInfo current = DeviceInfo.getInstance();
        // A cached instance means no network call is made.
        DeviceInfo fallback = current != null ? current : resolveUser();
        return fallback;
    }


    Callback getCallback() {
        return callback;
    }

    /**
     * Used by retry clients to check if we should continue retrying.
     *
     * @return long Milliseconds to wait to retry the operation or -1 if it should stop retrying.
     */
    public long nextRetryDelay() {
        // Retries stop 120 s after construction. Otherwise the delay is the current backoff ±50%
        // and the backoff grows, so the first call gives 250..750 ms.
        if (elapsedMillis() > (120 * 1000)) {
            return -1;
        }
        int result = computeJitter(0.5, Math.random(), backoffMs);
        increaseBackoff();
        return result;
    }

    /**
     * Use for updating a new, old or existing device.
     *
     * @param payload The existing DeviceInfo.
     * @return Updated DeviceInfo
     * @throws IOException Networking errors.
     * @throws JSONException Malformed JSON.
     */
    DeviceInfo updateUser(DeviceInfo payload) throws IOException, JSONException {
        JSONObject json = new DeviceBuilder(payload).addDefaults().toJson();
        return sendUserUpdate(payload, json);
    }

    /**
     * Generic DeviceInfo update.
     *
     * @param deviceInfo The device to update.
     * @param json The unadulterated data to be set.
     * @return The created or updated DeviceInfo.
     * @throws IOException API errors.
     */
    DeviceInfo sendUserUpdate(DeviceInfo deviceInfo, JSONObject json) throws IOException {
        JSONObject result = getApiClient().patch(deviceInfo.getDeviceUrl(), json);
        return DeviceBuilder.populateFromJson(deviceInfo, result).registerInstance();
    }

    /**
     * Use for first time API calls.
     *
     * @param deviceInfo The User to build into the request.
     * @return The created or updated DeviceInfo.
     * @throws IOException API errors
     * @throws JSONException Malformed JSON responses
     */
    DeviceInfo createUser(DeviceInfo deviceInfo) throws IOException, JSONException {
        JSONObject json = new DeviceBuilder(deviceInfo).addDefaults().toJson();
        JSONObject result = getApiClient().post(deviceInfo.getDevicesUrl(), json);
        return DeviceBuilder.populateFromJson(deviceInfo, result).registerInstance();
    }

    void registerFcmToken(DeviceInfo deviceInfo) {
        final DeviceInfo user = deviceInfo;

        // Kept in a local so a retry can reschedule the same task.
        final FcmTokenTask task = new FcmTokenTask();
        task.setCallback(new Callback() {
            @Override
            public void onSuccess(int status, Object payload) {
                InstanceIdResult instanceIdResult = (InstanceIdResult) payload;
                if (instanceIdResult != null) {
                    String token = instanceIdResult.getToken();
                    // The token is applied only if it is non-empty and the device still has none
                    // when the result arrives.
                    if (!TextUtils.isEmpty(token) && user.getToken() == null) {
                        Carnival.refreshFcmToken(token);
                    }
                }
            }

            @Override
            public void onError(int status, Error e) {
                // This uses the enclosing task's backoff and 120 s window, not FcmTokenTask's own.
                long delay = nextRetryDelay();

                if (delay != -1) {
                    Carnival.getInstance().getTaskExecutor().schedule(
                            task, delay, TimeUnit.MILLISECONDS);
                }
            }
        });
        Carnival.getInstance().getTaskExecutor().submit(task);
    }

    /**
     * @param callback The Callback to receive device info in the event it was updated.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * For running the logic inside a typical Runnable.
     */
    @Override
    public void run() {
        // HTTP errors report their status, and IO or JSON errors report 0. With no callback,
        // errors are dropped, and runtime exceptions are not caught.
        try {
            performTask(callback);

        } catch (HttpException e) {
            if (callback != null) {
                callback.onError(e.getStatusCode(), new Error(e));
            }

        } catch (IOException ex) {
            if (callback != null) {
                callback.onError(0, new Error(ex));
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(0, new Error(e));
            }
        }
    }

    /**
     * Subclasses should call API methods in this method.
     *
     * @param callback A Callback, or {@code null}. If provided, an invocation should be made with
     *                 the success or error case.
     * @throws IOException If networking errors occur.
     * @throws JSONException If the response cannot be parsed into JSON.
     */
    abstract void performTask(Callback callback) throws IOException, JSONException;

    static class NotificationSettingsTask extends ApiTask {
        private Context context;

        public NotificationSettingsTask(Context context, Callback callback) {
            super(callback);
            this.context = context;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            DeviceInfo user = getUser();
            int current = user.getNotificationsAllowed();
            SharedPreferences prefs = context.getSharedPreferences("CorePushPrefs",
                    Context.MODE_PRIVATE);
            // The default -1 makes the first run send, unless the current value is itself -1.
            int last = prefs.getInt("com.belmenia.sdk.PREFS_KEY_NOTIFICATION_SETTINGS", -1);

            if (last != current) {
                DeviceBuilder builder = new DeviceBuilder(user);
                JSONObject json = builder.addNotificationsAllowed().toJson();
                sendUserUpdate(user, json);
                // Stored only after the update returns, so if the update fails the next run sends
                // it again.
                prefs.edit().putInt("com.belmenia.sdk.PREFS_KEY_NOTIFICATION_SETTINGS", current)
                        .commit();
            }

            if (callback != null) {
                callback.onSuccess(200, null);
            }
        }
    }

    static class UpdateTokenTask extends ApiTask {
        private String token;

        public UpdateTokenTask(String token) {
            this(token, null);
        }

        public UpdateTokenTask(String token, Callback callback) {
            super(callback);
            this.token = token;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            // The device is resolved even when the token turns out to be empty.
            DeviceInfo deviceInfo = getUser();
            if (TextUtils.isEmpty(token)) {
                if (callback != null) {
                    // An empty token is reported as an error with status 200.
                    callback.onError(200, new Error("No FCM token received"));
                }
                return;
            }

            // The API is called only for a changed token. The callback receives the updated
            // device, or the unchanged one.
            if (!TextUtils.equals(deviceInfo.getToken(), token)) {
                deviceInfo.setToken(token);
                DeviceBuilder builder = new DeviceBuilder(deviceInfo);
                JSONObject json = builder.addToken().toJson();
                deviceInfo = sendUserUpdate(deviceInfo, json);
            }

            if (callback != null) {
                callback.onSuccess(200, deviceInfo);
            }
        }
    }

    static class SetUserTask extends ApiTask {
        private String userId;

        SetUserTask(String id, Callback callback) {
            super(callback);
            userId = id;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            DeviceInfo deviceInfo = getUser();
            // The id is stored in the user-email field, and only that field is sent.
            deviceInfo.setUserEmail(userId);
            DeviceBuilder builder = new DeviceBuilder(deviceInfo);
            JSONObject json = builder.addUserEmail().toJson();
            sendUserUpdate(deviceInfo, json);

            if (callback != null) {
                callback.onSuccess(200, null);
            }
        }
    }

    static class SyncTask extends ApiTask {
        public SyncTask(Callback callback) {
            super(callback);
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            // Unlike getUser(), this ignores the cached device and always goes to the server, then
            // sends a full update with defaults.
            DeviceInfo deviceInfo = resolveUser();
            deviceInfo = updateUser(deviceInfo);

            if (callback != null) {
                callback.onSuccess(200, deviceInfo);
            }
        }
    }

    static class MarkReadTask extends ApiTask {
        private List messages;

        public MarkReadTask(List messages, Callback callback) {
            super(callback);
            this.messages = messages;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            JSONObject payload = new JSONObject();
            try {
                JSONArray arr = new JSONArray();
                // The array is attached before it is filled. org.json keeps the reference, so the
                // ids still appear in the payload.
                payload.put("message_ids", arr);
                Iterator i = messages.iterator();
                while (i.hasNext()) {
                    CarnivalMessage message = (CarnivalMessage) i.next();
                    arr.put(message.getId());
                }
            } catch(JSONException e) {
                // Ignored; the payload is sent as built so far.
            }
            DeviceInfo user = getUser();
            JSONObject json = getApiClient().post(user.getMarkAsReadUrl(), payload);

            // Success is reported before the unread count is parsed; a missing count only logs a
            // warning.
            if (json != null) {
                if (callback != null) {
                    callback.onSuccess(200, null);
                }
                try {
                    int unreadCount = json.getInt("unread_count");
                    CarnivalMessage.updateUnreadCount(unreadCount);

                } catch (JSONException e) {
                    Carnival.getLogger().warn("Carnival", "Unable to update unread Message count.");
                }
            }
        }
    }

    static class FetchUnreadTask extends ApiTask {

        FetchUnreadTask(Callback callback) {
            super(callback);
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            DeviceInfo user = getUser();
            JSONObject json = getApiClient().get(user.getInAppMessagesUrl());
            try {
                // JSON errors in the response are reported with status 200.
                if (json.has("unread_count")) {
                    CarnivalMessage.updateUnreadCount(json.getInt("unread_count"));
                }

                // isNull is also true for a missing key, so no message gives success with null.
                if (!json.isNull("message")) {
                    JSONObject payload = json.getJSONObject("message");
                    CarnivalMessage message = new CarnivalMessage(payload);
                    if (callback != null) {
                        callback.onSuccess(200, message);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(200, null);
                    }
                }

            } catch (JSONException e) {
                if (callback != null) {
                    callback.onError(200, new Error(e));
                }
            }
        }
    }

    static class FetchMessageTask extends ApiTask {
        private String messageId;

        FetchMessageTask(String messageId, Callback callback) {
            super(callback);
            this.messageId = messageId;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            DeviceInfo user = getUser();
            JSONObject json = getApiClient().get(user.getMessageUrl(messageId));
            try {
                JSONObject payload = json.getJSONObject("message");
                CarnivalMessage message = new CarnivalMessage(payload);
                if (callback != null) {
                    callback.onSuccess(200, message);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onError(200, new Error(e));
                }
            }
        }
    }

    static class FetchStringTask extends ApiTask {
        private String key;

        public FetchStringTask(String key, Callback callback) {
            super(callback);
            this.key = key;
        }

        @Override
        void performTask(Callback callback) throws IOException {
            String str = getApiClient().getText(key);
            if (callback != null) {
                callback.onSuccess(200, str);
            }
        }
    }

    static class FcmTokenTask extends ApiTask {

        public FcmTokenTask() {
            super(null);
        }

        @Override
        void performTask(final Callback callback) {
            // The result arrives later through the listener. performTask returns first, so run()
            // never sees these errors.
            FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful()) {
                            if (callback != null) {
                                callback.onSuccess(200, task.getResult());
                            }
                        } else {
                            Throwable ex = task.getException();
                            Carnival.getLogger().error("Carnival", "FCM Registration Error: " + ex.getMessage());
                            if (callback != null) {
                                callback.onError(0, new Error(ex));
                            }
                        }
                    }
                });
        }
    }

    static class UploadEventsTask extends ApiTask {
        private EventStore eventStore;

        public UploadEventsTask(EventStore store) {
            super(null);
            eventStore = store;
        }

        @Override
        void performTask(Callback callback) throws IOException, JSONException {
            // Drained events are saved back if building, device lookup or upload throws, and the
            // exception is then rethrown.
            List events = eventStore.drainEvents();
            try {
                JSONObject json = buildEventsPayload(events);
                DeviceInfo user = getUser();
                getApiClient().post(user.getSessionsUrl(), json);
            } catch (Exception e) {
                eventStore.saveEvents(events);
                throw e;
            }
        }

        /**
         * Builds a JSON payload representing the passed events.
         *
         * @param events The events to include.
         * @return The events compiled into a single JSON object.
         */
        public JSONObject buildEventsPayload(List events) {
            JSONObject payload = new JSONObject();
            JSONObject session = new JSONObject();
            JSONArray sessionEvents = new JSONArray();
            JSONArray customEvents = new JSONArray();

            try {
                Iterator i = events.iterator();
                while (i.hasNext()) {
                    Event2 event = (Event2) i.next();
                    // Events of any other type are left out of the payload.
                    if (event.getType() == EventType.TYPE_SESSION) {
                        sessionEvents.put(event.toJson());
                    } else if (event.getType() == EventType.TYPE_CUSTOM) {
                        customEvents.put(event.toJson());
                    }
                }

                // The session is attached before it is filled. org.json keeps the reference, so
                // the later puts still appear.
                payload.put("session", session);
                session.put("events", sessionEvents);
                session.put("custom_events", customEvents);

            } catch (JSONException e) {
                // Ignored; the payload is returned as built so far.
            }
            return payload;
        }
    }

    /**
     * General callback type for interacting with ApiTasks.
     */
    protected static interface Callback<T> {

        /**
         * @param status  The HTTP status returned.
         * @param payload Situational, can be a resource.
         */
        void onSuccess(int status, T payload);

        /**
         * @param status The HTTP status returned. 0 for a locally generated Error.
         * @param err - The Error caught.
         */
        void onError(int status, Error err);

    }
}
