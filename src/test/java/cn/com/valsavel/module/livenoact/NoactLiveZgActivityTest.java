/*
 * Tests the live-watching screen under Robolectric, with extra SDK engines, made by join, acting
 * as the teacher and other students in room 9201. lesson builds a LessionBean that is running now,
 * open starts the activity with it, and fragment and lines then read the chat and member tabs.
 * Effects from the room arrive asynchronously, so the tests poll for them with Host.waitUntil.
 * others collects every joined engine so that tearDown can log each one out. teacherHears collects
 * what the teacher's handler receives, so the tests can check what actually left the student's
 * screen.
 */
package cn.com.valsavel.module.livenoact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.com.valsavel.R;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import launcher.Host;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Watch a big-class live over Zego, with its chat and member tabs. */
@RunWith(RobolectricTestRunner.class)
public class NoactLiveZgActivityTest {

    /**
     * The rule is given this account; its user id 10001 is the one the mute command and the
     * spectator list below aim at.
     */
    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    /**
     * Every engine made by join is added here, so that tearDown can log it out; an engine made any
     * other way would stay in the room.
     */
    private final List<ZegoExpressEngineInternalImpl> others = new ArrayList<>();
    /**
     * The teacher's broadcast handler fills this list, and each test chooses the entry format:
     * name-prefixed in the first test, body only in the third.
     */
    private final List<String> teacherHears = new ArrayList<>();

    @After
    public void tearDown() {
        // Each joined engine leaves the room that join and lesson use, and JUnit runs this even
        // after a failed assertion.
        for (ZegoExpressEngineInternalImpl engine : others) {
            engine.logoutRoom("9201");
        }
    }

    /**
     * Setting the zone makes the literal Z suffix true; without it, local time would be labelled
     * UTC and the lesson window would shift by the zone offset.
     */
    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** A big-class lesson running now, as the lesson list gives it. */
    static LessionBean lesson(String id, String spectators) {
        // begin_time is now minus 600000 ms (10 minutes) and end_time is now plus 3000000 ms (50
        // minutes), so the lesson is in progress when the screen opens. spectators is pasted raw
        // into the JSON array: "10001,10005" becomes [10001,10005] and "" becomes [].
        long now = System.currentTimeMillis();
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Big class: tones\",\"is_interactive\":false"
                + ",\"begin_time\":\"" + utc(now - 600000) + "\",\"end_time\":\"" + utc(now + 3000000) + "\""
                + ",\"spectator_student_id_list\":[" + spectators + "]}", LessionBean.class);
    }

    /** Another user of the room, made as the SDK's second engine of this process. */
    private ZegoExpressEngineInternalImpl join(String userId, String name, IZegoEventHandler handler) {
        // The engine is added to others right after login and before it is returned, so tearDown
        // logs it out even if a later step of the test fails.
        ZegoExpressEngineInternalImpl engine = new ZegoExpressEngineInternalImpl(handler);
        engine.loginRoom("9201", new ZegoUser(userId, name));
        others.add(engine);
        return engine;
    }

    /** Opens the screen with the extras CourseOpenHelper.launchNoactLive puts in. */
    static ActivityController<NoactLiveZgActivity> open(LessionBean lesson) {
        // Only the "bean" extra is set, and setup() takes the activity through create, start,
        // resume and visible, so its fragments exist before any lookup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoactLiveZgActivity.class);
        intent.putExtra("bean", lesson);
        return Robolectric.buildActivity(NoactLiveZgActivity.class, intent).setup();
    }

    /**
     * Searches only the activity's own fragment manager and returns the first instance of type; if
     * none is found, the AssertionError fails the test.
     */
    static <T extends Fragment> T fragment(NoactLiveZgActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads only the rows laid out as children, not every adapter item, so a message counts once
     * it is bound on screen; each row needs an itemText TextView.
     */
    static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
        }
        return lines;
    }

    @Test
    public void watchesTheAnchorChatsAndListsTheMembers() throws Exception {
        // the teacher publishes the lesson's stream
        ZegoExpressEngineInternalImpl teacher = join("20001", "Wang Fang", new IZegoEventHandler() {
            @Override
            public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messages) {
                for (ZegoBroadcastMessageInfo m : messages) {
                    teacherHears.add(m.fromUser.userName + ": " + m.message);
                }
            }
        });
        // The stream id is the lesson id with a _540P suffix, and the listener below waits for
        // that exact id.
        teacher.startPublishingStream("9201_540P");

        List<String> playing = new ArrayList<>();
        // The listener is registered on the helper singleton before open, so it is in place before
        // the screen starts pulling the stream and cannot miss the success event.
        ZegoEngineHelper.getInstance().addOnEventListener(new ZegoEngineHelper.OnEventListener() {
            @Override
            public void onPullStreamState(ZgVideoState state, String streamId) {
                if (state == ZgVideoState.RECEIVED_SUCCESS) {
                    playing.add(streamId);
                }
            }
        });
        ActivityController<NoactLiveZgActivity> controller = open(lesson("9201", ""));
        NoactLiveZgActivity activity = controller.get();

        // the anchor's stream plays
        Host.waitUntil(() -> playing.contains("9201_540P"));

        // chat: the teacher's message shows, the student's reaches the room
        View chat = fragment(activity, ImFragment.class).getView();
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        teacher.sendBroadcastMessage("9201", "Welcome, everyone", null);
        Host.waitUntil(() -> lines(messages).stream().anyMatch(l -> l.contains("Welcome, everyone")));
        EditText input = activity.findViewById(R.id.input_edit);
        // The padding tests trimming: the teacher must hear "Hello teacher" without the spaces,
        // prefixed by the sender's name through the handler above, and afterwards the field must
        // be empty.
        input.setText("  Hello teacher  ");
        Host.tap(activity.findViewById(R.id.send_button));
        Host.waitUntil(() -> teacherHears.contains("Li Ming: Hello teacher"));
        Host.waitUntil(() -> input.getText().length() == 0);

        // members: the student and those who come in
        join("10003", "Zhang Wei", null);
        TextView count = fragment(activity, MemberListFragment.class).getView().findViewById(R.id.count_text);
        Host.waitUntil(() -> count.getText().toString().contains("3"));

        // the teacher mutes the student's chat, then opens it again
        teacher.sendCustomCommand("9201", "bequit_10001", null, null);
        View send = activity.findViewById(R.id.send_button);
        Host.waitUntil(() -> !send.isEnabled());
        teacher.sendCustomCommand("9201", "open_all", null, null);
        Host.waitUntil(send::isEnabled);

        // Runs the rest of the lifecycle so that the activity ends destroyed before the test
        // returns.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void spectatorsWatchWithoutChatAndAreNotListed() throws Exception {
        // this student and 10005 only watch
        ActivityController<NoactLiveZgActivity> controller = open(lesson("9201", "10001,10005"));
        NoactLiveZgActivity activity = controller.get();
        View chat = fragment(activity, ImFragment.class).getView();
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        TextView count = fragment(activity, MemberListFragment.class).getView().findViewById(R.id.count_text);
        assertEquals(View.GONE, chat.findViewById(R.id.input_layout).getVisibility());
        assertTrue(count.getText().toString().contains("0"));

        // after the first second, members who come in are announced and listed; spectators are not
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 10005 is a spectator, so it must be neither counted nor announced; only the join of
        // 10003 raises the count to 1 and adds the single chat line, which starts with the
        // joiner's name.
        join("10005", "Zhao Lei", null);
        join("10003", "Zhang Wei", null);
        Host.waitUntil(() -> count.getText().toString().contains("1"));
        Host.waitUntil(() -> lines(messages).size() == 1);
        assertTrue(lines(messages).get(0).startsWith("Zhang Wei"));
        controller.pause().stop().destroy();
    }

    @Test
    public void chatMessagesAreTrimmedAndCapped() throws Exception {
        // This handler records only the message body, so the assertion compares raw text with no
        // name prefix.
        join("20001", "Wang Fang", new IZegoEventHandler() {
            @Override
            public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messages) {
                for (ZegoBroadcastMessageInfo m : messages) {
                    teacherHears.add(m.message);
                }
            }
        });
        ActivityController<NoactLiveZgActivity> controller = open(lesson("9201", ""));
        NoactLiveZgActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.input_edit);
        View send = activity.findViewById(R.id.send_button);

        // blank input is refused
        input.setText("   ");
        Host.tap(send);
        assertEquals(activity.getString(R.string.live_message_empty), ShadowToast.getTextOfLatestToast());

        // typing stops at 140 characters
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append((char) ('a' + i % 26));
        }
        input.setText(text);
        assertEquals(140, input.getText().length());
        assertEquals(activity.getString(R.string.live_message_too_long), ShadowToast.getTextOfLatestToast());
        // The teacher must receive exactly the first 140 characters, as a single message.
        Host.tap(send);
        Host.waitUntil(() -> teacherHears.size() == 1);
        assertEquals(text.substring(0, 140), teacherHears.get(0));
        controller.pause().stop().destroy();
    }
}
