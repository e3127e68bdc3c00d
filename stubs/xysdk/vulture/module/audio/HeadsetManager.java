// Stands in for the XY video SDK type vulture.module.audio.HeadsetManager (not served; plain stand-in, no media).
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches wired headsets and Bluetooth audio while started, and switches Bluetooth SCO.
 */
public class HeadsetManager {

    private static final int TYPE_WIRED = 0;
    private static final int TYPE_BLUETOOTH = 1;

    private static HeadsetManager instance;

    private final Context context;
    private final AudioManager audioManager;
    private HeadsetListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HeadsetListener current = listener;
            if (current == null) {
                return;
            }
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                current.onHeadsetStateChanged(TYPE_WIRED, intent.getIntExtra("state", 0));
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                current.onHeadsetStateChanged(TYPE_BLUETOOTH,
                        intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
            }
        }
    };

    private HeadsetManager(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized HeadsetManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsetManager(context);
        }
        return instance;
    }

    /**
     * Replaces the listener told of headset changes.
     */
    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    /**
     * Starts listening for headset plug and Bluetooth SCO changes; a second start does nothing.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        context.unregisterReceiver(receiver);
        started = false;
    }

    public boolean isWiredHeadsetConnected() {
        return audioManager.isWiredHeadsetOn();
    }

    public boolean isBluetoothConnected() {
        return audioManager.isBluetoothScoOn();
    }

    public boolean isA2dpConnected() {
        return audioManager.isBluetoothA2dpOn();
    }

    /**
     * Routes call audio to a Bluetooth headset (SCO) or back.
     */
    public void setBluetoothScoEnabled(boolean enabled) {
        if (enabled == audioManager.isBluetoothScoOn()) {
            return;
        }
        if (enabled) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public interface HeadsetListener {
        void onHeadsetStateChanged(int type, int state);
    }
}
