/*
 * Bridges an event bus and a CallModuleProcessor. The constructor starts two handler threads,
 * builds the processor and its JNI listener, and subscribes handleMessage to a fixed list of
 * message ids, so bus events are dispatched on CALL_THREAD. Each handled id becomes one processor
 * call, such as rebuilding the provision from AppConfig, starting, answering or dropping a call,
 * or forwarding signaling text and bytes. callIndex is the shared state: it is set when a call is
 * started or answered, then used as the session for later drop, recording, DTMF, mode and mute
 * requests. The public setters and getters call the processor directly on the caller's thread.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.log.L;
import android.util.ThreadedHandler;

import com.valvirex.bus.Message2;
import com.valvirex.bus.RxBus;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.sdk.conference.ConferenceActivityListener;
import com.valvirex.sdk.module.config.AppConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.LayoutListener;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.ThreadHandler;
import vulture.module.call.sdk.CallSdkJniListener;

public class CallModule implements CallModuleProcessor.CallProcessorHost {

    private final String TAG = "CallModule";

    private final AppConfig callSettings;

    protected CallSdkJniListener jniListener;

    private CallListener listener;

    @Inject
    ConferenceActivityListener conferenceActivityListener;

    /**
     * Session index of the current call, 0 until first written. It is written only by
     * handleMessage, for id 3000 and for an accepted 3095 answer. It is read by the handlers for
     * 3110, 3111, 3113, 3091, 3082 and 5000, and by setAudioCall.
     */
    private int callIndex;

    private final Scheduler scheduler;

    private CallModuleProcessor callController;

    /**
     * Its looper backs the scheduler that the bus subscription uses, so handleMessage runs on this
     * thread.
     */
    private ThreadedHandler callThreadHandler;

    /**
     * Handed to the JNI listener; isOffCallThread compares the current thread with this handler's
     * thread.
     */
    private ThreadedHandler callModuleHandler;

    private RxBus messageBus;

    /**
     * Read in the constructor to decide whether isOffCallThread is handed to the processor as its
     * thread checker; otherwise null is passed.
     */
    private boolean ignoreThreadCheck;

    @Inject
    public CallModule(Context context, RxBus messageBus, AppConfig callSettings) {

        this.callSettings = callSettings;
        this.messageBus = messageBus;

        callModuleHandler = ThreadedHandler.create("CallModuleThread", 0);
        callThreadHandler = ThreadedHandler.create("CALL_THREAD", 0);
        ThreadHandler threadChecker = ignoreThreadCheck ? this::isOffCallThread : null;
        this.callController = new CallModuleProcessor(context, messageBus, threadChecker, callSettings, this);
        jniListener = new CallSdkJniListener(callModuleHandler, callController, messageBus);
        // The scheduler must exist before subscribe, so that handleMessage, and every write to
        // callIndex from it, runs on CALL_THREAD.
        scheduler = AndroidSchedulers.from(callThreadHandler.getLooper());
        // Only the ids returned by getMessageIds reach handleMessage.
        messageBus.subscribe(getMessageIds(), this::handleMessage, scheduler);

        // Applied once at construction, after the processor exists and the bus subscription is in
        // place.
        callController.setNemoAppLayout();
        callController.setAudioFeature();

    }

    /**
     * Arguments come from message 3095: ok is arg1, lightMode is arg3 and sessionId is arg2. On
     * accept, sessionId becomes callIndex before acceptCall, so later bus requests target this
     * call. On reject, the call is dropped with reason "STATE:200" and callIndex keeps its
     * previous value.
     */
    private void handleIncomingCallAnswer(CallInfo call, boolean ok, boolean lightMode, int sessionId) {
        L.i(TAG, "handleIncomingCallAnswer: " + ok + " replace: " + lightMode);
        if (ok) {
            callIndex = sessionId;
            callController.acceptCall(sessionId, call,  lightMode);
        } else {
            callController.dropCall(sessionId, "STATE:200");
        }
    }

    /**
     * Casts the message object to ContentStateInfo, so another object type throws
     * ClassCastException. The idle state posts sticky 3098 and the receiving state posts sticky
     * 3097, so a subscriber arriving later still gets the latest one. Any other state is only
     * logged.
     */
    private void handleContentState(Message2 msg) {
        ContentStateInfo contentState = (ContentStateInfo) msg.obj();
        if ("CONTENT_STATE_IDLE".equals(contentState.getState())) {
            L.i(TAG, "on content share stop");
            messageBus.postSticky(Message2.obtain(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(contentState.getState())) {
            L.i(TAG, "on receiving content");
            messageBus.postSticky(Message2.obtain(3097));
        } else {
            L.i(TAG, "ignore other content state, state is " + contentState.getState());
        }
    }

    /**
     * The listener may come from injection or from setConferenceActivityListener. When neither has
     * set it, the request is only logged.
     */
    private void showConferenceActivity(int sessionId) {
        L.i(TAG, "showConferenceActivity for " + sessionId);
        if (conferenceActivityListener != null) {
            conferenceActivityListener.showActivity(sessionId);
        }
    }

    /**
     * Every id here has a case in handleMessage, and 3081 is matched but does nothing. A new id
     * must be added both here, or it is never delivered, and to the switch, or it falls through to
     * the debug log.
     */
    public static Integer[] getMessageIds() {
        return new Integer[]{
                1000,
                2000,
                2005,
                3000,
                3067,
                3078,
                3110,
                3111,
                3113,
                3081,
                3082,
                3083,
                3085,
                3091,
                3095,
                3096,
                3100,
                4000,
                4005,
                4036,
                4006,
                4125,
                4161,
                5000,
                3044};
    }

    /**
     * Sends the same value for uplink and downlink. For example, mobileNet true gives 500 * 1024 =
     * 512000, and false gives 10000 * 1024 = 10240000.
     */
    private void saveNetworkLimits(boolean mobileNet) {
        L.i(TAG, "save net=" + mobileNet);
        Map<String, Object> netPlan = new HashMap<>(2);
        final long limit = mobileNet ? 500 * 1024 : 10000 * 1024;
        netPlan.put("KEY_DBA_UP_LINK_LIMIT", limit);
        netPlan.put("KEY_DBA_DOWN_LINK_LIMIT", limit);
        // The JSON holds the two keys with the same number, for example
        // {"KEY_DBA_UP_LINK_LIMIT":512000,"KEY_DBA_DOWN_LINK_LIMIT":512000}; HashMap may order the
        // keys either way.
        callController.setNetConfig(JsonUtil.toJson(netPlan));
    }

    /**
     * Rebuilds a Provision from the current AppConfig and hands it to the processor; handleMessage
     * runs it for ids 4000, 4006 and 4036. Credentials, device type and feature flags are always
     * copied. Resolution, frame rate and media config depend on the video resolution setting.
     */
    private void updateProvision() {
        L.i(TAG, "updateProvision");

        Provision provision = new Provision(callSettings.getAppKey(),
                callSettings.getAppSecret(),
                callSettings.getUserId(),
                callSettings.getSessionId());
        String mediaConfig ;
        provision.setDeviceType(callSettings.getDeviceType());
        provision.setEnableIce(callSettings.isEnableIce());
        provision.setEnableOpus(callSettings.isEnableOpus());
        provision.setEnableMulti720P(callSettings.isEnableMulti720P());
        provision.setToggleCustomLayout(callSettings.isToggleCustomLayout());
        L.i(TAG, "updateProvision, userConfig:" + callSettings.getUserConfig());
        // Logs only whether a security key is present and masks its value.
        L.i(TAG, "updateProvision, getSecurityKey:" + (callSettings.getSecurityKey() == null ? "null" : "***"));
        L.i(TAG, "updateProvision, getMatrixApplicationServer:" + (callSettings.getMatrixConfig() == null? "" : callSettings.getMatrixConfig().getMatrixApplicationServer()));
        // An empty string is sent when there is no matrix config.
        provision.setMatrixApplicationServer(callSettings.getMatrixConfig() == null? "" : callSettings.getMatrixConfig().getMatrixApplicationServer());
        final UserConfig userConfig = callSettings.getUserConfig();
        String videoConfig = callSettings.getVideoResolution();
        L.i(TAG,"wang video config MaxResolutionTx is: "+videoConfig);
        // Only the exact string "640_360" takes this branch. It copies tx and rx frame rate and
        // resolution from settings, uses two encoder groups, and sets media config from userConfig
        // only if userConfig exists. Any other value, null included, takes the else branch: only
        // the rx frame rate comes from settings, three encoder groups are used, and a fixed media
        // config JSON is generated.
        if("640_360".equals(videoConfig)) {
            provision.setMaxFrameRateTx(callSettings.getMaxFrameRateTx());
            provision.setMaxResolutionTx(callSettings.getMaxResolutionTx());
            provision.setMaxFrameRateRx(callSettings.getMaxFrameRateRx());
            provision.setMaxResolutionRx(callSettings.getMaxResolutionRx());
            provision.setEncoderGroups(new ArrayList<>(Arrays.asList("640_360", "320_180")));
            if (userConfig != null) {
                mediaConfig = userConfig.getMediaConfig();
                provision.setMediaConfig(mediaConfig);
            }
        } else {
            provision.setMaxFrameRateRx(callSettings.getMaxFrameRateRx());
            provision.setEncoderGroups(new ArrayList<>(Arrays.asList("1280_720", "640_360", "320_180")));
            // The map mixes numbers and strings, and Gson writes them as given. For example,
            // pvtxFrameRate becomes 30 while pvrxFrameRate becomes "15", and empty values stay "".
            Gson gson = new GsonBuilder().create();
            Map<String, Object> config = new HashMap<>();
            // One list instance is stored under two keys; Gson serializes it in full under each.
            ArrayList<String> encoderGroups = new ArrayList<>(Arrays.asList("1280_720", "640_360", "320_180"));
            config.put("cvtxEncoderGroups", new ArrayList<>(Collections.singletonList("1280_720")));
            config.put("pvrxFrameRate265", 15);
            config.put("pvtxFrameRate265", "");
            config.put("pvtxResolution", "1280_720");
            config.put("pvtxEncoderGroups265", encoderGroups);
            config.put("pvrxFrameRate", "15");
            config.put("cvrxResolution", "");
            config.put("enableArbitraryResolutionNew", "true");
            config.put("pvrxResolution265", "320_180");
            config.put("enableLowBandwidthContentPrefer", "false");
            config.put("pvtxEncoderGroups265V2", encoderGroups);
            config.put("pvtxResolution265V2", "1280_720");
            config.put("pvrxResolution265V2", "1280_720");
            config.put("pvtxFrameRate", 30);
            config.put("pvtxResolution265", "");
            config.put("enableArbitraryResolution", "false");
            config.put("cvtxResolution", "");
            config.put("pvrxFrameRate265V2", 30);
            config.put("cvrxFrameRate", "");
            config.put("pvtxFrameRate265V2", 30);
            config.put("pvrxResolution", "1280_720");
            config.put("pvtxEncoderGroups", new ArrayList<>(Arrays.asList("1280_720", "640_360", "320_180")));
            config.put("cvtxFrameRate", "");
            mediaConfig = gson.toJson(config);
            provision.setMediaConfig(mediaConfig);
        }
        // Applied in both branches, and skipped entirely when AppConfig has no user config.
        if (userConfig != null) {
            provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
            provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());

        }
        provision.setSecurityKey(callSettings.getSecurityKey());
        provision.setUiNeedSpeakers(callSettings.isUiNeedSpeakers());
        // Handed over only after every field is set, so the processor receives the complete
        // provision in one call.
        callController.setProvision(provision);
    }

    public NewStatisticsInfo getStatistics() {
        return callController.getStatisticsInfo();
    }
    public void releaseCall(int sessionId) {
        if (callController != null) {
            callController.startWhiteboard(sessionId);
        }
    }

    public void setCallRate(int rate, int bandWidth) {
        callController.requestRoster(rate, bandWidth);
    }

    public void setCallParams(int sessionId, int videoRate, int audioRate) {
        if (callController != null) {
            callController.startDualStream(sessionId, videoRate, audioRate);
        }
    }

    public void sendFarEndControl(int position, FECCCommand command, int sessionId) {
        L.i(TAG, "user CallModule farEndHardwareControl "+position+"command=="+command+"angle=="+sessionId);
        callController.farEndControl(position, command, sessionId);
    }

    public void startRecord(int position, String remoteUri) {
        L.i(TAG, "startRecord for " + position+"startRecord"+remoteUri);
        callController.startRecording(position, remoteUri);
    }

    public void setCallAttribute(int sessionId, String key, String value) {
        callController.sendDtmf(sessionId, key, value);
    }

    /**
     * Runs on CALL_THREAD through the bus subscription, one message at a time. Every case casts
     * msg.obj() to the type it expects, so a sender must post exactly that type. Ids not listed
     * are only logged at debug level.
     */
    public void handleMessage(com.valvirex.bus.Message2 msg) {
        L.i(TAG,"[handleMessage start]: " + msg.what());
        switch (msg.what()) {
            case 4000:
            case 4006:
            case 4036:
                updateProvision();
                break;
            case 3100:
                callController.switchSpeakerOnMode(Booleans.i2b(msg.arg1()));
                break;
            case 3085:
                callController.dropCurrentCall((String) msg.obj());
                break;
            case 1000:
                callController.setNetworkState((android.util.a) msg.obj());
                break;
            case 3095:
                handleIncomingCallAnswer((CallInfo) msg.obj(),
                        Booleans.i2b(msg.arg1()),
                        Booleans.i2b(msg.arg3()),
                        msg.arg2());
                break;
            case 3000:
                // The map is changed in place. For example, {callee_uri:"u", password:"p", k:"v"}
                // yields startCall("u", "p", JSON of {k:"v", caller_number:<from AppConfig>}).
                // Because callee_uri and password are removed before serializing, they appear only
                // as the first two arguments.
                HashMap<String, String> callNumberParams = (HashMap)msg.obj();
                callNumberParams.put("caller_number", callSettings.getCallerNumber());
                String calleeNumber = callNumberParams.get("callee_uri");
                String appSecret = callNumberParams.get("password");
                callNumberParams.remove("password");
                callNumberParams.remove("callee_uri");
                // The returned index becomes callIndex for the later session-based cases.
                callIndex = callController.startCall(calleeNumber, appSecret, JsonUtil.toJson(callNumberParams));
                break;
            case 3096:
                callController.forceLayoutTarget(msg.arg1());
                break;
            case 3113:
                // The same string object is passed as both key and value.
                callController.sendDtmf(callIndex, (String)msg.obj(), (String)msg.obj());
                break;
            case 3044:
                callController.farEndControl(msg.arg1(), (FECCCommand) msg.obj(), msg.arg2());
                break;
            case 3110:
                String remoteUri = (String) msg.obj();
                L.i(TAG, "user drop callModule index == " + callIndex + "remoteUri==" + remoteUri);
                // Uses callIndex rather than a message argument, so it targets the last started or
                // answered call.
                callController.startRecording(callIndex, remoteUri);
                L.i(TAG, "user drop callModule index == " + callIndex + "remoteUri==" + remoteUri);
                break;
            case 3111:
                callController.stopRecording(callIndex, (String) msg.obj());
                break;
            case 2000:
                L.i(TAG, "PUSH_STATE_CHANGED: " + msg.arg1() + ", obj: " + msg.obj());
                // A null object is passed as a null address; any other object must be an
                // InetAddress.
                callController.updateNetworkState(Booleans.i2b(msg.arg1()), msg.obj() != null ? (InetAddress)msg.obj() : null);
                break;
            case 2005:
                L.i(TAG, "WS_SIGNALING");
                // Text and byte payloads go to separate processor calls; an object of any other
                // type, or null, is ignored.
                if (msg.obj() instanceof String) {
                    callController.sendCallText(msg.obj().toString());
                } else if (msg.obj() instanceof byte[]) {
                    callController.sendCallBytes((byte[])msg.obj());
                }
                break;
            case 3078:
                callController.setContentSupport(Booleans.i2b(msg.arg1()));
                break;
            case 3091:
                callController.changeCallMode(callIndex, Booleans.i2b(msg.arg1()));
                break;
            // Subscribed but intentionally takes no action.
            case 3081:
                break;
            case 3082:
                callController.dropCall(callIndex, (String) msg.obj());
                break;
            case 3067:
                handleContentState(msg);
                break;
            case 4005:
                callController.setDefaultProvision();
                break;
            case 4125:
                callController.setNewFcEnabled(msg.arg1());
                break;
            case 4161:
                saveNetworkLimits(Booleans.i2b(msg.arg1()));
                break;
            case 5000:
                // arg1 and arg2 become the two booleans and obj is the media type string, all
                // applied to callIndex.
                callController.requestMediaMute(callIndex, Booleans.i2b(msg.arg1()), Booleans.i2b(msg.arg2()), (String) msg.obj());
                break;
            case 3083:
                showConferenceActivity(msg.arg1());
                break;
            default:
                L.d(TAG, "unHandle msg = " + msg.what());
                break;
        }
        L.i(TAG,"[handleMessage end]: " + msg.what());
    }


    /**
     * Replaces whatever listener injection provided.
     */
    public void setConferenceActivityListener(ConferenceActivityListener conferenceActivityListener) {
        this.conferenceActivityListener = conferenceActivityListener;
    }

    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    /**
     * Logs the thread state of both loopers before forwarding the layout.
     */
    public void setCustomLayout(CustomLayout customLayout) {
        L.i(TAG, "setCustomLayout state:: CALL_THREAD, "+ callThreadHandler.getLooper().getThread().getState());
        L.i(TAG, "setCustomLayout state:: CallModuleThread, "+ callModuleHandler.getLooper().getThread().getState());
        L.i(TAG, "set custom layout : " + customLayout);
        callController.setCustomLayout(customLayout);
    }


    public void setLayoutListener(LayoutListener layoutListener){
        if(callController != null){
            callController.setCallStateListener(layoutListener);
        }
    }


    public void setParticipants(List<String> participants) {
        callController.subscribeRoster(participants);
    }

    public void setMicMute(boolean mute) {
        callController.setMuteState(mute);
    }

    /**
     * Makes the same request as bus id 5000, but from the caller's thread and with the media type
     * fixed to the string shown.
     */
    public void setAudioCall(boolean isAudioCall , boolean ok){
        callController.requestMediaMute(this.callIndex,isAudioCall,ok,"MeidaType_Audio");
    }

    public Map<String, Object> getCallStats() {
        return callController.getStatistics();
    }

    public void setCallMode(int sessionId) {
        if (callController != null) {
            callController.stopWhiteboard(sessionId);
        }
    }
    public void setCallLimits(int sessionId, int videoRate, int audioRate) {
        if (callController != null) {
            callController.stopDualStream(sessionId, videoRate, audioRate);
        }
    }

    public void stopRecord(int position, String remoteUri) {
        L.i(TAG, "stopRecord for " + position+"stopRecord"+remoteUri);
        callController.stopRecording(position, remoteUri);
    }



    public void setIgnoreThreadCheck(boolean ignoreThreadChecker) {
        this.ignoreThreadCheck = ignoreThreadChecker;
    }

    public void setCallSpeed(int callSpeed){
        if(callController != null){
            callController.setQualityLevel(callSpeed);
        }
    }


    public void setCameraOff(boolean off) {
        callController.setAudioPeakMeterEnabled(off);
    }


    public boolean isCallActive() {
        return callController.isMediaMuted();
    }

    public void setSpeakerMuted(boolean mute) {
        callController.setSpeakerMute(mute);
    }

    public void setVideoMuted(boolean mute) {

        if (callController != null) {
            callController.setAudioOnlyMode(mute);
        }
    }



    /**
     * Compares against the CallModuleThread thread, not CALL_THREAD. It returns true from any
     * other thread, including CALL_THREAD.
     */
    public boolean isOffCallThread() {
        return Thread.currentThread() !=  callModuleHandler.getLooper().getThread();
    }

    public void endCall() {
        callController.resumeMedia();
    }


    public void setAudioMuted(boolean mute) {
        if (callController != null) {
            callController.setMicDataByAE(mute);
        }
    }

    public void startCall() {
        L.i(TAG, "state:: CALL_THREAD" + callThreadHandler.getLooper().getThread().getState());
        if (callController != null) {
            callController.pauseMedia();
        }
    }


    public void resetCall() {
        callController.startAudio();
    }



    public void pauseCall() {
        if (callController != null) {
            callController.stopAudio();
        }
    }

    public String getCallId() {
        return callController.getVideoStreamId();
    }

    /**
     * Copies the processor's signaling version into AppConfig; whatever the processor returns,
     * null included, is stored.
     */
    public void reportSignalVersion() {
        String version = null;
        if (callController != null) {
            version = callController.getSigVersion();
            L.i(TAG,"sig version: " + version);
            callSettings.setSigVersion(version);
        }
    }

    public void releaseCallModule() {
        callController.resetAudio();
    }


}
