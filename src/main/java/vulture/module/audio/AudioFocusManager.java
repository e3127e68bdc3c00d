/*
 * Wraps AudioManager focus handling for voice-call audio in a process-wide singleton. requestFocus
 * registers the media button receiver and asks for transient focus, releaseFocus undoes both, and
 * the focused flag keeps either from running twice in a row. Focus changes from the system go to a
 * single listener, which AudioHandler sets to itself.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";

    /**
     * Created lazily by getInstance with the first context passed; later contexts are ignored.
     */
    private static AudioFocusManager instance = null;
    private AudioFocusListener listener = null;
    private ComponentName mediaButtonReceiver = null;
    private AudioManager audioManager = null;
    private boolean focused = false;

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The component names the framework BroadcastReceiver class within this app's package.
        mediaButtonReceiver = new ComponentName(context.getPackageName(),
                BroadcastReceiver.class.getName());
    }

    public static AudioFocusManager getInstance(Context context) {
        if (instance == null)
            instance = new AudioFocusManager(context);
        return instance;
    }

    public void requestFocus() {
        if (focused) {
            L.w(TAG, "requestFocus, current state is focused");
            return;
        }

        // The receiver is registered before the request and stays registered if focus is refused,
        // while focused stays false.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        int focusResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "requestFocus, request focus success");
            focused = true;
        } else {
            L.i(TAG, "requestFocus, request focus failed");
        }
    }

    public void setListener(AudioFocusListener listener) {
        this.listener = listener;
    }

    public void releaseFocus() {
        if (!focused) {
            L.w(TAG, "releaseFocus, current state isn't focused");
            return;
        }

        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

        // Abandoning passes the same listener object given to requestAudioFocus, which is how
        // AudioManager identifies the request.
        int focusResult = audioManager.abandonAudioFocus(focusChangeListener);

        if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "releaseFocus, request focus success");
            focused = false;
        } else {
            L.i(TAG, "releaseFocus, request focus failed");
        }
    }

    /**
     * Forwards every change code unchanged; with no listener set, the change is only logged.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i(TAG, "audio focus changed to " + focusChange);
            if (listener != null)
                listener.onFocusChange(focusChange);
        }
    };

    public interface AudioFocusListener {
        void onFocusChange(int focusChange);
    }
}
