// Stands in for the XY video SDK type com.valvirex.module.call.data.CallSession (not served; plain stand-in, no media).
package com.valvirex.module.call.data;

import android.text.TextUtils;

/**
 * One call of the engine, keyed by its call index. The engine's session id comes with the call
 * data of its first state report; until then the session exists only locally.
 */
public class CallSession {

    public final int callIndex;

    private final String remoteUri;

    private final int direction;

    private int callMode;

    private String callState;

    private String sessionId;

    private String callData;

    private String reason;

    private String errorCode;

    private boolean audioMuted;

    private boolean videoMuted;

    public CallSession(int callIndex, String remoteUri, int direction, int callMode, String callState) {
        this.callIndex = callIndex;
        this.remoteUri = remoteUri;
        this.direction = direction;
        this.callMode = callMode;
        this.callState = callState;
    }

    public int getCallMode() {
        return callMode;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Keeps the engine's call data; non-empty data names the engine's session.
     */
    public void setCallData(String callData) {
        this.callData = callData;
        if (!TextUtils.isEmpty(callData)) {
            sessionId = callData;
        }
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A session is active until it is disconnected.
     */
    public boolean isActive() {
        return !"CALL_STATE_DISCONNECTED".equals(callState);
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMute(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public void setVideoMute(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    @Override
    public String toString() {
        return "CallSession{" +
                "callIndex=" + callIndex +
                ", remoteUri='" + remoteUri + '\'' +
                ", direction=" + direction +
                ", callMode=" + callMode +
                ", callState='" + callState + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", reason='" + reason + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", audioMuted=" + audioMuted +
                ", videoMuted=" + videoMuted +
                '}';
    }
}
