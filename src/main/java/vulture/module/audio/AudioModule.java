/*
 * Thin facade over one AudioHandler built at construction; every public method forwards to it, and
 * stream events take a key where 0 drives capture, 2 content playback and other values people
 * playback.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;

public class AudioModule {
    private static final String TAG = "AudioModule";

    private Context context;
    private AudioHandler handler;
    private final CallConfig callConfig;

    public AudioModule(Context context, CallConfig callConfig) {
        this.context = context;
        this.callConfig = callConfig;
        this.handler = new AudioHandler(this.context, callConfig);
    }

    public void onCallStateChanged(String state) {
        this.handler.onCallStateChanged(state);
    }

    /**
     * reset() runs before a requested stream is routed; it is an empty protected hook for
     * subclasses.
     */
    public void handleAudioStreamRequested(String sourceId, int choice) {
        this.reset();
        this.handler.handleAudioStreamRequested(sourceId, choice);
    }


    /**
     * Toggles output mute only when the handler's state differs, so the flag acts as a target
     * state rather than a toggle.
     */
    public void setSpeakerMute(boolean flag) {
        if (flag != this.handler.isOutputMuted()) {
            L.i(TAG, "print setSpeakerMute:" + flag);
            this.handler.switchSpeakerMute();
        }

    }

    public boolean isMuted() {
        return this.handler.isMuted();
    }

    protected void reset() {
    }

    public void handleAudioStreamReleased(String sourceId, int choice) {
        this.handler.handleAudioStreamReleased(sourceId, choice);
    }

    public void setMuted(boolean isMuted) {
        this.handler.setMuted(isMuted);
    }

    public void close() {
        this.handler.close();
    }

    public void handleAudioStreamReceived(String sourceId, int choice) {
        this.handler.handleAudioStreamReceived(sourceId, choice);
    }

    /**
     * Sets the speaker preference; the handler may still route output to a headset.
     */
    public void setSpeakerOnMode(boolean flag) {
        L.i(TAG, "switchSpeakerOnMode flag: " + flag);
        this.handler.setSpeakerphoneOn(flag);
    }

    /**
     * Rebuilds capture only when the handler has no recorder.
     */
    public void restartCapture() {
        this.handler.restartCapture();
    }

    public void handleAudioStreamRemoved(String sourceId, int choice) {
        this.handler.handleAudioStreamRemoved(sourceId, choice);
    }

    public void stopCapture() {
        this.handler.stopCapture();
    }

    public void handleContentAudio() {
        this.handler.handleContentAudio();
    }
}
