/*
 * Connects the app's RxBus to a call SDK by keeping one CallSession per call index in a
 * SparseArray, sending user commands (start, accept, drop, mute, layout, recording, dual stream)
 * to ICallSdk, and handling SDK callbacks through ICallSdkObserver. Each callback updates the
 * matching session and is posted again as a Message2 event, many of them sticky. The sessions
 * array also controls shared devices: creating an outgoing session opens the camera, and removing
 * the last session closes the audio module and the camera. Methods that call checkThread must run
 * where the handler allows. The audioOnly flag keeps the camera muted across mode changes and mute
 * requests.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.valvirex.bus.Message2;
import com.valvirex.bus.RxBus;
import com.valvirex.module.call.camera.CameraHelper;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.LayoutInfo;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.LayoutListener;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import io.reactivex.Observable;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vulture.module.audio.AudioModule;
import vulture.module.audio.CallConfig;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallModuleProcessor implements ICallSdkObserver {

    private static final String TAG = "CallModuleProcessor";

    /**
     * Set only by updateNetworkState; while false, notifyNetworkChanged gives the SDK
     * android.util.a.a instead of networkState.
     */
    private boolean pushConnected;
    /**
     * Replaced by setNetworkState and rebuilt by updateNetworkState when the reported local
     * address differs; null until one of them runs.
     */
    private android.util.a networkState;
    private Context context;
    /**
     * checkThread consults this through invalidate(); when it is null no thread check is made at
     * all.
     */
    private ThreadHandler handler;
    private CallConfig settings;

    /**
     * Keyed by call index; every value stored by the shown code is non-null, which is why
     * hasConnectedCall and isCalling read values without a null check. When it becomes empty
     * through removeSession, audio and camera are released.
     */
    private final SparseArray<CallSession> sessions = new SparseArray<>();
    private AudioModule audioModule;
    private CameraHelper cameraHelper;
    private LayoutListener callStateListener;

    /**
     * Layout list from the previous onLayoutChanged, kept to detect a switch out of the
     * all-observing state; null before the first callback.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = null;
    private RxBus eventBus;
    /**
     * Written by setAudioOnlyMode and read by acceptCall, changeCallMode and requestMediaMute so
     * that the camera stays muted while it is true.
     */
    private boolean audioOnly;
    /**
     * Last stream id passed to onVideoStreamRequested; getVideoStreamId returns null until that
     * callback has run.
     */
    private String videoStreamId;
    private ICallSdk callSdk = new CallSdkImpl();

    /**
     * Stores the collaborators, builds the audio module and camera helper from the same context
     * and settings, then registers the bus handlers and loads the face-detect model from the app
     * assets.
     */
    public CallModuleProcessor(Context context, RxBus eventBus,
                               ThreadHandler handler, CallConfig settings, CallProcessorHost host) {
        this.context = context;
        this.eventBus = eventBus;
        this.handler = handler;
        this.settings = settings;
        audioModule = new AudioModule(context, settings);
        cameraHelper = new CameraHelper(context);

        // Event 3078 drives content support and 4120 drives the CDR result, with arg1 turned into
        // a boolean through Booleans.i2b; for 4160, arg1 goes unchanged to switchCamera.
        eventBus.subscribeSticky(3078).subscribe(message -> handleContentSupport(message));
        eventBus.subscribeSticky(4120).subscribe(message -> handleCdrResult(message));
        eventBus.subscribeSticky(4160).subscribe(message -> handleSwitchCamera(message));
        CallSdkJni.initFaceDetectModel(this.context.getAssets());
    }

    private void handleContentSupport(Message2 message) throws Exception {
        setContentSupport(Booleans.i2b(message.arg1()));
    }

    private void handleCdrResult(Message2 message) throws Exception {
        notifyCdrResult(Booleans.i2b(message.arg1()), message.arg2());
    }

    /**
     * Outgoing sessions get direction 0 and start in "CALL_STATE_INIT", a state that isCalling
     * does not count. The camera opens here even when audioOnly is set, unlike acceptCall.
     */
    private void onSessionCreated(int callIndex, int direction, int callMode, String remoteUri) {
        sessions.put(callIndex, new CallSession(callIndex, remoteUri, direction, callMode, "CALL_STATE_INIT"));
        cameraHelper.openAvailableCamera();
        L.i(TAG, "onSessionCreated callMode "+callMode+", session size: " + sessions.size());
    }

    /**
     * The session is removed before the checks, so hasActiveMedia and hasConnectedCall look only
     * at the calls that remain. The microphone is unmuted only when this session was audio-muted
     * and no other call is active or connected.
     */
    private void onCallDisconnect(int callIndex, String reason, CallSession session) {
        L.i(TAG, "onCallDisconnect called, callIndex=" + callIndex);
        removeSession(callIndex);
        if (!hasActiveMedia() && !hasConnectedCall() && session != null && session.isAudioMuted()) {
            audioModule.setMuted(false);
        }
    }

    /**
     * Removing an index that is not present leaves the array unchanged. When the array becomes
     * empty, for example after dropping the only call, the audio module closes and the camera is
     * closed and then destroyed.
     */
    private void removeSession(int callIndex) {

        L.i(TAG, "onSessionRemove called, callIndex=" + callIndex);
        sessions.remove(callIndex);
        if (sessions.size() == 0) {
            audioModule.close();
            cameraHelper.close();
            cameraHelper.destroy();
        }
    }

    /**
     * Throws IllegalArgumentException when handler.invalidate() returns true; when the handler is
     * null the check is skipped.
     */
    private void checkThread() {
        if (handler != null && handler.invalidate()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    /**
     * A connected call is ended first through dropCurrentCall, which ends every session and not
     * only the connected one. The session is registered before the SDK call because
     * onCallStateChanged ignores indexes it does not know. The returned index is the key for
     * dropCall, requestMediaMute and the other per-call methods.
     */
    public int startCall(String remoteUri, final String callData, String callType) {
        checkThread();
        if (hasConnectedCall()) {
            dropCurrentCall("STATE:200");
        }
        //生成通话唯一索引ID
        int callIndex = callSdk.generateCallIndex();
        this.onSessionCreated(callIndex, 0, 0, remoteUri);
        // The SDK receives a null argument, a 0 and the fixed source string "app_contact"
        // alongside the caller's values.
        callSdk.startCall(callIndex, remoteUri, null, 0, callData, callType, "app_contact");
        return callIndex;
    }

    public void setNemoAppLayout() {
        checkThread();
        // Sends a fixed layout mode name to the SDK; the call goes through the thread check first.
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    /**
     * @param participantID:推送视图的ID
     */
    public void forceLayoutTarget(final int participantID) {
        L.i(TAG, "setLayoutForceTarget called, participantID=" + participantID);
        // Forwards straight to the SDK with no thread check and no session lookup.
        callSdk.setLayoutForceTarget( participantID );
    }

    /**
     * 请求会议成员列表画面信息
     * @param pageStartIndex:起始索引
     * @param count:成员个数
     *
     */
    public void requestRoster( final int pageStartIndex, final int count)    {
        // Asks the SDK for count roster entries beginning at pageStartIndex.
        callSdk.requestRoster(pageStartIndex,count);
    }

    /**
     * 开始双流传输
     * @param callIndex:callId
     */
    public void startDualStream( int callIndex,int mode,int bitrate ){
        // The call index, mode and bitrate go to the SDK without any session check.
        callSdk.dualStreamStart(callIndex,mode,bitrate);
    }

    /**
     * Registers an incoming call with direction 1, taking its mode and starting state from
     * callInfo. Throws IllegalStateException when the index is already tracked, so onIncommingCall
     * cannot add the same index twice.
     */
    public void addSession(int callIndex, CallInfo callInfo) {

        checkThread();
        if (sessions.get(callIndex) != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        }
        int callMode = callInfo.getCallMode();
        String remoteURI = callInfo.getRemoteURI();
        String callState = callInfo.getCallState();

        sessions.put(callIndex, new CallSession(callIndex, remoteURI, 1, callMode, callState));
    }


    /**
     * The camera opens only when not in audio-only mode. The remote URI and call mode come from
     * callInfo, and the index is not checked against sessions.
     */
    public void acceptCall(int callIndex, CallInfo callInfo, boolean notData) {
        if (!audioOnly) {
            cameraHelper.openAvailableCamera();
        }
        callSdk.acceptCall(callIndex, callInfo.getRemoteURI(), callInfo.getCallMode(), notData);
    }

    /**
     * Hands the command and participant id to the SDK's hardware-control request for that call.
     */
    public void farEndControl(int callIndex, FECCCommand command, int participantId) {
        L.i(TAG, " farEndHardwareControl user drop callModuleProcessor index == " + callIndex + "command==" + command + "angle==" + participantId);
        callSdk.farEndHardwareControl(callIndex, command, participantId);
    }

    /**
     * A session whose session id is null or empty is removed locally and the SDK is not asked to
     * end it. Otherwise, including an index that is not tracked, the SDK's endCall runs and a
     * known session is only marked disconnected. It stays in the array until onCallStateChanged
     * reports the disconnect.
     */
    public void dropCall(int callIndex, String callData) {
        L.i(TAG, "user drop call index == " + callIndex);
        CallSession callSession = sessions.get(callIndex);
        if (callSession != null && TextUtils.isEmpty(callSession.getSessionId())) {
            removeSession(callIndex);
        } else {
            callSdk.endCall(callIndex, callData);
            if (callSession != null) {
                callSession.setCallState("CALL_STATE_DISCONNECTED");
            }
        }
    }

    public void sendDtmf(int callIndex, String remoteUri, String dtmf) {
        callSdk.sendDtmf(callIndex, remoteUri, dtmf);
    }


    /**
     * true targets mode 1 and mutes the camera; false targets mode 0 and unmutes the camera unless
     * audioOnly is set. For example, a session in mode 0 with hasVideo true mutes the camera, asks
     * the SDK for mode 1 and stores 1. A second identical call returns at the equality check.
     */
    public void changeCallMode(int index, boolean hasVideo) {
        CallSession session = sessions.get(index);
        if (session == null) {
            L.i(TAG, "changeCallModule callSession is null");
            return;
        }
        int callMode = session.getCallMode();
        int targetCallMode;
        if (hasVideo) {
            targetCallMode = 1;
            if (1 == callMode) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            }
            cameraHelper.muteCamera();
        } else {
            targetCallMode = 0;
            if (targetCallMode == callMode) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            }
            if (!audioOnly) {
                cameraHelper.unmuteCamera();
            } else {
                cameraHelper.muteCamera();
            }
        }
        callSdk.changeCallMode(index, targetCallMode);
        // The stored mode changes only after the SDK request, and an untracked index never reaches
        // this line.
        session.setCallMode(targetCallMode);
    }

    /**
     * A missing session is only logged, and the SDK and device steps still run with the session
     * updates skipped. A null mediaType throws NullPointerException at the string switch. An
     * unknown type returns before the 3084 post, while both known types end by posting mute as an
     * int together with the type.
     */
    public void requestMediaMute(int callIndex, boolean mute, boolean muteInSdk, String mediaType) {
        CallSession session = sessions.get(callIndex);
        L.i(TAG, "requestMediaMute: " + session + "   mediaType:" + mediaType);
        if (session == null) {
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: " + callIndex);
        }
        switch (mediaType) {
            case "MeidaType_PeopleVideo":
                L.i(TAG, "request video mute call, mute == " + mute);
                // In audio-only mode the camera stays muted even for an unmute request, but the
                // session flag and the SDK mute still follow the requested value.
                if (audioOnly || mute) {
                    cameraHelper.muteCamera();
                } else {
                    cameraHelper.unmuteCamera();
                }
                if (session != null) {
                    session.setVideoMute(mute);
                }
                callSdk.mute(callIndex, mediaType, mute);
                break;
            case "MeidaType_Audio":

                if (session != null) {
                    session.setAudioMute(mute);
                }
                audioModule.setMuted(mute);//控制音频的静音状态
                L.i(TAG, "request audio mute call, mute == " + mute);
                callSdk.setAudioEvent(mute ? "microphone mute" : "microphone unmute");
                // The local microphone mute and the audio event are always applied; the SDK mute
                // request is sent only when muteInSdk is set.
                if (muteInSdk) {
                    callSdk.mute(callIndex, mediaType, mute);
                }
                break;
            default:
                L.i(TAG, "requestMediaMute: unknown media type: " + mediaType);
                return;
        }

        // Reached only for the two known media types, because the default branch returns.
        eventBus.post(Message2.obtain(3084, Booleans.b2i(mute), mediaType));
    }

    /**
     * Stores the new state, then pushes it to the SDK at once through notifyNetworkChanged.
     */
    public void setNetworkState(android.util.a networkState) {
        checkThread();
        this.networkState = networkState;
        notifyNetworkChanged();
    }

    /**
     * The provision is converted to JSON twice, once for the log and once as the SDK config.
     */
    public void setProvision(Provision provision) {
        L.i(TAG, "onProvisionChanged:" + JsonUtil.toJson(provision));
        callSdk.setConfig(JsonUtil.toJson(provision));
    }

    public void setCustomLayout(CustomLayout customLayoutInfo) {
        callSdk.customLayout(customLayoutInfo);
    }

    public void setCallStateListener(LayoutListener listener) {
        callStateListener = listener;
    }


    /**
     * With no sessions, the listener still receives a 3004 notification that carries a made-up
     * disconnected session with index 0 and an empty URI.
     */
    public void dropCurrentCall(String callData) {
        int size = sessions.size();
        L.i(TAG, "dropCurrentCall sessions size == " + size);
        if (size != 0) {
            // iterate backwards, removeSession shrinks the array
            for (int i = size - 1; i >= 0; i--) {
                CallSession callSession = sessions.get(sessions.keyAt(i));
                L.i(TAG, "dropCurrentCall callSession: " + callSession);

                // Sessions without a session id are dropped locally. The rest get an SDK endCall
                // and stay in the array until their disconnect callback arrives.
                if (callSession != null && TextUtils.isEmpty(callSession.getSessionId())) {
                    removeSession(sessions.keyAt(i));
                } else {
                    callSdk.endCall(sessions.keyAt(i), callData);
                }
            }
        } else {
            if (callStateListener != null) {
                CallSession dumbSession = new CallSession(0, "", 0, 0, "CALL_STATE_DISCONNECTED");
                callStateListener.onCallStateChanged(Message2.obtain(3004, dumbSession));
            }
        }
    }

    public void subscribeRoster(List<String> participants) {
        callSdk.subscribeRoster(participants);
    }

    /**
     * Changes only the audio module; the sessions' mute flags and the SDK are not updated.
     */
    public void setMuteState(boolean isMute) {
        audioModule.setMuted(isMute);
    }

   /**
    * Also reached from the 4120 bus handler, which converts arg1 into the boolean result.
    */
   public void notifyCdrResult(boolean result,int reason){
        callSdk.notifyCDRResult(result,reason);
    };

    /**
     * Precondition: networkState must already be set once push is connected with a non-empty
     * localAddress, because networkState.c is read for the comparison. When the addresses differ
     * (compared ignoring case), networkState is rebuilt around localAddress using the old b_3 and
     * d.
     */
    public void updateNetworkState(boolean connected, InetAddress localAddress) {
        checkThread();
        pushConnected = connected;
        L.i(TAG, "onPushStateChanged mNetworkState: " + networkState);
        if (pushConnected && localAddress != null && !TextUtils.isEmpty(localAddress.getHostAddress())
                && !localAddress.getHostAddress().equalsIgnoreCase(networkState.c.getHostAddress())) {
            L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. original is " + networkState.c.getHostAddress() + ", current is " + localAddress.getHostAddress());
            networkState = new android.util.a(networkState.b_3, localAddress, networkState.d);
        }
        // Runs whether or not the address changed, so every push-state change reaches the SDK.
        notifyNetworkChanged();
    }

    /**
     * Raw bytes and plain text (sendCallText) both use the SDK's notifyCallMsgReceived overloads.
     */
    public void sendCallBytes(byte[] payload) {
        callSdk.notifyCallMsgReceived(payload);
    }

    public void setAudioFeature() {
        // Always sends the same three fixed values to the SDK.
        callSdk.setAudioFeature(1, 478, 100);
    }

    public void setNewFcEnabled(int value) {
        // Sets the "enableNewFc" audio config key to the given int.
        callSdk.setAudioConfig("enableNewFc", value);
    }

    public void stopDualStream( int callIndex,int mode,int bitrate ){
        callSdk.dualStreamStop(callIndex,mode,bitrate);
    }

    /**
     * The SDK's third argument is always false, and this call is thread-checked.
     */
    public void startRecording(int callIndex, String recorder) {
        L.i(TAG, "user drop callModuleProcessor index == " + callIndex + "remoteUri==" + recorder);
        checkThread();
        callSdk.startRecording(callIndex, recorder, false);
    }

    public void sendCallText(String callText) {
        callSdk.notifyCallMsgReceived(callText);
    }

    /**
     * Also invoked by the 3078 bus handler.
     */
    public void setContentSupport(boolean contentSupport) {
        callSdk.setContentSupport(contentSupport);
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    public void startWhiteboard(int callIndex) {
        callSdk.whiteboardStart(callIndex);
    }

    public void stopRecording(int callIndex, String recorder) {
        checkThread();
        callSdk.stopRecording(callIndex, recorder);
    }

    public void setNetConfig(String config){
        L.i(TAG,"set net config call, config: "+config);
        callSdk.setConfig(config);
    }

    public void setAudioPeakMeterEnabled(boolean audioPeakMeterEnabled) {
        callSdk.setAudioPeakMeterEnabled(audioPeakMeterEnabled);
    }


    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    public void stopWhiteboard(int callIndex) {
        callSdk.whiteboardStop(callIndex);
    }


    /**
     * Does nothing if the camera helper is missing. true mutes and pauses the camera; false
     * unmutes and resumes it. The stored flag then governs later mode and mute changes.
     */
    public void setAudioOnlyMode(boolean audioOnly) {
        if (cameraHelper == null) {
            return;
        }
        this.audioOnly = audioOnly;
        if (audioOnly) {
            cameraHelper.muteCamera();
            cameraHelper.pause();
        } else {
            cameraHelper.unmuteCamera();
            cameraHelper.resume();
        }
    }

    /**
     * Only levels 0, 2 and 3 reach the camera as a display degree of the same value; 1 and any
     * other level are ignored.
     */
    public void setQualityLevel(int quality) {
        switch (quality) {
            case 0:
                cameraHelper.setDisplayDegree(0);
                break;
            case 2:
                cameraHelper.setDisplayDegree(2);
                break;
            case 3:
                cameraHelper.setDisplayDegree(3);
                break;
            default:
                break;
        }
    }

    public void setMicDataByAE(boolean enabled) {
        callSdk.setMicDataByAEEnabled(enabled);
    }

    /**
     * Reports the audio module's mute state, not any session's flag.
     */
    public boolean isMediaMuted() {
        return audioModule.isMuted();
    }

    /**
     * Builds a Provision with null strings and -1 numbers and sends it through setProvision, so it
     * is also serialized to JSON.
     */
    public void setDefaultProvision() {
        Provision provision = new Provision(null, null, -1, -1);
        setProvision(provision);
    }

    /**
     * The SDK gets networkState only while pushConnected is true; otherwise it gets the static
     * android.util.a.a value.
     */
    public void notifyNetworkChanged() {
        android.util.a nullNetworkState = android.util.a.a;
        android.util.a usableNetwork = pushConnected ? networkState : nullNetworkState;
        callSdk.notifyNetworkChanged(usableNetwork);
    }

    /**
     * True as soon as any session reports isActive(); an empty array gives false.
     */
    public boolean hasActiveMedia() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession session = sessions.valueAt(i);
            if (session != null && session.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the exact state "CALL_STATE_CONNECTED" counts.
     */
    public boolean hasConnectedCall() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession session = sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(session.getCallState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connected, processing, offering and idle count as calling; init and disconnected do not. A
     * call just created by startCall therefore makes this false until the SDK reports one of the
     * four counted states.
     */
    public boolean isCalling() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession session = sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(session.getCallState())
                    || "CALL_STATE_PROCESSING".equals(session.getCallState())
                    || "CALL_STATE_OFFERING".equals(session.getCallState())
                    || "CALL_STATE_IDLE".equals(session.getCallState())) {
                return true;
            }
        }
        return false;
    }

    public void resumeMedia() {
        cameraHelper.pause();
    }

    public void pauseMedia() {
        if (cameraHelper != null) {
            cameraHelper.resume();
        }
    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    public String getSigVersion() {
        return callSdk.getSigVersion();
    }

    /**
     * 内容共享语音切换
     */
    public void resetAudio() {
        // Hands content-share audio handling to the audio module.
        audioModule.handleContentAudio();
    }

    /**
     * SDK observer callback that passes the speaker mute flag to the audio module.
     */
    @Override
    public void setSpeakerMute(boolean mute) {
        Log.i(TAG, "print setSpeakerMute-->mute =" + mute);
        audioModule.setSpeakerMute(mute);
    }

    @Override
    public void switchSpeakerOnMode(boolean speakerOnMode) {
        L.e(TAG,"switchSpeakerOnMode flag = "+speakerOnMode);
        audioModule.setSpeakerOnMode(speakerOnMode);
    }

    /**
     * Bus handler for event 4160.
     */
    private void handleSwitchCamera(Message2 message) throws Exception {
        L.e(TAG, "try to switch camera");
        cameraHelper.switchCamera(message.arg1());
    }

    public void startAudio() {
        audioModule.restartCapture();
    }

    public void stopAudio() {
        audioModule.stopCapture();
    }

    /**
     * observeOn moves the sticky 3119 post onto the RxJava io scheduler, off the SDK's callback
     * thread. Both arguments passed to postAiCaption are the same object.
     */
    @Override
    public void onAiCaptionInfo(AICaptionInfo aiCaptionInfo) {
        Observable.just(aiCaptionInfo)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(args -> postAiCaption(aiCaptionInfo, args));
    }

    private void postAiCaption(AICaptionInfo aiCaptionInfo, AICaptionInfo args) throws Exception {
        eventBus.postSticky(Message2.obtain(3119, aiCaptionInfo));
    }

    /**
     * Message.getData() creates the Bundle when it is missing, so putString always has a target.
     * The content goes under "aiParam" and is posted as a non-sticky 3116.
     */
    @Override
    public void onAiFaceRecv(String content) {
        L.i(TAG, "onAiFaceRecv:" + content);
        Message message = Message.obtain();
        message.what = 3116;
        message.getData().putString("aiParam", content);
        L.i(TAG,"onAiFaceRecv, " + (message.getData() == null));
        eventBus.post(Message2.obtain(3116, message));
    }

    /**
     * The sticky 3105 event is posted before the audio module handles the stream.
     */
    @Override
    public void onAudioStreamReceived(String streamId, int audioDirection) {
        eventBus.postSticky(Message2.obtain(3105, audioDirection, streamId));
        audioModule.handleAudioStreamReceived(streamId, audioDirection);
    }

    @Override
    public void onAudioStreamRemoved(String streamId, int audioDirection) {
        audioModule.handleAudioStreamRemoved(streamId, audioDirection);
    }

    @Override
    public void onAudioStreamRequested(String streamId, int audioDirection) {
        audioModule.handleAudioStreamRequested(streamId, audioDirection);
    }

    @Override
    public void onAudioStreamReleased(String streamId, int audioDirection) {
        audioModule.handleAudioStreamReleased(streamId, audioDirection);
    }

    /**
     * The stream id is kept for getVideoStreamId. With the "1280_720" setting, the camera is asked
     * for 1280x720 at 30 fps whatever the SDK requested. For example, a 640x360 at 15 request
     * becomes 1280x720 at 30. Any other setting passes the SDK's size and rate through.
     */
    @Override
    public void onVideoStreamRequested(String streamId, int width, int height, float frameRate) {
        videoStreamId = streamId;
        String videoMaxResolutionTx = settings.getVideoMaxResolutionTx();
        L.i(TAG, "onVideoStreamRequested videoMaxResolutionTx: " + videoMaxResolutionTx);
        if ("1280_720".equals(videoMaxResolutionTx)) {
            cameraHelper.requestVideoStream(streamId, 1280, 720, 30);
        } else {
            cameraHelper.requestVideoStream(streamId, width, height, frameRate);
        }
    }

    @Override
    public void onVideoStreamReleased(String streamId) {

    }

    /**
     * Callbacks for indexes that are not tracked are ignored completely. The error code, state,
     * reason and call data are written first, so listeners and isCalling see the new state.
     */
    @Override
    public void onCallStateChanged(int callIndex, String callState, String reason, String errorCode, String remoteUri, String callData) {
        checkThread();
        CallSession callSession = sessions.get(callIndex);
        L.i(TAG, "onCallStateChanged session: " + callSession);
        L.i(TAG, "onCallStateChanged callIndex: " + callIndex + ", state: " + callState);
        if (callSession != null) {
            callSession.setErrorCode(errorCode);
            callSession.setCallState(callState);
            callSession.setReason(reason);
            callSession.setCallData(callData);
            L.i(TAG, "onCallStateChanged call session: " + callSession.toString());
            if ("CALL_STATE_DISCONNECTED".equals(callState)) {
                if (callStateListener != null) {
                    // isCalling runs while the session is still present but already in the
                    // disconnected state, so it counts only other calls. For example, if call 7
                    // disconnects while call 5 is connected, the flag is 1 and the audio module is
                    // not told about the disconnect.
                    callStateListener.onCallStateChanged((Message2.obtain(3004, Booleans.b2i(isCalling()), callSession)));
                }
                onCallDisconnect(callIndex, reason, callSession);
                if (!isCalling()) {
                    L.i(TAG, "isCalling handlerCallStateChanged: " + callState);
                    audioModule.onCallStateChanged(callState);
                }
                L.i(TAG, "onCallStateChanged: session size " + sessions.size());
            } else {
                // For states other than disconnected, the audio module is updated before the
                // listener gets 3004, which this time has no calling flag.
                audioModule.onCallStateChanged(callState);
                L.i(TAG, "not disconnected state: " + callSession.toString());
                if (callStateListener != null) {
                    callStateListener.onCallStateChanged((Message2.obtain(3004, callSession)));
                }
            }
        }

    }

    /**
     * Calls that are not tracked and "NO_MEDIA_EXCEPTION" (compared ignoring case) are ignored.
     * Every other reason is posted as a sticky 3024; the branches differ only in logging.
     */
    @Override
    public void onCallException(int callIndex, String[] statusInfo, String exceptionReason) {
        checkThread();
        CallSession callSession = sessions.get(callIndex);
        if (callSession == null) {
            L.i(TAG, "session is null");
            return;
        }
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(exceptionReason)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
            return;
        }
        if ("EXCEPTION_CONFIG_ERROR".equals(exceptionReason)) {
            L.i(TAG, "onCallException, EXCEPTION_CONFIG_ERROR");
            eventBus.postSticky(Message2.obtain(3024, exceptionReason));
        } else if ("SIGNAL_TIMEOUT".equals(exceptionReason)) {
            L.i(TAG, "onCallException, EXCEPTION_SIGNAL_TIMEOUT");
            eventBus.postSticky(Message2.obtain(3024, exceptionReason));
        } else if ("MEDIA_TIMEOUT".equals(exceptionReason)) {
            L.i(TAG, "onCallException, EXCEPTION_MEDIA_TIMEOUT");
            eventBus.postSticky(Message2.obtain(3024, exceptionReason));
        } else {
            eventBus.postSticky(Message2.obtain(3024, exceptionReason));
            L.i(TAG, "onCallException, callIndex=" + callIndex);
        }
        // An active session is removed before it is marked disconnected, which can release audio
        // and camera. No listener notification is sent from here.
        if (callSession.isActive()) {
            removeSession(callIndex);
            callSession.setCallState("CALL_STATE_DISCONNECTED");
        }
    }

    /**
     * The whiteboard payload goes under the "whiteboardData" key and is posted as a sticky 3093.
     */
    @Override
    public void onWhiteboardStateChanged(String args) {
        Message message = Message.obtain();
        message.what = 3093;
        message.getData().putString("whiteboardData", args);
        eventBus.postSticky(Message2.obtain(3093, message));
    }

    /**
     * The key names are used exactly as written; receivers must read the same spelling.
     */
    @Override
    public void onIMNotification(int callIndex, String type, String value) {
        Message message = Message.obtain();
        message.what = 3112;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("nofitication_type", type);
        message.getData().putString("nofitication_values", value);
        eventBus.postSticky(Message2.obtain(3112, message));
    }

    @Override
    public void onConfCall(int callIndex, CallInfo args) {

    }

    /**
     * isCalling is computed before addSession, so the new call does not count itself. For example,
     * if an outgoing call is processing and none is connected, the new call is dropped with
     * "busy". If one call is connected, a sticky 3201 is posted; otherwise a sticky 3104 is
     * posted. Both carry autoanswer as an int, the index and callInfo.
     */
    @Override
    public synchronized void onIncommingCall(int callIndex, CallInfo callInfo, boolean autoanswer) {
        L.i(TAG, "onIncommingCall: " + callIndex);
        boolean isCallling = isCalling();
        addSession(callIndex, callInfo);
        if (isCallling && !hasConnectedCall()) {
            // dropCall may remove the new session locally or ask the SDK to end it, depending on
            // whether callInfo gave it a session id.
            dropCall(callIndex, "busy");
        } else {
            if (hasConnectedCall()) {
                L.i(TAG, "in call coming call");
                eventBus.postSticky(Message2.obtain(3201, Booleans.b2i(autoanswer), callIndex, callInfo));
            } else {
                L.i(TAG, "normal coming call");
                eventBus.postSticky(Message2.obtain(3104, Booleans.b2i(autoanswer), callIndex, callInfo));
            }
        }
    }

    /**
     * The old session moves to the new index and is forced to connected. Otherwise a new incoming
     * session in mode 0 is created. Using sessions.remove directly, rather than removeSession,
     * keeps audio and camera open even when this was the only call. A session already stored at
     * the new index is overwritten.
     */
    @Override
    public void onCallReplace(CallReplaceEvent replace) {
        CallSession oldSession = sessions.get(replace.oldCallIndex);
        CallSession newSession;
        if (oldSession != null) {
            L.i(TAG, "oldSession: " + oldSession);
            sessions.remove(replace.oldCallIndex);
            oldSession.setCallState("CALL_STATE_CONNECTED");
            newSession = oldSession;
            L.i(TAG, "newSession: " + newSession);
        } else {
            newSession = new CallSession(replace.callIndex, replace.remoteUri, 1, 0, "CALL_STATE_CONNECTED");
            L.i(TAG, "newSessions: " + newSession);
        }

        sessions.put(replace.callIndex, newSession);
        // Posts the new index as a sticky 3076, then tells the audio module the call is connected.
        eventBus.postSticky(Message2.obtain(3076, replace.callIndex));
        audioModule.onCallStateChanged("CALL_STATE_CONNECTED");
    }


    /**
     * Same wrapping as onAiFaceRecv, but with the "localAiParam" key and a non-sticky 3117.
     */
    @Override
    public void onLocalFaceDetected(String content) {
        L.i(TAG,"onLocalFaceDetected:"+ content);
        Message message = Message.obtain();
        message.what = 3117;
        message.getData().putString("localAiParam", content);
        L.i(TAG,"onLocalFaceDetected, " + (message.getData() == null));
        eventBus.post(Message2.obtain(3117, message));
    }

    /**
     * The level is posted unchanged as a non-sticky 3106.
     */
    @Override
    public void onNetworkIndicatorLevel(int level) {
        L.e(TAG, "onNetworkIndicatorLevel level=" + level);
        eventBus.post(Message2.obtain(3106, level));
    }

    @Override
    public void onEventReport(String eventreason) {
        // The reason string is posted unchanged as a non-sticky 3029.
        eventBus.post(Message2.obtain(3029, eventreason));
    }

    @Override
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo postRosterInfo) {
        // Like the caption path, the sticky 3026 roster post runs on the io scheduler.
        Observable.just(postRosterInfo)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(args -> postRoster(postRosterInfo, args));
    }

    private void postRoster(CallSdkJniListener.PostRosterInfo postRosterInfo, CallSdkJniListener.PostRosterInfo args) throws Exception {
        eventBus.postSticky(Message2.obtain(3026, postRosterInfo));
    }

    @Override
    public void onConfereeStateChanged(String uri, boolean canControl, String displayName) {

    }


    /**
     * 视图变化回调通知
     *
     * @param videoList      视频流信息
     */
    @Override
    public void onLayoutChanged(boolean hasAuxiliary, boolean isSubscribe, boolean isReceivedOTF, int pan, ArrayList<SDKLayoutInfo> videoList) {
        // videoList must not be null, because toString is called on it below. Only a change from
        // an all-observing previous layout to one that is not all-observing triggers the reset.
        // The first connected session in mode 3 is set to mode 0 and its index is posted as 3083;
        // the loop stops after that one. An empty or missing previous list never counts as
        // all-observing here.
        if (!Optionals.isEmtpy(videoList)) {
            boolean oldIsAllObservation = false;
            if (!Optionals.isEmtpy(layoutInfos)) {
                oldIsAllObservation = isAllLayoutObserving(layoutInfos);
            }
            boolean isObservation = isAllLayoutObserving(videoList);
            //之前是观察者状态，切换到其他观察状态上
            if (oldIsAllObservation && !isObservation) {
                for (int i = 0; i < sessions.size(); i++) {
                    CallSession session = sessions.valueAt(i);
                    if (session != null && "CALL_STATE_CONNECTED".equals(session.getCallState())) {
                        if (3 == session.getCallMode()) {
                            session.setCallMode(0);
                            eventBus.post(Message2.obtain(3083, sessions.keyAt(i)));
                            break;
                        }
                    }
                }
            }
        }
        // Stored before the async post, so the next callback compares against this list.
        layoutInfos = videoList;
        L.i(TAG, "layout info is " + videoList.toString());
        Observable.just(layoutInfos)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(args -> postLayout(hasAuxiliary, isSubscribe, isReceivedOTF, pan, videoList, args));
    }

    private void postLayout(boolean hasAuxiliary, boolean isSubscribe, boolean isReceivedOTF, int pan, ArrayList<SDKLayoutInfo> videoList, ArrayList<SDKLayoutInfo> args) throws Exception {
        eventBus.postSticky(Message2.obtain(3025, new LayoutInfo(hasAuxiliary, isSubscribe, isReceivedOTF, pan, videoList)));
    }

    /**
     * Works on a copy of the list and returns false at the first entry whose state is not
     * "kLayoutStateObserving". An empty list returns true. For example, states [Observing,
     * Observing] give true and [Observing, Active] give false.
     */
    public static boolean isAllLayoutObserving(ArrayList<SDKLayoutInfo> layoutInfos) {
        ArrayList<SDKLayoutInfo> newList = new ArrayList<>(layoutInfos);
        for (Iterator iterator = newList.iterator(); iterator.hasNext(); ) {
            SDKLayoutInfo layoutInfo = (SDKLayoutInfo) iterator.next();
            if (!"kLayoutStateObserving".equals(layoutInfo.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posted as a non-sticky 3067.
     */
    @Override
    public void onContentStateChanged(ContentStateInfo contentInfo) {
        L.e(TAG, "content info = " + contentInfo.toString());
        eventBus.post(Message2.obtain(3067, contentInfo));
    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent){

    }

    @Override
    public void onCallEventReport(int callIndex, String name, String value){

    }

    /**
     * The SDK flags are stored under keys that differ from their parameter names: canMute under
     * "muteDisable", canMulti under "feccDisable" and canSent under "contentDisable". The audio
     * module's own mute state is added under "muteInput", and the display name is stored under
     * "opeartion".
     */
    @Override
    public void onConfMgmtStateChanged(int callIndex, String displayName, String uri, boolean canMute, boolean canMulti, boolean canSent) {
        boolean isMuteDisable = audioModule.isMuted();
        Message message = Message.obtain();
        message.what = 3103;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("opeartion", android.utils.a.a(displayName, ""));
        message.getData().putBoolean("muteDisable", canMute);
        message.getData().putBoolean("feccDisable", canMulti);
        message.getData().putBoolean("contentDisable", canSent);
        message.getData().putString("chairmanUri", uri);
        message.getData().putBoolean("muteInput", isMuteDisable);
        L.i(TAG, "isMuteDisable:" + canMute);
        eventBus.postSticky(Message2.obtain(3103, message));
    }

    /**
     * 通知更新喇叭的状态
     */
    @Override
    public void onSpeakersChanged(CallSdkJniListener.Speakers info) {
        // Posted as a sticky 3202.
        L.e(TAG, "onSpeakersChanged: " + info.toString());
        eventBus.postSticky(Message2.obtain(3202, info));
    }

    @Override
    public void onRecordingStateChanged(String recordreason, RecordingState recordState, String recordMode) {
        // Both strings pass through android.utils.a.a with "" as the second argument; the state is
        // stored as a Parcelable. The result is a sticky 3108.
        Message message = Message.obtain();
        message.what = 3108;
        message.getData().putString("recordreason", android.utils.a.a(recordreason, ""));
        message.getData().putParcelable("record_state", recordState);
        message.getData().putString("record_mode", android.utils.a.a(recordMode, ""));
        eventBus.postSticky(Message2.obtain(3108, message));

    }

    @Override
    public void onDualStreamStateChanged(int callIndex, int state, int mode, String direction, int bitrate){
        // direction is stored under "dualStreamReason" and bitrate under "dualStreamType"; the
        // bundle is posted as a sticky 3115.
        L.i("onDualStreamStateChange: callIndex " + callIndex + " state " + state + " mode " + mode + " reason " + direction  );
        Message message = Message.obtain();
        message.what = 3115;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putInt("dualStreamState", state);
        message.getData().putInt("dualStreamMode", mode);
        message.getData().putString("dualStreamReason", direction);
        message.getData().putInt("dualStreamType", bitrate);
        eventBus.postSticky(Message2.obtain(3115, message));
    }

    @Override
    public void onVideoStatusChange(int videoStatus) {
        L.e(TAG, "onVideoStatusChange videoStatus=" + videoStatus);
        // Posted as a non-sticky 3107.
        eventBus.post(Message2.obtain(3107, videoStatus));
    }

    @Override
    public void onRecordStatusNotification(int callIndex, boolean isStart, String displayname) {
        // The index, start flag and display name are posted as a sticky 3005.
        Message message = Message.obtain();
        message.what = 3005;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putBoolean("isStart", isStart);
        message.getData().putString("displayname", displayname);
        eventBus.postSticky(Message2.obtain(3005, message));
    }

    /**
     * Declares no methods; it is used only as the type of the constructor's host parameter.
     */
    public interface CallProcessorHost {}
}
