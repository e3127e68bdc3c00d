// Stands in for the XY video SDK type vulture.module.call.sdk.ICallSdkObserver (not served; plain stand-in, no media).
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.RecordingState;

import java.util.ArrayList;

/**
 * What the call engine reports to the app side (CallModuleProcessor).
 */
public interface ICallSdkObserver {

    void setSpeakerMute(boolean mute);

    void switchSpeakerOnMode(boolean speakerOnMode);

    void onAiCaptionInfo(AICaptionInfo aiCaptionInfo);

    void onAiFaceRecv(String content);

    void onAudioStreamReceived(String streamId, int audioDirection);

    void onAudioStreamRemoved(String streamId, int audioDirection);

    void onAudioStreamRequested(String streamId, int audioDirection);

    void onAudioStreamReleased(String streamId, int audioDirection);

    void onVideoStreamRequested(String streamId, int width, int height, float frameRate);

    void onVideoStreamReleased(String streamId);

    void onCallStateChanged(int callIndex, String callState, String reason, String errorCode, String remoteUri, String callData);

    void onCallException(int callIndex, String[] statusInfo, String exceptionReason);

    void onWhiteboardStateChanged(String args);

    void onIMNotification(int callIndex, String type, String value);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onIncommingCall(int callIndex, CallInfo callInfo, boolean autoanswer);

    void onCallReplace(CallReplaceEvent replace);

    void onLocalFaceDetected(String content);

    void onNetworkIndicatorLevel(int level);

    void onEventReport(String eventReason);

    void onRosterChanged(CallSdkJniListener.PostRosterInfo postRosterInfo);

    void onConfereeStateChanged(String uri, boolean canControl, String displayName);

    void onLayoutChanged(boolean hasAuxiliary, boolean isSubscribe, boolean isReceivedOTF, int pan, ArrayList<SDKLayoutInfo> videoList);

    void onContentStateChanged(ContentStateInfo contentInfo);

    void onCDRReport(CdrEvent cdrEvent);

    void onCallEventReport(int callIndex, String name, String value);

    void onConfMgmtStateChanged(int callIndex, String displayName, String uri, boolean canMute, boolean canMulti, boolean canSent);

    void onSpeakersChanged(CallSdkJniListener.Speakers info);

    void onRecordingStateChanged(String recordReason, RecordingState recordState, String recordMode);

    void onDualStreamStateChanged(int callIndex, int state, int mode, String direction, int bitrate);

    void onVideoStatusChange(int videoStatus);

    void onRecordStatusNotification(int callIndex, boolean isStart, String displayName);
}
