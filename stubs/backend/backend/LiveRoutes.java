/*
 * Part of the backend stand-in (see BackendServer): the endpoints of live classes: room info, answers, hands up, trophies and the conference service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class LiveRoutes {

    private LiveRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
        s.route("GET", "back/courseRoomInfo/select/(\\d+)", true, r -> roomInfo(s, r));
        s.route("POST", "back/uerQuestionAnswer/insert", true, r -> insertAnswer(s, r));
        s.route("POST", "back/raiseHandRecord/insert", true, r -> raiseHand(s, r));
        s.route("POST", "back/raiseHandRecord/offline", true, r -> lowerHand(s, r));
        s.route("GET", "back/getCupRecord/selectList", true, r -> cups(s, r));
        s.route("POST", "back/studentStudy/saveStudentLesson", true, r -> saveStudyRecord(s, r));
    }

    /**
     * The state of a lesson's live room as the user sees it on entering: the running interaction,
     * the hands raised, and whether the user has answered the running question. No record: null.
     */
    private static BackendServer.Reply roomInfo(BackendServer s, BackendServer.Request r) {
        if (r.query.get("userId") != null && !r.query.get("userId").equals(String.valueOf(r.userId))) {
            return BackendServer.error(403, "No permission");
        }
        long lessonId = Long.parseLong(r.group(1));
        JsonObject room = find(s.seed.getAsJsonArray("live_rooms"), "lessonId", lessonId);
        if (room == null) {
            return BackendServer.ok(JsonNull.INSTANCE);
        }
        room = room.deepCopy();
        JsonArray hands = new JsonArray();
        for (JsonElement e : records(s, "live_hands")) {
            if (e.getAsJsonObject().get("lessonId").getAsLong() == lessonId) {
                hands.add(e);
            }
        }
        room.add("raiseHandRecordList", hands);
        JsonElement record = room.get("startQuestionRecord");
        if (record != null && record.isJsonObject() && record.getAsJsonObject().has("question")) {
            JsonObject question = record.getAsJsonObject().getAsJsonObject("question");
            question.addProperty("hasAnswer", answerOf(s, lessonId, question.get("id").getAsLong(), r.userId) != null);
        }
        return BackendServer.ok(room);
    }

    /** Stores the user's answer to a question of a live lesson; a question is answered once. */
    private static BackendServer.Reply insertAnswer(BackendServer s, BackendServer.Request r) {
        if (r.str("userId") == null || Long.parseLong(r.str("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        if (r.str("lessonId") == null || r.str("questionId") == null) {
            return BackendServer.error(0, "lessonId and questionId are required");
        }
        long lessonId = Long.parseLong(r.str("lessonId"));
        long questionId = Long.parseLong(r.str("questionId"));
        if (answerOf(s, lessonId, questionId, r.userId) != null) {
            return BackendServer.error(0, "The question has been answered");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", records(s, "live_answers").size() + 1);
        answer.addProperty("lessonId", lessonId);
        answer.addProperty("paperId", r.str("paperId"));
        answer.addProperty("questionId", questionId);
        answer.addProperty("userId", r.userId);
        answer.addProperty("optionIds", r.str("optionIds"));
        answer.addProperty("optionText", r.str("optionText"));
        answer.addProperty("createTime", BackendServer.now());
        records(s, "live_answers").add(answer);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** Records that the user raised a hand in the lesson; a hand already up stays one record. */
    private static BackendServer.Reply raiseHand(BackendServer s, BackendServer.Request r) {
        if (r.str("userId") == null || Long.parseLong(r.str("userId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        long lessonId = Long.parseLong(r.str("lessonId"));
        if (openHandOf(s, lessonId, r.userId) == null) {
            JsonObject hand = new JsonObject();
            hand.addProperty("id", records(s, "live_hands").size() + 1);
            hand.addProperty("lessonId", lessonId);
            hand.addProperty("userId", r.userId);
            hand.addProperty("userName", r.str("userName"));
            hand.addProperty("createTime", BackendServer.now());
            hand.addProperty("offline", 0);
            records(s, "live_hands").add(hand);
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** Puts the user's raised hand in the lesson down (the parameters come in the query). */
    private static BackendServer.Reply lowerHand(BackendServer s, BackendServer.Request r) {
        String userId = r.query.get("userId");
        if (userId == null || Long.parseLong(userId) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject hand = openHandOf(s, Long.parseLong(r.query.get("lessonId")), r.userId);
        if (hand == null) {
            return BackendServer.error(0, "No raised hand");
        }
        hand.addProperty("offline", 1);
        hand.addProperty("updateTime", BackendServer.now());
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The trophy records of a lesson: one per student, with the cups given so far. */
    private static BackendServer.Reply cups(BackendServer s, BackendServer.Request r) {
        JsonArray list = new JsonArray();
        if (r.query.get("lessonId") == null) {
            return BackendServer.ok(list);
        }
        long lessonId = Long.parseLong(r.query.get("lessonId"));
        for (JsonElement e : s.seed.getAsJsonArray("live_cups")) {
            if (e.getAsJsonObject().get("lessonId").getAsLong() == lessonId) {
                list.add(e);
            }
        }
        return BackendServer.ok(list);
    }

    /** Stores the time a student spent in a live lesson and whether the student left early. */
    private static BackendServer.Reply saveStudyRecord(BackendServer s, BackendServer.Request r) {
        if (r.str("studentId") == null || Long.parseLong(r.str("studentId")) != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        if (r.str("lessonId") == null || r.body.get("duration") == null) {
            return BackendServer.error(0, "lessonId and duration are required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("lessonId", Long.parseLong(r.str("lessonId")));
        record.addProperty("studentId", r.userId);
        record.addProperty("duration", r.body.get("duration").getAsInt());
        record.addProperty("device", r.str("device"));
        record.addProperty("isLeave", r.body.get("isLeave") != null && r.body.get("isLeave").getAsBoolean());
        record.addProperty("createTime", BackendServer.now());
        records(s, "live_study_records").add(record);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    private static JsonObject answerOf(BackendServer s, long lessonId, long questionId, long userId) {
        for (JsonElement e : records(s, "live_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("lessonId").getAsLong() == lessonId && a.get("questionId").getAsLong() == questionId
                    && a.get("userId").getAsLong() == userId) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject openHandOf(BackendServer s, long lessonId, long userId) {
        for (JsonElement e : records(s, "live_hands")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("lessonId").getAsLong() == lessonId && h.get("userId").getAsLong() == userId
                    && h.get("offline").getAsInt() == 0) {
                return h;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray list, String key, long value) {
        if (list == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The server's list of records of this area under the key, made empty on first use. */
    private static synchronized JsonArray records(BackendServer s, String key) {
        if (!s.seed.has(key)) {
            s.seed.add(key, new JsonArray());
        }
        return s.seed.getAsJsonArray(key);
    }
}
