package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The video catalog of the local replacement server (what the video SDK stand-in, stubs/sdk/com/brightcove, asks for).
 * Every catalog episode is a video: its reference id is the episode id, its id is "vid-" + episode id; a trailer or
 * movie outside the seasons is also found by its own id (the trailer account's videos are looked up by id).
 * <ul>
 * <li>GET playback/v1/accounts/{account}/videos/ref:{referenceId} and .../videos/{id}: the video's metadata
 * {id, reference_id, name, duration (ms), poster, sources:[{src, container, type, size}]}; 404 for an unknown one.</li>
 * <li>GET playback/v1/media/{id}.mp4: the source, a small generated file (a few KB, video/mp4) that downloads copy.</li>
 * </ul>
 */
final class VideoRoutes {
    static final String BASE = "playback/v1/";
    /** The path under which the media files are served. */
    static final String MEDIA_PATH = "/" + BASE + "media/";
    private static final String ID_PREFIX = "vid-";
    private static final int SOURCE_CHARS = 4096;

    private VideoRoutes() {
    }

    static void register(LocalServer s) {
        String videos = BASE + "accounts/[^/]+/videos/";
        s.route("GET", videos + "ref:([^/]+)", (m, q, b) -> video(s, m.group(1)));
        s.route("GET", videos + "([^/]+)", (m, q, b) -> {
            String id = m.group(1);
            if (!id.startsWith(ID_PREFIX)) {
                // A trailer (or movie) outside the seasons is looked up by its catalog id, which is its video id.
                Object[] found = s.findEpisode(id);
                if (found == null || found[1] != null) {
                    throw new LocalServer.HttpError(404, "no video " + id);
                }
                return video(s, id);
            }
            return video(s, id.substring(ID_PREFIX.length()));
        });
        s.route("GET", BASE + "media/([^/]+)\\.mp4", (m, q, b) -> {
            if (s.failMedia) {
                throw new LocalServer.HttpError(500, "media failed");
            }
            String id = m.group(1);
            if (!id.startsWith(ID_PREFIX) || s.findEpisode(id.substring(ID_PREFIX.length())) == null) {
                throw new LocalServer.HttpError(404, "no media " + id);
            }
            return new LocalServer.Binary("video/mp4", source(id));
        });
    }

    private static JsonObject video(LocalServer s, String referenceId) throws LocalServer.HttpError {
        Object[] found = s.findEpisode(referenceId);
        if (found == null) {
            throw new LocalServer.HttpError(404, "no video with reference id " + referenceId);
        }
        JsonObject episode = (JsonObject) found[0];
        String id = ID_PREFIX + referenceId;
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("reference_id", referenceId);
        v.addProperty("name", LocalServer.str(episode, "name"));
        v.addProperty("duration", episode.has("length") ? episode.get("length").getAsLong() * 1000L : 0L);
        v.addProperty("poster", s.baseUrl() + "video/artwork/size/" + LocalServer.str(episode, "image"));
        JsonObject source = new JsonObject();
        source.addProperty("src", s.baseUrl() + BASE + "media/" + id + ".mp4");
        source.addProperty("container", "MP4");
        source.addProperty("type", "video/mp4");
        source.addProperty("size", source(id).length);
        JsonArray sources = new JsonArray();
        sources.add(source);
        v.add("sources", sources);
        return v;
    }

    /** Deterministic filler bytes for the video's source. */
    static byte[] source(String id) {
        StringBuilder sb = new StringBuilder(SOURCE_CHARS);
        int frame = 0;
        while (sb.length() < SOURCE_CHARS) {
            sb.append("frame ").append(frame++).append(" of ").append(id.replaceAll("[^A-Za-z0-9]", " ")).append(' ');
        }
        sb.setLength(SOURCE_CHARS);
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
