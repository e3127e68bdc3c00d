/*
 * Part of the backend stand-in (see BackendServer): the endpoints of the home dashboard, the study calendar, lessons, lesson comments and booking.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

final class HomeRoutes {

    /** The time format of the lesson service, in UTC. */
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private final BackendServer s;
    /** The lessons, with their times set from the server's start. */
    private final List<JsonObject> lessons = new ArrayList<>();
    /** Bookings by "lessonId/studentId". */
    private final Map<String, JsonObject> reservations = new ConcurrentHashMap<>();
    /** Lesson comments by "lessonId/userId". */
    private final Map<String, JsonObject> comments = new ConcurrentHashMap<>();

    private HomeRoutes(BackendServer s) {
        this.s = s;
        long now = System.currentTimeMillis();
        for (JsonElement e : s.seed.getAsJsonArray("home_lessons")) {
            lessons.add(placeInTime(e.getAsJsonObject().deepCopy(), now));
        }
        lessons.sort(Comparator.comparing(l -> l.get("begin_time").getAsString()));
        for (JsonElement e : s.seed.getAsJsonArray("home_reservations")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            reservations.put(r.get("lesson_id").getAsString() + "/" + r.get("student_id").getAsLong(), r);
        }
        for (JsonElement e : s.seed.getAsJsonArray("home_comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("createTime", BackendServer.now());
            comments.put(c.get("lessonId").getAsLong() + "/" + c.get("userId").getAsLong(), c);
        }
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
        HomeRoutes h = new HomeRoutes(s);
        // lesson service
        s.route("GET", "lessons/app/student/(\\d+)", true, h::studentLessons);
        s.route("GET", "lessons/app/getCanreservesLessonNum/(\\d+)", true, h::bookableCount);
        s.route("GET", "lessons/app/reservesLessonList/(\\d+)", true, h::bookableLessons);
        s.route("POST", "reserveLessonStudents/batchReserveLesson", true, h::book);
        // learn service
        s.route("GET", "back/topBanner/select/list", true, h::banners);
        s.route("GET", "back/lessonComment/select/detail", true, h::commentDetail);
        s.route("POST", "back/lessonComment/create", true, h::createComment);
        // the pictures of the banners and the HLS playlist of a big class on the Zego side
        s.route("GET", "files/banners/([\\w-]+\\.png)", false, h::bannerImage);
        s.route("GET", "live/(\\d+)_540P/playlist\\.m3u8", false, h::zegoPlaylist);
    }

    private static BackendServer.Reply notFound() {
        BackendServer.Reply reply = BackendServer.error(404, "Not found");
        reply.status = 404;
        return reply;
    }

    /** The placeholder picture of a banner the seed names: one plain colour, told apart by the name. */
    private BackendServer.Reply bannerImage(BackendServer.Request r) {
        String name = r.group(1);
        for (JsonElement e : s.seed.getAsJsonArray("home_banners")) {
            if (e.getAsJsonObject().get("imgUrl").getAsString().endsWith("/files/banners/" + name)) {
                BackendServer.Reply reply = new BackendServer.Reply();
                reply.bytes = StudyRoutes.png(72, 24, 0x303030 | name.hashCode() & 0xC0C0C0);
                reply.contentType = "image/png";
                return reply;
            }
        }
        return notFound();
    }

    /**
     * The live HLS playlist of a big class whose stream is on the Zego side (stream "zego" in the
     * seed) while it runs; 404 for any other lesson.
     */
    private BackendServer.Reply zegoPlaylist(BackendServer.Request r) {
        long now = System.currentTimeMillis();
        for (JsonObject lesson : lessons) {
            if (lesson.get("id").getAsString().equals(r.group(1)) && "zego".equals(BackendServer.text(lesson, "stream"))
                    && parse(lesson.get("begin_time").getAsString(), 0) <= now
                    && parse(lesson.get("end_time").getAsString(), 0) > now) {
                BackendServer.Reply reply = new BackendServer.Reply();
                // The playlist holds only header tags and lists no media segments, so a player
                // gets nothing to play, unlike a real running HLS live stream, whose playlist
                // lists the segments to fetch.
                reply.bytes = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8);
                reply.contentType = "application/vnd.apple.mpegurl";
                return reply;
            }
        }
        return notFound();
    }

    /**
     * Turns the minute offsets of a seed lesson into its times. A lesson that runs at the start
     * begins no earlier than today's midnight, so it stays on today's schedule.
     */
    private static JsonObject placeInTime(JsonObject lesson, long now) {
        long minute = 60 * 1000L;
        long begin = now + lesson.remove("begin_in_minutes").getAsLong() * minute;
        long end = begin + lesson.remove("length_minutes").getAsLong() * minute;
        if (begin < now && end > now) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(now);
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            begin = Math.max(begin, today.getTimeInMillis());
        }
        lesson.addProperty("begin_time", format(begin));
        lesson.addProperty("end_time", format(end));
        JsonElement stop = lesson.remove("reserve_stop_in_minutes");
        if (stop != null) {
            lesson.addProperty("reserve_stop_time", format(now + stop.getAsLong() * minute));
        }
        String time = BackendServer.now();
        lesson.addProperty("gmt_create", time);
        lesson.addProperty("gmt_modify", time);
        return lesson;
    }

    private static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    /** Milliseconds of a UTC time of the lesson service; the fallback when it is absent. */
    private static long parse(String time, long fallback) {
        if (time == null || time.isEmpty()) {
            return fallback;
        }
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + time);
        }
    }

    /** The path's user must be the signed-in one. */
    private static boolean isSelf(BackendServer.Request r) {
        return Long.parseLong(r.group(1)) == r.userId;
    }

    private static boolean inOrganization(JsonObject lesson, String organizationId) {
        return organizationId == null || organizationId.isEmpty()
                || organizationId.equals(lesson.get("organization_id").getAsString());
    }

    private static boolean takes(JsonObject lesson, long studentId) {
        for (JsonElement e : lesson.getAsJsonArray("student_list")) {
            if (e.getAsJsonObject().get("id").getAsLong() == studentId) {
                return true;
            }
        }
        return false;
    }

    /** A lesson as the given student sees it: whether he rated it and how his booking stands. */
    private JsonObject forStudent(JsonObject lesson, long studentId) {
        JsonObject copy = lesson.deepCopy();
        String id = lesson.get("id").getAsString();
        copy.addProperty("has_comment", comments.containsKey(id + "/" + studentId));
        JsonObject booking = reservations.get(id + "/" + studentId);
        if (booking != null) {
            copy.add("reserves_status", booking.get("reserves_status"));
            copy.add("refused_cause", booking.get("refused_cause"));
        }
        return copy;
    }

    /** The student's lessons of the organization that begin between begin_time and end_time, paged. */
    private BackendServer.Reply studentLessons(BackendServer.Request r) {
        if (!isSelf(r)) {
            return BackendServer.error(403, "No permission");
        }
        long from = parse(r.query.get("begin_time"), Long.MIN_VALUE);
        long to = parse(r.query.get("end_time"), Long.MAX_VALUE);
        String organizationId = r.query.get("organization_id");
        JsonArray found = new JsonArray();
        for (JsonObject lesson : lessons) {
            long begin = parse(lesson.get("begin_time").getAsString(), 0);
            if (takes(lesson, r.userId) && inOrganization(lesson, organizationId) && begin >= from && begin <= to) {
                found.add(forStudent(lesson, r.userId));
            }
        }
        int current = Math.max(1, intParam(r, "current", 1));
        int size = Math.max(1, intParam(r, "size", 10));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < found.size() && i < current * size; i++) {
            records.add(found.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", found.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", (found.size() + size - 1) / size);
        page.addProperty("hit_count", false);
        page.addProperty("search_count", true);
        return BackendServer.ok(page);
    }

    private static int intParam(BackendServer.Request r, String key, int fallback) {
        String v = r.query.get(key);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    /** The lessons of the organization open for booking at begin_time that the student does not take. */
    private List<JsonObject> openForBooking(BackendServer.Request r) {
        long at = parse(r.query.get("begin_time"), System.currentTimeMillis());
        String organizationId = r.query.get("organization_id");
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject lesson : lessons) {
            JsonElement stop = lesson.get("reserve_stop_time");
            if (stop != null && parse(stop.getAsString(), 0) > at && inOrganization(lesson, organizationId)
                    && !takes(lesson, r.userId)) {
                open.add(lesson);
            }
        }
        return open;
    }

    /** How many lessons the student can still book: the open ones he has not booked yet. */
    private BackendServer.Reply bookableCount(BackendServer.Request r) {
        if (!isSelf(r)) {
            return BackendServer.error(403, "No permission");
        }
        int count = 0;
        for (JsonObject lesson : openForBooking(r)) {
            if (!reservations.containsKey(lesson.get("id").getAsString() + "/" + r.userId)) {
                count++;
            }
        }
        return BackendServer.ok(new JsonPrimitive(count));
    }

    /** The lessons open for booking, each with the student's booking status. */
    private BackendServer.Reply bookableLessons(BackendServer.Request r) {
        if (!isSelf(r)) {
            return BackendServer.error(403, "No permission");
        }
        JsonArray list = new JsonArray();
        for (JsonObject lesson : openForBooking(r)) {
            list.add(forStudent(lesson, r.userId));
        }
        return BackendServer.ok(list);
    }

    /** Books a lesson for the signed-in student; the booking waits for review. */
    private BackendServer.Reply book(BackendServer.Request r) {
        String lessonId = r.str("lesson_id");
        String studentId = r.str("student_id");
        if (lessonId == null || studentId == null || Long.parseLong(studentId) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        for (String key : new String[]{"first_name", "last_name", "contack", "region"}) {
            if (r.str(key) == null || r.str(key).trim().isEmpty()) {
                return BackendServer.error(0, "Please fill in " + key);
            }
        }
        JsonObject lesson = null;
        for (JsonObject l : lessons) {
            if (l.get("id").getAsString().equals(lessonId)) {
                lesson = l;
            }
        }
        if (lesson == null || !lesson.has("reserve_stop_time") || takes(lesson, r.userId)) {
            return BackendServer.error(0, "This lesson cannot be booked");
        }
        if (parse(lesson.get("reserve_stop_time").getAsString(), 0) <= System.currentTimeMillis()) {
            return BackendServer.error(0, "Booking for this lesson has closed");
        }
        String key = lessonId + "/" + r.userId;
        JsonObject booking = new JsonObject();
        for (String field : new String[]{"first_name", "last_name", "contack", "region", "reserve_info"}) {
            booking.addProperty(field, r.str(field));
        }
        booking.addProperty("lesson_id", lessonId);
        booking.addProperty("student_id", r.userId);
        booking.addProperty("reserves_status", "unreviewed");
        booking.addProperty("gmt_create", BackendServer.now());
        if (reservations.putIfAbsent(key, booking) != null) {
            return BackendServer.error(0, "You have already booked this lesson");
        }
        BackendServer.log("booked lesson " + lessonId + " for " + r.userId);
        return BackendServer.ok(new JsonPrimitive(lessonId));
    }

    /** The published banners of the organization (and of the school when a banner names one), in order. */
    private BackendServer.Reply banners(BackendServer.Request r) {
        String enterpriseId = r.query.get("enterpriseId");
        String schoolId = r.query.get("schoolId");
        String publishStatus = r.query.get("publishStatus");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("home_banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonElement school = b.get("schoolId");
            if ((enterpriseId == null || enterpriseId.equals(b.get("enterpriseId").getAsString()))
                    && (school == null || school.isJsonNull() || school.getAsString().equals(schoolId))
                    && (publishStatus == null || publishStatus.equals(b.get("publishStatus").getAsString()))) {
                kept.add(b);
            }
        }
        kept.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        kept.forEach(list::add);
        return BackendServer.ok(list);
    }

    /** The signed-in user's comment on a lesson. */
    private BackendServer.Reply commentDetail(BackendServer.Request r) {
        String userId = r.query.get("userId");
        if (userId == null || Long.parseLong(userId) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject comment = comments.get(Long.parseLong(r.query.get("lessonId")) + "/" + r.userId);
        return comment == null ? BackendServer.error(0, "No comment on this lesson") : BackendServer.ok(comment);
    }

    /** Rates a lesson that the user took and that is over, once, with a score of 0 to 5 or a voice note. */
    private BackendServer.Reply createComment(BackendServer.Request r) {
        JsonElement user = r.body.get("userId");
        if (user == null || user.getAsLong() != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        long lessonId = r.body.get("lessonId").getAsLong();
        JsonObject lesson = null;
        for (JsonObject l : lessons) {
            if (l.get("id").getAsString().equals(String.valueOf(lessonId))) {
                lesson = l;
            }
        }
        if (lesson == null || !takes(lesson, r.userId)) {
            return BackendServer.error(0, "You did not take this lesson");
        }
        if (parse(lesson.get("end_time").getAsString(), 0) > System.currentTimeMillis()) {
            return BackendServer.error(0, "The lesson is not over yet");
        }
        int score = r.body.has("commentScore") ? r.body.get("commentScore").getAsInt() : 0;
        String audio = r.str("commentAudioUrl");
        if (score < 0 || score > 5 || score == 0 && (audio == null || audio.isEmpty())) {
            return BackendServer.error(0, "Please give a score or a voice comment");
        }
        JsonObject comment = r.body.deepCopy();
        String time = BackendServer.now();
        comment.addProperty("createTime", time);
        comment.addProperty("updateTime", time);
        if (comments.putIfAbsent(lessonId + "/" + r.userId, comment) != null) {
            return BackendServer.error(0, "You have already rated this lesson");
        }
        return BackendServer.ok(new JsonPrimitive(lessonId));
    }
}
