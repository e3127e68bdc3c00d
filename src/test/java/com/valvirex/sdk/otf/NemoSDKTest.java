package com.valvirex.sdk.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The XY SDK stand-in: login, call, roster and layout from the in-process meeting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NemoSDKTest {

    private final List<String> events = new ArrayList<>();
    private RosterWrapper lastRoster;
    private List<VideoInfo> lastVideos;
    private String number;

    @Before
    public void setUp() {
        number = "9" + System.nanoTime();
        NemoSDK.getInstance().init(RuntimeEnvironment.getApplication(), new Settings("test-app"));
        NemoSDK.getInstance().setNemoSDKListener(new Recorder());
    }

    @After
    public void tearDown() {
        NemoSDK.getInstance().logout();
        NemoSDK.getInstance().releaseLayout();
        idle();
        NemoSDK.getInstance().setNemoSDKListener(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginResponseData login(String externalId) {
        final LoginResponseData[] result = new LoginResponseData[1];
        NemoSDK.getInstance().loginExternalAccount("Student", externalId, new ConnectNemoCallback() {
            @Override
            public void onSuccess(LoginResponseData data, boolean isUpdated) {
                result[0] = data;
            }

            @Override
            public void onFailed(int errorCode) {
                events.add("loginFailed");
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData data) {
            }
        });
        idle();
        return result[0];
    }

    private void call(String callNumber) {
        NemoSDK.getInstance().makeCall(callNumber, "pwd", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                events.add("callSuccess");
            }

            @Override
            public void onCallFail(int errorCode, String message) {
                events.add("callFail:" + message);
            }
        });
        idle();
    }

    @Test
    public void sameAccountKeepsItsUserId() {
        LoginResponseData first = login("player-1");
        LoginResponseData again = login("player-1");
        LoginResponseData other = login("player-2");
        assertNotNull(first);
        assertEquals(first.getUserId(), again.getUserId());
        assertTrue(first.getUserId() != other.getUserId());
    }

    @Test
    public void callWithoutLoginFails() {
        call(number);
        assertEquals("callFail:not logged in", events.get(0));
    }

    @Test
    public void callConnectsAndListsTheFarEnds() {
        int teacher = Meetings.join(number, "Teacher", "teacher-cam");
        login("player-1");
        call(number);
        assertEquals("callSuccess", events.get(0));
        assertTrue(events.contains("CONNECTING"));
        assertTrue(events.contains("CONNECTED"));
        assertEquals(1, lastRoster.getRosters().size());
        assertEquals(teacher, lastRoster.getRosters().get(0).getParticipantId());
        assertEquals("teacher-cam", lastRoster.getRosters().get(0).getDeviceAlias());
        assertEquals(1, lastVideos.size());
        assertEquals("Teacher", lastVideos.get(0).getRemoteName());

        int student = Meetings.join(number, "Other", "player-9");
        idle();
        assertEquals(2, lastRoster.getRosters().size());
        assertEquals(2, lastVideos.size());

        Meetings.leave(number, student);
        idle();
        assertEquals(1, lastRoster.getRosters().size());

        NemoSDK.getInstance().hangup();
        idle();
        assertEquals("DISCONNECTED:STATUS_OK", events.get(events.size() - 1));
    }

    @Test
    public void layoutBuilderPicksTheVideosAndSeesTheContentSender() {
        int teacher = Meetings.join(number, "Teacher", "teacher-cam");
        Meetings.join(number, "Other", "player-9");
        login("player-1");
        call(number);
        final int[] contentPid = new int[1];
        NemoSDK.getInstance().setLayoutBuilder(policy -> {
            contentPid[0] = policy.getRosterInfo().getContentSenderPid();
            List<LayoutElement> elements = new ArrayList<>();
            LayoutElement element = new LayoutElement();
            element.setParticipantId(teacher);
            elements.add(element);
            return elements;
        });
        idle();
        assertEquals(1, lastVideos.size());
        assertEquals(teacher, lastVideos.get(0).getParticipantId());

        Meetings.startContent(number, teacher);
        idle();
        assertEquals(teacher, contentPid[0]);
        assertTrue(events.contains("dual:3"));

        Meetings.stopContent(number);
        idle();
        assertEquals(0, contentPid[0]);
        assertTrue(events.contains("dual:0"));
    }

    @Test
    public void listenerSetDuringACallHearsItsState() {
        Meetings.join(number, "Teacher", "teacher-cam");
        login("player-1");
        call(number);
        events.clear();
        lastRoster = null;
        NemoSDK.getInstance().setNemoSDKListener(new Recorder());
        idle();
        assertEquals("CONNECTED", events.get(0));
        assertEquals(1, lastRoster.getRosters().size());
    }

    @Test
    public void hostMutesAndKicks() {
        login("player-1");
        call(number);
        int me = -1;
        for (Meetings.Participant p : Meetings.participantsOf(number)) {
            me = p.participantId;
        }
        Meetings.setMicMuted(number, me, true);
        idle();
        assertTrue(NemoSDK.getInstance().isMicMuted());
        assertTrue(events.contains("confMgmt:mute"));

        Meetings.kick(number, me);
        idle();
        assertTrue(events.contains("kickOut"));
        assertFalse(events.contains("DISCONNECTED:STATUS_OK"));
    }

    private class Recorder implements NemoSDKListener {
        @Override
        public void onIMNotification(int imCmdCode, String msgData, String extendData) {
        }

        @Override
        public void onSpeakerChanged(List<Speaker> speakers) {
        }

        @Override
        public void onCaptionNotification(String type, String name, String text, String language) {
        }

        @Override
        public void onCallInvite(CallState callState, int reason, String sipNumber, String meetingNo) {
        }

        @Override
        public void onKickOut(int code, int reason) {
            events.add("kickOut");
        }

        @Override
        public void onAiFace(AIParam aiParam, boolean isOpt) {
        }

        @Override
        public void onAiCaption(AICaptionInfo aiCaptionInfo) {
        }

        @Override
        public void onRecordStatusNotification(int recordStatus, boolean isRecordFinished, String errorMessage) {
        }

        @Override
        public void onNetworkIndicatorLevel(int level) {
        }

        @Override
        public void onDualStreamStateChange(NemoDualState state, String contentReceiverDeviceId, int type) {
            events.add("dual:" + type);
        }

        @Override
        public void onVideoStatusChange(int status) {
        }

        @Override
        public void onVideoDataSourceChange(List<VideoInfo> remoteVideos, boolean isFrontCamera) {
            lastVideos = remoteVideos;
        }

        @Override
        public void onRosterChange(RosterWrapper rosterWrapper) {
            lastRoster = rosterWrapper;
        }

        @Override
        public void onCallStateChange(CallState callState, String reason) {
            events.add(callState == CallState.DISCONNECTED ? "DISCONNECTED:" + reason : callState.name());
        }

        @Override
        public void onCallReceive(String number, String keyId, int activation) {
        }

        @Override
        public void onConfMgmtStateChanged(int callIndex, String operation, boolean muted, String role) {
            events.add("confMgmt:" + operation);
        }
    }
}
