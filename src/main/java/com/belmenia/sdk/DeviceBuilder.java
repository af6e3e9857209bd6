/*
 * Converts device state to and from the JSON used by the device API. An instance wraps one
 * DeviceInfo: addDefaults fills a single inner object with the fixed fields, and each add* call
 * writes further keys into it. toJson then nests that object under a top-level "device" key. The
 * static side runs the other way: populateFromJson reads the "device" object from a server
 * response and writes its id, user, token, wrapper and custom attribute values back into a
 * DeviceInfo. Custom attributes travel as objects with "type" and "value" keys, and dates are sent
 * as whole seconds.
 */
package com.belmenia.sdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceBuilder {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    private DeviceInfo device;
    /**
     * Holds the inner device fields. toJson wraps this same object rather than a copy, so keys
     * added after toJson still show up in the wrapper.
     */
    private JSONObject json = null;

    protected DeviceBuilder(DeviceInfo device) {
        this.device = device;
        this.json = new JSONObject();
    }

    /**
     * Serializes each attribute through its own toJson and stores the results under "custom". Any
     * "custom" object already built is extended rather than replaced.
     */
    private DeviceBuilder putCustomAttributes(Map customAttributes) throws JSONException {
        // A null or empty map adds nothing, so the request has no "custom" key at all.
        if (customAttributes == null || customAttributes.size() == 0) {
            return this;
        }

        JSONObject attributes;
        if (json.has("custom")) {
            attributes = json.getJSONObject("custom");
        } else {
            attributes = new JSONObject();
        }


        for (String key : (Set<String>) customAttributes.keySet()) {
            DeviceInfo.Attribute value = (DeviceInfo.Attribute) customAttributes.get(key);
            if (key != null) {
                // A null attribute is sent as an explicit JSON null instead of being dropped.
                // Entries with a null key are skipped.
                Object attribJson = value != null ? value.toJson() : JSONObject.NULL;
                attributes.put(key, attribJson);
            }
        }

        json.put("custom", attributes);

        return this;
    }

    /**
     * Returns the same DeviceInfo it was given, updated in place. A missing "device" object or
     * "id" string throws inside the try, and the exception is only logged.
     */
    protected static DeviceInfo populateFromJson(DeviceInfo deviceInfo, JSONObject response) {
        try {
            JSONObject json = response.getJSONObject("device");
            JSONObject customJson = json.optJSONObject("custom");
            // Custom attributes are loaded before the id is read. A response without "id"
            // therefore still replaces the attributes, and the fields after it are left unchanged.
            loadCustomAttributes(deviceInfo, customJson);
            deviceInfo.setDeviceId(json.getString("id"));
            deviceInfo.setUserId(getNullableString("user_id", json));
            deviceInfo.setUserEmail(getNullableString("user_email", json));

            // The token is only touched when the key is present. A present JSON null clears the
            // stored token.
            if (json.has("token")) {
                deviceInfo.setToken(getNullableString("token", json));
            }
            // Missing keys fall back to org.json defaults: false for the boolean and "" for the
            // two strings.
            deviceInfo.setDisabledGeoipTracking(json.optBoolean("disabled_geoip_tracking"));
            deviceInfo.setWrapperName(json.optString("wrapper_name"));
            deviceInfo.setWrapperVersion(json.optString("wrapper_version"));
        } catch (JSONException ex) {
            Carnival.getLogger().error("PushSdk", "Failed to build device from JSON: " + ex);
        }

        return deviceInfo;
    }

    /**
     * Chooses the attribute shape from the JSON value. Null becomes a ValueAttribute holding null,
     * an array becomes a ListAttribute of its raw elements, and anything else becomes a
     * ValueAttribute. The given class only sets the type name that is written back out.
     */
    private static DeviceInfo.Attribute parseAttribute(JSONObject value, Class valueType)
            throws JSONException {
        Object valueObject = value.get("value");
        DeviceInfo.Attribute attribute;

        // Checked before the instanceof test, because a JSON null is neither an array nor a usable
        // value.
        if (value.isNull("value")) {
            attribute = new DeviceInfo.ValueAttribute(null, valueType);
        } else if (valueObject instanceof JSONArray) {
            JSONArray array = (JSONArray) valueObject;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
            attribute = new DeviceInfo.ListAttribute(list, valueType);
        } else {
            attribute = new DeviceInfo.ValueAttribute(value.get("value"), valueType);
        }

        return attribute;
    }

    private static String getNullableString(String key, JSONObject json) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    /**
     * Replaces all custom attributes with those in json. A null json leaves the map empty after
     * clearing.
     */
    private static void loadCustomAttributes(DeviceInfo deviceInfo, JSONObject json) {
        // Clearing swaps in a new map and nulls the values of the old attribute objects, so no
        // stale value survives a reload.
        deviceInfo.clearCustomAttributes();
        if (json == null) {
            return;
        }

        Iterator keyIterator = json.keys();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();

            // Each key has its own try block. A malformed entry, such as one missing "type" or
            // "value", is logged and skipped, and the remaining keys still load.
            try {
                JSONObject value = json.getJSONObject(key);
                String valueType = value.getString("type");
                Object valueObject = value.get("value");
                DeviceInfo.Attribute attribute = null;

                // Type names are matched case-insensitively. An unrecognised type leaves attribute
                // null, and that null is still stored under the key.
                if (valueType.equalsIgnoreCase("string")) {
                    attribute = parseAttribute(value, String.class);
                } else if (valueType.equalsIgnoreCase("integer")) {
                    attribute = parseAttribute(value, Integer.class);
                } else if (valueType.equalsIgnoreCase("float")) {
                    attribute = parseAttribute(value, Float.class);
                } else if (valueType.equalsIgnoreCase("boolean")) {
                    attribute = parseAttribute(value, Boolean.class);
                } else if (valueType.equalsIgnoreCase("date")) {
                    if (value.isNull("value")) {
                        attribute = new DeviceInfo.DateAttribute(null);
                    } else if (valueObject instanceof JSONArray) {
                        JSONArray array = (JSONArray) valueObject;
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            long timestamp = array.getLong(i);
                            // Server dates are Unix seconds, while Date takes milliseconds. For
                            // example, 90 becomes new Date(90000).
                            list.add(new Date(timestamp * 1000));
                        }
                        attribute = new DeviceInfo.ListAttribute(list, Date.class);
                    } else {
                        long timestamp = value.getLong("value");
                        Date date = new Date(timestamp * 1000);
                        attribute = new DeviceInfo.DateAttribute(date);
                    }
                }
                deviceInfo.putCustomAttribute(key, attribute);
            } catch (Exception ex) {
                Carnival.getLogger().error("PushSdk", "Failed to load custom device attribute " + key + ": " + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Writes the fields sent on every device request, then chains the optional and nullable ones.
     * API version "7" matches the /v7 paths in DeviceInfo.
     */
    protected DeviceBuilder addDefaults() throws JSONException {
        // "platform" and "os_name" both come from getOsName, so they always carry the same value.
        this.json.put("locale", device.getLocale())
                .put("time_zone", device.getTimeZone())
                .put("hardware_name", device.getDeviceModel())
                .put("hardware_version", device.getHardware())
                .put("os_name", device.getOsName())
                .put("os_version", device.getOsVersion())
                .put("sdk_version", device.getSdkVersion())
                .put("platform", device.getOsName())
                .put("push_platform", device.getPushPlatform())
                .put("badge", device.getBadge())
                .put("app_version", device.getAppVersion())
                .put("api_version", "7");

        addUserId()
                .addUserEmail()
                .addToken()
                .addDisabledGeoipTracking()
                .addWrapperName()
                .addWrapperVersion()
                .addNotificationsAllowed()
                .addCustomAttributes();

        return this;
    }

    protected DeviceBuilder addCustomAttributes() throws JSONException {
        return this.putCustomAttributes(device.getCustomAttributes());
    }

    protected DeviceBuilder addDisabledGeoipTracking() throws JSONException {
        this.json.put("disabled_geoip_tracking", device.getDisabledGeoipTracking());
        return this;
    }

    protected DeviceBuilder addNotificationsAllowed() throws JSONException {
        this.json.put("notifications_allowed", device.getNotificationsAllowed());
        return this;
    }


    protected DeviceBuilder addToken() throws JSONException {
        // With org.json, putting a null value removes the key, so a device without a token sends
        // no "token" field.
        this.json.put("token", device.getToken());
        return this;
    }

    protected DeviceBuilder addUserEmail() throws JSONException {
        String email = device.getUserEmail();
        // An explicit JSON null keeps the key present when there is no email, unlike token, which
        // is omitted.
        this.json.put("user_email", email != null ? email : JSONObject.NULL);
        return this;
    }

    protected DeviceBuilder addUserId() throws JSONException {
        String userId = device.getUserId();
        this.json.put("user_id", userId != null ? userId : JSONObject.NULL);
        return this;
    }

    protected DeviceBuilder addWrapperName() throws JSONException {
        // putOpt skips null values, so the wrapper name only appears once it has been set.
        this.json.putOpt("wrapper_name", device.getWrapperName());
        return this;
    }

    protected DeviceBuilder addWrapperVersion() throws JSONException {
        this.json.putOpt("wrapper_version", device.getWrapperVersion());
        return this;
    }

    /**
     * Produces the request body shape {"device": {...}}. This is the same shape populateFromJson
     * expects in responses.
     */
    protected JSONObject toJson() throws JSONException {
        JSONObject returnJson = new JSONObject();
        returnJson.put("device", this.json);
        return returnJson;
    }
}
