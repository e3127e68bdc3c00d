/*
 * Stand-in for the app's REST backend (the account, learn, lesson, common, upload and other services).
 * A small working server on this machine: users, sessions and tokens are kept in memory, seeded from
 * seed.json; verification codes are written to its log. It answers in the envelopes the app parses:
 * {code, msg, data} (success when code is 1) and {code, message, result} (success when code is 200).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** The header that carries the session token both ways. */
    public static final String TOKEN_HEADER = "Authorization";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    final JsonObject seed;
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private long nextUserId;

    /** Starts the server on 127.0.0.1: java backend.BackendServer [port] [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        start(port, seed);
        log("listening on 127.0.0.1:" + port);
    }

    /** Starts a server with the data of the seed file and of the seed-*.json files beside it. */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        JsonObject seed = read(seedFile);
        try (java.util.stream.Stream<Path> files = Files.list(seedFile.toAbsolutePath().getParent())) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (p.getFileName().toString().matches("seed-.*\\.json")) {
                    for (Map.Entry<String, JsonElement> e : read(p).entrySet()) {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new BackendServer(port, seed);
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private BackendServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            long id = user.get("id").getAsLong();
            passwords.put(id, user.remove("password").getAsString());
            users.put(id, user);
            nextUserId = Math.max(nextUserId, id + 1);
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
    }

    /** The port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    private void addRoutes() {
        // account service
        route("POST", "sessions", false, this::login);
        route("PUT", "sessions", true, r -> ok(JsonNull.INSTANCE));
        route("GET", "user", false, this::userByAccount);
        route("GET", "user/(\\d+)", true, this::getUser);
        route("PUT", "user/(\\d+)", true, this::updateUser);
        route("POST", "users", false, this::register);
        route("POST", "captchas", false, this::sendCode);
        route("GET", "captchas", false, this::checkCode);
        route("GET", "regions", false, this::regions);
        route("GET", "organizations", true, r -> ok(page(seed.getAsJsonArray("organizations"))));
        // the register switch of the sign-in screen
        route("GET", "controlTourist", false, r -> ok(seed.get("registerEnabled")));
        // lesson service
        route("GET", "lessons/app/student/(\\d+)", true, r -> ok(page(seed.getAsJsonArray("lessons"))));
        route("GET", "lessons/app/getCanreservesLessonNum/(\\d+)", true, r -> ok(new com.google.gson.JsonPrimitive(0)));
        // learn service
        route("GET", "back/topBanner/select/list", true, r -> ok(seed.getAsJsonArray("banners")));
        route("GET", "back/courseModule/select/clientList", true, r -> ok(new JsonArray()));
        route("GET", "back/seriesCourseCategory/select/list", true, r -> ok(new JsonArray()));
        route("GET", "back/courseware/getPreviewLessonCountByUserIdV2", true, r -> ok(new com.google.gson.JsonPrimitive("0")));
        route("POST", "back/work/clientList2", true, r -> ok(page(new JsonArray())));
        route("GET", "back/userMessageRecord/totalCount", true, r -> ok(new com.google.gson.JsonPrimitive(0)));
        // common service
        route("GET", "api/v2/appVersion/check", false, this::checkVersion);
        // the endpoints of the other areas
        HomeRoutes.add(this);
        MeRoutes.add(this);
        CourseRoutes.add(this);
        StudyRoutes.add(this);
        ExamRoutes.add(this);
        LiveRoutes.add(this);
    }

    /** Signs in with account and password (or a verification code) and hands out a token. */
    private Reply login(Request r) {
        String account = r.str("account");
        JsonObject user = findByAccount(account);
        boolean passed;
        if (user == null) {
            passed = false;
        } else if (r.str("captcha") != null) {
            passed = r.str("captcha").equals(codes.get(account));
        } else {
            passed = passwords.get(user.get("id").getAsLong()).equals(r.str("password"));
        }
        if (!passed) {
            return error(0, "Incorrect account or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").getAsLong());
        user.addProperty("last_login_time", now());
        log("signed in: " + account);
        Reply reply = ok(user);
        reply.token = token;
        return reply;
    }

    /** Looks a user up by account; code 500 says there is none. */
    private Reply userByAccount(Request r) {
        JsonObject user = findByAccount(r.query.get("account"));
        return user == null ? error(500, "User not found") : ok(user);
    }

    private Reply getUser(Request r) {
        JsonObject user = users.get(Long.parseLong(r.group(1)));
        return user == null ? error(500, "User not found") : ok(user);
    }

    /** Changes profile fields; a new password needs the old one. */
    private Reply updateUser(Request r) {
        long id = Long.parseLong(r.group(1));
        JsonObject user = users.get(id);
        if (user == null || id != r.userId) {
            return error(403, "No permission");
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String key = e.getKey();
            if (key.equals("new_password")) {
                if (r.str("old_password") != null && !r.str("old_password").equals(passwords.get(id))) {
                    return error(0, "The old password is wrong");
                }
                passwords.put(id, e.getValue().getAsString());
            } else if (key.equals("password")) {
                passwords.put(id, e.getValue().getAsString());
            } else if (!key.equals("old_password")) {
                user.add(key, e.getValue());
            }
        }
        user.addProperty("gmt_modify", now());
        return ok(user);
    }

    /** Creates an account; the account must be free. */
    private Reply register(Request r) {
        String account = r.str("account");
        if (account == null || r.str("password") == null) {
            return error(0, "Account and password are required");
        }
        if (findByAccount(account) != null) {
            return error(0, "The account already exists");
        }
        JsonObject user = new JsonObject();
        long id;
        synchronized (this) {
            id = nextUserId++;
        }
        String time = now();
        user.addProperty("id", id);
        user.addProperty("username", account);
        user.addProperty(account.contains("@") ? "email" : "mobile", account);
        user.addProperty("gmt_create", time);
        user.addProperty("gmt_modify", time);
        users.put(id, user);
        passwords.put(id, r.str("password"));
        return ok(user);
    }

    /** Makes a verification code for a phone number or e-mail address and logs it. */
    private Reply sendCode(Request r) {
        String value = r.str("value");
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        codes.put(value, code);
        log("verification code for " + value + ": " + code);
        return ok(new com.google.gson.JsonPrimitive(""));
    }

    private Reply checkCode(Request r) {
        String code = codes.get(r.query.get("value"));
        return code != null && code.equals(r.query.get("code")) ? ok(JsonNull.INSTANCE)
                : error(0, "The verification code is wrong");
    }

    /** Regions grouped by letter, filtered by ISO code or name when given. */
    private Reply regions(Request r) {
        String iso = r.query.get("iso_2");
        String name = r.query.get("name");
        JsonArray groups = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("regions")) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("region_list")) {
                JsonObject region = e.getAsJsonObject();
                if ((iso == null || iso.equalsIgnoreCase(region.get("iso2").getAsString()))
                        && (name == null || region.get("name").getAsString().toLowerCase().contains(name.toLowerCase()))) {
                    kept.add(region);
                }
            }
            if (kept.size() > 0) {
                JsonObject group = g.getAsJsonObject().deepCopy();
                group.add("region_list", kept);
                groups.add(group);
            }
        }
        return ok(groups);
    }

    /** Tells the app whether its version is the latest one. */
    private Reply checkVersion(Request r) {
        JsonObject latest = seed.getAsJsonObject("version").deepCopy();
        int asked = r.query.containsKey("versionNum") ? Integer.parseInt(r.query.get("versionNum")) : 0;
        latest.addProperty("isLatest", asked >= latest.get("versionNum").getAsInt());
        return result(200, "", latest);
    }

    /** The {code, message, result} envelope of the common and upload services (success is 200). */
    static Reply result(int code, String message, JsonElement result) {
        Reply reply = new Reply();
        reply.body = new JsonObject();
        reply.body.addProperty("code", code);
        reply.body.addProperty("message", message);
        reply.body.add("result", result);
        return reply;
    }

    private JsonObject findByAccount(String account) {
        if (account == null) {
            return null;
        }
        for (JsonObject user : users.values()) {
            for (String key : new String[]{"username", "email", "mobile"}) {
                JsonElement v = user.get(key);
                if (v != null && !v.isJsonNull() && (account.equals(v.getAsString())
                        || key.equals("mobile") && v.getAsString().endsWith("-" + account))) {
                    return user;
                }
            }
        }
        return null;
    }

    static JsonObject page(JsonArray records) {
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", records.size());
        page.addProperty("size", records.size());
        page.addProperty("current", 1);
        page.addProperty("pages", 1);
        return page;
    }

    /** The {code, msg, data} envelope of a success. */
    static Reply ok(JsonElement data) {
        Reply reply = new Reply();
        reply.body = new JsonObject();
        reply.body.addProperty("code", 1);
        reply.body.addProperty("msg", "");
        reply.body.add("data", data);
        return reply;
    }

    /** The {code, msg} envelope of a failure. */
    static Reply error(int code, String msg) {
        Reply reply = new Reply();
        reply.body = new JsonObject();
        reply.body.addProperty("code", code);
        reply.body.addProperty("msg", msg);
        return reply;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Serves the path (a pattern under the service prefix); with auth, only to a signed-in user. */
    void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        int status = 200;
        try {
            Request r = new Request(ex);
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(r.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) {
                    continue;
                }
                r.matcher = m;
                String token = tokenOf(ex.getRequestHeaders().getFirst(TOKEN_HEADER));
                Long userId = token == null ? null : sessions.get(token);
                if (route.auth && userId == null) {
                    status = 401;
                    reply = error(401, "Please sign in again");
                    break;
                }
                r.userId = userId == null ? -1 : userId;
                reply = route.handler.handle(r);
                break;
            }
            if (reply == null) {
                status = pathKnown ? 405 : 404;
                reply = error(status, "No such service: " + ex.getRequestMethod() + " " + r.path);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = error(400, "Bad request: " + e.getMessage());
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (reply.token != null) {
            ex.getResponseHeaders().set(TOKEN_HEADER, reply.token);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The token of an Authorization header, with or without the Bearer prefix. */
    private static String tokenOf(String header) {
        if (header == null || header.isEmpty()) {
            return null;
        }
        return header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    interface Handler {
        Reply handle(Request r);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern path, boolean auth, Handler handler) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
        }
    }

    static class Reply {
        JsonObject body;
        String token;
    }

    /** One request: its path under the service prefix, query and JSON body. */
    static class Request {
        private static final Pattern SERVICE = Pattern.compile("/(account|learn|lesson|common|upload|other)(/.*)");
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        Matcher matcher;
        long userId;

        Request(HttpExchange ex) throws IOException {
            String p = ex.getRequestURI().getPath();
            Matcher m = SERVICE.matcher(p);
            if (m.matches()) {
                p = m.group(2);
            }
            path = p.replaceAll("^/+|/+$", "");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                    }
                }
            }
            JsonObject b = new JsonObject();
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    b = JsonParser.parseString(text).getAsJsonObject();
                }
            }
            body = b;
        }

        String group(int i) {
            return matcher.group(i);
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }
}
