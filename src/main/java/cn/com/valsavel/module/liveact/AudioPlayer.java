/*
 * Plays one asset audio clip at a time through a MediaPlayer and reports start, stop and failure
 * to an optional PlayerListener. Callers get an instance from create, attach a listener, then call
 * play with an asset path. play rebuilds the MediaPlayer, prepares it asynchronously and starts it
 * when ready. Completion goes through stop, which notifies the listener and releases the player,
 * while errors only notify. The static instance and streamType are shared by every caller.
 */
package cn.com.valsavel.module.liveact;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.util.StringUtils;
import cn.com.res.R;

import com.pelnevo.common.utils.LogUtils;

import java.io.IOException;

/**
 * <p>类简述：音频播放</p>
 */
public class AudioPlayer {


    /**
     * Holds the player most recently returned by create; each create call replaces it.
     */
    public static AudioPlayer instance;

    /**
     * Shared by all players; play reads it for the volume call and the MediaPlayer stream, so a
     * change applies from the next play on.
     */
    public static int streamType = AudioManager.STREAM_MUSIC;

    public static class PlayerListener {
        public void onStart(String uri) {
        }

        public void onError(String uri, String error) {
        }

        public void onStop(String uri) {
        }
    }

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private boolean playing;
    private String uri;

    private PlayerListener listener;

    /**
     * The wake mode keeps the CPU awake during playback; the player built here is released and
     * replaced by the first play call.
     */
    private AudioPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);
        audioManager = (AudioManager) ValsavelApplication.getAppContext2().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public static AudioPlayer create(String uri) {
        // interrupt an existing playing
        if (instance != null && instance.playing && instance.getUri().equals(uri)) {
            instance.stop();
        }
        instance = new AudioPlayer();
        return instance;
    }

    /**
     * The error text is only logged; the listener gets the localized audio_play_failed string
     * instead.
     */
    private void notifyError(String error) {
        LogUtils.infoFormat("XyAudioPlayer", "onFailed==Error:%s ,Uri:%s,", error, uri);
        this.playing = false;
        if (listener != null) {
            listener.onError(uri, ValsavelApplication.getAppContext2().getString(R.string.audio_play_failed));
        }
    }

    private void notifyStart() {
        LogUtils.info("XyAudioPlayer", "onStart==" + uri);
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    private void notifyStop() {
        LogUtils.info("XyAudioPlayer", "onStop==" + uri);
        this.playing = false;
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    /**
     * Maps a null or empty uri to "" so create can call equals on the result directly.
     */
    public String getUri() {
        if (StringUtils.isEmpty(uri)) {
            return "";
        }
        return uri;
    }

    public void play(Context context, String uri) {

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(streamType);
            LogUtils.error("XyAudioPlayer", "current  volume===" + currentVolume);
            // Writes back the level just read, so the volume is unchanged and only FLAG_PLAY_SOUND
            // has an effect.
            audioManager.setStreamVolume(streamType, currentVolume, AudioManager.FLAG_PLAY_SOUND);
            this.uri = uri;

            // A new MediaPlayer per call avoids reusing one left completed, failed or released;
            // stop nulls the field, hence the check.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);

            // Set before preparation, so isPlaying is true while the clip is still loading.
            this.playing = true;

            this.mediaPlayer.setLooping(false);
            this.mediaPlayer.setAudioStreamType(streamType);

            // uri is a path inside the app's assets; a missing asset makes openFd throw
            // IOException, which the catch below turns into notifyError.
            AssetManager am = context.getAssets();
            // get afd
            AssetFileDescriptor afd = am.openFd(uri);
            // set datasource
            try {
                this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // setDataSource has taken what it needs from the descriptor once it returns, so
                // closing here does not cut off playback.
                afd.close();
            }

            this.mediaPlayer.prepareAsync();
            this.mediaPlayer.setVolume(1.0f, 1.0f);
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    notifyStart();
                }
            });

            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    AudioPlayer.this.stop();
                }

            });

            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AudioPlayer.this.notifyError("音频播放失败");
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call the completion listener and stop.
                    return true;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            AudioPlayer.this.notifyError("音频播放失败");
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 播放停止
     */
    public void stop() {
        // If mediaPlayer.stop() throws, for example before preparation ends, notifyStop and
        // release still run.
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyStop();
            if (mediaPlayer != null) {
                // Nulling the field makes a second stop skip stop and release and only notify
                // again.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPlaying() {
        return playing;
    }
}
