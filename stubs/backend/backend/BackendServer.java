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

    /** The profile fields a user may change as they are. */
    private static final java.util.Set<String> EDITABLE = new java.util.HashSet<>(
            java.util.Arrays.asList("name", "nickname", "sex", "birthday", "avatar"));

    /** The folder of the agreement and privacy pages and the preset avatars. */
    private static final Path STATIC = Paths.get("stubs/backend/static");

    private final HttpServer server;
    final JsonObject seed;
    final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** The role and organization bound to each session token (PUT sessions). */
    private final Map<String, JsonObject> bindings = new ConcurrentHashMap<>();
    /** The refresh tokens the token service handed out, and their users. */
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phone numbers and e-mail addresses whose code was checked and not yet used. */
    private final java.util.Set<String> verified = ConcurrentHashMap.newKeySet();
    private final List<Route> routes = new ArrayList<>();
    private long nextUserId;
    /** When the server started; the home area's lesson times count from it. */
    private final long started = System.currentTimeMillis();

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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        addRoutes();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves a path of its own beside the JSON endpoints, such as a folder of files. */
    void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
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
        route("PUT", "sessions", true, this::bind);
        route("GET", "user", false, this::userByAccount);
        route("GET", "user/(\\d+)", true, this::getUser);
        route("PUT", "user/(\\d+)", false, this::updateUser);
        route("POST", "users", false, this::register);
        route("POST", "captchas", false, this::sendCode);
        route("GET", "captchas", false, this::checkCode);
        route("GET", "regions", false, this::regions);
        route("GET", "organizations", true, r -> ok(page(seed.getAsJsonArray("organizations").deepCopy())));
        route("POST", "organization/(\\d+)/users", true, this::joinOrganization);
        route("DELETE", "organization/(\\d+)/users/([\\d,;]+)", true, this::leaveOrganization);
        route("PUT", "organization/(\\d+)/user/(\\d+)", true, this::setMainOrganization);
        // the register switch of the sign-in screen
        route("GET", "controlTourist", false, r -> ok(seed.get("registerEnabled")));
        // lesson service
        route("GET", "lessons/app/getAppStudentNotStartLessonNum/(\\d+)", true, this::notStartedLessonCounts);
        // learn service
        // common service
        commonRoute("GET", "api/v2/appVersion/check", this::checkVersion);
        // the token service of the other service: tokens by password, and their refresh
        route("POST", "oauth/oauth/token", false, this::oauthToken);
        // the agreement and privacy pages and the preset avatars, from the files in stubs/backend/static
        route("GET", "static/((?:notice|private_notice)/\\w+\\.html|images/head\\d\\.png)", false, this::page);
        // the page the upgrade dialog opens (privacy_label): the latest version of the seed
        route("GET", "download", false, this::download);
        // the endpoints of the other areas
        HomeRoutes.add(this);
        MeRoutes.add(this);
        CourseRoutes.add(this);
        ExamRoutes.add(this, StudyRoutes.add(this));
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
            String key = codeKey(user, account);
            passed = key != null && r.str("captcha").equals(codes.get(key));
            if (passed) {
                codes.remove(key);
            }
        } else {
            passed = passwords.get(user.get("id").getAsLong()).equals(r.str("password"));
        }
        if (!passed) {
            return error(0, user != null && r.str("captcha") != null ? "The verification code is wrong"
                    : "Incorrect account or password");
        }
        String token = newToken();
        sessions.put(token, user.get("id").getAsLong());
        user.addProperty("last_login_time", now());
        log("signed in: " + account);
        Reply reply = ok(user);
        reply.token = token;
        return reply;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Binds the signed-in user's role and organization to the session (after sign-in or an
     * organization switch) and answers with the binding; an unknown organization is refused.
     */
    private Reply bind(Request r) {
        if (r.str("user_id") == null || Long.parseLong(r.str("user_id")) != r.userId) {
            return error(403, "No permission");
        }
        JsonObject organization = findOrganization(r.str("organization_id"));
        if (organization == null) {
            return error(0, "No such organization");
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("user_id", r.userId);
        binding.add("organization_id", organization.get("id"));
        binding.addProperty("role_id", r.str("role_id"));
        bindings.put(r.token, binding);
        return ok(binding);
    }

    /**
     * The role and organization bound to the session of this token, or null. The app keeps them
     * only on the server; a test reads them here.
     */
    public JsonObject bindingOf(String token) {
        return bindings.get(token);
    }

    /**
     * The token service: grant_type password (username and password) hands out an access token,
     * which is a session token, and a refresh token; grant_type refresh_token trades a refresh
     * token that this service handed out, once, for a new pair. Any other request is refused with
     * a message in the token reply, which is where the app looks for it.
     */
    private Reply oauthToken(Request r) {
        String grant = r.query.get("grant_type");
        Long userId = null;
        if ("password".equals(grant)) {
            JsonObject user = findByAccount(r.query.get("username"));
            if (user != null && passwords.get(user.get("id").getAsLong()).equals(r.query.get("password"))) {
                userId = user.get("id").getAsLong();
            }
        } else if ("refresh_token".equals(grant) && r.query.get("refresh_token") != null) {
            userId = refreshTokens.remove(r.query.get("refresh_token"));
        }
        Reply reply = new Reply();
        reply.body = new JsonObject();
        if (userId == null) {
            reply.body.addProperty("code", 401);
            reply.body.addProperty("message", "password".equals(grant) ? "Incorrect account or password"
                    : "Invalid refresh token, please sign in again");
            return reply;
        }
        String access = newToken();
        String refresh = newToken();
        sessions.put(access, userId);
        refreshTokens.put(refresh, userId);
        reply.body.addProperty("access_token", access);
        reply.body.addProperty("token_type", "bearer");
        reply.body.addProperty("refresh_token", refresh);
        reply.body.addProperty("expires_in", 7200);
        reply.body.addProperty("scope", "all");
        reply.body.addProperty("jti", newToken());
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

    /**
     * Changes profile fields of the signed-in user; a new password needs the old one, and a new phone
     * number or e-mail address must have passed its code check. Without a session only a forgotten
     * password may be set, after a code check of the user's own phone number or e-mail address.
     */
    private Reply updateUser(Request r) {
        long id = Long.parseLong(r.group(1));
        JsonObject user = users.get(id);
        if (user == null) {
            return error(500, "User not found");
        }
        boolean reset = r.str("password") != null;
        if (reset ? r.body.size() != 1 || !(useCheck(text(user, "mobile")) | useCheck(text(user, "email")))
                : r.userId != id) {
            return r.userId < 0 ? unauthorized() : error(403, "No permission");
        }
        if (r.str("new_password") != null && !passwords.get(id).equals(r.str("old_password"))) {
            return error(0, "旧密码错误");
        }
        JsonObject region = null;
        if (r.body.has("region_id")) {
            region = findRegion(r.body.get("region_id").getAsLong());
            if (region == null) {
                return error(0, "No such region");
            }
        }
        for (String key : new String[]{"mobile", "email"}) {
            String value = r.str(key);
            if (value != null) {
                JsonObject holder = findByAccount(value);
                if (holder != null && holder != user) {
                    return error(0, "The account already exists");
                }
                if (!useCheck(value)) {
                    return error(0, "The verification code is wrong");
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            String key = e.getKey();
            if (key.equals("new_password") || key.equals("password")) {
                passwords.put(id, e.getValue().getAsString());
            } else if (key.equals("region_id")) {
                user.add("region", region);
            } else if (key.equals("mobile")) {
                user.add(key, e.getValue());
                user.addProperty("area_code", e.getValue().getAsString().replaceAll("-.*|^[^-]*$", ""));
            } else if (EDITABLE.contains(key) || key.equals("email")) {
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
        if (!useCheck(account)) {
            return error(0, "The verification code is wrong");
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
        JsonArray organizations = new JsonArray();
        JsonObject organization = findOrganization(r.str("organization_id"));
        if (organization != null) {
            organization.addProperty("is_master", true);
            organizations.add(organization);
        }
        user.add("organization_list", organizations);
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

    /** Checks a code; a right one is used up and lets the value be registered, bound or reset once. */
    private Reply checkCode(Request r) {
        String value = r.query.get("value");
        String code = value == null ? null : codes.get(value);
        if (code == null || !code.equals(r.query.get("code"))) {
            return error(0, "The verification code is wrong");
        }
        codes.remove(value);
        verified.add(value);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The last verification code made for a phone number (area code joined with "-") or e-mail
     * address, or null. The real service sends it by SMS or e-mail, which this stand-in only writes
     * to its log; a test reads it here as the user would read the message.
     */
    public String codeFor(String value) {
        return codes.get(value);
    }

    /** Joins the listed users (only the signed-in one) to an organization; a first one is the main one. */
    private Reply joinOrganization(Request r) {
        JsonObject organization = findOrganization(r.group(1));
        if (organization == null) {
            return error(0, "No such organization");
        }
        for (JsonElement e : r.list) {
            if (e.getAsJsonObject().get("user_id").getAsLong() != r.userId) {
                return error(403, "No permission");
            }
        }
        JsonArray joined = organizationsOf(users.get(r.userId));
        if (indexOf(joined, organization.get("id").getAsLong()) < 0 && r.list.size() > 0) {
            organization.addProperty("is_master", joined.size() == 0);
            joined.add(organization);
        }
        return ok(new com.google.gson.JsonPrimitive(""));
    }

    /** Takes the listed users (only the signed-in one) out of an organization that is not their main one. */
    private Reply leaveOrganization(Request r) {
        long organizationId = Long.parseLong(r.group(1));
        for (String userId : r.group(2).split("[,;]")) {
            if (!userId.isEmpty() && Long.parseLong(userId) != r.userId) {
                return error(403, "No permission");
            }
        }
        JsonArray joined = organizationsOf(users.get(r.userId));
        int i = indexOf(joined, organizationId);
        if (i < 0) {
            return error(0, "Not a member of this organization");
        }
        if (joined.get(i).getAsJsonObject().get("is_master").getAsBoolean()) {
            return error(0, "The main organization cannot be left");
        }
        joined.remove(i);
        return ok(new com.google.gson.JsonPrimitive(""));
    }

    /** Makes a joined organization the user's main one. */
    private Reply setMainOrganization(Request r) {
        if (Long.parseLong(r.group(2)) != r.userId) {
            return error(403, "No permission");
        }
        JsonArray joined = organizationsOf(users.get(r.userId));
        int main = indexOf(joined, Long.parseLong(r.group(1)));
        if (main < 0) {
            return error(0, "Not a member of this organization");
        }
        for (int i = 0; i < joined.size(); i++) {
            joined.get(i).getAsJsonObject().addProperty("is_master", i == main);
        }
        return ok(new com.google.gson.JsonPrimitive(""));
    }

    /**
     * For each asked organization, the lessons of the student there that have not begun: those of the
     * core seed ("lessons", with a begin_time) and those of the home area's seed ("home_lessons", which
     * begin begin_in_minutes after the server's start).
     */
    private Reply notStartedLessonCounts(Request r) {
        String studentId = r.group(1);
        long now = System.currentTimeMillis();
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String nowText = utc.format(new java.util.Date(now));
        List<JsonObject> lessons = new ArrayList<>();
        for (String key : new String[]{"lessons", "home_lessons"}) {
            if (seed.has(key)) {
                for (JsonElement e : seed.getAsJsonArray(key)) {
                    lessons.add(e.getAsJsonObject());
                }
            }
        }
        JsonArray counts = new JsonArray();
        String asked = r.query.get("organization_ids");
        for (String organizationId : asked == null ? new String[0] : asked.split("[,;]")) {
            if (organizationId.isEmpty()) {
                continue;
            }
            int n = 0;
            for (JsonObject lesson : lessons) {
                String begin = text(lesson, "begin_time");
                boolean ahead = begin != null ? begin.replace('T', ' ').compareTo(nowText) > 0
                        : lesson.has("begin_in_minutes") && started + lesson.get("begin_in_minutes").getAsLong() * 60000 > now;
                if (ahead && organizationId.equals(text(lesson, "organization_id")) && hasStudent(lesson, studentId)) {
                    n++;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("organization_id", Long.parseLong(organizationId));
            count.addProperty("lesson_num", n);
            counts.add(count);
        }
        return ok(counts);
    }

    private static boolean hasStudent(JsonObject lesson, String studentId) {
        for (String key : new String[]{"student_list", "interactive_student_list"}) {
            if (lesson.has(key) && lesson.get(key).isJsonArray()) {
                for (JsonElement s : lesson.getAsJsonArray(key)) {
                    if (studentId.equals(text(s.getAsJsonObject(), "id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A copy of the organization with this id or code, or null. */
    private JsonObject findOrganization(String idOrCode) {
        for (JsonElement e : seed.getAsJsonArray("organizations")) {
            JsonObject organization = e.getAsJsonObject();
            if (organization.get("id").getAsString().equals(idOrCode) || organization.get("code").getAsString().equals(idOrCode)) {
                return organization.deepCopy();
            }
        }
        return null;
    }

    private static JsonArray organizationsOf(JsonObject user) {
        if (!user.has("organization_list") || !user.get("organization_list").isJsonArray()) {
            user.add("organization_list", new JsonArray());
        }
        return user.getAsJsonArray("organization_list");
    }

    private static int indexOf(JsonArray organizations, long id) {
        for (int i = 0; i < organizations.size(); i++) {
            if (organizations.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject findRegion(long id) {
        for (JsonElement g : seed.getAsJsonArray("regions")) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("region_list")) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    /** Uses up the passed code check of a phone number or e-mail address; false when there is none. */
    private boolean useCheck(String value) {
        return value != null && verified.remove(value);
    }

    /** Which of the account as typed, the user's phone number or e-mail address has a code waiting. */
    private String codeKey(JsonObject user, String account) {
        for (String key : new String[]{account, text(user, "mobile"), text(user, "email")}) {
            if (key != null && codes.containsKey(key)) {
                return key;
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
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

    /** A page or picture of the static folder, or 404. */
    private Reply page(Request r) {
        Path file = STATIC.resolve(r.group(1));
        Reply reply = new Reply();
        if (!Files.isRegularFile(file)) {
            reply = error(404, "No such page");
            reply.status = 404;
            return reply;
        }
        try {
            reply.bytes = Files.readAllBytes(file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        reply.contentType = StudyRoutes.contentType(file.toString());
        return reply;
    }

    /** The download page of the latest version. */
    private Reply download(Request r) {
        JsonObject latest = seed.getAsJsonObject("version");
        Reply reply = new Reply();
        reply.bytes = ("<html><body><h1>" + text(latest, "appCode") + " " + text(latest, "versionName") + "</h1><p>"
                + text(latest, "description") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        reply.contentType = "text/html;charset=UTF-8";
        return reply;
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

    /** The answer to a request that needs a session and has none (HTTP 401). */
    static Reply unauthorized() {
        Reply reply = error(401, "Please sign in again");
        reply.status = 401;
        return reply;
    }

    /**
     * The answer of the common service to a token it refuses (HTTP 401): the {code, message, result}
     * envelope, whose message tells the app to refresh its token.
     */
    static Reply commonUnauthorized() {
        Reply reply = result(401, "401 Unauthorized: the token is invalid or has expired", JsonNull.INSTANCE);
        reply.status = 401;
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
        routes.add(new Route(method, Pattern.compile(path), auth, handler, false));
    }

    /** Serves a path of the common service: open to all, but a token it does not know is refused. */
    void commonRoute(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), false, handler, true));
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
                if (route.auth && userId == null || route.common && token != null && userId == null) {
                    reply = route.common ? commonUnauthorized() : unauthorized();
                    break;
                }
                r.userId = userId == null ? -1 : userId;
                r.token = token;
                reply = route.handler.handle(r);
                break;
            }
            if (reply == null) {
                status = pathKnown ? 405 : 404;
                reply = error(status, "No such service: " + ex.getRequestMethod() + " " + r.path);
            }
            status = reply.status != 0 ? reply.status : status;
        } catch (RuntimeException e) {
            status = 400;
            reply = error(400, "Bad request: " + e.getMessage());
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.contentType : "application/json;charset=UTF-8");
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
        /** A route of the common service, which answers a refused token in its own envelope. */
        final boolean common;

        Route(String method, Pattern path, boolean auth, Handler handler, boolean common) {
            this.method = method;
            this.path = path;
            this.auth = auth;
            this.handler = handler;
            this.common = common;
        }
    }

    static class Reply {
        JsonObject body;
        String token;
        /** The HTTP status when not 200. */
        int status;
        /** A file's bytes and type, sent instead of the JSON body when set. */
        byte[] bytes;
        String contentType;
    }

    /** One request: its path under the service prefix, query and JSON body. */
    static class Request {
        private static final Pattern SERVICE = Pattern.compile("/(account|learn|lesson|common|upload|other)(/.*)");
        final String path;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        /** A body that is a JSON array. */
        final JsonArray list;
        /** The request body as sent, and its Content-Type header. */
        final byte[] raw;
        final String contentType;
        Matcher matcher;
        long userId;
        /** The session token sent, or null. */
        String token;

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
            JsonArray a = new JsonArray();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    b = JsonParser.parseString(text).getAsJsonObject();
                } else if (text.startsWith("[")) {
                    a = JsonParser.parseString(text).getAsJsonArray();
                }
            }
            body = b;
            list = a;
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
