/*
 * Part of the backend stand-in (see BackendServer): the endpoints of messages, feedback, version and the other services of the profile tab.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MeRoutes {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final BackendServer s;
    /** Every user's messages by id, seeded from "me_messages"; the read status changes in place. */
    private final Map<Long, JsonObject> messages = new ConcurrentHashMap<>();
    /** The feedback that was sent, in order. */
    private final List<JsonObject> feedback = new ArrayList<>();
    /** Uploaded files by id. */
    private final Map<Long, StoredFile> files = new ConcurrentHashMap<>();
    private final AtomicLong nextFileId = new AtomicLong(1);

    private MeRoutes(BackendServer s) {
        this.s = s;
        JsonArray seeded = s.seed.getAsJsonArray("me_messages");
        if (seeded != null) {
            for (JsonElement e : seeded) {
                JsonObject message = e.getAsJsonObject().deepCopy();
                messages.put(message.get("id").getAsLong(), message);
            }
        }
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
        MeRoutes me = new MeRoutes(s);
        // learn service: messages and feedback
        s.route("GET", "back/userMessageRecord/totalCount", true, me::messageCount);
        s.route("GET", "back/userMessageRecord/list/page", true, me::messagePage);
        s.route("POST", "back/userMessageRecord/update/readStatus", true, me::readOne);
        s.route("POST", "back/userMessageRecord/update/allReadStatus", true, me::readAll);
        s.route("POST", "back/feedback/saveFeedBack", true, me::saveFeedback);
        // upload service: files are kept in memory and served back
        s.route("POST", "api/v1/upload", false, me::upload);
        s.route("GET", "files/(\\d+)(/.*)?", false, me::download);
    }

    /** The signed-in user's messages on the asked push channel, newest first. */
    private List<JsonObject> messagesOf(BackendServer.Request r) {
        String channel = r.query.get("pushChannel");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : messages.values()) {
            if (message.get("userId").getAsLong() == r.userId
                    && (channel == null || channel.equals(message.get("pushChannel").getAsString()))) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return mine;
    }

    /** A request may only name the signed-in user. */
    private static boolean otherUser(BackendServer.Request r) {
        String userId = r.query.get("userId");
        return userId != null && Long.parseLong(userId) != r.userId;
    }

    /** How many of the user's messages have the asked read status (all of them when none is asked). */
    private BackendServer.Reply messageCount(BackendServer.Request r) {
        if (otherUser(r)) {
            return BackendServer.error(403, "No permission");
        }
        String status = r.query.get("readStatus");
        int count = 0;
        for (JsonObject message : messagesOf(r)) {
            if (status == null || status.equals(message.get("readStatus").getAsString())) {
                count++;
            }
        }
        return BackendServer.ok(new JsonPrimitive(count));
    }

    /** One page of the user's messages; pageIndex starts at 1. */
    private BackendServer.Reply messagePage(BackendServer.Request r) {
        if (otherUser(r)) {
            return BackendServer.error(403, "No permission");
        }
        List<JsonObject> mine = messagesOf(r);
        int index = Math.max(1, Integer.parseInt(r.query.getOrDefault("pageIndex", "1")));
        int size = Math.max(1, Integer.parseInt(r.query.getOrDefault("pageSize", "20")));
        JsonArray records = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) {
            records.add(mine.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", mine.size());
        page.addProperty("size", size);
        page.addProperty("current", index);
        page.addProperty("pages", (mine.size() + size - 1) / size);
        page.addProperty("searchCount", true);
        return BackendServer.ok(page);
    }

    /** Marks one of the user's messages read. */
    private BackendServer.Reply readOne(BackendServer.Request r) {
        String id = r.query.get("id");
        JsonObject message = id == null ? null : messages.get(Long.parseLong(id));
        if (message == null || message.get("userId").getAsLong() != r.userId) {
            return BackendServer.error(0, "No such message");
        }
        markRead(message);
        return BackendServer.ok(new JsonPrimitive(true));
    }

    /** Marks all the user's messages on the channel read; answers how many changed. */
    private BackendServer.Reply readAll(BackendServer.Request r) {
        if (otherUser(r)) {
            return BackendServer.error(403, "No permission");
        }
        int changed = 0;
        for (JsonObject message : messagesOf(r)) {
            if (message.get("readStatus").getAsInt() != 1) {
                markRead(message);
                changed++;
            }
        }
        return BackendServer.ok(new JsonPrimitive(changed));
    }

    private static void markRead(JsonObject message) {
        message.addProperty("readStatus", 1);
        message.addProperty("updateTime", BackendServer.now());
    }

    /** Keeps a feedback of the user; it needs a text or an image. */
    private BackendServer.Reply saveFeedback(BackendServer.Request r) {
        String content = r.str("content");
        String images = r.str("images");
        if ((content == null || content.trim().isEmpty()) && (images == null || images.isEmpty())) {
            return BackendServer.error(0, "The feedback is empty");
        }
        JsonObject saved = r.body.deepCopy();
        synchronized (feedback) {
            saved.addProperty("id", feedback.size() + 1);
            saved.addProperty("userId", r.userId);
            saved.addProperty("createTime", BackendServer.now());
            feedback.add(saved);
        }
        BackendServer.log("feedback " + saved);
        return BackendServer.ok(new JsonPrimitive(saved.get("id").getAsLong()));
    }

    /** Keeps each multipart part named "upload" and answers where each one can be fetched. */
    private BackendServer.Reply upload(BackendServer.Request r) {
        Matcher boundary = BOUNDARY.matcher(r.contentType == null ? "" : r.contentType);
        if (!boundary.find()) {
            return BackendServer.result(400, "Not a multipart request", new JsonArray());
        }
        JsonArray uploaded = new JsonArray();
        for (StoredFile file : parts(r.raw, boundary.group(1))) {
            long id = nextFileId.getAndIncrement();
            files.put(id, file);
            String path = "files/" + id + "/" + URLEncoder.encode(file.name, StandardCharsets.UTF_8);
            JsonObject url = new JsonObject();
            url.addProperty("Bucket", "upload");
            url.addProperty("CloudUrl", "http://127.0.0.1:" + s.getPort() + "/upload/" + path);
            url.addProperty("Identifying", String.valueOf(id));
            url.addProperty("Url", path);
            uploaded.add(url);
            BackendServer.log("stored upload " + id + ": " + file.name + ", " + file.bytes.length + " bytes");
        }
        if (uploaded.size() == 0) {
            return BackendServer.result(400, "No file was uploaded", new JsonArray());
        }
        return BackendServer.result(200, "", uploaded);
    }

    /** Serves an uploaded file back. */
    private BackendServer.Reply download(BackendServer.Request r) {
        StoredFile file = files.get(Long.parseLong(r.group(1)));
        if (file == null) {
            return BackendServer.error(404, "No such file");
        }
        BackendServer.Reply reply = new BackendServer.Reply();
        reply.bytes = file.bytes;
        String type = URLConnection.guessContentTypeFromName(file.name);
        reply.contentType = type != null ? type : "application/octet-stream";
        return reply;
    }

    /** The file parts named "upload" of a multipart body. */
    private static List<StoredFile> parts(byte[] body, String boundary) {
        List<StoredFile> found = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Matcher name = PART_NAME.matcher(headers);
                Matcher fileName = FILE_NAME.matcher(headers);
                if (name.find() && name.group(1).equals("upload") && fileName.find()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // the part's data ends with the CRLF before the next delimiter
                    bytes.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
                    found.add(new StoredFile(URLDecoder.decode(fileName.group(1), StandardCharsets.UTF_8)
                            .replaceAll("[/\\\\]", "_"), bytes.toByteArray()));
                }
            }
            start = next;
        }
        return found;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static final class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }
}
