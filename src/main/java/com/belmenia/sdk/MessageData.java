/*
 * Reads push message fields from an Android Bundle. The Bundle is either given directly or built
 * from a Firebase RemoteMessage, whose data map is copied entry by entry. Most getters read one
 * Bundle key. The image URL and message id instead come from a JSON string stored under "_st",
 * which is parsed again on every call.
 */
package com.belmenia.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageData {

    private static final String TAG = "y";

    private Bundle bundle;

    public MessageData(Bundle bundle) {
        this.bundle = bundle;
    }

    private String getPayloadValue(String key) {
        // Returns null when "_st" is missing, empty or malformed, or when the key is absent or
        // JSON null in it; a parse failure is logged, not thrown.
        String payload = this.bundle.getString("_st");
        String value = null;
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                if (!json.isNull(key)) {
                    value = json.getString(key);
                }
            } catch (JSONException e) {
                Carnival.getLogger().error(TAG, "Unable to get " + key + " from '_st' payload: " + payload + ".\n" + e.getLocalizedMessage());
            }
        }
        return value;
    }

    public String getAlert() {
        return this.bundle.getString("alert");
    }

    public Object getBadge() {
        return this.bundle.get("badge");
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public String getCategory() {
        return this.bundle.getString("category");
    }

    public String getChannelId() {
        return this.bundle.getString("_channel_id");
    }

    public String getUserId() {
        return this.bundle.getString("_u");
    }

    public String getImageUrl() {
        return this.getPayloadValue("image_url");
    }

    public boolean hasUserId() {
        return this.bundle.containsKey("_u");
    }

    public String getMessageId() {
        return this.getPayloadValue("mid");
    }

    public int getNotificationId() {
        // Without "_nid" a fresh random UUID is used, so such a message gets a different id on
        // each call unless "collapse_key" is set. The id is the hashCode of whichever string wins.
        String notificationKey = this.bundle.getString("_nid", UUID.randomUUID().toString());
        String collapseKey = this.bundle.getString("collapse_key", notificationKey);
        return collapseKey.hashCode();
    }

    public String getNotificationKey() {
        return this.bundle.getString("_nid");
    }

    public String getSound(String defaultId) {
        return this.bundle.getString("sound", defaultId);
    }

    public String getTitle() {
        return this.bundle.getString("title");
    }

    public MessageData(RemoteMessage message) {
        this.bundle = new Bundle();
        Map<String, String> messageBundle = message.getData();
        for (String key : messageBundle.keySet()) {
            this.bundle.putString(key, messageBundle.get(key));
        }
        // Written after the data entries, so it replaces any "collapse_key" entry copied from the
        // data map.
        this.bundle.putString("collapse_key", message.getCollapseKey());
    }

}
