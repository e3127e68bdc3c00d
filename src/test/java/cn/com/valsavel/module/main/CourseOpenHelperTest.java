/*
 * Drives CourseOpenHelper.open with lessons read from the backend, some moved by runningNow so
 * they run now, and checks which screen each one starts. A running lesson tapped on home and an
 * interactive lesson start ActLiveActivity with a LiveCallBean; an over lesson starts
 * CoursePlayBackActivity or shows a no-replay alert; a later lesson shows a not-open alert; a big
 * class starts NoactLiveXyActivity. Calls records the listener's callbacks so their order can be
 * asserted. The last test signs in as a second student whose big class opens NoactLiveZgActivity,
 * then publishes a stream from a second engine and waits until that screen pulls it.
 */
package cn.com.valsavel.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.ActLiveActivity;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.livenoact.NoactLiveXyActivity;
import cn.com.valsavel.module.livenoact.NoactLiveZgActivity;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.playback.CoursePlayBackActivity;
import cn.com.valsavel.module.video.bean.PlaybackVideoBean;
import cn.com.valsavel.module.video.bean.VideoDefnBean;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.util.TimeUtils;
import com.retechcorp.aichinese.R;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import launcher.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Entering a lesson, CourseOpenHelper.open keyed on the lesson's time status; a big class on the Zego stream. */
@RunWith(RobolectricTestRunner.class)
public class CourseOpenHelperTest {

    /**
     * UTC timestamp pattern with a literal Z, used both for the query window and for the moved
     * lesson times.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the L suffix makes the last
     * multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * Home screen built fresh for each test; open() is handed it as the activity that starts the
     * next screen.
     */
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        UserSession.setOrganizationId("1001");
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
    }

    /** The student's lessons from three days ago to four days on, by id, as the app reads them. */
    private static Map<String, LessionBean> lessons() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        long now = System.currentTimeMillis();
        // Three days back to four days on covers yesterday, today, tomorrow and three days ahead.
        params.put("begin_time", TimeUtils.formatUtcWith(now - 3 * DAY, FORMAT));
        params.put("end_time", TimeUtils.formatUtcWith(now + 4 * DAY, FORMAT));
        params.put("organization_id", "1001");
        // First page (current 0) with room for 100 records, so one call fetches every lesson in
        // the window.
        params.put("current", 0);
        params.put("size", 100);
        Map<String, LessionBean> byId = new HashMap<>();
        // execute() runs the call synchronously on the test thread; 10001 is the same number the
        // home screen's live call carries as playerId.
        for (LessionBean bean : ServiceFactory.getAiLessionService().getLessionList(10001, params).execute()
                .body().getData().getRecords()) {
            // Keyed by id, so a repeated id keeps only the last record.
            byId.put(bean.getId(), bean);
        }
        return byId;
    }

    /** Moves a lesson so that it runs now. */
    private static LessionBean runningNow(LessionBean bean) {
        // Begins one minute (60,000 ms) ago and ends one hour (3,600,000 ms) on, so open() sees
        // the lesson as running whenever the test runs. The bean is changed in place and returned.
        long now = System.currentTimeMillis();
        bean.setBegin_time(TimeUtils.formatUtcWith(now - 60000, FORMAT));
        bean.setEnd_time(TimeUtils.formatUtcWith(now + 3600000, FORMAT));
        return bean;
    }

    /** The listener calls the dispatcher makes. */
    private static class Calls implements CourseOpenHelper.OpenListener {
        /**
         * Each callback is appended as a string in call order, so a test can assert the exact
         * sequence.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onReady() {
            seen.add("ready");
        }

        @Override
        public void onError(String message) {
            // The message follows "error ", so the tests match on that prefix only.
            seen.add("error " + message);
        }

        @Override
        public void onFinished() {
            seen.add("finished");
        }
    }

    /**
     * Joins every text of the latest dialog with "|"; callers only check that it contains a tip
     * string.
     */
    private String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return String.join("|", Screens.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void tappingTheRunningLessonOnHomeAsksForItsLiveRoom() throws Exception {
        RecyclerView list = activity.findViewById(R.id.lesson_list);
        // The home list must hold the running lesson before its row can be tapped.
        Host.waitUntil(() -> Screens.titles(list).contains("Tones in Daily Speech"));
        Host.tap(Screens.row(list, "Tones in Daily Speech"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLiveActivity.class.getName(), next.getComponent().getClassName());
        // The live room receives the call bean and the lesson under separate extras.
        LiveCallBean call = (LiveCallBean) next.getSerializableExtra("callBean");
        assertEquals("3001", call.lessionId);
        // liveType is 1 here, while the lesson opened through the video SDK below carries 0.
        assertEquals(1, call.liveType);
        assertEquals("300101", call.pwd);
        assertEquals(10001, call.playerId);
        assertEquals("3001", ((LessionBean) next.getSerializableExtra("course_bean")).getId());
    }

    @Test
    public void overLessonsOpenTheirReplayOrSayThereIsNoneAndLaterLessonsAreNotOpen() throws Exception {
        // Fresh beans from the backend, so the over and later lessons keep their real times.
        Map<String, LessionBean> lessons = lessons();

        // over with a replay: only the definitions the player offers are kept
        CourseOpenHelper.newInstance().open(activity, lessons.get("3004"), new Calls());
        // The replay screen is already started when open() returns, since no wait comes before
        // this check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursePlayBackActivity.class.getName(), next.getComponent().getClassName());
        PlaybackVideoBean playback = (PlaybackVideoBean) next.getSerializableExtra("playback_bean");
        assertEquals("Family Members", playback.getTitle());
        List<String> definitions = new ArrayList<>();
        for (VideoDefnBean v : playback.getVideoList()) {
            definitions.add(v.getDefinition() + " " + v.getPlay_url());
        }
        // The exact list and order: each kept definition with its play URL.
        assertEquals(List.of("360p http://127.0.0.1:8080/replay/3004_360p.mp4",
                "720p http://127.0.0.1:8080/replay/3004_720p.mp4"), definitions);

        // over without a replay
        CourseOpenHelper.newInstance().open(activity, lessons.get("3005"), new Calls());
        // Nothing starts for an over lesson without a replay; the latest dialog holds the
        // no-replay tip instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(alertText().contains(activity.getString(R.string.noPlaybackTip)));

        // tomorrow's lesson is not open yet
        CourseOpenHelper.newInstance().open(activity, lessons.get("3002"), new Calls());
        // A later lesson starts nothing either; its alert holds the not-open tip.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(alertText().contains(activity.getString(R.string.lessonNotOpenTip)));
    }

    @Test
    public void liveLessonsAskForTheScreenOfTheirKind() throws Exception {
        Map<String, LessionBean> lessons = lessons();

        // interactive on the video SDK: sign in to it, call the meeting, then the live room
        Calls calls = new Calls();
        // runningNow changes the bean held in the map, so later lessons.get("3003") calls return
        // the moved bean as well.
        CourseOpenHelper.newInstance().open(activity, runningNow(lessons.get("3003")), calls);
        // Signing in to the SDK and calling the meeting finish later, so the test waits for the
        // start.
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLiveActivity.class.getName(), next.getComponent().getClassName());
        LiveCallBean call = (LiveCallBean) next.getSerializableExtra("callBean");
        assertEquals(0, call.liveType);
        assertEquals("9100030003", call.meetNumber);
        assertEquals("300301", call.pwd);
        assertEquals(LiveMode.LIVEROOM, call.liveMode);
        // Exact order: ready before finished, with no error between them.
        assertEquals(List.of("ready", "finished"), calls.seen);

        // the same without a meeting number: the call fails, the error is reported, nothing opens
        LessionBean noRoom = runningNow(lessons.get("3003"));
        // An empty meeting number makes the meeting call fail.
        noRoom.setMeeting_room_number("");
        Calls failed = new Calls();
        CourseOpenHelper.newInstance().open(activity, noRoom, failed);
        // The second callback only comes once the failed call has returned.
        Host.waitUntil(() -> failed.seen.size() == 2);
        assertEquals("ready", failed.seen.get(0));
        // ready still comes first, and the error takes the place of finished.
        assertTrue(failed.seen.get(1).startsWith("error "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a big class: both streams are probed; unless only the second answers, the first player opens
        Calls big = new Calls();
        // Tomorrow's big class, moved to run now.
        CourseOpenHelper.newInstance().open(activity, runningNow(lessons.get("3002")), big);
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoactLiveXyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3002", ((LessionBean) next.getSerializableExtra("bean")).getId());
        // Only the first callback is checked for the big class.
        assertEquals("ready", big.seen.get(0));
    }

    @Test
    public void tappingARunningBigClassOnTheZegoStreamOpensAndPlaysItsZegoScreen() throws Exception {
        // another student, whose big class streams on the Zego side, runs now
        UserSession.clearUser();
        Host.signIn("new@example.com", "Abc123");
        UserSession.setOrganizationId("1001");
        MainTabActivity home = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.lesson_list);
        Host.waitUntil(() -> Screens.titles(list).contains("Big Class: Chinese Songs"));
        Host.tap(Screens.row(list, "Big Class: Chinese Songs"));

        // only the Zego side's playlist answers, so the Zego screen opens
        Host.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NoactLiveZgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3009", ((LessionBean) next.getSerializableExtra("bean")).getId());

        // there the teacher's stream plays
        ZegoExpressEngineInternalImpl teacher = new ZegoExpressEngineInternalImpl(null);
        teacher.loginRoom("3009", new ZegoUser("20001", "Wang Fang"));
        teacher.startPublishingStream("3009_540P");
        List<String> playing = new ArrayList<>();
        // Registered before the screen is built, so the first successful pull is not missed.
        ZegoEngineHelper.getInstance().addOnEventListener(new ZegoEngineHelper.OnEventListener() {
            @Override
            public void onPullStreamState(ZgVideoState state, String streamId) {
                if (state == ZgVideoState.RECEIVED_SUCCESS) {
                    playing.add(streamId);
                }
            }
        });
        // Building the Zego screen from the started intent makes it join the room and pull the
        // stream.
        Robolectric.buildActivity(NoactLiveZgActivity.class, next).setup();
        Host.waitUntil(() -> playing.contains("3009_540P"));
        // The teacher's engine leaves the room once the stream has played.
        teacher.logoutRoom("3009");
    }
}
