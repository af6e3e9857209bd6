/*
 * Answers HTTP requests by matching the URL-decoded path against regex routes, which the
 * constructor adds after loading the catalog, settings and seed accounts, and which are tried in
 * the order they were added. The first route whose pattern and method both match handles the
 * request; a path that matches only under another method gets 405, and a path that matches nothing
 * gets 404. Each request is logged, its query string is split into decoded pairs, and its body is
 * parsed as JSON, with anything other than a JSON object passed on as null. An HttpError from a
 * handler becomes a JSON error carrying its status, while any RuntimeException, such as a
 * malformed JSON body, becomes a 400. Binary results go out as raw bytes and every other result as
 * Gson JSON; requests under the media path each run on their own thread, so holding one media file
 * back after its first KB delays only that download.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server on 127.0.0.1 (the JDK's HTTP server
 * and Gson). It serves the CMS (menus, franchises, category pages, search, artwork placeholders), the user API
 * (accounts, sessions, lists, stream positions, purchases, settings data) and the app-update check. Catalog, accounts
 * and settings data are JSON files in stubs/server/data; all state is kept in memory. A new account has no active
 * membership: only {@link #grantMembership} (a test's own call) makes one; {@link #holdMembership} puts one on hold.
 *
 * Standalone: {@code mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=localserver.LocalServer -Dexec.args=8080}
 */
public final class LocalServer {
    static final int PAGE_SIZE = 2;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject catalog;
    private final JsonObject settings;
    private final Map<String, JsonObject> franchises = new LinkedHashMap<>();
    /** Accounts by lower-cased email. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Accounts by session id. */
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private HttpServer server;
    private boolean forceUpgrade;
    private boolean recommendUpgrade;
    private volatile boolean holdMedia;
    volatile boolean failMedia;

    static final class Account {
        String customerId;
        String email;
        String password;
        String firstName;
        String lastName;
        String membershipStatus = "INACTIVE";
        final List<String> favorites = new ArrayList<>();
        final List<String> watchlist = new ArrayList<>();
        /** Episode id to position in seconds, most recent last. */
        final Map<String, Integer> positions = new LinkedHashMap<>();
        final List<JsonObject> purchases = new ArrayList<>();
        int streamCount;
        int streamLimit = 4;
        int forgotPasswordRequests;
    }

    interface Handler {
        Object handle(Matcher path, Map<String, String> query, JsonObject body) throws HttpError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A binary answer (artwork). */
    static final class Binary {
        final String contentType;
        final byte[] bytes;

        Binary(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public LocalServer(Path dataDir) throws IOException {
        catalog = readJson(dataDir.resolve("catalog.json")).getAsJsonObject();
        settings = readJson(dataDir.resolve("settings.json")).getAsJsonObject();
        for (JsonElement f : catalog.getAsJsonArray("franchises")) {
            franchises.put(f.getAsJsonObject().get("franchiseId").getAsString(), f.getAsJsonObject());
        }
        for (JsonElement a : readJson(dataDir.resolve("accounts.json")).getAsJsonArray()) {
            JsonObject o = a.getAsJsonObject();
            Account account = newAccount(o.get("email").getAsString(), o.get("password").getAsString());
            account.firstName = o.get("firstName").getAsString();
            account.lastName = o.get("lastName").getAsString();
        }
        cmsRoutes();
        userRoutes();
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(defaultDataDir());
        s.listen(port);
        return s;
    }

    static Path defaultDataDir() {
        Path p = Paths.get("stubs", "server", "data");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("localserver.data", "stubs/server/data"));
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // A media file is sent on its own thread, so a held one doesn't keep the server from answering the others.
        server.createContext(VideoRoutes.MEDIA_PATH, ex -> new Thread(() -> {
            try {
                serve(ex);
            } catch (IOException e) {
                ex.close();
            }
        }).start());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        holdMedia = false;
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("local server on " + s.baseUrl());
    }

    // ---- what only a test's own call may change ----

    /** Makes the account with this email an active member. */
    public void grantMembership(String email) {
        accounts.get(email.toLowerCase(Locale.ROOT)).membershipStatus = "ACTIVE";
    }

    /** Puts the membership of the account with this email on hold (streaming is answered with 422). */
    public void holdMembership(String email) {
        accounts.get(email.toLowerCase(Locale.ROOT)).membershipStatus = "ON_HOLD";
    }

    public void setAppUpdate(boolean force, boolean recommend) {
        forceUpgrade = force;
        recommendUpgrade = recommend;
    }

    /** While true, media files stop after their first KB (a download stays in progress); false sends the rest. */
    public void holdMedia(boolean hold) {
        holdMedia = hold;
    }

    /** While true, media files are answered with HTTP 500 (a download fails); false serves them again. */
    public void failMedia(boolean fail) {
        failMedia = fail;
    }

    public void setStreamCount(String email, int count) {
        accounts.get(email.toLowerCase(Locale.ROOT)).streamCount = count;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    Account account(String email) {
        return accounts.get(email.toLowerCase(Locale.ROOT));
    }

    // ---- CMS ----

    private void cmsRoutes() {
        String today = "cms/[^/]+/today/[^/]+/";
        route("GET", today + "franchise/([^/]+)\\.json", (m, q, b) -> content(franchise(m.group(1)), true));
        route("GET", today + "home\\.json", (m, q, b) -> homeMenus());
        route("GET", today + "guide\\.json", (m, q, b) -> guideMenus());
        route("GET", today + "contentpage/(\\d+)/([^/]+)\\.json",
                (m, q, b) -> categoryPage(m.group(2), Integer.parseInt(m.group(1)), q.get("orderBy")));
        route("GET", "cms/admin/find", (m, q, b) -> search(q.getOrDefault("q", "")));
        route("GET", "[^/]+/artwork/size/([^/]+)", (m, q, b) -> artwork(m.group(1)));
        route("POST", "check", (m, q, b) -> {
            JsonObject o = new JsonObject();
            o.addProperty("forceUpgrade", forceUpgrade);
            o.addProperty("recommendUpgrade", recommendUpgrade);
            return o;
        });
    }

    JsonObject franchise(String id) throws HttpError {
        JsonObject f = franchises.get(id);
        if (f == null) {
            throw new HttpError(404, "no franchise " + id);
        }
        return f;
    }

    /** The CMS Content shape of a franchise; with its seasons and episodes when full. */
    JsonObject content(JsonObject f, boolean full) {
        JsonObject c = new JsonObject();
        String id = f.get("franchiseId").getAsString();
        for (String key : new String[] {"franchiseId", "name", "type", "year", "createdDate", "shortDescription"}) {
            c.add(key, f.get(key));
        }
        c.addProperty("image", "franchise_" + id);
        c.addProperty("image_h", "franchise_" + id + "_h");
        c.addProperty("image_v", "franchise_" + id + "_v");
        c.add("Ratings", f.get("Ratings"));
        if (!full) {
            return c;
        }
        for (String key : new String[] {"longDescription", "actors", "director"}) {
            c.add(key, f.get(key));
        }
        JsonArray seasons = new JsonArray();
        if (f.has("seasons")) {
            for (JsonElement s : f.getAsJsonArray("seasons")) {
                JsonObject season = s.getAsJsonObject().deepCopy();
                JsonArray eps = new JsonArray();
                for (JsonElement e : season.getAsJsonArray("episodes")) {
                    eps.add(episode(e.getAsJsonObject(), "EPISODE", f));
                }
                season.add("episodes", eps);
                season.addProperty("episodeCount", eps.size());
                season.addProperty("image", "season_" + season.get("id").getAsString());
                seasons.add(season);
            }
        }
        c.add("seasons", seasons);
        JsonArray episodes = new JsonArray();
        if (f.has("movie")) {
            episodes.add(episode(f.getAsJsonObject("movie"), "MOVIE", f));
        }
        if (f.has("trailer")) {
            episodes.add(episode(f.getAsJsonObject("trailer"), "TRAILER", f));
        }
        c.add("episodes", episodes);
        return c;
    }

    private JsonObject episode(JsonObject e, String type, JsonObject f) {
        JsonObject o = e.deepCopy();
        o.addProperty("type", type);
        o.addProperty("image", "episode_" + e.get("id").getAsString());
        o.addProperty("isDownloadable", !"TRAILER".equals(type));
        o.add("year", f.get("year"));
        o.add("createdDate", f.get("createdDate"));
        o.add("Ratings", f.get("Ratings"));
        return o;
    }

    /** The episode, its season name and its franchise, by episode id; null when no such episode exists. */
    Object[] findEpisode(String episodeId) {
        for (JsonObject f : franchises.values()) {
            JsonObject c = content(f, true);
            for (JsonElement s : c.getAsJsonArray("seasons")) {
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(episodeId)) {
                        return new Object[] {e.getAsJsonObject(), s.getAsJsonObject(), f};
                    }
                }
            }
            for (JsonElement e : c.getAsJsonArray("episodes")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(episodeId)) {
                    return new Object[] {e.getAsJsonObject(), null, f};
                }
            }
        }
        return null;
    }

    /** The home menus: "carousel" (its media are the hero items) and "categories" (one row each, with its media). */
    private JsonArray homeMenus() throws HttpError {
        JsonArray menus = new JsonArray();
        for (JsonElement m : catalog.getAsJsonArray("home")) {
            JsonObject row = m.getAsJsonObject();
            JsonObject menu = new JsonObject();
            menu.add("id", row.get("id"));
            menu.add("name", row.get("name"));
            JsonArray media = new JsonArray();
            if (row.has("franchises")) {
                for (JsonElement id : row.getAsJsonArray("franchises")) {
                    media.add(content(franchise(id.getAsString()), false));
                }
            }
            menu.add("media", media);
            JsonArray options = new JsonArray();
            if (row.has("categories")) {
                for (JsonElement id : row.getAsJsonArray("categories")) {
                    JsonObject option = categoryOption(id.getAsString());
                    JsonArray items = new JsonArray();
                    for (JsonElement f : catalog.getAsJsonObject("categories").getAsJsonObject(id.getAsString())
                            .getAsJsonArray("franchises")) {
                        items.add(content(franchise(f.getAsString()), false));
                    }
                    option.add("media", items);
                    options.add(option);
                }
            }
            menu.add("options", options);
            menus.add(menu);
        }
        return menus;
    }

    private JsonArray guideMenus() {
        JsonArray menus = new JsonArray();
        for (JsonElement m : catalog.getAsJsonArray("guide")) {
            JsonObject g = m.getAsJsonObject();
            JsonObject menu = new JsonObject();
            menu.add("id", g.get("id"));
            menu.add("name", g.get("name"));
            JsonArray options = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("categories")) {
                options.add(categoryOption(id.getAsString()));
            }
            menu.add("options", options);
            menus.add(menu);
        }
        return menus;
    }

    private JsonObject categoryOption(String id) {
        JsonObject cat = catalog.getAsJsonObject("categories").getAsJsonObject(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", cat.get("name"));
        o.addProperty("type", "category");
        int total = cat.getAsJsonArray("franchises").size();
        o.addProperty("totalitems", total);
        o.addProperty("totalpages", (total + PAGE_SIZE - 1) / PAGE_SIZE);
        return o;
    }

    /** One page (from 1) of a category, ordered by title or by date (newest first); an empty page past the end. */
    private JsonArray categoryPage(String id, int page, String orderBy) throws HttpError {
        JsonObject cat = catalog.getAsJsonObject("categories").getAsJsonObject(id);
        if (cat == null) {
            throw new HttpError(404, "no category " + id);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement f : cat.getAsJsonArray("franchises")) {
            items.add(franchise(f.getAsString()));
        }
        String order = orderBy == null ? "" : orderBy.toUpperCase(Locale.ROOT);
        if (order.contains("TITLE") || order.contains("NAME")) {
            items.sort(Comparator.comparing(f -> f.get("name").getAsString()));
        } else if (order.contains("DATE")) {
            items.sort(Comparator.comparing((JsonObject f) -> f.get("createdDate").getAsLong()).reversed());
        }
        JsonObject option = categoryOption(id);
        option.addProperty("currentpage", page);
        JsonArray media = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            media.add(content(items.get(i), false));
        }
        option.add("media", media);
        JsonObject menu = new JsonObject();
        menu.addProperty("id", id);
        menu.add("name", cat.get("name"));
        JsonArray options = new JsonArray();
        options.add(option);
        menu.add("options", options);
        JsonArray result = new JsonArray();
        result.add(menu);
        return result;
    }

    /** Franchises whose name or description, and episodes whose name, contain the query (case-insensitive). */
    JsonObject search(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JsonArray fr = new JsonArray();
        JsonArray eps = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject f : franchises.values()) {
                String id = f.get("franchiseId").getAsString();
                String name = f.get("name").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(q)
                        || f.get("shortDescription").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", id);
                    r.addProperty("franchiseId", id);
                    r.addProperty("name", name);
                    r.addProperty("franchiseName", name);
                    r.add("type", f.get("type"));
                    r.add("description", f.get("shortDescription"));
                    r.addProperty("image", "franchise_" + id);
                    r.addProperty("image_h", "franchise_" + id + "_h");
                    fr.add(r);
                }
                JsonObject c = content(f, true);
                for (JsonElement s : c.getAsJsonArray("seasons")) {
                    for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                        JsonObject ep = e.getAsJsonObject();
                        if (ep.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                            JsonObject r = new JsonObject();
                            r.add("id", ep.get("id"));
                            r.add("name", ep.get("name"));
                            r.add("type", ep.get("type"));
                            r.add("description", ep.get("shortDescription"));
                            r.add("image", ep.get("image"));
                            r.addProperty("seriesId", id);
                            r.addProperty("seriesName", name);
                            r.addProperty("franchiseId", id);
                            r.addProperty("franchiseName", name);
                            eps.add(r);
                        }
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("franchises", fr);
        o.add("episodes", eps);
        return o;
    }

    /** A plain placeholder PNG: one solid colour, chosen from the key, so that each artwork tells itself apart. */
    private static Binary artwork(String key) throws HttpError {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (key.hashCode() & 0x7F7F7F);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new HttpError(500, e.getMessage());
        }
        return new Binary("image/png", out.toByteArray());
    }

    // ---- user API (paths: see app/api/UserApi.java) ----

    private void userRoutes() {
        UserRoutes.register(this);
        VideoRoutes.register(this);
        PushRoutes.register(this);
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, "/" + regex, handler));
    }

    JsonObject settings() {
        return settings;
    }

    Gson gson() {
        return gson;
    }

    Account newAccount(String email, String password) {
        Account a = new Account();
        a.customerId = "C" + (1000 + accounts.size());
        a.email = email;
        a.password = password;
        accounts.put(email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    /** A changed email: the account is found (and signs in) under the new one. */
    void moveAccount(Account account, String email) {
        accounts.remove(account.email.toLowerCase(Locale.ROOT));
        account.email = email;
        accounts.put(email.toLowerCase(Locale.ROOT), account);
    }

    Account accountById(String customerId) throws HttpError {
        for (Account a : accounts.values()) {
            if (a.customerId.equals(customerId)) {
                return a;
            }
        }
        throw new HttpError(404, "no customer " + customerId);
    }

    String openSession(Account account) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, account);
        return sid;
    }

    /** The account of a session id; 401 for an unknown or missing one. */
    Account session(String sid) throws HttpError {
        Account a = sid == null ? null : sessions.get(sid);
        if (a == null) {
            throw new HttpError(401, "session expired");
        }
        return a;
    }

    // ---- plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        synchronized (this) {
            requestLog.add(method + " " + path);
        }
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        int status = 200;
        Object result;
        try {
            JsonObject body = null;
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!text.isBlank()) {
                    JsonElement el = JsonParser.parseString(text);
                    body = el.isJsonObject() ? el.getAsJsonObject() : null;
                }
            }
            result = dispatch(method, URLDecoder.decode(path, StandardCharsets.UTF_8), query, body);
        } catch (HttpError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.status);
            err.addProperty("message", e.getMessage());
            result = err;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject err = new JsonObject();
            err.addProperty("code", 400);
            err.addProperty("message", String.valueOf(e.getMessage()));
            result = err;
        }
        byte[] bytes;
        String type;
        if (result instanceof Binary) {
            bytes = ((Binary) result).bytes;
            type = ((Binary) result).contentType;
        } else {
            bytes = gson.toJson(result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result))
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            int sent = 0;
            if (holdMedia && path.startsWith(VideoRoutes.MEDIA_PATH)) {
                // Held: the first KB goes out (the download is under way), the rest once the hold is lifted.
                sent = Math.min(1024, bytes.length);
                out.write(bytes, 0, sent);
                out.flush();
                while (holdMedia) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
            out.write(bytes, sent, bytes.length - sent);
        }
    }

    Object dispatch(String method, String path, Map<String, String> query, JsonObject body) throws HttpError {
        boolean pathMatched = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (m.matches()) {
                pathMatched = true;
                if (r.method.equals(method)) {
                    return r.handler.handle(m, query, body);
                }
            }
        }
        throw new HttpError(pathMatched ? 405 : 404, method + " " + path);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonElement readJson(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

}
