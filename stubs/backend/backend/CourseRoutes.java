/*
 * Part of the backend stand-in (see BackendServer): the endpoints of the course-series catalogue, series details, resource progress and search.
 * Categories, course modules (templates) and series with their resources come from seed-course.json; the
 * resources' files are served from stubs/backend/media/course. View counts and each user's learning
 * progress are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CourseRoutes {

    /** Where the resource files lie, and the path they are served under. */
    private static final Path MEDIA = Paths.get("stubs/backend/media/course");
    private static final String MEDIA_PATH = "/media/course/";

    /** chargeType of a priced series: nobody can buy here, so its resources are never handed out. */
    private static final int CHARGE_PRICED = 1;

    private final BackendServer s;
    /** resource id -> views. */
    private final Map<Long, Integer> viewCounts = new ConcurrentHashMap<>();
    /** user id -> resource id -> {learningTime, learningStatus}. */
    private final Map<Long, Map<Long, JsonObject>> records = new ConcurrentHashMap<>();

    private CourseRoutes(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("course_series")) {
            for (JsonElement res : e.getAsJsonObject().getAsJsonArray("resources")) {
                viewCounts.put(res.getAsJsonObject().get("id").getAsLong(), res.getAsJsonObject().get("viewCount").getAsInt());
            }
        }
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
        CourseRoutes c = new CourseRoutes(s);
        s.serve(MEDIA_PATH, c::sendFile);
        s.route("GET", "back/seriesCourseCategory/select/list", true, c::categories);
        s.route("GET", "back/courseModule/select/clientList", true, c::modules);
        s.route("GET", "back/courseModule/select/clientCourseList", true, c::moduleSeries);
        s.route("GET", "back/seriesCourse/detail", true, c::detail);
        s.route("GET", "back/seriesCourse/select/clientSearchList", true, c::search);
        s.route("POST", "back/seriesCourseResource/updateViewCount", true, c::countView);
        s.route("POST", "back/resourceLearningRecord/updateProcess", true, c::saveProgress);
    }

    /** The published categories of the organization (and institution, when the category names one), by sort. */
    private BackendServer.Reply categories(BackendServer.Request r) {
        String enterprise = r.query.get("enterpriseId");
        String institution = r.query.get("institutionId");
        String publish = r.query.get("publishStatus");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("course_categories")) {
            JsonObject c = e.getAsJsonObject();
            String own = c.get("institutionId").getAsString();
            if (c.get("enterpriseId").getAsString().equals(enterprise)
                    && (publish == null || c.get("publishStatus").getAsString().equals(publish))
                    && (own.isEmpty() || own.equals(institution))) {
                kept.add(c.deepCopy());
            }
        }
        kept.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject c : kept) {
            c.addProperty("iconUrl", mediaUrl(c.get("iconUrl").getAsString()));
            out.add(c);
        }
        return BackendServer.ok(out);
    }

    /** The modules of a page (showType 0 home, 1 course tab) and category, each with its published series. */
    private BackendServer.Reply modules(BackendServer.Request r) {
        String showType = r.query.get("showType");
        String enterprise = r.query.get("enterpriseId");
        String school = r.query.get("schoolId");
        String category = r.query.get("courseCategoryId");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("course_modules")) {
            JsonObject m = e.getAsJsonObject();
            String ownSchool = m.get("schoolId").getAsString();
            if (m.get("showType").getAsString().equals(showType)
                    && m.get("enterpriseId").getAsString().equals(enterprise)
                    && (ownSchool.equals("0") || ownSchool.equals(school))
                    && (category == null || m.get("courseCategoryId").getAsString().equals(category))) {
                kept.add(m);
            }
        }
        kept.sort(Comparator.comparingInt(m -> m.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject m : kept) {
            JsonObject module = m.deepCopy();
            module.remove("seriesIds");
            module.add("seriesCourseList", seriesOf(m, r.userId));
            out.add(module);
        }
        return BackendServer.ok(out);
    }

    /** All published series of one module (the "more" list). */
    private BackendServer.Reply moduleSeries(BackendServer.Request r) {
        long id = Long.parseLong(r.query.get("moduleId"));
        for (JsonElement e : s.seed.getAsJsonArray("course_modules")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return BackendServer.ok(seriesOf(e.getAsJsonObject(), r.userId));
            }
        }
        return BackendServer.error(404, "No such module");
    }

    /** One series with its resources and the signed-in user's progress. */
    private BackendServer.Reply detail(BackendServer.Request r) {
        if (Long.parseLong(r.query.get("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject series = findSeries(Long.parseLong(r.query.get("id")));
        if (series == null || series.get("publishStatus").getAsInt() != 1) {
            return BackendServer.ok(JsonNull.INSTANCE);
        }
        return BackendServer.ok(forUser(series, r.userId));
    }

    /** Published series of the user's organizations whose name, keywords or resources hold the keyword. */
    private BackendServer.Reply search(BackendServer.Request r) {
        String keyword = r.query.get("keyword");
        JsonArray out = new JsonArray();
        if (keyword == null || keyword.trim().isEmpty()) {
            return BackendServer.ok(out);
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : s.seed.getAsJsonArray("course_series")) {
            JsonObject series = e.getAsJsonObject();
            if (series.get("publishStatus").getAsInt() != 1 || !inUserOrganizations(series, r.userId)) {
                continue;
            }
            if (contains(series, "name", k) || contains(series, "keywords", k)) {
                out.add(hit(0, series, 0, series.get("name").getAsString()));
            }
            for (JsonElement res : series.getAsJsonArray("resources")) {
                if (contains(res.getAsJsonObject(), "name", k)) {
                    out.add(hit(1, series, res.getAsJsonObject().get("id").getAsLong(), res.getAsJsonObject().get("name").getAsString()));
                }
            }
        }
        return BackendServer.ok(out);
    }

    /** Counts one view of a resource; a resource of a priced series is not given out. */
    private BackendServer.Reply countView(BackendServer.Request r) {
        long id = Long.parseLong(r.query.get("resourceId"));
        JsonObject series = seriesOfResource(id);
        if (series == null) {
            return BackendServer.error(404, "No such resource");
        }
        if (series.get("chargeType").getAsInt() == CHARGE_PRICED) {
            return BackendServer.error(403, "This course must be bought first");
        }
        return BackendServer.ok(new JsonPrimitive(viewCounts.merge(id, 1, Integer::sum)));
    }

    /** Stores the furthest point the user reached in a resource; reaching allTime finishes it. */
    private BackendServer.Reply saveProgress(BackendServer.Request r) {
        if (r.body.get("userId") == null || r.body.get("userId").getAsLong() != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        long id = r.body.get("resourceId").getAsLong();
        JsonObject series = seriesOfResource(id);
        if (series == null) {
            return BackendServer.error(404, "No such resource");
        }
        if (series.get("chargeType").getAsInt() == CHARGE_PRICED) {
            return BackendServer.error(403, "This course must be bought first");
        }
        long allTime = resource(series, id).get("allTime").getAsLong();
        int time = r.body.get("learningTime").getAsInt();
        JsonObject record = records.computeIfAbsent(r.userId, u -> new ConcurrentHashMap<>())
                .computeIfAbsent(id, k -> new JsonObject());
        int learned = Math.max(time, record.has("learningTime") ? record.get("learningTime").getAsInt() : 0);
        record.addProperty("learningTime", learned);
        record.addProperty("learningStatus", allTime > 0 && learned >= allTime ? 1 : 0);
        record.addProperty("updateTime", BackendServer.now());
        return BackendServer.ok(record.deepCopy());
    }

    /** The module's published series, each as the user sees it. */
    private JsonArray seriesOf(JsonObject module, long userId) {
        JsonArray out = new JsonArray();
        for (JsonElement id : module.getAsJsonArray("seriesIds")) {
            JsonObject series = findSeries(id.getAsLong());
            if (series != null && series.get("publishStatus").getAsInt() == 1) {
                out.add(forUser(series, userId));
            }
        }
        return out;
    }

    /**
     * A series as the app reads it: resource list with urls, view counts and the user's progress,
     * the learned percent over the resources that have a length, and the total views.
     */
    private JsonObject forUser(JsonObject seed, long userId) {
        JsonObject series = seed.deepCopy();
        JsonArray resources = series.remove("resources").getAsJsonArray();
        boolean priced = series.get("chargeType").getAsInt() == CHARGE_PRICED;
        Map<Long, JsonObject> mine = records.getOrDefault(userId, new ConcurrentHashMap<>());
        JsonArray list = new JsonArray();
        long allTime = 0;
        long learnedTime = 0;
        int views = 0;
        boolean learned = false;
        for (JsonElement e : resources) {
            JsonObject res = e.getAsJsonObject();
            long id = res.get("id").getAsLong();
            JsonObject record = mine.get(id);
            res.addProperty("courseId", series.get("id").getAsLong());
            res.addProperty("enterpriseId", series.get("enterpriseId").getAsLong());
            res.addProperty("resourceUrl", priced ? "" : mediaUrl(res.get("fileName").getAsString()));
            res.addProperty("coverUrl", mediaUrl(res.get("coverUrl").getAsString()));
            res.addProperty("viewCount", viewCounts.get(id));
            res.addProperty("learningStatus", record == null ? -1 : record.get("learningStatus").getAsInt());
            res.addProperty("learningTime", record == null ? 0 : record.get("learningTime").getAsInt());
            res.addProperty("userId", userId);
            list.add(res);
            long length = res.get("allTime").getAsLong();
            allTime += length;
            learnedTime += Math.min(length, record == null ? 0 : record.get("learningTime").getAsLong());
            views += viewCounts.get(id);
            learned |= record != null;
        }
        series.add("resourceList", list);
        series.addProperty("resourceCount", list.size());
        series.addProperty("viewCount", views);
        series.addProperty("hasLearned", learned);
        series.addProperty("learningPercent", allTime == 0 ? 0 : Math.round(100f * learnedTime / allTime));
        series.addProperty("coverUrl", mediaUrl(series.get("coverUrl").getAsString()));
        series.addProperty("teacherIcon", mediaUrl(series.get("teacherIcon").getAsString()));
        return series;
    }

    private static JsonObject hit(int type, JsonObject series, long resourceId, String name) {
        JsonObject hit = new JsonObject();
        hit.addProperty("type", type);
        hit.addProperty("displayType", series.get("displayType").getAsInt());
        hit.addProperty("resourceId", resourceId);
        hit.addProperty("courseId", series.get("id").getAsLong());
        hit.addProperty("name", name);
        return hit;
    }

    private static boolean contains(JsonObject o, String key, String keyword) {
        return o.get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

    private boolean inUserOrganizations(JsonObject series, long userId) {
        JsonObject user = s.users.get(userId);
        if (user == null || !user.has("organization_list")) {
            return false;
        }
        for (JsonElement org : user.getAsJsonArray("organization_list")) {
            if (org.getAsJsonObject().get("id").getAsLong() == series.get("enterpriseId").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findSeries(long id) {
        for (JsonElement e : s.seed.getAsJsonArray("course_series")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject seriesOfResource(long resourceId) {
        for (JsonElement e : s.seed.getAsJsonArray("course_series")) {
            if (resource(e.getAsJsonObject(), resourceId) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject resource(JsonObject series, long resourceId) {
        for (JsonElement res : series.getAsJsonArray("resources")) {
            if (res.getAsJsonObject().get("id").getAsLong() == resourceId) {
                return res.getAsJsonObject();
            }
        }
        return null;
    }

    /** The address of a media file on this server; an empty name stays empty. */
    private String mediaUrl(String file) {
        return file.isEmpty() ? "" : "http://127.0.0.1:" + s.getPort() + MEDIA_PATH + file;
    }

    private void sendFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(MEDIA_PATH.length());
        Path file = MEDIA.resolve(name).normalize();
        int status = 200;
        byte[] out;
        if (!file.startsWith(MEDIA) || !Files.isRegularFile(file)) {
            status = 404;
            out = new byte[0];
        } else {
            out = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", type(name));
        }
        BackendServer.log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "wav":
                return "audio/wav";
            case "png":
                return "image/png";
            case "pdf":
                return "application/pdf";
            case "html":
                return "text/html;charset=UTF-8";
            default:
                return "application/octet-stream";
        }
    }
}
