/*
 * Represents one session start or end record: a code, a timestamp, an optional value, and message,
 * notification and session identifiers. getKey flattens it into a seven-token comma line that
 * starts with "session", and fromCsv parses that line back into an event. toJson gives the upload
 * form, with the date in seconds. equals and hashCode use the same six fields.
 */
package com.belmenia.sdk;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class SessionEvent implements Event2 {

  private String code;
  private Date date;
  private Long value;
  private String sessionHash;
  private String notificationId;
  private String messageId;

  public SessionEvent(String code) {
    this(code, null);
  }

  /**
   * Tokens follow getKey order: code, date in milliseconds, value, message id, notification id,
   * session hash. Empty or "null" tokens become null, an empty date becomes now, and a missing
   * value becomes 0, so a null value reads back as 0. Example: "session,1000,5000,30,null,n1,h1"
   * gives code 1000, a date of 5000 ms, value 30, no message id, notification n1 and hash h1.
   */
  public static SessionEvent fromCsv(String csv) throws ParseException {
    // split drops trailing empty tokens, so a line ending in an empty session hash has six parts
    // and is rejected. A comma inside any field also changes the count.
    String[] parts = csv.split(",");

    if (parts.length != 7) {
      throw new ParseException("Wrong number of tokens. "
          + "Found <" + parts.length + "> should be 7", 0);
    }

    if (!"session".equals(parts[0])) {
      throw new ParseException("First token is not 'session'", 0);
    }

    return new SessionEvent(
        isEmptyOrNull(parts[1]) ? null : parts[1],
        isEmptyOrNull(parts[2]) ? new Date()
            : new Date(Long.valueOf(parts[2])),
        isEmptyOrNull(parts[3]) ? 0
            : Long.valueOf(parts[3]),
        isEmptyOrNull(parts[4]) ? null : parts[4],
        isEmptyOrNull(parts[5]) ? null : parts[5],
        isEmptyOrNull(parts[6]) ? null : parts[6]);

  }

  private static boolean isEmptyOrNull(String string) {
    return (TextUtils.isEmpty(string) || "null".equals(string));
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("code", code);
      // Seconds since the epoch, so 5000 ms becomes 5. org.json's put removes a key whose value is
      // null, so unset fields are left out.
      json.put("date", date.getTime() / 1000);
      json.put("session_hash", sessionHash);
      json.put("value", value);
      json.put("message_id", messageId);
      json.put("notification_id", notificationId);
    } catch (JSONException ignored) { }
    return json;
  }

  @Override
  public String getKey() {
    return "session,"
        + this.code + ","
        + this.date.getTime() + ","
        + this.value + ","
        + this.messageId + ","
        + this.notificationId + ","
        + this.sessionHash;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  /**
   * Equality compares all six fields.
   */
  @Override
  public boolean equals(Object event) {
    if (event == null || !(event instanceof SessionEvent)) {
      return false;
    }
    if (event == this) {
      return true;
    }
    SessionEvent other = (SessionEvent) event;
    return Objects.equals(this.code, other.code)
        && Objects.equals(this.date, other.date)
        && Objects.equals(this.value, other.value)
        && Objects.equals(this.messageId, other.messageId)
        && Objects.equals(this.notificationId, other.notificationId)
        && Objects.equals(this.sessionHash, other.sessionHash);
  }

  public void setNotificationId(String id) {
    this.notificationId = id;
  }

  public void setSessionHash(String hash) {
    this.sessionHash = hash;
  }

  @Override
  public EventType getType() {
    return EventType.TYPE_SESSION;
  }

  public void setValue(Long value) {
    this.value = value;
  }


  /**
   * Reordering these lines changes every hash value.
   */
  @Override
  public int hashCode() {
    // Uses the same six fields as equals, so equal events always hash alike.
    int hash = 12;
    hash = 29 * hash + (this.code == null ? 0 : this.code.hashCode());
    hash = 29 * hash + (this.messageId == null ? 0 : this.messageId.hashCode());
    hash = 29 * hash + (this.notificationId == null ? 0 : this.notificationId.hashCode());
    hash = 29 * hash + (this.sessionHash == null ? 0 : this.sessionHash.hashCode());
    hash = 29 * hash + (this.date == null ? 0 : this.date.hashCode());
    hash = 29 * hash + (this.value == null ? 0 : this.value.hashCode());

    return hash;
  }

  @Override
  public String toString() {
    JSONObject jsonObject = toJson();
    return !(jsonObject instanceof JSONObject)
        ? jsonObject.toString()
        : JSONObjectInstrumentation.toString(jsonObject);
  }

  /**
   * Stamps the event with the current time. A null value leaves the field null.
   */
  public SessionEvent(String code, Long value) {
    this.code = code;
    this.date = new Date(System.currentTimeMillis());
    if (value != null) {
      this.value = value;
    }
  }

  private SessionEvent(
      String code,
      Date date,
      Long value,
      String messageId,
      String notificationId,
      String sessionHash) {
    this.code = code;
    this.date = date;
    this.value = value;
    this.messageId = messageId;
    this.notificationId = notificationId;
    this.sessionHash = sessionHash;
  }
}
