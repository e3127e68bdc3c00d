/*
 * Drives one call's audio. A connect rebuilds and starts capture and playback, sets communication
 * mode, starts headset monitoring and takes audio focus, and a disconnect tears these down again.
 * Stream events route source ids by a key: 0 feeds capture and loopback, 2 feeds content playback,
 * and any other value feeds people playback. resumeAudioState is the one place that picks the
 * output route from headset state, call state and the speaker preference, and it reruns after most
 * changes, including headset and focus callbacks.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.valvirex.sdk.otf.NemoSDK;

public class AudioHandler implements AudioFocusManager.AudioFocusListener,
        HeadsetManager.HeadsetListener {
    private static final String TAG = "AudioHandler";

    private Context context;
    private AudioCapture capture;
    private AudioPlay playback;
    private AudioFocusManager focusManager;
    private HeadsetManager headsetManager;
    private AudioManager audioManager;

    private CallConfig callConfig;

    private boolean callConnected = false;
    private boolean muted = false;
    private boolean muteOutput = false;
    /**
     * Output mute state saved at the first focus loss, so regaining focus restores it rather than
     * forcing sound back on.
     */
    private boolean mutedBeforeFocusLoss = false;
    /**
     * True between a focus loss and the next gain; repeated loss events keep the first saved mute
     * state.
     */
    private boolean focusLoss = false;

    /**
     * When true and no headset is connected, resumeAudioState turns the speakerphone off.
     */
    private boolean speakerDisabled = false;

    public AudioHandler(Context context, CallConfig callConfig) {
        this.context = context;
        capture = new AudioCapture(context);
        playback = new AudioPlay();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        this.callConfig = callConfig;
        L.i(TAG, "AudioHandler Constructor: manufacture = " + Build.MANUFACTURER
                + ", model = " + Build.MODEL + ", version = " + Build.VERSION.RELEASE);
        // Both managers are singletons with one listener each, so the most recently constructed
        // handler receives headset and focus events.
        headsetManager = HeadsetManager.getInstance(context);
        headsetManager.setListener(this);
        focusManager = AudioFocusManager.getInstance(context);
        focusManager.setListener(this);
    }

    @Override
    public void onFocusChange(int focusChange) {
        L.i(TAG, "onAudioFocusStateChanged focusChange: " + focusChange);

        // A transient loss saves the output mute state and mutes; a permanent loss only saves it,
        // and ducking is ignored. Example: with output unmuted, LOSS_TRANSIENT saves false and
        // mutes, and GAIN then unmutes; had output already been muted, GAIN leaves it muted.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            L.i(TAG, "onAudioFocusChange: loss transient!");
            if (!focusLoss) {
                focusLoss = true;
                mutedBeforeFocusLoss = isOutputMuted();
                setOutputMute(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            L.i(TAG, "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            L.i(TAG, "onAudioFocusChange: gain focus!");
            if (focusLoss) {
                focusLoss = false;
                if (!mutedBeforeFocusLoss)
                    setOutputMute(false);
                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            L.i(TAG, "onAudioFocusChange: loss focus!");
            if (!focusLoss) {
                focusLoss = true;
                mutedBeforeFocusLoss = isOutputMuted();
            }
        }
        L.i(TAG, "onAudioFocusChange: done! mFocusLoss is " + focusLoss);
    }

    @Override
    public void onHeadsetStateChanged(int type, int state) {
        L.i(TAG, "onHeadsetStateChanged type: " + type + ", state: " + state);
        resumeAudioState();
    }

    public void onCallStateChanged(String state) {
        // Capture is stopped before setConfig because setConfig replaces the recorder without
        // releasing it; the echo canceler is requested unless the config disables it.
        if ("CALL_STATE_CONNECTED".equals(state)) {
            callConnected = true;
            resumeAudioState();
            capture.stopCapture();
            capture.setConfig(callConfig.getAudioSource(), callConfig.getCaptureSampleRate(), !callConfig.isEmbedAecDisabled());
            capture.startCapture();

            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            headsetManager.start();
            focusManager.requestFocus();

            // With focusLoss cleared, a gain that arrives without an earlier loss does nothing.
            focusLoss = false;

            // stopPlay releases the old track, so configure must come before startPlay.
            playback.stopPlay();
            playback.configure(AudioManager.STREAM_VOICE_CALL, callConfig.getPlaySampleRate());
            playback.startPlay();
        } else if ("CALL_STATE_DISCONNECTED".equals(state) && callConnected) {
            playback.setLoopbackSourceId(null);
            playback.setContentSourceId(null);
            playback.setPeopleSourceId(null);
            playback.stopPlay();

            capture.setSourceId("");
            capture.stopCapture();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            headsetManager.stop();
            focusManager.releaseFocus();

            // A focus gain after the call still passes the focusLoss check and reruns routing.
            focusLoss = true;
            muteOutput = false;
            speakerDisabled = false;

            muted = false;
            callConnected = false;
            resumeAudioState();
        }
    }

    public void handleAudioStreamRequested(String sourceId, int peopleOrContent) {
        L.i(TAG, "handleAudioStreamRequested sourceId=" + sourceId + " sourceKey: " + peopleOrContent);
        if (peopleOrContent == 0) {
            capture.setSourceId(sourceId);
            playback.setLoopbackSourceId(sourceId);
        }
    }

    /**
     * Toggles through switchSpeakerMute only when the requested state differs, so repeating the
     * same value has no effect.
     */
    public void setOutputMute(boolean mute) {
        if (mute != muteOutput) {
            switchSpeakerMute();
        }
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Stops capture, playback and headset monitoring but keeps focus held and callConnected
     * unchanged; the speaker preference is reset from the SDK's speaker-on default.
     */
    public void close() {
        L.i(TAG, "AudioHandler close");

        audioManager.setMode(AudioManager.MODE_NORMAL);

        capture.stopCapture();
        playback.stopPlay();
        headsetManager.stop();

        speakerDisabled = !NemoSDK.getInstance().isSpeakerOnModeDefault();
        Log.i(TAG, "isSpeakerOnModeDefault==" + !NemoSDK.getInstance().isSpeakerOnModeDefault());
    }

    public void handleAudioStreamReleased(String sourceId, int peopleOrContent) {
        L.i(TAG, "handleAudioStreamReleased sourceId = " + sourceId + " sourceKey: " + peopleOrContent);
        if (peopleOrContent == 0) {
            capture.setSourceId(null);
            playback.setLoopbackSourceId(null);
        }
    }

    /**
     * AudioCapture zeroes outgoing data for this only when the embedded echo canceler was
     * requested.
     */
    public void setMuted(boolean isMuted) {
        muted = isMuted;
        capture.setMute(isMuted);
    }

    /**
     * Rebuilds capture only when no recorder exists, as after stopCapture or a failed setConfig.
     */
    public void restartCapture() {
        if (!capture.hasRecorder()) {
            L.i(TAG, "ui request audio, start audio capture again");
            capture.setConfig(callConfig.getAudioSource(), callConfig.getCaptureSampleRate(), !callConfig.isEmbedAecDisabled());
            capture.startCapture();
        }
    }

    public void handleAudioStreamReceived(String sourceId, int peopleOrContent) {
        L.i(TAG, "AudioHandler handleAudioStreamReceived sourceId = " + sourceId + ", sourceKey = " + peopleOrContent);
        if (peopleOrContent == 2) {
            playback.setContentSourceId(sourceId);
        } else {
            playback.setPeopleSourceId(sourceId);
        }
    }

    /**
     * The speakerphone is set directly, and then resumeAudioState may override it, for example
     * forcing it off while a wired or Bluetooth headset is connected.
     */
    public void setSpeakerphoneOn(boolean flag) {
        L.i(TAG, "setSpeakerphoneOn flag:" + flag
                + ",  mMuteOutput:" + muteOutput);
        speakerDisabled = !flag;
        boolean speakerOn = audioManager.isSpeakerphoneOn();
        if (speakerOn != flag) {
            audioManager.setSpeakerphoneOn(flag);
        }
        resumeAudioState();
    }

    public void stopCapture() {
        capture.stopCapture();
    }

    public void handleAudioStreamRemoved(String sourceId, int peopleOrContent) {
        L.i(TAG, "handleAudioStreamRemoved sourceId = " + sourceId + " sourceKey: " + peopleOrContent);
        if (peopleOrContent == 2) {
            playback.setContentSourceId(null);
        } else {
            playback.setPeopleSourceId(null);
        }
        resumeAudioState();
    }

    public boolean switchSpeakerMute() {
        muteOutput = !muteOutput;
        Log.i(TAG, "print switchSpeakerMute-->mMuteOutput=" + muteOutput);
        playback.setMute(Boolean.valueOf(muteOutput));
        return muteOutput;
    }

    public boolean isOutputMuted() {
        return muteOutput;
    }

    /**
     * Synchronized because it is reached from headset and focus callbacks as well as from direct
     * calls. Bluetooth or A2DP takes priority: SCO follows callConnected and the speaker is off.
     * Otherwise SCO is off, and the speaker is off for a wired headset, on unless speakerDisabled,
     * and off when disabled.
     */
    public synchronized void resumeAudioState() {
        L.i(TAG, "resumeAudioState: bluetooth: " + headsetManager.isBluetoothConnected()
                + ", a2dp: " + headsetManager.isA2dpConnected()
                + ", wired headset: " + headsetManager.isWiredHeadsetConnected());

        if (headsetManager.isBluetoothConnected() || headsetManager.isA2dpConnected()) {
            headsetManager.setBluetoothScoEnabled(callConnected);
            if (callConnected)
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            else
                audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetManager.setBluetoothScoEnabled(false);

            if (callConnected)
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            else
                audioManager.setMode(AudioManager.MODE_NORMAL);

            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + audioManager.isSpeakerphoneOn());
            if (headsetManager.isWiredHeadsetConnected()) {
                audioManager.setSpeakerphoneOn(false);
            } else if (!speakerDisabled) {
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
        }

        L.i(TAG, "resumeAudioState: after setSpeakerphoneOn, speakerOn: "
                + audioManager.isSpeakerphoneOn());
    }

    /**
     * Restarts capture with the same source and rate but with the embedded echo canceler off,
     * which also means setMuted no longer silences outgoing data.
     */
    public void handleContentAudio() {
        L.i(TAG, "handleContentWithAudio");
        capture.stopCapture();
        capture.setConfig(this.callConfig.getAudioSource(), this.callConfig.getCaptureSampleRate(), false);
        capture.startCapture();
    }
}
