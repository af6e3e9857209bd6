package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The push SDK's device API (com/belmenia/sdk, notes sdk_offline.md section 2) on the local replacement server:
 * device create / read / update, the unread in-app message, one message as JSON or HTML, mark as read and session
 * upload. Devices, messages, read marks and uploaded sessions are kept in memory. There are no messages until a
 * test's own call adds one ({@link #addMessage}); they go to every device. The SDK's base URL is this server's.
 */
public final class PushRoutes {
    private static final Map<LocalServer, PushRoutes> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Devices by id, as the SDK last sent them (plus "id"). */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Messages by id, in the order added. */
    private final Map<String, JsonObject> messages = new LinkedHashMap<>();
    /** Ids of the messages each device has read. */
    private final Map<String, Set<String>> read = new LinkedHashMap<>();
    /** Uploaded "session" objects per device. */
    private final Map<String, List<JsonObject>> sessions = new LinkedHashMap<>();

    private PushRoutes() {
    }

    static void register(LocalServer s) {
        PushRoutes p = new PushRoutes();
        STATES.put(s, p);
        String d = "v7/devices";
        s.route("POST", d + "\\.json", (m, q, b) -> p.create(b));
        s.route("GET", d + "/([^/]+)\\.json", (m, q, b) -> wrap("device", p.device(m.group(1))));
        s.route("PATCH", d + "/([^/]+)\\.json", (m, q, b) -> p.update(m.group(1), b));
        s.route("POST", d + "/([^/]+)/messages/mark_as_read\\.json", (m, q, b) -> p.markAsRead(m.group(1), b));
        s.route("GET", d + "/([^/]+)/messages/in_app_message\\.json", (m, q, b) -> p.inAppMessage(m.group(1)));
        s.route("GET", d + "/([^/]+)/messages/([^/]+)\\.json",
                (m, q, b) -> wrap("message", p.message(m.group(1), m.group(2))));
        s.route("GET", d + "/([^/]+)/messages/([^/]+)\\.html", (m, q, b) -> p.messageHtml(m.group(1), m.group(2)));
        s.route("POST", d + "/([^/]+)/sessions\\.json", (m, q, b) -> p.uploadSession(m.group(1), b));
    }

    // ---- what a test reads or adds ----

    /** The devices registered on this server, by id. */
    public static Map<String, JsonObject> devices(LocalServer s) {
        PushRoutes p = STATES.get(s);
        synchronized (p) {
            Map<String, JsonObject> copy = new LinkedHashMap<>();
            p.devices.forEach((id, device) -> copy.put(id, device.deepCopy()));
            return copy;
        }
    }

    /** The "session" objects a device has uploaded (each with "events" and "custom_events"). */
    public static List<JsonObject> sessions(LocalServer s, String deviceId) {
        PushRoutes p = STATES.get(s);
        synchronized (p) {
            return new ArrayList<>(p.sessions.getOrDefault(deviceId, Collections.emptyList()));
        }
    }

    /** Adds a message for every device; returns its id. */
    public static String addMessage(LocalServer s, String title, String text) {
        PushRoutes p = STATES.get(s);
        synchronized (p) {
            String id = "m" + (p.messages.size() + 1);
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("title", title);
            m.addProperty("text", text);
            m.addProperty("html_text", "<p>" + text + "</p>");
            m.addProperty("type", "text_message");
            m.addProperty("share", false);
            m.addProperty("fg", "FFFFFF");
            m.addProperty("bg", "202020");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            m.addProperty("created_at", f.format(new Date()));
            m.add("notifications", new JsonArray());
            m.add("custom", new JsonObject());
            p.messages.put(id, m);
            return id;
        }
    }

    // ---- the device API ----

    private synchronized JsonObject create(JsonObject body) throws LocalServer.HttpError {
        JsonObject device = deviceOf(body).deepCopy();
        String id = UUID.randomUUID().toString().replace("-", "");
        device.addProperty("id", id);
        devices.put(id, device);
        return wrap("device", device);
    }

    private synchronized JsonObject device(String id) throws LocalServer.HttpError {
        JsonObject device = devices.get(id);
        if (device == null) {
            throw new LocalServer.HttpError(404, "no device " + id);
        }
        return device;
    }

    /** Merges the sent fields into the device. */
    private synchronized JsonObject update(String id, JsonObject body) throws LocalServer.HttpError {
        JsonObject device = device(id);
        for (Map.Entry<String, JsonElement> e : deviceOf(body).entrySet()) {
            if (!"id".equals(e.getKey())) {
                device.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return wrap("device", device);
    }

    private synchronized JsonObject markAsRead(String id, JsonObject body) throws LocalServer.HttpError {
        device(id);
        Set<String> ids = read.computeIfAbsent(id, k -> new HashSet<>());
        if (body != null && body.has("message_ids")) {
            for (JsonElement e : body.getAsJsonArray("message_ids")) {
                if (!e.isJsonNull()) {
                    ids.add(e.getAsString());
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("unread_count", unread(id).size());
        return o;
    }

    /** The oldest unread message, or null. */
    private synchronized JsonObject inAppMessage(String id) throws LocalServer.HttpError {
        device(id);
        List<JsonObject> unread = unread(id);
        JsonObject o = new JsonObject();
        o.addProperty("unread_count", unread.size());
        o.add("message", unread.isEmpty() ? null : forDevice(id, unread.get(0)));
        return o;
    }

    private synchronized JsonObject message(String deviceId, String messageId) throws LocalServer.HttpError {
        device(deviceId);
        JsonObject m = messages.get(messageId);
        if (m == null) {
            throw new LocalServer.HttpError(404, "no message " + messageId);
        }
        return forDevice(deviceId, m);
    }

    private synchronized Object messageHtml(String deviceId, String messageId) throws LocalServer.HttpError {
        JsonObject m = message(deviceId, messageId);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + LocalServer.str(m, "title")
                + "</title></head><body><h1>" + LocalServer.str(m, "title") + "</h1>" + LocalServer.str(m, "html_text")
                + "</body></html>";
        return html(html);
    }

    private synchronized JsonObject uploadSession(String id, JsonObject body) throws LocalServer.HttpError {
        device(id);
        if (body == null || !body.has("session")) {
            throw new LocalServer.HttpError(422, "no session");
        }
        sessions.computeIfAbsent(id, k -> new ArrayList<>()).add(body.getAsJsonObject("session"));
        return new JsonObject();
    }

    // ---- helpers ----

    private static JsonObject deviceOf(JsonObject body) throws LocalServer.HttpError {
        if (body == null || !body.has("device") || !body.get("device").isJsonObject()) {
            throw new LocalServer.HttpError(422, "no device");
        }
        return body.getAsJsonObject("device");
    }

    private List<JsonObject> unread(String deviceId) {
        Set<String> ids = read.getOrDefault(deviceId, Collections.emptySet());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages.values()) {
            if (!ids.contains(m.get("id").getAsString())) {
                list.add(m);
            }
        }
        return list;
    }

    /** A copy of the message with this device's read mark. */
    private JsonObject forDevice(String deviceId, JsonObject m) {
        JsonObject copy = m.deepCopy();
        copy.addProperty("is_read", read.getOrDefault(deviceId, Collections.emptySet()).contains(m.get("id").getAsString()));
        return copy;
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** An HTML answer. */
    private static Object html(String page) {
        return new LocalServer.Binary("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
