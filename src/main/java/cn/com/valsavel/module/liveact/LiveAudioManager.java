/*
 * Manages volume, mute state and speakerphone for a live session through a lazily created
 * singleton. Construction applies a SettingProxy, which chooses the stream type. For the
 * voice-call stream it also puts the system into communication mode and registers an internal
 * listener that mirrors each volume change onto the music stream. setVolume is the one place that
 * clamps and writes the level, records the last audible level, switches the speakerphone and
 * notifies VolumeListeners. adjustVolume, toggleMute and setVolumeLevel all route through it, and
 * release clears the singleton so the next getInstance starts over.
 */
package cn.com.valsavel.module.liveact;

import android.content.Context;
import android.media.AudioManager;

import cn.com.valsavel.app.ValsavelApplication;

import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播音频管理类
 */
public class LiveAudioManager {

    /**
     * Set by getInstance and cleared by release.
     */
    public static LiveAudioManager instance;
    /**
     * This is separate from systemAudioManager. It is created lazily by volumeListener, sets
     * MODE_NORMAL only when the managed stream is not STREAM_VOICE_CALL, and is used only for
     * STREAM_MUSIC.
     */
    private AudioManager audioManager;
    /**
     * Maximum level of the managed stream, read in initStream; setVolume clamps to it and the
     * mirror listener scales by it.
     */
    private int maxVolume;
    /**
     * Last level written by setVolume while not muted; toggleMute restores it on unmute.
     */
    private int savedVolume;
    private SettingProxy settingProxy;
    private AudioManager systemAudioManager;
    private int streamType = AudioManager.STREAM_VOICE_CALL;
    private boolean muted;

    /**
     * Default proxy: the voice-call stream, with the speakerphone switched on the system
     * AudioManager.
     */
    private SettingProxy defaultSettingProxy = new SettingProxy() {
        @Override
        public int getStreamType() {
            return AudioManager.STREAM_VOICE_CALL;
        }

        @Override
        public void setSpeakerphone(boolean isOpen) {
            systemAudioManager.setSpeakerphoneOn(isOpen);
        }
    };

    private VolumeListener volumeListener = new VolumeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            if (audioManager == null) {
                initAudioManager();
            }
            // Maps a managed-stream level onto the music range; with a maximum of 5, a music
            // maximum of 15 and volume 3, round(15 × 3 / 5) gives 9. The max > 0 check avoids
            // dividing by zero.
            int max = LiveAudioManager.getInstance().getMaxVolume();
            if (max > 0) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curentVolume = (int) Math.round(maxVolume * (volume * 1.0 / max));
                LogUtils.error("LiveAudioManager", "mediaVolume(多媒体音量)=====curentVolume==" + curentVolume + " , maxVolume===" + maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curentVolume, 0);
            }
        }

        @Override
        public void onMuteChanged(boolean isMute) {
            // Only muting is mirrored here; after an unmute, setVolume follows with
            // onVolumeChanged, which restores the music level.
            if (isMute) {
                if (audioManager == null) {
                    initAudioManager();
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    };

    /**
     * Initialized with the other fields before the constructor body runs, so initStream can
     * register the mirror listener during construction.
     */
    private List<VolumeListener> volumeListeners = new ArrayList<>();

    public interface SettingProxy {
        void setSpeakerphone(boolean isOpen);

        int getStreamType();
    }

    public interface VolumeListener {
        void onMuteChanged(boolean isMute);

        void onVolumeChanged(int volume);
    }

    private LiveAudioManager() {
        // Must be assigned before setSettingProxy, because initStream reads levels from it.
        systemAudioManager = (AudioManager) ValsavelApplication.getAppContext2().getSystemService(Context.AUDIO_SERVICE);
        muted = false;
        setSettingProxy(defaultSettingProxy);
    }

    public static LiveAudioManager getInstance() {
        if (instance == null) {
            instance = new LiveAudioManager();
        }
        return instance;
    }

    private void initStream(int streamType) {
        this.streamType = streamType;
        // Tests the proxy's stream type; setSettingProxy passes that same value in, so the two
        // agree.
        if (settingProxy.getStreamType() == AudioManager.STREAM_VOICE_CALL) {
            systemAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            int curVolume = systemAudioManager.getStreamVolume(this.streamType);
            maxVolume = systemAudioManager.getStreamMaxVolume(this.streamType);
            addVolumeListener(volumeListener);

            LogUtils.warnFormat("LiveAudioManager", "初始化==最大声音：%s, 当前声音：%s", maxVolume, curVolume);
        } else {
            systemAudioManager.setMode(AudioManager.MODE_NORMAL);
            int curVolume = systemAudioManager.getStreamVolume(this.streamType);
            maxVolume = systemAudioManager.getStreamMaxVolume(this.streamType);
            LogUtils.warnFormat("LiveAudioManager", "初始化==最大声音：%s, 当前声音：%s", maxVolume, curVolume);
        }
    }

    private void setSpeakerphoneState(boolean isOpen) {
    }

    private void initAudioManager() {
        audioManager = (AudioManager) ValsavelApplication.getAppContext2().getSystemService(Context.AUDIO_SERVICE);
        if (streamType != AudioManager.STREAM_VOICE_CALL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * 调节音量大小
     */
    public void adjustVolume(int value) {
        // value is a relative step. While muted a positive step counts up from 0, so 2 gives level
        // 2, and a negative step is ignored; otherwise the step is added to the current level and
        // setVolume clamps the sum.
        int curVolume = systemAudioManager.getStreamVolume(streamType);
        if (muted) {
            if (value > 0) {
                curVolume = 0;
            } else if (value < 0) {
                return;
            }
        }
        setVolumeLevel(curVolume + value);
    }

    public void setVolume(int volume, boolean fromPermission) {
        // With maxVolume 7, a request of 9 becomes 7 and -1 becomes 0.
        if (volume >= maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Level 0 turns the speakerphone off through the proxy; any audible level turns it on.
        if (volume == 0) {
            setSpeakerphone(false);
            setSpeakerphoneState(true);
        } else {
            setSpeakerphoneState(false);
            setSpeakerphone(true);
        }
        // FLAG_SHOW_UI shows the system volume panel for fromPermission calls.
        systemAudioManager.setStreamVolume(streamType, volume, fromPermission ? AudioManager.FLAG_SHOW_UI : 0);

        boolean isOldMuted = muted;
        this.muted = volume == 0;

        // Mute is broadcast on every zero level, unmute only when leaving the muted state.
        if (muted) {
            LogUtils.warn("LiveAudioManager", "setIsMute===静音");
            for (VolumeListener listener : volumeListeners) {
                listener.onMuteChanged(true);
            }
        } else {
            if (isOldMuted) {
                LogUtils.warn("LiveAudioManager", "setIsMute===打开声音");
                for (VolumeListener listener : volumeListeners) {
                    listener.onMuteChanged(false);
                }
            }
            // Stores the level the system actually applied rather than the requested one.
            savedVolume = systemAudioManager.getStreamVolume(streamType);
        }

        LogUtils.info("LiveAudioManager", "onVolumeChanged===" + volume);
        for (VolumeListener listener : volumeListeners) {
            listener.onVolumeChanged(volume);
        }
    }

    public void addVolumeListener(VolumeListener listener) {
        // The contains check keeps a listener added twice to one entry, so it is notified once.
        if (!volumeListeners.contains(listener)) {
            volumeListeners.add(listener);
        }
    }

    public void setSettingProxy(SettingProxy proxy) {
        // A null proxy is ignored and the current one stays.
        if (proxy != null) {
            this.settingProxy = proxy;
            String streamState = proxy.getStreamType() == AudioManager.STREAM_VOICE_CALL ? "AudioManager.STREAM_VOICE_CALL" : "AudioManager.STREAM_MUSIC";
            LogUtils.error("LiveAudioManager", "setSettingProxy===streamType:" + streamState);
            initStream(this.settingProxy.getStreamType());
        }
    }

    public void setMicrophoneMute(boolean mute) {
        try {
            systemAudioManager.setMicrophoneMute(mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        LogUtils.error("LiveAudioManager", "clear =====");
        setSpeakerphoneState(false);
        setMicrophoneMute(false);
        // The next getInstance then builds a new manager and reruns initStream.
        instance = null;
    }

    public void setVolumeLevel(int volume) {
        setVolume(volume, false);
    }

    public void setSpeakerphone(boolean isOpen) {
        LogUtils.warn("LiveAudioManager", isOpen ? "打开扬声器===" : "关闭扬声器===");
        if (settingProxy != null) {
            settingProxy.setSpeakerphone(isOpen);
        }
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getCurrentVolume() {
        // Reports 0 while muted even if the stream itself holds a level.
        if (muted) {
            return 0;
        }
        return systemAudioManager.getStreamVolume(streamType);
    }

    public void toggleMute() {
        // setVolumeLevel below recomputes muted from the target, so this flip only picks the
        // target. Unmuting restores savedVolume, raised to 1 if it was 0; with saved 4, mute gives
        // 0 and toggling again gives 4.
        this.muted = !muted;
        int targetVolume;
        if (muted) {
            targetVolume = 0;
        } else {
            if (savedVolume == 0) {
                savedVolume = 1;
            }
            targetVolume = savedVolume;
        }
        setVolumeLevel(targetVolume);
    }

    public boolean isMuted() {
        return muted;
    }

    public void refreshMuteState() {
        setSpeakerphoneState(muted);
        // When not muted, reapplies the speakerphone through the proxy.
        if (!muted) {
            setSpeakerphone(true);
        }
    }

    public void resetSpeakerState() {
        setSpeakerphoneState(false);
    }
}
