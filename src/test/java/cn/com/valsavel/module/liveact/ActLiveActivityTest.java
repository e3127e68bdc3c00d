package cn.com.valsavel.module.liveact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.LiveRecords;
import cmdserver.CommandServer;
import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
import com.valvirex.sdk.otf.FarEnd;
import cn.com.valsavel.R;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.main.LiveDeviceCheckActivity;
import cn.com.valsavel.module.main.CourseOpenHelper;
import cn.com.valsavel.module.main.bean.LessionBean;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The interactive live class, opened as CourseOpenHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActLiveActivityTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    private CommandServer commands;
    private ZegoExpressEngineInternalImpl teacher;
    private final List<String> teacherSees = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        commands = CommandServer.start(9090);
    }

    @After
    public void tearDown() {
        if (teacher != null) {
            teacher.logoutRoom("9101");
        }
        // the command client is process-wide: drop it as leaving the class does
        if (CmdManager.mManager != null) {
            CmdManager.getInstance().destoryConnection();
        }
        commands.stop();
    }

    /** Closes the screen as the system does after finish(), and lets the delayed disconnect run. */
    static void close(ActivityController<ActLiveActivity> controller) {
        controller.pause().stop().destroy();
        pass(1000);
    }

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A lesson running now, as the lesson list gives it. */
    static LessionBean lesson(String id, int liveType) {
        long now = System.currentTimeMillis();
        String json = "{\"id\":\"" + id + "\",\"name\":\"Greetings\",\"is_interactive\":true,\"liveType\":" + liveType
                + ",\"begin_time\":\"" + utc(now - 600000) + "\",\"end_time\":\"" + utc(now + 3000000) + "\""
                + ",\"call_number\":\"7001\",\"teacher_call_number\":\"7000\",\"meeting_room_number\":\"M" + id + "\""
                + ",\"meeting_room_password\":\"2468\"}";
        return new Gson().fromJson(json, LessionBean.class);
    }

    /** Opens the lesson through CourseOpenHelper from a screen and returns the screen it starts. */
    static Intent open(LessionBean lesson) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseOpenHelper.newInstance().open(host, lesson, null);
        Host.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Waits until the command server's user list has reached the class (the student is on its roster), then
     * lets pass the one second that the class waits before it asks for the room's state.
     */
    static void roomStateAsked() throws InterruptedException {
        Host.waitUntil(() -> !DeviceUserList.getInstance().getPlayerIdByUserId("10001").isEmpty());
        pass(1000);
    }

    /** Lets the main looper's clock run on by the given time. */
    static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(View root, int... path) {
        View v = root;
        for (int id : path) {
            v = v.findViewById(id);
        }
        return ((TextView) v).getText().toString();
    }

    @Test
    public void zegoClassJoinRaiseHandAnswerAndLeave() throws Exception {
        // the teacher is in the lesson's room and publishes the main video
        teacher = new ZegoExpressEngineInternalImpl(new IZegoEventHandler() {
            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType type, ArrayList<ZegoStream> streams) {
                for (ZegoStream s : streams) {
                    teacherSees.add(type + " " + s.streamID);
                }
            }
        });
        teacher.loginRoom("9101", new ZegoUser("20001", "Wang Fang"));
        teacher.setStreamExtraInfo("{\"publishType\":0}", null);
        teacher.startPublishingStream("20001_main");

        Intent intent = open(lesson("9101", 1));
        assertEquals(ActLiveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, intent).setup();
        ActLiveActivity activity = controller.get();
        // the first class opens the device check; the class keeps a foreground service with its notification
        assertEquals(LiveDeviceCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSession.getInstance().isDeviceChecked());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ActLivePersistService.class.getName(), service.getComponent().getClassName());
        ActLivePersistService persist = Robolectric.buildService(ActLivePersistService.class, service).create().get();
        assertEquals(activity.getString(R.string.liveNoticeTitle),
                shadowOf(persist).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thumb_teacher_view).getVisibility());

        // video: the student publishes in the lesson's room and sees the teacher in the main view
        Host.waitUntil(() -> teacherSees.contains("ADD 10001"));
        assertEquals("Wang Fang", text(activity.findViewById(R.id.mainLiveView_LiveBase), R.id.mainVideoView, R.id.name_text));

        // commands: the student is in the room, and the room's state (hands up is open) is loaded a second
        // after the room's user list has come
        Host.waitUntil(() -> commands.users("9101").size() == 1);
        JsonObject me = commands.users("9101").get(0);
        assertEquals("10001", me.get("UserId").getAsString());
        assertEquals("10001", me.get("PlayId").getAsString());
        assertEquals("Li Ming", me.get("UserName").getAsString());
        View handUp = activity.findViewById(R.id.handUpButton_LiveBase);
        roomStateAsked();
        Host.waitUntil(handUp::isEnabled);
        // the trophies of the lesson are on the student's own tile
        Host.waitUntil(() -> "2".equals(text(activity.findViewById(R.id.localVideo_LiveBase), R.id.thumb_local_view, R.id.tropy_text)));

        // hands up: the student raises and lowers a hand; the teacher closes hands up and opens it again
        Host.tap(handUp);
        Host.waitUntil(() -> commands.received("9101", "HANDUP").size() == 1
                && LiveRecords.of(backend.server(), "live_hands").size() == 1);
        assertEquals(10001, commands.received("9101", "HANDUP").get(0).get("instruct").getAsInt());
        Host.tap(handUp);
        Host.waitUntil(() -> commands.received("9101", "HANDUP").size() == 2
                && LiveRecords.of(backend.server(), "live_hands").get(0).getAsJsonObject().get("offline").getAsInt() == 1);
        assertEquals(10002, commands.received("9101", "HANDUP").get(1).get("instruct").getAsInt());
        commands.endHandsUp("9101");
        Host.waitUntil(() -> !handUp.isEnabled());
        commands.startHandsUp("9101");
        Host.waitUntil(handUp::isEnabled);

        // volume: the open bar, closed with the volume button, shrinks on screen and then goes
        View volumeBar = activity.findViewById(R.id.volumeBar_LiveBase);
        assertTrue(volumeBar.isShown());
        Host.tap(activity.findViewById(R.id.volumeButton_LiveBase));
        assertTrue(volumeBar.isShown());
        Host.waitUntil(() -> !volumeBar.isShown());

        // a question: the student picks B and submits
        commands.startQuestion("9101", "60", "601", Arrays.asList("6011", "6012", "6013"), 30001, "6012", 30);
        View tools = activity.findViewById(R.id.answerTools_LiveBase);
        Host.waitUntil(tools::isShown);
        RecyclerView options = tools.findViewById(R.id.option_list);
        Host.waitUntil(() -> options.getChildCount() == 3);
        Host.tap(options.getChildAt(1));
        Host.tap(tools.findViewById(R.id.submit_button));
        Host.waitUntil(() -> commands.received("9101", "ANSWER").size() == 1
                && LiveRecords.of(backend.server(), "live_answers").size() == 1);
        JsonObject answer = commands.received("9101", "ANSWER").get(0);
        assertEquals("B", answer.get("answer").getAsString());
        assertEquals("601", answer.get("questionid").getAsString());
        JsonObject stored = LiveRecords.of(backend.server(), "live_answers").get(0).getAsJsonObject();
        assertEquals("6012", stored.get("optionIds").getAsString());
        assertFalse(tools.isShown());
        assertEquals(activity.getString(R.string.answer_right),
                text(activity.findViewById(R.id.answerResult_LiveBase), R.id.result_text));

        // feedback through More: the teacher is told, and the toast's words stand on the option's colour
        Host.tap(activity.findViewById(R.id.moreButton_LiveBase));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Host.tap(popup.findViewById(R.id.lay_popup_quit_room));
        Host.waitUntil(() -> commands.received("9101", "FEEDBACK").size() == 1);
        assertEquals(40003, commands.received("9101", "FEEDBACK").get(0).get("feedbacktype").getAsInt());
        TextView toast = activity.findViewById(R.id.roundedMessageText);
        assertTrue(toast.isShown());
        assertEquals(activity.getString(R.string.live_feedback_quit_room), toast.getText().toString());
        assertEquals(activity.getColor(R.color.live_feedback_quit_room),
                ((GradientDrawable) toast.getBackground()).getColor().getDefaultColor());

        // leaving: the exit dialog, then the study time is saved and the room is left
        Host.tap(activity.findViewById(R.id.exitButton_LiveBase));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(com.pelnevo.common.AppResources.Ids.confirm));
        assertTrue(activity.isFinishing());
        close(controller);
        assertEquals(ActLivePersistService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        Host.waitUntil(() -> LiveRecords.of(backend.server(), "live_study_records").size() == 1
                && commands.users("9101").isEmpty());
        JsonObject record = LiveRecords.of(backend.server(), "live_study_records").get(0).getAsJsonObject();
        assertEquals(9101, record.get("lessonId").getAsLong());
        assertTrue(record.get("isLeave").getAsBoolean());
        assertEquals(1, commands.received("9101", "LEAVE").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes for the lesson's bar
    public void xyClassRestoresTheRunningQuestionAndFollowsTheTeacher() throws Exception {
        // the teacher's classroom device and a classmate are in the lesson's meeting
        FarEnd.join("M9102", "Wang Fang", "7000");
        FarEnd.join("M9102", "Zhang Wei", "10003");

        Intent intent = open(lesson("9102", 0));
        assertEquals(ActLiveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, intent).setup();
        ActLiveActivity activity = controller.get();

        // in the room under the player id the video SDK gave
        Host.waitUntil(() -> commands.users("9102").size() == 1);
        String playerId = commands.users("9102").get(0).get("PlayId").getAsString();
        assertEquals("10001", commands.users("9102").get(0).get("UserId").getAsString());
        assertFalse(playerId.equals("10001"));
        // the teacher's device is the main video, the classmate a thumbnail
        Host.waitUntil(() -> "Wang Fang".equals(text(activity.findViewById(R.id.mainLiveView_LiveBase), R.id.mainVideoView, R.id.name_text)));

        // the room's state: a multiple-choice question is running and hands may be raised
        roomStateAsked();
        View tools = activity.findViewById(R.id.answerTools_LiveBase);
        Host.waitUntil(tools::isShown);
        RecyclerView options = tools.findViewById(R.id.option_list);
        Host.waitUntil(() -> options.getChildCount() == 4);
        assertTrue(activity.findViewById(R.id.handUpButton_LiveBase).isEnabled());
        Host.tap(options.getChildAt(2));
        Host.tap(options.getChildAt(0));
        Host.tap(tools.findViewById(R.id.submit_button));
        Host.waitUntil(() -> LiveRecords.of(backend.server(), "live_answers").size() == 1
                && commands.received("9102", "ANSWER").size() == 1);
        assertEquals("5013,5011", LiveRecords.of(backend.server(), "live_answers").get(0).getAsJsonObject().get("optionIds").getAsString());
        assertEquals("CA", commands.received("9102", "ANSWER").get(0).get("answer").getAsString());
        assertEquals(activity.getString(R.string.answer_right),
                text(activity.findViewById(R.id.answerResult_LiveBase), R.id.result_text));

        // a trophy for this student: shown, and the lesson's count is on the student's tile
        commands.giveTrophy("9102", playerId, "Li Ming", 1);
        View trophy = activity.findViewById(R.id.trophyView);
        Host.waitUntil(trophy::isShown);
        assertEquals("Li Ming", text(trophy, R.id.message_text));
        Host.waitUntil(() -> "1".equals(text(activity.findViewById(R.id.localVideo_LiveBase), R.id.thumb_local_view, R.id.tropy_text)));

        // on stage and off again
        View stage = activity.findViewById(R.id.stageVideoView);
        commands.putOnStage("9102", playerId);
        Host.waitUntil(stage::isShown);
        // the student's own tile now shows the count, in a place of its own beside the name
        View tile = activity.findViewById(R.id.localVideo_LiveBase).findViewById(R.id.thumb_local_view);
        Rect name = new Rect();
        Rect count = new Rect();
        Host.waitUntil(() -> tile.findViewById(R.id.tropy_text).getGlobalVisibleRect(count));
        assertTrue(tile.findViewById(R.id.title_text).getGlobalVisibleRect(name));
        assertFalse(name + " " + count, Rect.intersects(name, count));
        // with the lesson's bar shown, the whole cell stays clear of it
        View bar = activity.findViewById(R.id.countDown_LiveBase);
        if (!bar.isShown()) {
            Host.tap(activity.findViewById(R.id.tapArea_LiveBase));
        }
        Rect cell = new Rect();
        Rect barArea = new Rect();
        assertTrue(stage.getGlobalVisibleRect(cell) && bar.getGlobalVisibleRect(barArea));
        assertEquals(stage.getHeight(), cell.height());
        assertFalse(Rect.intersects(cell, barArea));
        commands.takeOffStage("9102");
        Host.waitUntil(() -> !stage.isShown());

        // H5 courseware
        View h5 = activity.findViewById(R.id.h5View);
        commands.startHtml("9102", "http://127.0.0.1:8080/courseware/9102/index.html");
        Host.waitUntil(h5::isShown);
        commands.endClass("9102");
        Host.waitUntil(() -> !h5.isShown());

        // the teacher ends the meeting: the screen closes
        FarEnd.end("M9102");
        Host.waitUntil(activity::isFinishing);
        close(controller);
        Host.waitUntil(() -> LiveRecords.of(backend.server(), "live_study_records").size() == 1);
    }
}
