package cn.com.valsavel.module.liveact;

import static cn.com.valsavel.module.liveact.ActLiveActivityTest.close;
import static cn.com.valsavel.module.liveact.ActLiveActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnevo.cmd.CmdManager;
import com.pelnevo.cmd.DeviceUserList;
import com.pelnevo.easysocket.SocketManager;
import com.pelnevo.easysocket.callback.action.SocketActionAdapter;
import com.pelnevo.easysocket.entity.SocketAddress;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.LiveRecords;
import cmdserver.CommandServer;
import cn.com.valsavel.R;
import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules of the live class's command channel and of the room state on entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommandRulesTest {

    @Rule
    public final Host.Backend backend = new Host.Backend("liming@example.com", "Abc123");
    private CommandServer commands;

    @Before
    public void setUp() throws Exception {
        commands = CommandServer.start(9090);
    }

    @After
    public void tearDown() {
        if (CmdManager.mManager != null) {
            CmdManager.getInstance().destoryConnection();
        }
        commands.stop();
    }

    /** Enters the Zego lesson's class and lets it ask for the room's state on entry. */
    private ActivityController<ActLiveActivity> enter(String lessonId) throws Exception {
        Intent intent = ActLiveActivityTest.open(ActLiveActivityTest.lesson(lessonId, 1));
        ActivityController<ActLiveActivity> controller = Robolectric.buildActivity(ActLiveActivity.class, intent).setup();
        Host.waitUntil(() -> commands.users(lessonId).size() == 1);
        ActLiveActivityTest.roomStateAsked();
        return controller;
    }

    /** Another student's command client, speaking the framing on its own socket. */
    private static class Classmate {
        final Socket socket;
        final DataOutputStream out;

        Classmate(String roomId, String userId, String name) throws IOException {
            socket = new Socket("127.0.0.1", 9090);
            out = new DataOutputStream(socket.getOutputStream());
            send("{\"SignalInit\":{\"event\":\"INIT\",\"req\":{\"roomid\":\"" + roomId + "\",\"userid\":\"" + userId
                    + "\",\"username\":\"" + name + "\",\"playerid\":\"" + userId + "\"}}}");
        }

        void send(String json) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        void leave(String roomId, String userId) throws IOException {
            send("{\"SignalOpt\":{\"event\":\"LEAVE\",\"req\":{\"roomid\":\"" + roomId + "\",\"playerid\":\"" + userId + "\"}}}");
        }
    }

    @Test
    public void classmatesJoiningAndLeavingKeepTheRoster() throws Exception {
        ActivityController<ActLiveActivity> controller = enter("9101");
        DeviceUserList roster = DeviceUserList.getInstance();

        Classmate zhang = new Classmate("9101", "10003", "Zhang Wei");
        Host.waitUntil(() -> "10003".equals(roster.getPlayerIdByUserId("10003")));
        // leaving the room (LEAVE with the user id) takes the classmate off the roster
        zhang.leave("9101", "10003");
        Host.waitUntil(() -> roster.getPlayerIdByUserId("10003").isEmpty());

        // so does a dropped connection
        Classmate chen = new Classmate("9101", "10004", "Chen Jie");
        Host.waitUntil(() -> "10004".equals(roster.getPlayerIdByUserId("10004")));
        chen.socket.close();
        Host.waitUntil(() -> roster.getPlayerIdByUserId("10004").isEmpty());
        assertEquals("10001", roster.getPlayerIdByUserId("10001"));
        zhang.socket.close();
        close(controller);
    }

    @Test
    public void heartbeatsKeepGoingAndWhatIsSentWhileDisconnectedGoesOutOnReconnect() throws Exception {
        ActivityController<ActLiveActivity> controller = enter("9101");
        // the client beats while connected
        Host.waitUntil(() -> commands.heartbeats() > 0);

        // hands up is open in the room's state
        View handUp = controller.get().findViewById(R.id.handUpButton_LiveBase);
        Host.waitUntil(handUp::isEnabled);

        // the server goes away; once the client has seen it go, 31 taps while disconnected: up, down, ..., up
        AtomicBoolean down = new AtomicBoolean();
        SocketManager.getInstance().addSocketActionListener(new SocketActionAdapter() {
            @Override
            public void onSocketDisconnect(SocketAddress address, Boolean isNeedReconnect) {
                down.set(true);
            }
        });
        commands.stop();
        Host.waitUntil(down::get);
        for (int i = 0; i < 31; i++) {
            Host.tap(handUp);
        }
        commands = CommandServer.start(9090);

        // on reconnect: the room login again, and the newest 30 cached messages in order
        Host.waitUntil(() -> commands.users("9101").size() == 1 && commands.received("9101", "HANDUP").size() == 30);
        List<JsonObject> hands = commands.received("9101", "HANDUP");
        assertEquals(10002, hands.get(0).get("instruct").getAsInt());
        assertEquals(10001, hands.get(29).get("instruct").getAsInt());
        assertEquals("10001", commands.users("9101").get(0).get("UserId").getAsString());
        close(controller);
    }

    @Test
    public void theRoomStateOnEntryShowsOnlyWhatIsStillOpen() throws Exception {
        // a running question is shown on entry; a wrong answer (one right option missing) is judged wrong
        ActivityController<ActLiveActivity> controller = enter("9102");
        ActLiveActivity activity = controller.get();
        View tools = activity.findViewById(R.id.answerTools_LiveBase);
        Host.waitUntil(tools::isShown);
        RecyclerView options = tools.findViewById(R.id.option_list);
        Host.waitUntil(() -> options.getChildCount() == 4);
        Host.tap(options.getChildAt(0));
        Host.tap(tools.findViewById(R.id.submit_button));
        assertEquals(activity.getString(R.string.answer_wrong), text(activity.findViewById(R.id.answerResult_LiveBase), R.id.result_text));
        Host.waitUntil(() -> LiveRecords.of(backend.server(), "live_answers").size() == 1);
        close(controller);

        // entering again: hands are still open, but the question was answered, so it is not shown
        // (the hand state comes first from the same room state)
        controller = enter("9102");
        View hand = controller.get().findViewById(R.id.handUpButton_LiveBase);
        Host.waitUntil(hand::isEnabled);
        assertFalse(controller.get().findViewById(R.id.answerTools_LiveBase).isShown());
        close(controller);

        // a timed question whose time is over is not shown
        controller = enter("9104");
        View hand2 = controller.get().findViewById(R.id.handUpButton_LiveBase);
        Host.waitUntil(hand2::isEnabled);
        assertFalse(controller.get().findViewById(R.id.answerTools_LiveBase).isShown());
        close(controller);

        // open courseware is shown again
        controller = enter("9105");
        View h5 = controller.get().findViewById(R.id.h5View);
        Host.waitUntil(h5::isShown);
        close(controller);
    }

    @Test
    public void teacherCommandsActOnlyForWhomTheyAreMeant() throws Exception {
        ActivityController<ActLiveActivity> controller = enter("9101");
        ActLiveActivity activity = controller.get();
        View trophy = activity.findViewById(R.id.trophyView);
        View handUp = activity.findViewById(R.id.handUpButton_LiveBase);
        // hands up, open in the room's state, is closed by the teacher
        Host.waitUntil(handUp::isEnabled);
        commands.endHandsUp("9101");
        Host.waitUntil(() -> !handUp.isEnabled());

        // a classmate's trophy and a hands-up frame for one player only change nothing here
        commands.giveTrophy("9101", "10003", "Zhang Wei", 1);
        JsonObject oneHand = new JsonObject();
        oneHand.addProperty("roomid", "9101");
        oneHand.addProperty("instruct", CommandServer.START);
        oneHand.addProperty("playerid", "10003");
        commands.broadcast("9101", "HANDUP", oneHand);
        commands.startCountDown("9101", 120);
        View countDown = activity.findViewById(R.id.countDownView_LiveBase);
        Host.waitUntil(countDown::isShown);
        assertFalse(trophy.isShown());
        assertFalse(handUp.isEnabled());

        // a number question: typed 3.5 is right, and the text is what is stored
        commands.startQuestion("9101", "62", "621", Arrays.asList("6211"), 30003, "3.5", -1);
        View tools = activity.findViewById(R.id.answerTools_LiveBase);
        Host.waitUntil(tools::isShown);
        assertFalse(countDown.isShown());
        RecyclerView keys = tools.findViewById(R.id.option_list);
        Host.waitUntil(() -> keys.getChildCount() == 12);
        Host.tap(keys.getChildAt(2));
        Host.tap(keys.getChildAt(9));
        Host.tap(keys.getChildAt(4));
        Host.tap(tools.findViewById(R.id.submit_button));
        assertEquals(activity.getString(R.string.answer_right), text(activity.findViewById(R.id.answerResult_LiveBase), R.id.result_text));
        Host.waitUntil(() -> LiveRecords.of(backend.server(), "live_answers").size() == 1);
        assertEquals("3.5", LiveRecords.of(backend.server(), "live_answers").get(0).getAsJsonObject().get("optionText").getAsString());
        close(controller);
    }
}
