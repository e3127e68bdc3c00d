package cn.com.valsavel.module.task.audio;

import android.content.Context;
import android.media.AudioManager;

import com.pelnevo.common.utils.LogUtils;

/**
 * Asks the system for audio focus before a clip plays and gives it back when the player is
 * released. Focus changes reported by the system are only logged.
 */
public class AudioFocusHelper {
    private static final String TAG = "AudioFocusHelper";

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.info(TAG, "onAudioFocusChange===" + focusChange);
        }
    };

    public AudioFocusHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Requests lasting focus on the given stream. True only when the system grants it.
     */
    public boolean requestFocus(int streamType) {
        if (audioManager == null) {
            return false;
        }
        int result = audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Gives back the focus that requestFocus took. Safe to call when none is held.
     */
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
