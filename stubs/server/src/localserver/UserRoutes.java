package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user API of the local replacement server (paths as app/api/UserApi.java asks for them): sign in and create
 * account, profile, favourites, watchlist, recently watched, stream positions, streaming count, purchases, change
 * email / password, forgot password, sku.json, app config and country code. All per session, in memory.
 */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(LocalServer s) {
        String u = "user/[^/]+/";
        s.route("POST", u + "initializeapp", (m, q, b) -> initializeApp(s, b));
        s.route("POST", u + "profile", (m, q, b) -> {
            LocalServer.Account a = s.session(LocalServer.str(b.getAsJsonObject("Session"), "SessionID"));
            return user(a, LocalServer.str(b.getAsJsonObject("Session"), "SessionID"));
        });
        s.route("GET", u + "profile/([^/]+)/iap", (m, q, b) -> iapProfile(s, m.group(1)));
        s.route("GET", u + "favoritelist/([^/]+)", (m, q, b) -> {
            JsonObject o = new JsonObject();
            o.add("favoritelists", items(s, s.session(m.group(1)), s.session(m.group(1)).favorites, false));
            return o;
        });
        s.route("POST", u + "favoritelist", (m, q, b) -> add(s, b, true));
        s.route("DELETE", u + "favoritelist/([^/]+)/([^/]+)",
                (m, q, b) -> remove(s.session(m.group(1)).favorites, m.group(2)));
        s.route("GET", u + "watchlist/([^/]+)", (m, q, b) -> {
            JsonObject o = new JsonObject();
            o.add("watchlists", items(s, s.session(m.group(1)), s.session(m.group(1)).watchlist, true));
            return o;
        });
        s.route("POST", u + "watchlist", (m, q, b) -> add(s, b, false));
        s.route("DELETE", u + "watchlist/([^/]+)/([^/]+)",
                (m, q, b) -> remove(s.session(m.group(1)).watchlist, m.group(2)));
        s.route("GET", u + "recentlywatched/([^/]+)", (m, q, b) -> recentlyWatched(s, s.session(m.group(1))));
        s.route("GET", u + "streamposition/([^/]+)", (m, q, b) -> positions(s, s.session(m.group(1)), q));
        s.route("POST", u + "streamposition", (m, q, b) -> {
            LocalServer.Account a = s.session(LocalServer.str(b, "SessionID"));
            String episodeId = LocalServer.str(b, "EpisodeID");
            if (s.findEpisode(episodeId) == null) {
                throw new LocalServer.HttpError(422, "no episode " + episodeId);
            }
            a.positions.remove(episodeId);
            a.positions.put(episodeId, (int) b.get("Position").getAsDouble());
            return ok();
        });
        // Streaming needs an active membership: 422 for an account on hold, 401 for any other non-member.
        s.route("GET", u + "streamauthentitled/([^/]+)", (m, q, b) -> {
            LocalServer.Account a = s.session(m.group(1));
            if ("ON_HOLD".equals(a.membershipStatus)) {
                throw new LocalServer.HttpError(422, "account on hold");
            }
            if (!"ACTIVE".equals(a.membershipStatus)) {
                throw new LocalServer.HttpError(401, "no active membership");
            }
            JsonObject o = new JsonObject();
            o.add("Streaming", streaming(a));
            return o;
        });
        s.route("POST", u + "inapppurchase/", (m, q, b) -> {
            LocalServer.Account a = s.session(LocalServer.str(b, "SessionID"));
            JsonObject p = b.deepCopy();
            p.remove("Password");
            p.addProperty("FirstName", a.firstName);
            p.addProperty("LastName", a.lastName);
            p.addProperty("ExternalCustomerID", a.customerId);
            a.purchases.add(p);
            return p;
        });
        s.route("POST", u + "changeemail", (m, q, b) -> {
            LocalServer.Account a = s.session(LocalServer.str(b, "SessionID"));
            String email = LocalServer.str(b, "NewEmail");
            if (email == null || !email.contains("@")) {
                throw new LocalServer.HttpError(422, "invalid email");
            }
            if (s.account(email) != null) {
                throw new LocalServer.HttpError(409, "email exists");
            }
            s.moveAccount(a, email);
            JsonObject o = new JsonObject();
            o.addProperty("Email", email);
            return o;
        });
        s.route("POST", u + "changepassword", (m, q, b) -> {
            LocalServer.Account a = s.session(LocalServer.str(b.getAsJsonObject("Session"), "SessionID"));
            a.password = LocalServer.str(b.getAsJsonObject("Credentials"), "Password");
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            return o;
        });
        s.route("POST", u + "forgotpassword", (m, q, b) -> {
            LocalServer.Account a = s.account(String.valueOf(LocalServer.str(b.getAsJsonObject("Customer"), "Email")));
            if (a != null) {
                a.forgotPasswordRequests++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            return o;
        });
        s.route("GET", u + "[^/]+/sku\\.json", (m, q, b) -> s.settings().get("skus"));
        s.route("GET", u + "[^/]+/lang\\.json", (m, q, b) -> s.settings().get("appConfig"));
        s.route("GET", u + "countrycode", (m, q, b) -> s.settings().get("countryCode"));
    }

    /** Sign in checks the stored email and password; create account refuses an email that exists (409). */
    private static JsonObject initializeApp(LocalServer s, JsonObject body) throws LocalServer.HttpError {
        JsonObject credentials = body.getAsJsonObject("Credentials");
        String email = LocalServer.str(credentials, "Username");
        String password = LocalServer.str(credentials, "Password");
        String scenario = LocalServer.str(body.getAsJsonObject("Request"), "OperationalScenario");
        if (email == null || password == null) {
            throw new LocalServer.HttpError(422, "email and password required");
        }
        LocalServer.Account a = s.account(email);
        if ("CREATE_ACCOUNT".equals(scenario)) {
            if (a != null) {
                throw new LocalServer.HttpError(409, "409 account exists");
            }
            a = s.newAccount(email, password);
        } else if (a == null || !a.password.equals(password)) {
            throw new LocalServer.HttpError(401, "wrong email or password");
        }
        return user(a, s.openSession(a));
    }

    static JsonObject user(LocalServer.Account a, String sid) {
        JsonObject o = new JsonObject();
        JsonObject app = new JsonObject();
        app.addProperty("AppVersion", "2.0.41");
        o.add("App", app);
        JsonObject customer = new JsonObject();
        customer.addProperty("Email", a.email);
        customer.addProperty("FirstName", a.firstName);
        customer.addProperty("LastName", a.lastName);
        customer.addProperty("CustomerID", a.customerId);
        o.add("Customer", customer);
        JsonObject membership = new JsonObject();
        membership.addProperty("Status", a.membershipStatus);
        membership.addProperty("StoreID", a.purchases.isEmpty() ? "ATV2" : "GOOGLE");
        membership.addProperty("Renewable", "ACTIVE".equals(a.membershipStatus));
        o.add("Membership", membership);
        JsonObject session = new JsonObject();
        session.addProperty("Country", "US");
        session.addProperty("LoggedIn", true);
        session.addProperty("SessionID", sid);
        o.add("Session", session);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("Status", a.membershipStatus);
        subscription.addProperty("NoSubscription", !"ACTIVE".equals(a.membershipStatus));
        o.add("Subscription", subscription);
        o.add("Streaming", streaming(a));
        return o;
    }

    private static JsonObject streaming(LocalServer.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("Count", a.streamCount);
        o.addProperty("Exceeded", a.streamCount >= a.streamLimit);
        o.addProperty("Limit", a.streamLimit);
        return o;
    }

    /** A trial is available to an account that has never purchased. */
    private static JsonObject iapProfile(LocalServer s, String customerId) throws LocalServer.HttpError {
        LocalServer.Account a = s.accountById(customerId);
        JsonObject o = user(a, null);
        o.remove("App");
        o.addProperty("trialAvailable", a.purchases.isEmpty());
        return o;
    }

    private static JsonArray items(LocalServer s, LocalServer.Account a, List<String> ids, boolean watchlist)
            throws LocalServer.HttpError {
        JsonArray arr = new JsonArray();
        for (String id : ids) {
            JsonObject f = s.franchise(id);
            JsonObject o = new JsonObject();
            o.addProperty("FranchiseID", id);
            o.add("FranchiseName", f.get("name"));
            o.add("FranchiseDescription", f.get("shortDescription"));
            o.addProperty("FranchiseImage", "franchise_" + id);
            o.addProperty("image_h", "franchise_" + id + "_h");
            o.addProperty("CustomerID", a.customerId);
            if (watchlist) {
                o.addProperty("WatchlistID", a.customerId + "-" + id);
                o.addProperty("Premium", true);
            }
            arr.add(o);
        }
        return arr;
    }

    private static JsonObject add(LocalServer s, JsonObject body, boolean favorite) throws LocalServer.HttpError {
        LocalServer.Account a = s.session(LocalServer.str(body, "SessionID"));
        String id = LocalServer.str(body, "FranchiseID");
        s.franchise(id);
        List<String> list = favorite ? a.favorites : a.watchlist;
        if (!list.contains(id)) {
            list.add(id);
        }
        return ok();
    }

    private static JsonObject remove(List<String> list, String id) throws LocalServer.HttpError {
        if (!list.remove(id)) {
            throw new LocalServer.HttpError(404, "not in list " + id);
        }
        return ok();
    }

    /** The franchises of the episodes watched, most recent first, once each. */
    private static JsonObject recentlyWatched(LocalServer s, LocalServer.Account a) {
        List<String> seen = new ArrayList<>();
        JsonArray arr = new JsonArray();
        List<String> episodes = new ArrayList<>(a.positions.keySet());
        for (int i = episodes.size() - 1; i >= 0; i--) {
            JsonObject f = (JsonObject) s.findEpisode(episodes.get(i))[2];
            String id = f.get("franchiseId").getAsString();
            if (seen.contains(id)) {
                continue;
            }
            seen.add(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", f.get("name"));
            o.add("description", f.get("shortDescription"));
            o.addProperty("image_s", "franchise_" + id);
            o.addProperty("image_h", "franchise_" + id + "_h");
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("franchises", arr);
        return o;
    }

    /** The saved positions, optionally only those of one franchise or one episode. */
    private static JsonObject positions(LocalServer s, LocalServer.Account a, Map<String, String> q) {
        String franchiseId = q.get("franchiseId");
        String episodeId = q.get("episodeId");
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Integer> e : a.positions.entrySet()) {
            Object[] found = s.findEpisode(e.getKey());
            JsonObject ep = (JsonObject) found[0];
            JsonObject season = (JsonObject) found[1];
            JsonObject f = (JsonObject) found[2];
            String fid = f.get("franchiseId").getAsString();
            if ((franchiseId != null && !franchiseId.equals(fid)) || (episodeId != null && !episodeId.equals(e.getKey()))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("CustomerID", a.customerId);
            o.addProperty("EpisodeID", e.getKey());
            o.add("EpisodeName", ep.get("name"));
            o.add("EpisodeDescription", ep.get("shortDescription"));
            o.add("EpisodeImage", ep.get("image"));
            o.add("EpisodeLength", ep.get("length"));
            o.addProperty("FranchiseID", fid);
            o.add("FranchiseName", f.get("name"));
            o.add("FranchiseDescription", f.get("shortDescription"));
            o.addProperty("FranchiseImage", "franchise_" + fid);
            o.addProperty("Position", e.getValue());
            o.addProperty("StreamPositionID", a.customerId + "-" + e.getKey());
            if (season != null) {
                o.add("SeasonID", season.get("id"));
                o.add("SeasonName", season.get("name"));
            }
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("streamPositions", arr);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }
}
