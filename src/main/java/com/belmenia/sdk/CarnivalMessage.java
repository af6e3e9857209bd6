package com.belmenia.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inbox message built from API JSON or from a Parcel. Its natural order is by creation date.
 */
public final class CarnivalMessage implements Comparable, Parcelable {

    private String title;

    private String id;

    private String text;

    private String htmlText;

    private String appId;

    private String type;

    private String url;

    private String cardMediaUrl;

    private String cardImageUrl;

    private String foreground;

    private String background;

    private boolean share;

    private boolean read;

    private ArrayList notifications;

    private Date createdAt;

    private HashMap custom;

    /**
     * Last published unread count, shared by all instances; it starts at 0.
     */
    private static int unreadCount;

    private static DateParser dateParser = new DateParser();

    /**
     * Return the value mapped by name if it exists, coercing it if necessary,
     * or the provided default value if no such mapping exists.
     *
     * null values are also treated as a no value case.
     *
     * @param json JSONObject pulled from the messages
     * @param name key for the field
     * @param defaultValue incase there is no mapping value
     * @return value matching the key
     */
    private static String optStringOr(JSONObject json, String name, String defaultValue) {
        // isNull is true for a missing key and for JSON null, so an explicit null gives the
        // default instead of the text "null".
        if (json.isNull(name)) {
            return defaultValue;
        }
        return json.optString(name, defaultValue);
    }

    /**
     * Updates amount of unread messages and publishes if it has changed
     * @param hasUnRead amount of messages that have not yet been read
     */
    protected static void updateUnreadCount(int hasUnRead) {
        Context context = Carnival.getInstance().getAppContext();
        // The count is stored even when no broadcast is sent, so a change made while the context
        // is null is never broadcast later.
        if (CarnivalMessage.unreadCount != hasUnRead && context != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.belmenia.sdk.MESSAGE_COUNT_UPDATE");
            intent.putExtra("UNREAD_MESSAGE_COUNT", hasUnRead);
            localBroadcastManager.sendBroadcast(intent);
        }
        CarnivalMessage.unreadCount = hasUnRead;
    }

    /**
     * Compares two {@link CarnivalMessage} based on the sent date
     *
     * @param otherMessage the message to compare against
     * @return 1 if this message occurred after the provided message,
     * 0 if they occured at the same time or a date is missing,
     * -1 if this message occured before the provided one
     */
    public int compareDate(CarnivalMessage otherMessage) {
        // A missing date on either side compares as equal.
        if (getCreatedAt() != null && otherMessage.getCreatedAt() != null) {
            return getCreatedAt().compareTo(otherMessage.getCreatedAt());
        } else {
            return 0;
        }
    }

    protected String getBackground() {
        return background;
    }

    /**
     * Provides {@link CarnivalMessage} default comparison mechanism {@link CarnivalMessage#compareDate(CarnivalMessage)}
     *
     * @param other The object to be compared after casting to a {@link CarnivalMessage}.
     * @return 1 if this message occurred after the provided message,
     * 0 if they occurred at the same time,
     * -1 if this message occured before the provided one
     */
    @Override
    public int compareTo(Object other) {
        return this.compareDate((CarnivalMessage) other);
    }

    /**
     * Hash over the message fields, used together with equals.
     *
     * @return hash of the message fields
     */
    @Override
    public int hashCode() {
        // custom is not part of the hash.
        int result = 17;
        result = 31 * result + ((title == null) ? 0 : title.hashCode());
        result = 31 * result + ((id == null) ? 0 : id.hashCode());
        result = 31 * result + ((text == null) ? 0 : text.hashCode());
        result = 31 * result + ((htmlText == null) ? 0 : htmlText.hashCode());
        result = 31 * result + ((appId == null) ? 0 : appId.hashCode());
        result = 31 * result + ((type == null) ? 0 : type.hashCode());
        result = 31 * result + ((url == null) ? 0 : url.hashCode());
        result = 31 * result + ((cardMediaUrl == null) ? 0 : cardMediaUrl.hashCode());
        result = 31 * result + ((cardImageUrl == null) ? 0 : cardImageUrl.hashCode());
        result = 31 * result + ((foreground == null) ? 0 : foreground.hashCode());
        result = 31 * result + ((background == null) ? 0 : background.hashCode());
        result = 31 * result + (share ? 1 : 0);
        result = 31 * result + (read ? 1 : 0);
        result = 31 * result + ((notifications == null) ? 0 : notifications.hashCode());
        result = 31 * result + ((createdAt == null) ? 0 : createdAt.hashCode());
        return result;
    }

    /**
     * The message id
     *
     * @return the message id
     */
    public String getId() {
        return id;
    }

    /**
     * The message text
     *
     * @return message text
     */
    public String getText() {
        return text;
    }

    /**
     * Title displayed on the message, not always included
     *
     * @return title if provided
     */
    public String getTitle() {
        return title;
    }

    /**
     * The message type
     *
     * @return message type
     */
    public String getType() {
        return type;
    }

    /**
     * Whether or not the message has been read
     *
     * @return whether the message has been read
     */
    public boolean isRead() {
        return read;
    }

    public String getUrl() {
        return url;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Checks if this message has the same content as the provided object
     *
     * @param o object to compare against
     * @return if this message has the same content as the other object
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CarnivalMessage) {
            if (o == this) {
                return true;
            }

            if (this.hashCode() == o.hashCode()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    protected String getForeground() {
        return foreground;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public boolean isShare() {
        return share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarnivalMessage> CREATOR = new Creator<CarnivalMessage>() {
        public CarnivalMessage createFromParcel(Parcel parcel) {
            return new CarnivalMessage(parcel);
        }
        public CarnivalMessage[] newArray(int size) {
            return new CarnivalMessage[size];
        }
    };

    /**
     * Builds a message from the API JSON response object.
     *
     * @param json message response object used to populate required fields
     */
    protected CarnivalMessage(JSONObject json) {
        // text and htmlText default to "", the other strings to null, and read defaults to false.
        notifications = new ArrayList();
        title = CarnivalMessage.optStringOr(json, "title", null);
        id = CarnivalMessage.optStringOr(json, "id", null);
        text = CarnivalMessage.optStringOr(json, "text", "");
        htmlText = CarnivalMessage.optStringOr(json, "html_text", "");
        appId = CarnivalMessage.optStringOr(json, "app_id", null);
        type = CarnivalMessage.optStringOr(json, "type", null);
        url = CarnivalMessage.optStringOr(json, "url", null);
        cardImageUrl = CarnivalMessage.optStringOr(json, "card_image_url", null);
        cardMediaUrl = CarnivalMessage.optStringOr(json, "card_media_url", null);
        share = json.optBoolean("share", false);
        foreground = CarnivalMessage.optStringOr(json, "fg", null);
        background = CarnivalMessage.optStringOr(json, "bg", null);
        read = json.optBoolean("is_read");
        parseCustom(json.optJSONObject("custom"));

        String requestTimeString = json.optString("created_at", null);
        try {
            createdAt = dateParser.parseDate(requestTimeString);
        } catch (ParseException e) {
            // An unparsable date becomes the epoch, which sorts before every dated message.
            createdAt = new Date(0);
        }

        JSONArray extraNotifications = json.optJSONArray("notifications");
        for (int i = 0; i < extraNotifications.length(); ++i) {
            JSONObject notification = extraNotifications.optJSONObject(i);
            notifications.add(notification.optString("id", null));
        }

    }

    /**
     * Each value is stored in string form. A null object leaves custom unset, and a key that fails
     * is logged and skipped.
     */
    protected void parseCustom(JSONObject json) {
        if (json == null) {
            return;
        }

        HashMap map = new HashMap();
        Iterator keys = json.keys();

        while (keys.hasNext()) {
            String key = (String)keys.next();
            try {
                map.put(key, json.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.custom = map;
    }

    protected void setRead(boolean read) {
        this.read = read;
    }

    /**
     * The write order must match the Parcel constructor exactly. createdAt must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(id);
        parcel.writeString(text);
        parcel.writeString(htmlText);
        parcel.writeString(appId);
        parcel.writeString(type);
        parcel.writeString(url);
        parcel.writeString(cardMediaUrl);
        parcel.writeString(cardImageUrl);
        parcel.writeString(foreground);
        parcel.writeString(background);
        parcel.writeByte((byte) (share ? 1 : 0));
        parcel.writeByte((byte) (read ? 1 : 0));
        parcel.writeStringList(notifications);
        parcel.writeLong(createdAt.getTime());
        parcel.writeMap(custom);
    }

    private CarnivalMessage(Parcel parcel) {
        title = parcel.readString();
        id = parcel.readString();
        text = parcel.readString();
        htmlText = parcel.readString();
        appId = parcel.readString();
        type = parcel.readString();
        url = parcel.readString();
        cardMediaUrl = parcel.readString();
        cardImageUrl = parcel.readString();
        foreground = parcel.readString();
        background = parcel.readString();
        share = parcel.readByte() != 0;
        read = parcel.readByte() != 0;
        notifications = new ArrayList();
        parcel.readStringList(notifications);
        createdAt = new Date(parcel.readLong());
        // String's class loader is enough because custom holds only strings.
        custom = parcel.readHashMap(String.class.getClassLoader());
    }

}
