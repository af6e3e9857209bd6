package com.belmenia.sdk;

import org.json.JSONObject;

/**
 * The "session" and "custom" prefixes of getKey decide which parser reloads a stored event.
 */
interface Event2 {
    /**
     * The event type
     */
    public EventType getType();

    /**
     * Returns the encoded JSON for sending to the API
     */
    public JSONObject toJson();

    /**
     * Return the encoded string representation for persisting in Shared Prefs
     */
    public String getKey();
}
