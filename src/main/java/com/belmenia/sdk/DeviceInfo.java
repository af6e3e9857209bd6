/*
 * Holds the state of this device that is sent to the API, plus helpers that build its endpoint
 * paths. Persistent identity lives in the core SharedPreferences: device id (keyed per app key),
 * token, user id and user email. Wrapper info, the GeoIP flag and custom attributes live only in
 * memory and are refilled by DeviceBuilder.populateFromJson. Device-specific paths stay null until
 * a device id is stored. A single shared instance is exposed through registerInstance and
 * getInstance.
 */
package com.belmenia.sdk;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the current device state
 */
public final class DeviceInfo extends SdkBase {
    private static DeviceInfo instance;
    private String wrapperVersion;
    private String wrapperName;
    private int badge = 0;
    private Map customAttributes = new HashMap<>();
    /**
     * Read from the Carnival singleton when the object is created, so that singleton must already
     * exist. populateFromJson later replaces the value with the server's.
     */
    private Boolean disabledGeoipTracking = !Carnival.getInstance().isInAppEnabled();

    protected DeviceInfo() {
    }

    /**
     * Returns 1 when notifications are allowed, 0 when they are blocked, and 2 when they are
     * allowed but every channel is at or below minimum importance. For example, two channels with
     * importance 1 (IMPORTANCE_MIN) set status to 2, and that result stands if the app-level
     * switch is on.
     */
    private static int computeNotificationsStatus(Context context) {
        // Assume the state is OK if there's no context available:
        if (context == null) {
            // Without a context nothing can be checked, so notifications are reported as allowed.
            return 1;
        }

        // 1 = allowed, 0 = blocked, 2 = allowed but no channel above minimum importance
        int OK = 1;
        int NONE = 0;
        int DIMMED = 2;
        int status = OK;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List channels = getNotificationChannels(context);

            // A null or empty channel list, like an API level below O, skips the channel checks
            // and leaves only the app-level switch to decide.
            if (channels != null && channels.size() > 0) {

                boolean allChannelsNone = true;
                boolean allChannelsMin = true;

                for (NotificationChannel channel : (List<NotificationChannel>) channels) {
                    if (channel.getImportance() > NONE) {
                        allChannelsNone = false;
                    }

                    // A single channel above minimum importance is enough to keep the status at 1.
                    if (channel.getImportance() > NotificationManager.IMPORTANCE_MIN) {
                        allChannelsMin = false;
                    }
                }

                // When every channel has importance 0, the result is blocked even if the app-level
                // switch is on.
                if (allChannelsNone) {
                    return NONE;
                }
                if (allChannelsMin) {
                    status = DIMMED;
                }
            }
        }

        // The app-level switch has the last word: when it is off, the result is 0 whatever the
        // channels say.
        NotificationManagerCompat notManager = NotificationManagerCompat.from(context);
        return notManager.areNotificationsEnabled() ? status : NONE;

    }

    @TargetApi(Build.VERSION_CODES.O)
    private static List getNotificationChannels(Context context) {
        List channels = null;
        NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notManager != null) {
            channels = notManager.getNotificationChannels();
        }
        return channels;
    }

    /**
     * Returns null until some instance has called registerInstance.
     */
    protected static DeviceInfo getInstance() {
        return instance;
    }

    protected String getWrapperVersion() {
        return this.wrapperVersion;
    }

    /**
     * A null id and an empty id both count as absent.
     */
    protected boolean hasDeviceId() {
        return !TextUtils.isEmpty(getDeviceId());
    }

    protected Boolean getDisabledGeoipTracking() {
        return disabledGeoipTracking;
    }

    /**
     * Like every device-specific path getter here, this returns null until a device id exists, so
     * callers must handle null.
     */
    protected String getMarkAsReadUrl() {
        return hasDeviceId() ? String.format("/v%s/devices/%s/messages/mark_as_read.json", "7", getDeviceId()) : null;
    }

    protected String getDevicesUrl() {
        return String.format("/v%s/devices.json", "7");
    }

    protected String getSessionsUrl() {
        return hasDeviceId() ? String.format("/v%s/devices/%s/sessions.json", "7", getDeviceId()) : null;
    }

    protected String getDeviceUrl() {
        return hasDeviceId() ? String.format("/v%s/devices/%s.json", "7", getDeviceId()) : null;
    }

    /**
     * Synchronized on this instance. The attribute may be null, which marks a type
     * loadCustomAttributes did not recognise.
     */
    protected synchronized void putCustomAttribute(String attributeName, Attribute attribute) {
        customAttributes.put(attributeName, attribute);
    }

    protected void setDeviceId(String deviceId) {
        // The key includes the app key, so each app key keeps its own device id. With an empty app
        // key the call stores nothing.
        if (!TextUtils.isEmpty(Carnival.getInstance().getAppKey())) {
            getCorePrefs().edit().putString("CARNIVAL_KEY_DEVICE_ID" + Carnival.getInstance().getAppKey(), deviceId).commit();
        }
    }

    protected void setDisabledGeoipTracking(Boolean disabledGeoipTracking) {
        this.disabledGeoipTracking = disabledGeoipTracking;
    }

    /**
     * commit writes synchronously, so a following getToken on this thread sees the new value.
     */
    protected void setToken(String token) {
        getCorePrefs().edit().putString("CARNIVAL_KEY_TOKEN", token).commit();
    }

    protected void setUserEmail(String userEmail) {
        getCorePrefs().edit().putString("com.belmenia.sdk.PREFS_KEY_USER_EMAIL", userEmail).commit();
    }

    protected void setUserId(String userId) {
        getCorePrefs().edit().putString("com.belmenia.sdk.PREFS_KEY_USER_ID", userId).commit();
    }

    protected void setWrapperName(String name) {
        this.wrapperName = name;
    }

    protected void setWrapperVersion(String wrapperVersion) {
        this.wrapperVersion = wrapperVersion;
    }

    /**
     * Makes this object the one returned by getInstance and returns it for chaining.
     */
    protected DeviceInfo registerInstance() {
        instance = this;

        return this;
    }

    /**
     * Replaces the map rather than clearing it, then nulls each old attribute's value. Code still
     * holding the old map or its attributes sees null values, not stale ones.
     */
    protected void clearCustomAttributes() {
        Map oldAttributes = customAttributes;
        customAttributes = new HashMap();
        for (String key : (Set<String>) oldAttributes.keySet()) {
            Attribute attrib = (Attribute) oldAttributes.get(key);
            // attributes of an unknown type are stored as null
            if (attrib != null) {
                attrib.setValue(null);
            }
        }

    }

    protected String getAppVersion() {
        // Falls back to "" when there is no context or the package cannot be found.
        String version = "";
        Context ctx = getAppContext();
        if (ctx != null) {
            try {
                PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                version = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return version;
    }

    /**
     * Returns the live map rather than a copy. Changes made through it affect what DeviceBuilder
     * sends next.
     */
    protected Map getCustomAttributes() {
        return this.customAttributes;
    }

    protected int getBadge() {
        return badge;
    }

    /**
     * Each call first checks the default prefs for an id under the same per-app key. If one is
     * found, it is copied into the core prefs and removed from the default prefs, and the core
     * prefs value is then returned.
     */
    protected String getDeviceId() {
        // copy over the old one if present
        String deviceId = getDefaultPrefs().getString("CARNIVAL_KEY_DEVICE_ID" + Carnival.getInstance().getAppKey(), null);
        if (!TextUtils.isEmpty(deviceId)) {
            setDeviceId(deviceId);
            getDefaultPrefs().edit().remove("CARNIVAL_KEY_DEVICE_ID" + Carnival.getInstance().getAppKey()).apply();
        }
        return getCorePrefs().getString("CARNIVAL_KEY_DEVICE_ID" + Carnival.getInstance().getAppKey(), null);
    }

    protected String getDeviceModel() {
        return Build.MODEL;
    }

    protected String getHardware() {
        return Build.HARDWARE;
    }

    protected String getInAppMessagesUrl() {
        return hasDeviceId() ? String.format("/v%s/devices/%s/messages/in_app_message.json", "7", getDeviceId()) : null;
    }

    protected String getLocale() {
        return Locale.getDefault().toString();
    }

    protected String getMessageUrl(String deliveryId) {
        return hasDeviceId() ? String.format("/v%s/devices/%s/messages/%s.json", "7", getDeviceId(), deliveryId) : null;
    }

    protected int getNotificationsAllowed() {
        Context ctx = getAppContext();
        return computeNotificationsStatus(ctx);

    }

    protected String getOsName() {
        return "Android";
    }

    protected String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    protected String getDeviceUpdateUrl() {
        return hasDeviceId() ? String.format("/v%s/devices/%s.json", "7", getDeviceId()) : null;
    }

    protected String getPushPlatform() {
        return "gcm-android";
    }

    protected String getSdkVersion() {
        return "9.0.0";
    }

    protected String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    protected String getToken() {
        return getCorePrefs().getString("CARNIVAL_KEY_TOKEN", null);
    }

    protected String getUserEmail() {
        return getCorePrefs().getString("com.belmenia.sdk.PREFS_KEY_USER_EMAIL", null);
    }

    protected String getUserId() {
        return getCorePrefs().getString("com.belmenia.sdk.PREFS_KEY_USER_ID", null);
    }

    protected String getWrapperName() {
        return this.wrapperName;
    }

    /**
     * A custom attribute that can serialize itself to {"type", "value"} JSON. setValue(null) is
     * used to blank it when attributes are reloaded.
     */
    protected interface Attribute {
        JSONObject toJson() throws JSONException;

        void setValue(Object value);
    }

    protected static final class ValueAttribute implements Attribute {
        private Object value;
        private String valueType;

        public ValueAttribute(Object value, Class valueType) {
            this.value = value;
            // The type name is the lowercase simple class name. Integer.class gives "integer",
            // which is one of the names loadCustomAttributes matches.
            this.valueType = valueType.getSimpleName().toLowerCase();
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();

            json.put("value", value != null ? value : JSONObject.NULL);
            json.put("type", valueType);

            return json;
        }

        @Override
        public void setValue(Object value) {
            this.value = value;
        }

    }

    protected static final class ListAttribute implements Attribute {
        private ArrayList values;
        private String valueType;

        public ListAttribute(ArrayList values, Class valueType) {
            this.values = values;
            this.valueType = valueType.getSimpleName().toLowerCase();
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();

            if (values == null) {
                json.put("value", JSONObject.NULL);
            } else if ("date".equals(valueType)) {
                JSONArray dateArray = new JSONArray();
                for (Date date : (ArrayList<Date>) values) {
                    dateArray.put(date.getTime() / 1000);
                }

                json.put("value", dateArray);
            } else {
                json.put("value", new JSONArray(values));
            }

            json.put("type", valueType);

            return json;
        }

        public void setValues(ArrayList values) {
            this.values = values;
        }

        @Override
        public void setValue(Object value) {
            setValues((ArrayList) value);
        }

    }

    protected static final class DateAttribute implements Attribute {
        private Date date;

        public DateAttribute(Date date) {
            this.date = date;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();

            // Integer division drops the milliseconds. For example, a time of 1999 ms is sent as
            // 1.
            json.put("value", date == null ? JSONObject.NULL : date.getTime() / 1000);
            json.put("type", "date");

            return json;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        @Override
        public void setValue(Object value) {
            // The value must be a Date or null, or the cast throws ClassCastException.
            setDate((Date) value);
        }

    }
}
