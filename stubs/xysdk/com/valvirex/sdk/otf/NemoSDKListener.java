// Stands in for the XY video SDK type com.valvirex.sdk.otf.NemoSDKListener (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;

import java.util.List;

/**
 * Events of the SDK. NemoSDK delivers them on the main thread.
 */
public interface NemoSDKListener {

    void onIMNotification(int imCmdCode, String msgData, String extendData);

    void onSpeakerChanged(List<Speaker> speakers);

    void onCaptionNotification(String type, String name, String text, String language);

    void onCallInvite(CallState callState, int reason, String sipNumber, String meetingNo);

    void onKickOut(int code, int reason);

    void onAiFace(AIParam aiParam, boolean isOpt);

    void onAiCaption(AICaptionInfo aiCaptionInfo);

    void onRecordStatusNotification(int recordStatus, boolean isRecordFinished, String errorMessage);

    void onNetworkIndicatorLevel(int level);

    void onDualStreamStateChange(NemoDualState state, String contentReceiverDeviceId, int type);

    void onVideoStatusChange(int status);

    void onVideoDataSourceChange(List<VideoInfo> remoteVideos, boolean isFrontCamera);

    void onRosterChange(RosterWrapper rosterWrapper);

    void onCallStateChange(CallState callState, String reason);

    void onCallReceive(String number, String keyId, int activation);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean muted, String role);

    /**
     * State of the local call.
     */
    enum CallState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * State of the shared content (second stream) of the meeting.
     */
    enum NemoDualState {
        IDLE,
        RECEIVING
    }
}
