// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looks videos up at the playback base URL (the local server):
 * GET {base}accounts/{account}/videos/{id} and GET {base}accounts/{account}/videos/ref:{referenceId}.
 * Called on the main thread it fetches on a worker and answers on the main thread; otherwise it
 * answers on the calling thread.
 */
public class Catalog {
    /** Base URL used by the three-argument constructor: the last one an OfflineCatalog was built with. */
    public static volatile String defaultBaseUrl = "http://127.0.0.1:8080/playback/v1/";

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    protected final EventEmitter eventEmitter;
    protected final String account;
    protected final String policy;
    protected final String baseUrl;

    public Catalog(EventEmitter eventEmitter, String account, String policy) {
        // Brightcove's own Catalog sends this look-up to the platform's public Playback API; this
        // stub sends it to defaultBaseUrl instead, which defaults to a local server.
        this(eventEmitter, account, policy, defaultBaseUrl);
    }

    public Catalog(EventEmitter eventEmitter, String account, String policy, String baseUrl) {
        this.eventEmitter = eventEmitter;
        this.account = account;
        this.policy = policy;
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public String getBaseURL() {
        return baseUrl;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        find(videoId, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        find("ref:" + referenceId, listener);
    }

    private void find(final String key, final VideoListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final Handler main = new Handler(Looper.getMainLooper());
            WORKER.execute(() -> {
                final Object result = fetchOrError(key);
                main.post(() -> deliver(result, listener));
            });
        } else {
            deliver(fetchOrError(key), listener);
        }
    }

    private Object fetchOrError(String key) {
        try {
            return fetchVideo(key);
        } catch (Exception e) {
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    private static void deliver(Object result, VideoListener listener) {
        if (result instanceof Video) {
            listener.onVideo((Video) result);
        } else {
            listener.onError(Collections.singletonList(new CatalogError(String.valueOf(result))));
            listener.onError(String.valueOf(result));
        }
    }

    /** The video at {base}accounts/{account}/videos/{key}; key is an id or "ref:" + reference id. */
    protected Video fetchVideo(String key) throws IOException {
        String url = baseUrl + "accounts/" + URLEncoder.encode(account, "UTF-8") + "/videos/"
                + URLEncoder.encode(key, "UTF-8").replace("%3A", ":");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Accept", "application/json;pk=" + policy);
        try {
            int code = c.getResponseCode();
            if (code != 200) {
                throw new IOException("video " + key + ": HTTP " + code);
            }
            try (InputStream in = c.getInputStream()) {
                return parseVideo(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            c.disconnect();
        }
    }

    static Video parseVideo(JSONObject o) throws org.json.JSONException {
        Video v = new Video(o.getString("id"), o.optString("reference_id", null), o.optString("name", ""),
                o.optInt("duration", 0), o.optString("poster", null));
        JSONArray sources = o.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONObject s = sources.getJSONObject(i);
                DeliveryType type;
                try {
                    type = DeliveryType.valueOf(s.optString("container", "MP4"));
                } catch (IllegalArgumentException e) {
                    type = DeliveryType.UNKNOWN;
                }
                v.addSource(new Source(s.getString("src"), type, s.optLong("size", 0)));
            }
        }
        return v;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
