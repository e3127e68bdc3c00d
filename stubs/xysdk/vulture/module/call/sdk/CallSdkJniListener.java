// Stands in for the XY video SDK type vulture.module.call.sdk.CallSdkJniListener (not served; plain
// stand-in: no native code calls it here).
package vulture.module.call.sdk;

import android.util.ThreadedHandler;

import com.valvirex.bus.RxBus;

import java.util.List;

/**
 * Receives the native engine's callbacks and hands them to the observer on the handler's thread.
 * There is no native engine in this stand-in, so it only holds where the callbacks would go; its
 * nested types carry the roster that the layout is built from.
 */
public class CallSdkJniListener {

    private final ThreadedHandler handler;

    private final ICallSdkObserver observer;

    private final RxBus messageBus;

    public CallSdkJniListener(ThreadedHandler handler, ICallSdkObserver observer, RxBus messageBus) {
        this.handler = handler;
        this.observer = observer;
        this.messageBus = messageBus;
    }

    /**
     * One roster entry: the participant id and its device's name and alias.
     */
    public static class MiniRosterInfo {

        private final int participantId;

        private final String deviceName;

        private final String deviceAlias;

        public MiniRosterInfo(int participantId, String deviceName, String deviceAlias) {
            this.participantId = participantId;
            this.deviceName = deviceName;
            this.deviceAlias = deviceAlias;
        }

        public int getParticipantId() {
            return participantId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }
    }

    /**
     * The roster of a call: the content sender and active speaker (0 for none), the content
     * entries and the people entries.
     */
    public static class PostRosterInfo {

        private final int contentSenderPid;

        private final int activeSpeakerPid;

        private final List<MiniRosterInfo> contentRosterElements;

        private final List<MiniRosterInfo> peopleRosterElements;

        public PostRosterInfo(int contentSenderPid, int activeSpeakerPid,
                              List<MiniRosterInfo> contentRosterElements, List<MiniRosterInfo> peopleRosterElements) {
            this.contentSenderPid = contentSenderPid;
            this.activeSpeakerPid = activeSpeakerPid;
            this.contentRosterElements = contentRosterElements;
            this.peopleRosterElements = peopleRosterElements;
        }

        public int getContentSenderPid() {
            return contentSenderPid;
        }

        public int getActiveSpeakerPid() {
            return activeSpeakerPid;
        }

        public List<MiniRosterInfo> getContentRosterElements() {
            return contentRosterElements;
        }

        public List<MiniRosterInfo> getPeopleRosterElements() {
            return peopleRosterElements;
        }
    }

    /**
     * The speakers of a call.
     */
    public static class Speakers {
    }
}
