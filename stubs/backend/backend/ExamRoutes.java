/*
 * Part of the backend stand-in (see BackendServer): the endpoints of exams, the lesson hub, learning reports and the placement test.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ExamRoutes {

    /** The time format of the lesson times, in UTC. */
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /** A lesson that begins within this many milliseconds is about to start. */
    private static final long SOON = 15 * 60 * 1000L;
    /** The paper status the app sends to finish a placement test and to do it again. */
    private static final int PAPER_FINISHED = 1;
    private static final int PAPER_REDO = 2;

    private final BackendServer s;
    /** The materials and homework, whose records give the student's preview and homework states. */
    private final StudyRoutes study;
    /** The exams by id. */
    private final Map<Long, JsonObject> exams = new HashMap<>();
    /** The lessons by id, with their times set from the server's start. */
    private final Map<String, JsonObject> lessons = new HashMap<>();
    /** The submitted exams by "examId/userId". */
    private final Map<String, JsonObject> results = new ConcurrentHashMap<>();
    /** The placement tests by organization id. */
    private final Map<Long, JsonObject> pretests = new HashMap<>();
    /** Each user's placement paper by user id. */
    private final Map<Long, JsonObject> papers = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(70000);

    private ExamRoutes(BackendServer s, StudyRoutes study) {
        this.s = s;
        this.study = study;
        for (JsonElement e : s.seed.getAsJsonArray("exam_papers")) {
            JsonObject exam = e.getAsJsonObject().deepCopy();
            int total = 0;
            for (JsonElement q : exam.getAsJsonArray("questionList")) {
                total += q.getAsJsonObject().get("score").getAsInt();
            }
            exam.addProperty("totalScore", total);
            exams.put(exam.get("id").getAsLong(), exam);
        }
        long now = System.currentTimeMillis();
        long minute = 60 * 1000L;
        for (JsonElement e : s.seed.getAsJsonArray("exam_lessons")) {
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            long begin = now + lesson.remove("begin_in_minutes").getAsLong() * minute;
            long end = begin + lesson.remove("length_minutes").getAsLong() * minute;
            lesson.addProperty("startTime", format(begin));
            lesson.addProperty("endTime", format(end));
            lessons.put(lesson.get("id").getAsString(), lesson);
        }
        for (JsonElement e : s.seed.getAsJsonArray("exam_pretests")) {
            JsonObject test = e.getAsJsonObject().deepCopy();
            long enterpriseId = test.get("enterpriseId").getAsLong();
            test.getAsJsonObject("setting").addProperty("enterpriseId", enterpriseId);
            for (JsonElement l : test.getAsJsonArray("levels")) {
                JsonObject level = l.getAsJsonObject();
                level.addProperty("enterpriseId", enterpriseId);
                for (JsonElement q : level.getAsJsonArray("questionList")) {
                    q.getAsJsonObject().addProperty("levelId", level.get("id").getAsLong());
                    for (JsonElement o : q.getAsJsonObject().getAsJsonArray("optionList")) {
                        o.getAsJsonObject().addProperty("questionId", q.getAsJsonObject().get("id").getAsLong());
                    }
                }
            }
            pretests.put(enterpriseId, test);
        }
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s, StudyRoutes study) {
        ExamRoutes exam = new ExamRoutes(s, study);
        // exams
        s.route("GET", "back/exam/detail", true, exam::examDetail);
        s.route("POST", "back/exam/submit", true, exam::submitExam);
        s.route("GET", "back/exam/result", true, exam::examResult);
        // the lesson hub and the learning report
        s.route("GET", "back/studentStudy/lessonDetail", true, exam::lessonDetail);
        s.route("GET", "back/studentStudy/lessonReport", true, exam::lessonReport);
        // the placement test
        s.route("GET", "back/preTest/detail", true, exam::pretestDetail);
        s.route("POST", "back/preTest/answer", true, exam::pretestAnswer);
        s.route("POST", "back/preTest/finishPaper", true, exam::finishPaper);
        s.route("POST", "back/preTest/redoPaper", true, exam::redoPaper);
    }

    private static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static long parse(String time) {
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad time " + time);
        }
    }

    private static long longParam(BackendServer.Request r, String key) {
        String v = r.query.get(key);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException(key + " is required");
        }
        return Long.parseLong(v);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The ids of the options marked right. */
    private static Set<String> rightOptionIds(JsonObject question) {
        Set<String> ids = new HashSet<>();
        for (JsonElement o : question.getAsJsonArray("optionList")) {
            if (o.getAsJsonObject().get("correctStatus").getAsInt() == 1) {
                ids.add(o.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Grades one answer: a blank is right when its text is the first option's description (spaces
     * around it and letter case aside); a choice when the chosen ids are exactly the right ones.
     */
    private static boolean isRight(JsonObject question, String optionIds, String blankText) {
        if (question.get("type").getAsInt() == 3) {
            JsonArray options = question.getAsJsonArray("optionList");
            return blankText != null && options.size() > 0
                    && blankText.trim().equalsIgnoreCase(options.get(0).getAsJsonObject().get("description").getAsString().trim());
        }
        Set<String> chosen = new HashSet<>();
        if (optionIds != null) {
            for (String id : optionIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    chosen.add(id.trim());
                }
            }
        }
        return !chosen.isEmpty() && chosen.equals(rightOptionIds(question));
    }

    // ---- exams ----

    /** The exam to take: its questions and options without the right answers and the analysis. */
    private BackendServer.Reply examDetail(BackendServer.Request r) {
        JsonObject exam = exams.get(longParam(r, "examId"));
        if (exam == null) {
            return BackendServer.error(0, "The exam does not exist");
        }
        JsonObject copy = exam.deepCopy();
        for (JsonElement q : copy.getAsJsonArray("questionList")) {
            q.getAsJsonObject().remove("analysis");
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("optionList")) {
                o.getAsJsonObject().remove("correctStatus");
            }
        }
        return BackendServer.ok(copy);
    }

    /**
     * Grades the submitted answers and keeps the result: each right question earns its score, a
     * question left out of the answers is wrong. The time used is kept as sent, in seconds, also
     * when it runs past the time limit. An exam is submitted once per student.
     */
    private BackendServer.Reply submitExam(BackendServer.Request r) {
        long examId = r.body.get("examId").getAsLong();
        JsonObject exam = exams.get(examId);
        if (exam == null) {
            return BackendServer.error(0, "The exam does not exist");
        }
        String key = examId + "/" + r.userId;
        if (results.containsKey(key)) {
            return BackendServer.error(0, "The exam has already been submitted");
        }
        Map<Long, JsonObject> answers = new HashMap<>();
        JsonElement list = r.body.get("questionList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                answers.put(e.getAsJsonObject().get("examQuestionId").getAsLong(), e.getAsJsonObject());
            }
        }
        JsonObject result = exam.deepCopy();
        double score = 0;
        for (JsonElement e : result.getAsJsonArray("questionList")) {
            JsonObject question = e.getAsJsonObject();
            JsonObject answer = answers.get(question.get("id").getAsLong());
            String optionIds = answer == null ? null : text(answer, "objectiveQuestionAnswer");
            String blankText = answer == null ? null : text(answer, "fillBlankAnswer");
            boolean right = answer != null && isRight(question, optionIds, blankText);
            if (right) {
                score += question.get("score").getAsInt();
            }
            question.addProperty("correctStatus", right ? 1 : 0);
            question.addProperty("objectiveQuestionAnswer", optionIds);
            question.addProperty("fillBlankAnswer", blankText);
        }
        result.addProperty("studentScore", score);
        JsonElement timeUse = r.body.get("timeUse");
        result.addProperty("studentTimeUse", timeUse == null || timeUse.isJsonNull() ? 0 : timeUse.getAsInt());
        result.addProperty("submitTime", BackendServer.now());
        results.put(key, result);
        BackendServer.log("exam " + examId + " submitted by " + r.userId + ": " + score);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The signed-in student's graded exam: the score, the time used and every question with his answer. */
    private BackendServer.Reply examResult(BackendServer.Request r) {
        JsonObject result = results.get(longParam(r, "examId") + "/" + r.userId);
        return result == null ? BackendServer.error(0, "The exam has not been submitted") : BackendServer.ok(result);
    }

    // ---- the lesson hub ----

    /** The student's entry in the lesson, or null when he does not take it. */
    private static JsonObject studentOf(JsonObject lesson, long studentId) {
        for (JsonElement e : lesson.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("studentId").getAsLong() == studentId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * 0 while the lesson runs, 3 from its end, 1 when it begins within 15 minutes, 2 when later.
     */
    private static int timeStatus(JsonObject lesson, long now) {
        long begin = parse(lesson.get("startTime").getAsString());
        long end = parse(lesson.get("endTime").getAsString());
        if (now >= begin && now < end) {
            return 0;
        } else if (now >= end) {
            return 3;
        } else if (begin - now <= SOON) {
            return 1;
        }
        return 2;
    }

    /** The lesson the signed-in student asks about with studentId, or an error reply. */
    private Object lessonFor(BackendServer.Request r) {
        if (longParam(r, "studentId") != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject lesson = lessons.get(r.query.get("lessonId"));
        if (lesson == null || studentOf(lesson, r.userId) == null) {
            return BackendServer.error(0, "The lesson does not exist");
        }
        return lesson;
    }

    /** The lesson as the student sees it: its times and status, his preview, homework and exam. */
    private BackendServer.Reply lessonDetail(BackendServer.Request r) {
        Object found = lessonFor(r);
        if (found instanceof BackendServer.Reply) {
            return (BackendServer.Reply) found;
        }
        JsonObject lesson = (JsonObject) found;
        JsonObject d = new JsonObject();
        for (String key : new String[]{"lessonName", "lessonDescription", "cover", "startTime", "endTime",
                "teacherName", "teacherAvatar", "workId", "workPublishStatus", "examId"}) {
            d.add(key, lesson.get(key));
        }
        d.addProperty("timeStatus", timeStatus(lesson, System.currentTimeMillis()));
        addStates(d, lesson, r.userId);
        long examId = lesson.get("examId").getAsLong();
        d.addProperty("hasExam", exams.containsKey(examId));
        JsonObject result = results.get(examId + "/" + r.userId);
        d.addProperty("examStatus", result == null ? 0 : 1);
        d.addProperty("examScore", result == null ? 0 : result.get("studentScore").getAsDouble());
        return BackendServer.ok(d);
    }

    /** The student's preview and homework states of the lesson, from the records of the materials and homework. */
    private void addStates(JsonObject to, JsonObject lesson, long userId) {
        to.addProperty("previewed", study.previewState(lesson.get("id").getAsLong(), userId));
        to.addProperty("finishHomework", study.homeworkState(lesson.get("workId").getAsLong(), userId));
    }

    /** The student's learning report of the lesson: the teacher's mark and comment and what he did in class. */
    private BackendServer.Reply lessonReport(BackendServer.Request r) {
        Object found = lessonFor(r);
        if (found instanceof BackendServer.Reply) {
            return (BackendServer.Reply) found;
        }
        JsonObject lesson = (JsonObject) found;
        JsonObject student = studentOf(lesson, r.userId);
        JsonObject report = student.getAsJsonObject("report").deepCopy();
        for (String key : new String[]{"lessonName", "teacherName", "teacherAvatar", "workPublishStatus"}) {
            report.add(key, lesson.get(key));
        }
        addStates(report, lesson, r.userId);
        return BackendServer.ok(report);
    }

    // ---- the placement test ----

    /**
     * The placement test of the organization asked for; an id that names none (the app's default
     * organization) stands for the user's master organization.
     */
    private JsonObject pretestOf(String enterpriseId, long userId) {
        if (enterpriseId != null && enterpriseId.matches("\\d+") && pretests.containsKey(Long.parseLong(enterpriseId))) {
            return pretests.get(Long.parseLong(enterpriseId));
        }
        JsonObject user = s.users.get(userId);
        JsonElement orgs = user == null ? null : user.get("organization_list");
        if (orgs != null && orgs.isJsonArray()) {
            for (JsonElement o : orgs.getAsJsonArray()) {
                JsonElement master = o.getAsJsonObject().get("is_master");
                if (master != null && master.getAsBoolean()) {
                    return pretests.get(o.getAsJsonObject().get("id").getAsLong());
                }
            }
        }
        return null;
    }

    /**
     * The test's setting and levels, and the user's paper once he has finished the test at least
     * once (a paper never finished is not shown, so the start page is offered until there is a
     * level).
     */
    private BackendServer.Reply pretestDetail(BackendServer.Request r) {
        if (longParam(r, "userId") != r.userId) {
            return BackendServer.error(403, "No permission");
        }
        JsonObject test = pretestOf(r.query.get("enterpriseId"), r.userId);
        JsonObject d = new JsonObject();
        if (test == null) {
            return BackendServer.ok(d);
        }
        d.add("preTestSetting", test.get("setting"));
        d.add("preTestLevelList", test.get("levels"));
        JsonObject paper = papers.get(r.userId);
        if (paper != null && paper.get("levelId").getAsLong() != 0
                && paper.get("enterpriseId").getAsLong() == test.get("enterpriseId").getAsLong()) {
            d.add("userPaper", paper);
        }
        return BackendServer.ok(d);
    }

    /** The question of the published test that the user's paper belongs to, or null. */
    private JsonObject questionOf(JsonObject paper, long questionId) {
        JsonObject test = pretests.get(paper.get("enterpriseId").getAsLong());
        for (JsonElement l : test.getAsJsonArray("levels")) {
            for (JsonElement q : l.getAsJsonObject().getAsJsonArray("questionList")) {
                if (q.getAsJsonObject().get("id").getAsLong() == questionId) {
                    return q.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Starts the test again: the user's paper loses its answers and is in progress, keeping the
     * level of his last finished test until he finishes this one.
     */
    private BackendServer.Reply redoPaper(BackendServer.Request r) {
        if (r.body.get("status") == null || r.body.get("status").getAsInt() != PAPER_REDO) {
            return BackendServer.error(0, "Unknown paper status");
        }
        JsonObject test = pretestOf(null, r.userId);
        JsonObject paper = papers.get(r.userId);
        if (paper == null) {
            if (test == null) {
                return BackendServer.error(0, "There is no placement test");
            }
            paper = new JsonObject();
            paper.addProperty("id", nextId.incrementAndGet());
            paper.addProperty("userId", r.userId);
            paper.addProperty("enterpriseId", test.get("enterpriseId").getAsLong());
            paper.addProperty("levelId", 0);
            paper.add("levelName", JsonNull.INSTANCE);
            paper.addProperty("createMan", "" + r.userId);
            paper.addProperty("createTime", BackendServer.now());
            paper.add("finishTime", JsonNull.INSTANCE);
            papers.put(r.userId, paper);
        }
        paper.addProperty("status", PAPER_REDO);
        paper.add("answerList", new JsonArray());
        paper.addProperty("updateTime", BackendServer.now());
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /**
     * Grades one answer and keeps it on the user's paper in progress, in place of an earlier answer
     * to the same question. A user has one paper, so it is found by the user; the userPaperId that
     * the app carries over from the previous answer names the same paper.
     */
    private BackendServer.Reply pretestAnswer(BackendServer.Request r) {
        JsonObject paper = papers.get(r.userId);
        if (paper == null || paper.get("status").getAsInt() != PAPER_REDO) {
            return BackendServer.error(0, "The placement test has not been started");
        }
        long questionId = r.body.get("questionId").getAsLong();
        JsonObject question = questionOf(paper, questionId);
        if (question == null) {
            return BackendServer.error(0, "The question does not exist");
        }
        String optionIds = r.str("optionIds");
        String optionText = r.str("optionText");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", nextId.incrementAndGet());
        answer.addProperty("userId", r.userId);
        answer.addProperty("userPaperId", paper.get("id").getAsLong());
        answer.addProperty("questionId", questionId);
        answer.addProperty("optionIds", optionIds);
        answer.addProperty("optionText", optionText);
        answer.addProperty("correctStatus", isRight(question, optionIds, optionText) ? 1 : 0);
        answer.addProperty("createMan", "" + r.userId);
        answer.addProperty("createTime", BackendServer.now());
        answer.addProperty("updateTime", BackendServer.now());
        JsonArray kept = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("answerList")) {
            if (e.getAsJsonObject().get("questionId").getAsLong() != questionId) {
                kept.add(e);
            }
        }
        kept.add(answer);
        paper.add("answerList", kept);
        return BackendServer.ok(answer);
    }

    /** Finishes the user's paper in progress with the level the app reached. */
    private BackendServer.Reply finishPaper(BackendServer.Request r) {
        if (r.body.get("status") == null || r.body.get("status").getAsInt() != PAPER_FINISHED) {
            return BackendServer.error(0, "Unknown paper status");
        }
        JsonObject paper = papers.get(r.userId);
        if (paper == null || paper.get("status").getAsInt() != PAPER_REDO) {
            return BackendServer.error(0, "The placement test has not been started");
        }
        long levelId = r.body.get("levelId").getAsLong();
        JsonObject level = null;
        for (JsonElement l : pretests.get(paper.get("enterpriseId").getAsLong()).getAsJsonArray("levels")) {
            if (l.getAsJsonObject().get("id").getAsLong() == levelId) {
                level = l.getAsJsonObject();
            }
        }
        if (level == null) {
            return BackendServer.error(0, "The level does not exist");
        }
        paper.addProperty("levelId", levelId);
        paper.add("levelName", level.get("name"));
        paper.addProperty("status", PAPER_FINISHED);
        paper.addProperty("finishTime", BackendServer.now());
        paper.addProperty("updateTime", BackendServer.now());
        BackendServer.log("placement test of " + r.userId + ": " + level.get("name").getAsString());
        return BackendServer.ok(JsonNull.INSTANCE);
    }
}
