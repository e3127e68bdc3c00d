/*
 * Robolectric tests that drive the lesson hub against the backend of the Host.Backend rule, with
 * the session cleared and a user signed in before each test. openHub turns a lesson into JSON
 * whose begin and end times are set relative to the current clock, so the same lesson ids can be
 * opened as ended or still ahead. Data arrives asynchronously, so each check first waits with
 * Host.waitUntil for the lesson name or a state text. Only then does it assert visibility and
 * texts, tap items and build the started screen with follow. State that outlives one hub, such as
 * read comments, cleared dots and favourites, is checked by opening a second hub for the same
 * lesson.
 */
package cn.com.valsavel.module.courseLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.R;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseLive.ui.CourseFlowItem;
import cn.com.valsavel.module.exam.ExamBriefActivity;
import cn.com.valsavel.module.exam.ExamResultActivity;
import cn.com.valsavel.module.exam.event.ExamSubmitEvent;
import cn.com.valsavel.module.login.Screens;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.preview.PreviewResListActivity;
import cn.com.valsavel.module.task.TaskDetailsActivity;
import cn.com.valsavel.module.task.TaskResultActivity;
import cn.com.valsavel.module.task.ui.StarView;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import launcher.Host;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The lesson hub, which nothing in the app starts, opened with the extras it reads ("id" and
 * the lesson as "bean"), and the learning report it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    /**
     * As a JUnit rule the backend wraps every test in this class, and the screens under test load
     * their data through it.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend();

    @Before
    public void setUp() throws Exception {
        // Clearing first keeps a user left from an earlier test out of this one; the dot test
        // clears again to switch to another account.
        UserSession.clearUser();
        Host.signIn("liming@example.com", "Abc123");
    }

    /**
     * Formats an instant as a UTC timestamp with a literal 'T' and 'Z', for example 0 ms gives
     * 1970-01-01T00:00:00Z. The zone is set explicitly because SimpleDateFormat otherwise formats
     * in the JVM's default zone, which would shift the time while still labelling it Z.
     */
    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The hub of a lesson that began the given minutes ago, as a lesson list would hand it over. */
    private static CourseDetailsActivity openHub(String lessonId, String name, long beganMinutesAgo, long lengthMinutes)
            throws Exception {
        // A negative count puts the start in the future. For example, -1440 starts the lesson in
        // 24 hours, while 2880 with a length of 60 means it began two days ago and ended 47 hours
        // ago.
        long begin = System.currentTimeMillis() - beganMinutesAgo * 60000L;
        // The end is derived from the same begin value, so both times come from one clock reading;
        // the video list is left empty.
        String json = "{\"id\":\"" + lessonId + "\",\"name\":\"" + name + "\",\"begin_time\":\"" + utc(begin)
                + "\",\"end_time\":\"" + utc(begin + lengthMinutes * 60000L) + "\",\"video_list\":[]}";
        // The lesson id goes both into its own "id" extra and inside the serialized bean, because
        // the hub reads both extras.
        Intent intent = new Intent().putExtra("id", lessonId)
                .putExtra("bean", new Gson().fromJson(json, LessionBean.class));
        // setup() carries the activity through create, start and resume, so the hub is returned
        // already requesting its data but usually before that data is bound.
        return Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
    }

    private static void waitForLesson(CourseDetailsActivity hub, String name) throws Exception {
        // contentEquals compares the String with the CharSequence from getText without converting
        // it; a matching course name marks the lesson data as bound.
        Host.waitUntil(() -> name.contentEquals(((TextView) hub.findViewById(R.id.text_course_name)).getText()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * started screen. The screen is then built from that same intent so it sees the hub's extras.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void theHubOfAnEndedLessonOpensItsExamAndItsLearningReport() throws Exception {
        // Lesson 3201 ended two days ago, which is why the exam and report items are expected to
        // show.
        CourseDetailsActivity hub = openHub("3201", "Family Members", 2880, 60);
        waitForLesson(hub, "Family Members");
        // The expected teacher name keeps its trailing space exactly as the hub shows it.
        assertEquals("Wang Fang ", text(hub, R.id.text_teacher_name));
        View exam = hub.findViewById(R.id.item_exam);
        View report = hub.findViewById(R.id.item_report);
        assertEquals(View.VISIBLE, exam.getVisibility());
        assertEquals(View.VISIBLE, report.getVisibility());
        // iv_corner is the dot on the report item, still shown because the report has not been
        // opened yet.
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_corner).getVisibility());
        // the lesson's homework has been marked
        assertEquals(hub.getString(R.string.teacher_commented), state(flowItem(hub, R.id.flow_review)));

        // The exam's intent is taken here, so the later follow call gets the report's intent and
        // not the exam brief.
        Host.tap(exam);
        Intent brief = shadowOf(hub).getNextStartedActivity();
        assertEquals(ExamBriefActivity.class.getName(), brief.getComponent().getClassName());
        // The brief receives the exam's own id, 4501, not the lesson id 3201.
        assertEquals(4501L, brief.getLongExtra("id", -1));

        // One tap both hides the dot at once and starts the report screen, which follow picks up
        // below.
        Host.tap(report);
        // the dot goes once the report was opened
        assertEquals(View.GONE, report.findViewById(R.id.iv_corner).getVisibility());
        LearnReportActivity learn = follow(hub, LearnReportActivity.class);
        // The report loads asynchronously, so its texts are read only after its loading indicator
        // is gone.
        Host.waitUntil(() -> !learn.isLoadingShowing());
        assertEquals("Family Members", text(learn, R.id.tv_title));
        // a mark of 4.5 shows as such and rounds to 5 stars
        assertEquals("4.5", text(learn, R.id.tv_score));
        // A delta of 0 makes the star count an exact match.
        assertEquals(5.0, ((StarView) learn.findViewById(R.id.star_view)).getSelectNum(), 0);
        assertEquals("Clear tones, keep practising the new words.", text(learn, R.id.tv_comment));
        // A cup count of 3 selects the plural description checked next.
        assertEquals("× 3", text(learn, R.id.tv_cup_count));
        assertEquals(learn.getString(R.string.cup_desc_many), text(learn, R.id.tv_cup_text));
        assertEquals("2", text(learn, R.id.tv_on_stage));
        assertEquals("4", text(learn, R.id.tv_raise_hand));
        assertEquals("5", text(learn, R.id.tv_answer));
        // The duration is the number followed directly by the unit string, with no space between
        // them.
        assertEquals("52" + learn.getString(R.string.duration_unit), text(learn, R.id.tv_duration));

        // the marked homework opens its pages once; from then on the hub says its comment was read
        // and opens the result with the comment
        Host.tap(flowItem(hub, R.id.flow_review));
        // The read state is only checked after the pages screen has finished loading.
        TaskDetailsActivity pages = follow(hub, TaskDetailsActivity.class);
        Host.waitUntil(() -> !pages.isLoadingShowing());
        // A second hub for the same lesson loads the state line afresh instead of reusing the
        // first hub's views.
        CourseDetailsActivity again = openHub("3201", "Family Members", 2880, 60);
        waitForLesson(again, "Family Members");
        View homework = flowItem(again, R.id.flow_review);
        assertEquals(again.getString(R.string.commented_readed), state(homework));
        Host.tap(homework);
        // On this second tap the marked homework leads to the result screen rather than to its
        // pages.
        assertEquals(TaskResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The task item of one of the hub's steps. */
    private static View flowItem(CourseDetailsActivity hub, int flow) {
        // Each step is a CourseFlowItem; its task item view is the tappable part that holds the
        // tv_state line read by state.
        return ((CourseFlowItem) hub.findViewById(flow)).getTaskItemView();
    }

    @Test
    public void openingTheLessonsMaterialsFromTheHubShowsItPreviewed() throws Exception {
        // a lesson ahead, with two materials not yet opened
        CourseDetailsActivity hub = openHub("3202", "Hobbies", -1440, 45);
        waitForLesson(hub, "Hobbies");
        View preview = flowItem(hub, R.id.flow_preview);
        // isShown is true only if the view and all its ancestors are visible, so the hidden state
        // line of unopened materials fails it.
        assertFalse(preview.findViewById(R.id.tv_state).isShown());
        Host.tap(preview);
        // peekNextStartedActivity leaves the intent queued, so waiting on it does not take the
        // intent that follow needs next.
        Host.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        PreviewResListActivity materials = follow(hub, PreviewResListActivity.class);
        RecyclerView grid = materials.findViewById(R.id.recyclerView);
        // Lesson 3202 offers exactly two materials.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both rows are opened in turn; the test itself never asks the hub to refresh.
        Host.tap(Screens.row(grid, 0));
        Host.tap(Screens.row(grid, 1));
        // with both opened the hub reloads by itself
        Host.waitUntil(() -> hub.getString(R.string.course_preview_did).equals(state(preview))
                && preview.findViewById(R.id.tv_state).isShown());
    }

    /** The state line of one of the hub's task items. */
    private static String state(View item) {
        // Reads the state line of a task item; it is shared by the exam item and the step items.
        return ((TextView) item.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void aFinishedExamReloadsTheHubWhichThenShowsTheScoreAndOpensTheResult() throws Exception {
        CourseDetailsActivity hub = openHub("3201", "Family Members", 2880, 60);
        waitForLesson(hub, "Family Members");
        View exam = hub.findViewById(R.id.item_exam);
        // Before the paper is handed in, the exam item shows the student_commited text.
        assertEquals(hub.getString(R.string.student_commited), state(exam));

        // the paper is handed in, all right, and the answering screen tells the others
        HashMap<String, Object> paper = new HashMap<>();
        // The exam id matches the 4501 that the exam item passes to its brief.
        paper.put("examId", 4501L);
        paper.put("timeUse", 300);
        List<Map<String, Object>> answers = new ArrayList<>();
        // Each entry is built by answer. The second lists two option ids separated by a comma, and
        // the fourth has an empty option string with a fill-in answer.
        answers.add(answer(45011, "450112", null));
        answers.add(answer(45012, "450123,450121", null));
        answers.add(answer(45013, "450131", null));
        answers.add(answer(45014, "", "jia"));
        paper.put("questionList", answers);
        // The paper is submitted synchronously through the app's own Retrofit service; a response
        // code of 1 is taken as accepted.
        assertEquals(1, ServiceFactory.getValsaVelService().submitExam(paper).execute().body().getCode());
        // No answering screen is open, so the test posts its submit event itself; the hub reloads
        // on it.
        EventBus.getDefault().post(new ExamSubmitEvent());

        // Reaching the score text shows the hub reloaded without being reopened.
        Host.waitUntil(() -> "Score: 100.0".equals(state(exam)));
        Host.tap(exam);
        Intent result = shadowOf(hub).getNextStartedActivity();
        assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(4501L, result.getLongExtra("id", -1));
    }

    /**
     * Builds one answer row with the keys the submit request uses; a null fill-in value is put as
     * is.
     */
    private static Map<String, Object> answer(long questionId, String optionIds, String blank) {
        Map<String, Object> a = new HashMap<>();
        a.put("examQuestionId", questionId);
        a.put("objectiveQuestionAnswer", optionIds);
        a.put("fillBlankAnswer", blank);
        return a;
    }

    @Test
    public void whatTheHubShowsFollowsTheLessonsTimeAndContent() throws Exception {
        // a lesson ahead: no exam, report or favourite yet, no description block
        CourseDetailsActivity ahead = openHub("3202", "Hobbies", -1440, 45);
        waitForLesson(ahead, "Hobbies");
        assertEquals(View.GONE, ahead.findViewById(R.id.item_exam).getVisibility());
        assertEquals(View.GONE, ahead.findViewById(R.id.item_report).getVisibility());
        assertEquals(View.GONE, ahead.findViewById(R.id.item_favorate).getVisibility());
        assertEquals(View.GONE, ahead.findViewById(R.id.layout_description).getVisibility());
        // For a lesson ahead, the sign-up button reads check_task.
        assertEquals(ahead.getString(R.string.check_task), text(ahead, R.id.button_signup));

        // an ended lesson without an exam: the report only, and a report without mark or comment
        CourseDetailsActivity ended = openHub("3203", "Weather", 4320, 45);
        waitForLesson(ended, "Weather");
        assertEquals(View.GONE, ended.findViewById(R.id.item_exam).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.item_report).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.layout_description).getVisibility());
        Host.tap(ended.findViewById(R.id.item_report));
        LearnReportActivity learn = follow(ended, LearnReportActivity.class);
        Host.waitUntil(() -> !learn.isLoadingShowing());
        assertEquals("Weather", text(learn, R.id.tv_title));
        assertEquals(View.GONE, learn.findViewById(R.id.layout_star).getVisibility());
        assertEquals(View.GONE, learn.findViewById(R.id.layout_comment).getVisibility());
        // A single cup selects the one-cup description instead of the plural one.
        assertEquals(learn.getString(R.string.cup_desc_one), text(learn, R.id.tv_cup_text));

        // a lesson the student does not take
        ShadowToast.reset();
        // 3999 is not one of the student's lessons; its times, begun 60 minutes ago and 45 long,
        // do not matter here.
        CourseDetailsActivity unknown = openHub("3999", "Nothing", 60, 45);
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The lesson does not exist", ShadowToast.getTextOfLatestToast());
        // With the lesson refused, nothing is bound and the name stays empty.
        assertEquals("", text(unknown, R.id.text_course_name));
    }

    @Test
    public void theReportAndFavouriteDotsStayClearedOnceTapped() throws Exception {
        // the dots are kept per user; this user has not opened anything yet
        UserSession.clearUser();
        Host.signIn("new@example.com", "Abc123");
        CourseDetailsActivity hub = openHub("3201", "Family Members", 2880, 60);
        waitForLesson(hub, "Family Members");
        View favourite = hub.findViewById(R.id.item_favorate);
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.iv_corner).getVisibility());
        // The report is tapped too so both dots are cleared; the report screen it starts is never
        // followed.
        Host.tap(hub.findViewById(R.id.item_report));
        Host.tap(favourite);
        assertEquals(View.GONE, favourite.findViewById(R.id.iv_corner).getVisibility());
        // the lesson is kept among the user's favourites
        assertTrue(hub.getSharedPreferences("favorite_lessons", 0).getString("10002", "").contains("\"3201\""));

        // A fresh hub shows that the cleared dots persist beyond the first hub's views.
        CourseDetailsActivity again = openHub("3201", "Family Members", 2880, 60);
        waitForLesson(again, "Family Members");
        assertEquals(View.GONE, again.findViewById(R.id.item_report).findViewById(R.id.iv_corner).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.item_favorate).findViewById(R.id.iv_corner).getVisibility());
    }
}
