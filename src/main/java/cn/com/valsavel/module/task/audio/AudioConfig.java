package cn.com.valsavel.module.task.audio;

import android.media.AudioManager;

/**
 * Audio settings shared by the screens that play answers.
 */
public class AudioConfig {

    /**
     * The stream answers play on, the same one AudioPlayer.streamType starts with.
     */
    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
}
