// Stands in for the XY video SDK type vulture.module.call.sdk.ICallSdk (not served; plain stand-in, no media).
package vulture.module.call.sdk;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;

import java.util.List;
import java.util.Map;

/**
 * The call engine as CallModuleProcessor drives it.
 */
public interface ICallSdk {

    int generateCallIndex();

    void startCall(int callIndex, String remoteUri, String displayName, int callMode, String callData,
                   String callType, String source);

    void acceptCall(int callIndex, String remoteUri, int callMode, boolean notData);

    void endCall(int callIndex, String callData);

    void changeCallMode(int callIndex, int callMode);

    void mute(int callIndex, String mediaType, boolean mute);

    void sendDtmf(int callIndex, String remoteUri, String dtmf);

    void farEndHardwareControl(int callIndex, FECCCommand command, int participantId);

    void setLayoutConfig(String layoutMode);

    void setLayoutForceTarget(int participantId);

    void customLayout(CustomLayout customLayout);

    void requestRoster(int pageStartIndex, int count);

    void subscribeRoster(List<String> participants);

    void dualStreamStart(int callIndex, int mode, int bitrate);

    void dualStreamStop(int callIndex, int mode, int bitrate);

    void whiteboardStart(int callIndex);

    void whiteboardStop(int callIndex);

    void startRecording(int callIndex, String recorder, boolean audioOnly);

    void stopRecording(int callIndex, String recorder);

    void setConfig(String config);

    void setAudioEvent(String event);

    void setAudioFeature(int feature, int param1, int param2);

    void setAudioConfig(String key, int value);

    void setAudioPeakMeterEnabled(boolean enabled);

    void setMicDataByAEEnabled(boolean enabled);

    void setContentSupport(boolean contentSupport);

    void notifyCDRResult(boolean result, int reason);

    void notifyCallMsgReceived(String message);

    void notifyCallMsgReceived(byte[] message);

    void notifyNetworkChanged(android.util.a networkState);

    NewStatisticsInfo getStatisticsInfo();

    Map<String, Object> getStatistics();

    String getSigVersion();
}
