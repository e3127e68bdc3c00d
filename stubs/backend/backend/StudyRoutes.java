/*
 * Part of the backend stand-in (see BackendServer): the endpoints of pre-class materials, homework and answers,
 * and the files of the materials and of the lesson replays. The upload service (api/v1/upload) is in MeRoutes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StudyRoutes {

    /** The path under which the files of the materials are served. */
    private static final String FILES = "study/files/";

    private final BackendServer s;
    /** Lesson resources each user has opened: user id -> lesson resource ids. */
    private final Map<Long, Set<Long>> previewed = new ConcurrentHashMap<>();
    /** The answer papers (user works) by id. */
    private final Map<Long, JsonObject> papers = new ConcurrentHashMap<>();
    /** The marked papers whose student has opened them since (the comment is read). */
    private final Set<Long> commentsRead = ConcurrentHashMap.newKeySet();
    /** The served files by name: the materials, made below. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(90000);

    private StudyRoutes(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("study_papers")) {
            JsonObject paper = e.getAsJsonObject().deepCopy();
            papers.put(paper.get("id").getAsLong(), paper);
        }
        for (JsonElement e : s.seed.getAsJsonArray("study_previewed")) {
            JsonObject p = e.getAsJsonObject();
            previewedBy(p.get("userId").getAsLong()).add(p.get("lessonResourceId").getAsLong());
        }
        files.put("lesson-words.pdf", pdf("Lesson words: ni hao, xie xie, zai jian"));
        files.put("market-picture.png", png(48, 32, 0xE0A040));
        files.put("hobby-words.pdf", pdf("Hobby words: chang ge, tiao wu, kan shu"));
        files.put("park-picture.png", png(48, 32, 0x60B060));
        files.put("market-dialogue.wav", wav(1));
        files.put("market-reading.html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>At the market</title></head>"
                + "<body><h1>在市场</h1><p>苹果多少钱？</p></body></html>").getBytes(StandardCharsets.UTF_8));
        files.put("warm-up.wav", wav(2));
        // an RTF document, which word processors open as a .doc
        files.put("market-notes.doc", "{\\rtf1\\ansi {\\b At the market}\\par Apples, bananas and watermelons.\\par}"
                .getBytes(StandardCharsets.ISO_8859_1));
        // half a minute of sound stands in for the recording of a lesson
        files.put("replay.wav", wav(30));
    }

    /** Adds this area's endpoints to the server; the lesson hub asks the returned routes for the student's states. */
    static StudyRoutes add(BackendServer s) {
        StudyRoutes study = new StudyRoutes(s);
        // pre-class materials
        s.route("GET", "back/courseware/getPreviewLessonCountByUserIdV2", true, study::previewCount);
        s.route("POST", "back/courseware/getPreviewResourcesByUserIdV2", true, study::previews);
        s.route("POST", "back/studentStudy/saveStudentPreview", true, study::savePreview);
        // homework
        s.route("POST", "back/work/clientList2", true, study::tasks);
        s.route("GET", "back/work/clientDetail", true, study::taskDetail);
        s.route("POST", "back/userAnswer/insert", true, r -> study.saveAnswer(r, false));
        s.route("POST", "back/userAnswer/update", true, r -> study.saveAnswer(r, true));
        s.route("POST", "back/userWork/updateStatus", true, study::updateStatus);
        // the files of the materials and the replays of the lessons
        s.route("GET", FILES + "([^/]+)", false, r -> study.file(study.files.get(r.group(1)), r.group(1)));
        s.route("GET", "replay/([^/]+)", false, r -> study.file(study.replayNamed(r.group(1)), "replay.wav"));
        return study;
    }

    /** A file's bytes as the reply, typed by the name's extension; 404 without bytes. */
    private BackendServer.Reply file(byte[] bytes, String name) {
        if (bytes == null) {
            BackendServer.Reply reply = BackendServer.error(404, "No such file");
            reply.status = 404;
            return reply;
        }
        BackendServer.Reply reply = new BackendServer.Reply();
        reply.bytes = bytes;
        reply.contentType = contentType(name);
        return reply;
    }

    /**
     * The recording of a lesson replay that the lesson data names (a video_list entry whose
     * video_url ends with the name), or null. Half a minute of sound stands in for the recording.
     */
    private byte[] replayNamed(String name) {
        for (Map.Entry<String, JsonElement> e : s.seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement lesson : e.getValue().getAsJsonArray()) {
                if (!lesson.isJsonObject() || !lesson.getAsJsonObject().has("video_list")) {
                    continue;
                }
                for (JsonElement video : lesson.getAsJsonObject().getAsJsonArray("video_list")) {
                    JsonElement url = video.getAsJsonObject().get("video_url");
                    if (url != null && url.getAsString().endsWith("/replay/" + name)) {
                        return files.get("replay.wav");
                    }
                }
            }
        }
        return null;
    }

    /** The URL of a served file. */
    private String fileUrl(String name) {
        return "http://127.0.0.1:" + s.getPort() + "/" + FILES + name;
    }

    // ---------------------------------------------------------------- pre-class materials

    /** Number of lessons of the user, not expired, with a resource not yet opened; as a string. */
    private BackendServer.Reply previewCount(BackendServer.Request r) {
        int count = 0;
        for (JsonObject lesson : lessonsOf(r.userId)) {
            JsonObject shown = previewFor(lesson, r.userId);
            if (shown.get("expired").getAsInt() != 1 && shown.get("previewed").getAsInt() == 0) {
                count++;
            }
        }
        return BackendServer.ok(new JsonPrimitive(String.valueOf(count)));
    }

    /** The user's lessons with their materials, newest first, one page (or those in lessonIds). */
    private BackendServer.Reply previews(BackendServer.Request r) {
        Set<Long> only = null;
        if (r.body.has("lessonIds")) {
            only = new HashSet<>();
            for (JsonElement id : r.body.getAsJsonArray("lessonIds")) {
                only.add(id.getAsLong());
            }
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject lesson : lessonsOf(r.userId)) {
            if (only == null || only.contains(lesson.get("lessonId").getAsLong())) {
                shown.add(previewFor(lesson, r.userId));
            }
        }
        shown.sort(Comparator.comparing((JsonObject l) -> l.get("startTime").getAsString()).reversed());
        return BackendServer.ok(page(shown, r));
    }

    /** Marks one lesson resource as opened by the student. */
    private BackendServer.Reply savePreview(BackendServer.Request r) {
        if (r.str("studentId") == null || Long.parseLong(r.str("studentId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        long resourceId = Long.parseLong(r.str("lessonResourceId"));
        for (JsonObject lesson : lessonsOf(r.userId)) {
            for (JsonElement e : lesson.getAsJsonArray("previewList")) {
                if (e.getAsJsonObject().get("lessonResourceId").getAsLong() == resourceId) {
                    previewedBy(r.userId).add(resourceId);
                    BackendServer.log("previewed by " + r.userId + ": resource " + resourceId);
                    return BackendServer.ok(JsonNull.INSTANCE);
                }
            }
        }
        return BackendServer.error(0, "No such lesson resource");
    }

    private List<JsonObject> lessonsOf(long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("study_preview_lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (contains(lesson.getAsJsonArray("studentIds"), userId)) {
                list.add(lesson);
            }
        }
        return list;
    }

    /** A lesson as the user sees it: each resource with its URL and previewed flag, and the lesson's flag. */
    private JsonObject previewFor(JsonObject lesson, long userId) {
        JsonObject shown = lesson.deepCopy();
        shown.remove("studentIds");
        int all = 1;
        for (JsonElement e : shown.getAsJsonArray("previewList")) {
            JsonObject res = e.getAsJsonObject();
            res.addProperty("lessonId", lesson.get("lessonId").getAsLong());
            res.addProperty("resourcePath", url(res.get("resourcePath").getAsString()));
            int seen = previewedBy(userId).contains(res.get("lessonResourceId").getAsLong()) ? 1 : 0;
            res.addProperty("previewed", seen);
            all = Math.min(all, seen);
        }
        shown.addProperty("previewed", all);
        return shown;
    }

    /** The lesson's preview as the lesson hub reads it: 0 no materials, 1 all opened, 2 some still to open. */
    int previewState(long lessonId, long userId) {
        for (JsonObject lesson : lessonsOf(userId)) {
            if (lesson.get("lessonId").getAsLong() == lessonId && lesson.getAsJsonArray("previewList").size() > 0) {
                return previewFor(lesson, userId).get("previewed").getAsInt() == 1 ? 1 : 2;
            }
        }
        return 0;
    }

    private Set<Long> previewedBy(long userId) {
        return previewed.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A seed path under FILES becomes a URL on this server; an absolute URL stays. */
    private String url(String path) {
        return path.startsWith("http") ? path : fileUrl(path);
    }

    // ---------------------------------------------------------------- homework

    /** The user's published tasks, newest first, one page; status 0 keeps the unfinished ones. */
    private BackendServer.Reply tasks(BackendServer.Request r) {
        if (r.str("userId") != null && Long.parseLong(r.str("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        String status = r.str("status");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject task : tasksOf(r.userId)) {
            JsonObject item = taskItem(task, r.userId);
            int finish = item.get("finishStatus").getAsInt();
            if (status == null || (Integer.parseInt(status) == 0 ? finish <= 0 : finish == Integer.parseInt(status))) {
                shown.add(item);
            }
        }
        shown.sort(Comparator.comparing((JsonObject t) -> t.get("createTime").getAsString()).reversed());
        return BackendServer.ok(page(shown, r));
    }

    /**
     * One task with its questions and the user's answer paper; the paper is opened (status 0) on
     * the first view, so that answers and the submission have one to go to.
     */
    private BackendServer.Reply taskDetail(BackendServer.Request r) {
        if (r.query.get("userId") == null || Long.parseLong(r.query.get("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject task = task(Long.parseLong(r.query.get("workId")), r.userId);
        if (task == null) {
            return BackendServer.error(0, "No such homework");
        }
        JsonObject paper = paperOf(task, r.userId, true);
        if (paper.get("status").getAsInt() == 2) {
            commentsRead.add(paper.get("id").getAsLong());
        }
        JsonObject item = taskItem(task, r.userId);
        item.add("qmsQuestionList", task.get("qmsQuestionList").deepCopy());
        return BackendServer.ok(item);
    }

    /**
     * Stores (or, with update, changes) the user's answer to one question. Objective answers are
     * scored at once: choices by their option ids, a blank by the text of its correct option.
     */
    private BackendServer.Reply saveAnswer(BackendServer.Request r, boolean update) {
        if (r.str("userId") != null && Long.parseLong(r.str("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject task = task(Long.parseLong(r.str("workId")), r.userId);
        if (task == null) {
            return BackendServer.error(0, "No such homework");
        }
        JsonObject question = null;
        long questionId = Long.parseLong(r.str("questionId"));
        for (JsonElement e : task.getAsJsonArray("qmsQuestionList")) {
            if (e.getAsJsonObject().get("id").getAsLong() == questionId) {
                question = e.getAsJsonObject();
            }
        }
        if (question == null) {
            return BackendServer.error(0, "No such question");
        }
        JsonObject paper = paperOf(task, r.userId, true);
        if (paper.get("status").getAsInt() >= 1) {
            return BackendServer.error(0, "The homework has been handed in");
        }
        JsonArray answers = paper.getAsJsonArray("userAnswerList");
        JsonObject answer = null;
        for (JsonElement e : answers) {
            if (e.getAsJsonObject().get("questionId").getAsLong() == questionId) {
                answer = e.getAsJsonObject();
            }
        }
        if (update && (answer == null || r.str("id") != null && Long.parseLong(r.str("id")) != answer.get("id").getAsLong())) {
            return BackendServer.error(0, "No such answer");
        }
        if (!update && answer != null) {
            return BackendServer.error(0, "The question has been answered");
        }
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("id", nextId.getAndIncrement());
            answer.addProperty("userWorkId", paper.get("id").getAsLong());
            answer.addProperty("questionId", questionId);
            answer.addProperty("userId", String.valueOf(r.userId));
            answer.addProperty("createTime", BackendServer.now());
            answers.add(answer);
        }
        for (String key : new String[]{"content", "videoUrl", "imageUrls", "optionIds", "optionText", "audioUrl"}) {
            answer.add(key, r.body.has(key) ? r.body.get(key) : JsonNull.INSTANCE);
        }
        answer.add("attachFileList", r.body.has("attachFileList") ? r.body.get("attachFileList") : new JsonArray());
        answer.addProperty("correctStatus", score(question, answer));
        answer.addProperty("updateTime", BackendServer.now());
        return BackendServer.ok(answer);
    }

    /** 1 when an objective answer is right, else 0; subjective answers wait for the teacher (0). */
    private static int score(JsonObject question, JsonObject answer) {
        int type = question.get("type").getAsInt();
        JsonArray options = question.getAsJsonArray("optionList");
        if (type == 3) {
            String text = answer.get("optionText").isJsonNull() ? "" : answer.get("optionText").getAsString().trim();
            return options.size() > 0 && options.get(0).getAsJsonObject().get("description").getAsString().equals(text) ? 1 : 0;
        }
        if (type > 2 || answer.get("optionIds").isJsonNull()) {
            return 0;
        }
        Set<String> right = new HashSet<>();
        for (JsonElement o : options) {
            if (o.getAsJsonObject().get("correctStatus").getAsInt() == 1) {
                right.add(o.getAsJsonObject().get("id").getAsString());
            }
        }
        Set<String> chosen = new HashSet<>();
        for (String id : answer.get("optionIds").getAsString().split(",")) {
            chosen.add(id.trim());
        }
        return right.equals(chosen) ? 1 : 0;
    }

    /** Hands the paper in (status 1); a handed-in paper stays as it is. */
    private BackendServer.Reply updateStatus(BackendServer.Request r) {
        JsonObject task = task(Long.parseLong(r.str("workId")), r.userId);
        JsonObject paper = task == null ? null : paperOf(task, r.userId, false);
        if (paper == null || r.str("id") != null && Long.parseLong(r.str("id")) != paper.get("id").getAsLong()) {
            return BackendServer.error(0, "No such homework");
        }
        int status = Integer.parseInt(r.str("status"));
        if (status != 1 || paper.get("status").getAsInt() >= 1) {
            return BackendServer.error(0, "The homework has been handed in");
        }
        paper.addProperty("status", 1);
        paper.addProperty("finishTime", BackendServer.now());
        paper.addProperty("updateTime", BackendServer.now());
        BackendServer.log("homework " + task.get("id") + " handed in by " + r.userId);
        return BackendServer.ok(new JsonPrimitive(""));
    }

    /**
     * The homework as the lesson hub reads it: 0 not handed in (or none), 1 handed in, 2 marked,
     * 3 marked and opened by the student since.
     */
    int homeworkState(long workId, long userId) {
        JsonObject task = task(workId, userId);
        JsonObject paper = task == null ? null : paperOf(task, userId, false);
        if (paper == null) {
            return 0;
        }
        return commentsRead.contains(paper.get("id").getAsLong()) ? 3 : paper.get("status").getAsInt();
    }

    private List<JsonObject> tasksOf(long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("study_tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("publishStatus").getAsInt() == 1 && contains(task.getAsJsonArray("studentIds"), userId)) {
                list.add(task);
            }
        }
        return list;
    }

    private JsonObject task(long id, long userId) {
        for (JsonObject task : tasksOf(userId)) {
            if (task.get("id").getAsLong() == id) {
                return task;
            }
        }
        return null;
    }

    /** The user's paper of the task; with open, a new one (status 0) when there is none. */
    private synchronized JsonObject paperOf(JsonObject task, long userId, boolean open) {
        long workId = task.get("id").getAsLong();
        for (JsonObject paper : papers.values()) {
            if (paper.get("workId").getAsLong() == workId && paper.get("userId").getAsLong() == userId) {
                return paper;
            }
        }
        if (!open) {
            return null;
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", nextId.getAndIncrement());
        paper.addProperty("workId", workId);
        paper.addProperty("userId", userId);
        paper.addProperty("status", 0);
        paper.addProperty("score", 0);
        paper.addProperty("comment", "");
        paper.addProperty("teacherName", task.get("teacherName").getAsString());
        paper.addProperty("teacherIcon", task.get("teacherAvatar").getAsString());
        paper.addProperty("createTime", BackendServer.now());
        paper.addProperty("updateTime", BackendServer.now());
        paper.add("userAnswerList", new JsonArray());
        paper.add("userCheckList", new JsonArray());
        papers.put(paper.get("id").getAsLong(), paper);
        return paper;
    }

    /**
     * A task as the list shows it: finishStatus -1 before the user opens it, then the paper's
     * status (0 answering, 1 handed in, 2 marked); with the paper and its counts.
     */
    private JsonObject taskItem(JsonObject task, long userId) {
        JsonObject item = task.deepCopy();
        item.remove("studentIds");
        item.remove("qmsQuestionList");
        int questionCount = task.getAsJsonArray("qmsQuestionList").size();
        item.addProperty("questionCount", questionCount);
        item.addProperty("userId", userId);
        JsonObject paper = paperOf(task, userId, false);
        if (paper == null) {
            item.addProperty("finishStatus", -1);
            return item;
        }
        JsonObject work = paper.deepCopy();
        int correct = 0;
        JsonArray answers = work.getAsJsonArray("userAnswerList");
        for (JsonElement e : answers) {
            correct += e.getAsJsonObject().get("correctStatus").getAsInt() == 1 ? 1 : 0;
        }
        double ranks = 0;
        JsonArray checks = work.getAsJsonArray("userCheckList");
        for (JsonElement e : checks) {
            ranks += e.getAsJsonObject().get("rank").getAsInt();
        }
        work.addProperty("questionCount", questionCount);
        work.addProperty("finishCount", answers.size());
        work.addProperty("correctCount", correct);
        work.addProperty("wrongCount", answers.size() - correct);
        work.addProperty("subjectAvgScore", checks.size() == 0 ? 0 : ranks / checks.size());
        item.addProperty("finishStatus", paper.get("status").getAsInt());
        item.add("userWork", work);
        return item;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    /** One page of records by pageNum (from 1) and pageSize of the body. */
    private static JsonObject page(List<JsonObject> all, BackendServer.Request r) {
        int num = r.str("pageNum") == null ? 1 : Math.max(1, Integer.parseInt(r.str("pageNum")));
        int size = r.str("pageSize") == null ? 20 : Math.max(1, Integer.parseInt(r.str("pageSize")));
        JsonArray records = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", all.size());
        page.addProperty("size", size);
        page.addProperty("current", num);
        page.addProperty("pages", (all.size() + size - 1) / size);
        page.addProperty("searchCount", true);
        return page;
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "aac": case "m4a": return "audio/aac";
            case "mp4": return "video/mp4";
            case "html": return "text/html;charset=UTF-8";
            case "doc": return "application/msword";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- the materials, made here

    /** A one-page PDF showing the text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 20 60 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A WAV sound of the given seconds: a 440 Hz tone, 8 kHz mono 16-bit. */
    private static byte[] wav(int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.ISO_8859_1));
        writeIntLe(out, 36 + samples * 2);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
        writeIntLe(out, 16);
        writeShortLe(out, 1);
        writeShortLe(out, 1);
        writeIntLe(out, rate);
        writeIntLe(out, rate * 2);
        writeShortLe(out, 2);
        writeShortLe(out, 16);
        out.writeBytes("data".getBytes(StandardCharsets.ISO_8859_1));
        writeIntLe(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            writeShortLe(out, (int) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        return out.toByteArray();
    }

    private static void writeIntLe(ByteArrayOutputStream out, int v) {
        writeShortLe(out, v);
        writeShortLe(out, v >>> 16);
    }

    private static void writeShortLe(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
    }
}
