// Stands in for the XY video SDK type com.valvirex.sdk.otf.NemoSDK (not served; plain stand-in:
// the meeting is held in this process, no media, no native code, no outside host).
package com.valvirex.sdk.otf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valvirex.module.call.video.layout.BaseLayoutPolicy;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.sdk.CallSdkJniListener;

/**
 * The SDK entry point. Login gives the external account an SDK user id; makeCall joins the
 * meeting of the call number (Meetings), and the call state, the roster and the layout follow
 * from who is in that meeting. Results and events are delivered on the main thread after the call
 * that caused them returns, to the listener set when they were raised.
 */
public class NemoSDK {

    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_INVALID_ACCOUNT = 2;
    private static final int ERROR_NOT_LOGGED_IN = 3;
    private static final int ERROR_INVALID_NUMBER = 4;

    private static final int KICK_OUT = 1;
    private static final int KICKED_BY_HOST = 1;

    private static NemoSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LayoutPolicy layoutPolicy = new BaseLayoutPolicy() {
    };

    private Settings settings;
    private NemoSDKListener listener;
    private int orientation;

    private LoginResponseData loginData;
    private String displayName;
    private String externalId;

    private ActiveCall activeCall;
    private int lastCallIndex;

    private boolean videoMuted;
    private boolean micMuted;
    private boolean speakerMuted;

    private NemoSDK() {
    }

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    /**
     * The camera the local video starts with: the front one.
     */
    public static int defaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Keeps the settings; login fails until this has run.
     */
    public synchronized void init(Context context, Settings settings) {
        this.settings = settings;
    }

    /**
     * Replaces the listener (null stops the events). A listener set during a call is told the
     * call's state, roster and layout at once, as nothing else will arrive to tell it.
     */
    public void setNemoSDKListener(NemoSDKListener listener) {
        ActiveCall call;
        synchronized (this) {
            this.listener = listener;
            call = activeCall;
        }
        if (listener != null && call != null) {
            post(() -> listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, ""));
            deliverRoster(listener, call);
            deliverLayout(listener, call);
        }
    }

    public synchronized void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Sets the builder that picks the videos; during a call the layout is computed again.
     */
    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder layoutBuilder) {
        ActiveCall call;
        NemoSDKListener current;
        synchronized (this) {
            layoutPolicy.setLayoutBuilder(layoutBuilder);
            call = activeCall;
            current = listener;
        }
        if (call != null) {
            deliverLayout(current, call);
        }
    }

    /**
     * Signs in an external account. The same external id always gets the same SDK user id.
     */
    public void loginExternalAccount(String displayName, String externalId, ConnectNemoCallback callback) {
        final LoginResponseData data;
        synchronized (this) {
            if (settings == null) {
                post(() -> callback.onFailed(ERROR_NOT_INITIALIZED));
                return;
            }
            if (TextUtils.isEmpty(externalId)) {
                post(() -> callback.onFailed(ERROR_INVALID_ACCOUNT));
                return;
            }
            data = new LoginResponseData(Meetings.userIdOf(externalId));
            this.displayName = displayName;
            this.externalId = externalId;
            this.loginData = data;
        }
        post(() -> {
            callback.onSuccess(data, false);
            callback.onNetworkTopologyDetectionFinished(data);
        });
    }

    /**
     * Joins the meeting of callNumber; a call in progress is hung up first. onCallSuccess is
     * followed by the CONNECTING and CONNECTED states, the roster and the layout.
     */
    public void makeCall(String callNumber, String password, MakeCallResponse response) {
        synchronized (this) {
            if (loginData == null) {
                post(() -> response.onCallFail(ERROR_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (TextUtils.isEmpty(callNumber)) {
                post(() -> response.onCallFail(ERROR_INVALID_NUMBER, "invalid call number"));
                return;
            }
        }
        hangup();

        ActiveCall call;
        NemoSDKListener current;
        String name;
        String account;
        synchronized (this) {
            call = new ActiveCall(callNumber, ++lastCallIndex);
            activeCall = call;
            current = listener;
            name = displayName;
            account = externalId;
        }
        post(response::onCallSuccess);
        postCallState(current, NemoSDKListener.CallState.CONNECTING, "");
        call.participantId = Meetings.join(callNumber, name, account, call);
        postCallState(current, NemoSDKListener.CallState.CONNECTED, "");
        deliverRoster(current, call);
        deliverLayout(current, call);
    }

    /**
     * No recording is made in process, so there is no recording uri.
     */
    public String getRecordingUri(String callNumber) {
        return null;
    }

    public synchronized void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    public synchronized void enableMic(boolean mute, boolean isVideoCall) {
        micMuted = mute;
    }

    public synchronized boolean isMicMuted() {
        return micMuted;
    }

    public synchronized void setSpeakerMute(boolean mute) {
        speakerMuted = mute;
    }

    /**
     * Calls start with the loudspeaker on.
     */
    public boolean isSpeakerOnModeDefault() {
        return true;
    }

    /**
     * Leaves the meeting; the listener set now hears DISCONNECTED.
     */
    public void hangup() {
        ActiveCall call;
        NemoSDKListener current;
        synchronized (this) {
            call = activeCall;
            activeCall = null;
            current = listener;
        }
        if (call == null) {
            return;
        }
        call.ended = true;
        Meetings.leave(call.number, call.participantId);
        postCallState(current, NemoSDKListener.CallState.DISCONNECTED, "STATUS_OK");
    }

    /**
     * Drops the layout builder and the roster it was given.
     */
    public synchronized void releaseLayout() {
        layoutPolicy.resetLayout();
    }

    /**
     * No camera is opened in process, so there is nothing to release.
     */
    public void releaseCamera() {
    }

    /**
     * Hangs up and signs the account out; makeCall then fails until the next login.
     */
    public void logout() {
        hangup();
        synchronized (this) {
            loginData = null;
            displayName = null;
            externalId = null;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void postCallState(NemoSDKListener target, NemoSDKListener.CallState state, String reason) {
        if (target != null) {
            post(() -> target.onCallStateChange(state, reason));
        }
    }

    /**
     * Sends the roster without the local participant, read when it is delivered.
     */
    private void deliverRoster(NemoSDKListener target, ActiveCall call) {
        if (target == null) {
            return;
        }
        post(() -> {
            if (call.ended) {
                return;
            }
            ArrayList<Roster> rosters = new ArrayList<>();
            for (Meetings.Participant p : remoteParticipants(call)) {
                rosters.add(new Roster(p.participantId, String.valueOf(p.userId), p.displayName, p.externalId));
            }
            target.onRosterChange(new RosterWrapper(rosters));
        });
    }

    /**
     * Computes the layout when it is delivered, on the main thread, and sends its videos.
     */
    private void deliverLayout(NemoSDKListener target, ActiveCall call) {
        if (target == null) {
            return;
        }
        post(() -> {
            if (call.ended) {
                return;
            }
            // the local preview uses the front camera (defaultCameraId)
            target.onVideoDataSourceChange(computeLayout(call), true);
        });
    }

    /**
     * Gives the policy the remote roster, lets the builder pick the elements (without a builder:
     * the content, then every participant), and turns each element of a present participant into
     * a video. The first element of the content sender is its content stream.
     */
    private List<VideoInfo> computeLayout(ActiveCall call) {
        List<Meetings.Participant> remote = remoteParticipants(call);
        int contentPid = Meetings.contentSenderOf(call.number);
        ArrayList<CallSdkJniListener.MiniRosterInfo> people = new ArrayList<>();
        ArrayList<CallSdkJniListener.MiniRosterInfo> content = new ArrayList<>();
        for (Meetings.Participant p : remote) {
            CallSdkJniListener.MiniRosterInfo info =
                    new CallSdkJniListener.MiniRosterInfo(p.participantId, p.displayName, p.externalId);
            people.add(info);
            if (p.participantId == contentPid) {
                content.add(info);
            }
        }
        int remoteContentPid = content.isEmpty() ? 0 : contentPid;
        LayoutPolicy.LayoutBuilder builder;
        synchronized (this) {
            layoutPolicy.setRosterInfo(new CallSdkJniListener.PostRosterInfo(remoteContentPid, 0, content, people));
            builder = layoutPolicy.getLayoutBuilder();
        }
        List<LayoutElement> elements;
        if (builder != null) {
            elements = builder.compute(layoutPolicy);
        } else {
            elements = new ArrayList<>();
            if (remoteContentPid != 0) {
                elements.add(element(remoteContentPid));
            }
            for (Meetings.Participant p : remote) {
                elements.add(element(p.participantId));
            }
        }

        List<VideoInfo> videos = new ArrayList<>();
        boolean contentPlaced = false;
        for (LayoutElement element : elements) {
            Meetings.Participant participant = null;
            for (Meetings.Participant p : remote) {
                if (p.participantId == element.getParticipantId()) {
                    participant = p;
                    break;
                }
            }
            if (participant == null) {
                continue;
            }
            boolean isContent = !contentPlaced && participant.participantId == remoteContentPid;
            contentPlaced |= isContent;
            VideoInfo video = new VideoInfo();
            video.setParticipantId(participant.participantId);
            video.setRemoteName(participant.displayName);
            video.setRemoteAlias(participant.externalId);
            video.setDataSourceID((isContent ? "RemoteContent-" : "RemoteVideo-") + participant.participantId);
            video.setLayoutVideoState("kLayoutStateReceived");
            videos.add(video);
        }
        return videos;
    }

    private static LayoutElement element(int participantId) {
        LayoutElement element = new LayoutElement();
        element.setParticipantId(participantId);
        element.setResolutionRatio(ResolutionRatio.RESO_360P_NORMAL);
        return element;
    }

    private static List<Meetings.Participant> remoteParticipants(ActiveCall call) {
        List<Meetings.Participant> remote = new ArrayList<>();
        for (Meetings.Participant p : Meetings.participantsOf(call.number)) {
            if (p.participantId != call.participantId) {
                remote.add(p);
            }
        }
        return remote;
    }

    /**
     * The call in progress; it hears its meeting's changes until it ends.
     */
    private final class ActiveCall implements Meetings.Endpoint {
        final String number;
        final int callIndex;
        volatile int participantId;
        volatile boolean ended;

        ActiveCall(String number, int callIndex) {
            this.number = number;
            this.callIndex = callIndex;
        }

        /**
         * Ends this call if it is still the active one; returns the listener to tell, or null.
         */
        private NemoSDKListener endFromMeeting() {
            synchronized (NemoSDK.this) {
                if (activeCall != this) {
                    return null;
                }
                activeCall = null;
                ended = true;
                return listener;
            }
        }

        private NemoSDKListener currentListener() {
            synchronized (NemoSDK.this) {
                return activeCall == this ? listener : null;
            }
        }

        @Override
        public void onRosterChanged() {
            NemoSDKListener current = currentListener();
            deliverRoster(current, this);
            deliverLayout(current, this);
        }

        @Override
        public void onContentChanged(int contentSenderPid) {
            NemoSDKListener current;
            String receiver;
            synchronized (NemoSDK.this) {
                current = activeCall == this ? listener : null;
                receiver = loginData == null ? "" : String.valueOf(loginData.getUserId());
            }
            if (current == null) {
                return;
            }
            if (contentSenderPid != 0) {
                post(() -> current.onDualStreamStateChange(NemoSDKListener.NemoDualState.RECEIVING, receiver, 3));
            } else {
                post(() -> current.onDualStreamStateChange(NemoSDKListener.NemoDualState.IDLE, receiver, 0));
            }
            deliverLayout(current, this);
        }

        @Override
        public void onMicMuted(boolean muted) {
            NemoSDKListener current;
            synchronized (NemoSDK.this) {
                if (activeCall != this) {
                    return;
                }
                micMuted = muted;
                current = listener;
            }
            if (current != null) {
                post(() -> current.onConfMgmtStateChanged(callIndex, muted ? "mute" : "unmute", muted, "chairman"));
            }
        }

        @Override
        public void onKickedOut() {
            NemoSDKListener current = endFromMeeting();
            if (current != null) {
                post(() -> current.onKickOut(KICK_OUT, KICKED_BY_HOST));
            }
        }

        @Override
        public void onMeetingEnded() {
            postCallState(endFromMeeting(), NemoSDKListener.CallState.DISCONNECTED, "STATUS_OK");
        }
    }
}
