// Stands in for the XY video SDK type vulture.module.call.sdk.CallSdkImpl (not served; plain stand-in:
// no native engine, no media, no signalling).
package vulture.module.call.sdk;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The call engine without its native part: it hands out call indexes, keeps the calls it was
 * asked to start or accept until they end, and keeps the last configuration, layout mode and
 * network state it was given. No media or signalling runs, so nothing calls back and there are no
 * statistics.
 */
public class CallSdkImpl implements ICallSdk {

    private final AtomicInteger lastCallIndex = new AtomicInteger();

    private final Map<Integer, String> calls = new HashMap<>();

    private String config;

    private String layoutMode;

    private android.util.a networkState;

    @Override
    public int generateCallIndex() {
        return lastCallIndex.incrementAndGet();
    }

    @Override
    public synchronized void startCall(int callIndex, String remoteUri, String displayName, int callMode,
                                       String callData, String callType, String source) {
        calls.put(callIndex, remoteUri);
    }

    @Override
    public synchronized void acceptCall(int callIndex, String remoteUri, int callMode, boolean notData) {
        calls.put(callIndex, remoteUri);
    }

    @Override
    public synchronized void endCall(int callIndex, String callData) {
        calls.remove(callIndex);
    }

    @Override
    public void changeCallMode(int callIndex, int callMode) {
    }

    @Override
    public void mute(int callIndex, String mediaType, boolean mute) {
    }

    @Override
    public void sendDtmf(int callIndex, String remoteUri, String dtmf) {
    }

    @Override
    public void farEndHardwareControl(int callIndex, FECCCommand command, int participantId) {
    }

    @Override
    public synchronized void setLayoutConfig(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public void setLayoutForceTarget(int participantId) {
    }

    @Override
    public void customLayout(CustomLayout customLayout) {
    }

    @Override
    public void requestRoster(int pageStartIndex, int count) {
    }

    @Override
    public void subscribeRoster(List<String> participants) {
    }

    @Override
    public void dualStreamStart(int callIndex, int mode, int bitrate) {
    }

    @Override
    public void dualStreamStop(int callIndex, int mode, int bitrate) {
    }

    @Override
    public void whiteboardStart(int callIndex) {
    }

    @Override
    public void whiteboardStop(int callIndex) {
    }

    @Override
    public void startRecording(int callIndex, String recorder, boolean audioOnly) {
    }

    @Override
    public void stopRecording(int callIndex, String recorder) {
    }

    @Override
    public synchronized void setConfig(String config) {
        this.config = config;
    }

    @Override
    public void setAudioEvent(String event) {
    }

    @Override
    public void setAudioFeature(int feature, int param1, int param2) {
    }

    @Override
    public void setAudioConfig(String key, int value) {
    }

    @Override
    public void setAudioPeakMeterEnabled(boolean enabled) {
    }

    @Override
    public void setMicDataByAEEnabled(boolean enabled) {
    }

    @Override
    public void setContentSupport(boolean contentSupport) {
    }

    @Override
    public void notifyCDRResult(boolean result, int reason) {
    }

    @Override
    public void notifyCallMsgReceived(String message) {
    }

    @Override
    public void notifyCallMsgReceived(byte[] message) {
    }

    @Override
    public synchronized void notifyNetworkChanged(android.util.a networkState) {
        this.networkState = networkState;
    }

    /**
     * No media runs, so there are no statistics.
     */
    @Override
    public NewStatisticsInfo getStatisticsInfo() {
        return new NewStatisticsInfo();
    }

    @Override
    public Map<String, Object> getStatistics() {
        return new HashMap<>();
    }

    /**
     * No signalling runs, so there is no signalling version.
     */
    @Override
    public String getSigVersion() {
        return null;
    }
}
