/*
 * Plays one audio source at a time through MediaPlayer and reports to a single PlayerListener.
 * Callers get a fresh player from getInstance, set the listener, call prepare with an AudioBean,
 * wait for the Prepared state and then call start. pause and seekTo act only in the states
 * AudioState allows. State changes, errors, progress ticks and seek results all reach the
 * listener. Playback holds audio focus, a partial wake lock and a WiFi lock, and release gives
 * them back.
 */
package cn.com.valsavel.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.pelnevo.common.utils.LogUtils;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.module.task.audio.AudioFocusHelper;

import java.io.IOException;

/**
 * 功能描述：音频管理类，支持网络和本地音频文件，支持播放、暂停等操作
 */
public class AudioPlayer implements Player2 {

    /**
     * Shared stream type, used both for the focus request and for the player's stream in prepare.
     */
    public static int streamType = AudioManager.STREAM_MUSIC;

    //单例实例
    public static AudioPlayer instance;
    // 播放时持有的WiFi锁
    private WifiManager.WifiLock wifiLock;
    // 播放器对象
    private MediaPlayer mediaPlayer;
    // 当前音频对象
    private AudioBean currentAudio;
    //控制音频焦点变化
    private AudioFocusHelper audioFocus;
    //音频管理
    private AudioManager audioManager;
    private PlayerListener listener;
    private AudioState state;
    private Handler handler;

    /**
     * Private, so instances come only from getInstance; the MediaPlayer built here is released and
     * replaced by the first prepare call.
     */
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);
        wifiLock = ((WifiManager) ValsavelApplication.getAppContext2().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        audioFocus = new AudioFocusHelper(ValsavelApplication.getAppContext2());

        // Created without a looper argument, so it binds to the calling thread's looper, and
        // progress ticks run there.
        handler = new Handler();

        audioManager = (AudioManager) ValsavelApplication.getAppContext2().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        setState(AudioState.Idle);
    }

    private void setState(AudioState state) {
        changeState(state, null);
    }

    /**
     * Every state change, including those from setState, reaches the listener; err is null except
     * for Error.
     */
    private void changeState(AudioState state, String err) {
        LogUtils.info("CommonAudioPlayer", "changeAudioState====" + state);
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state, err);
        }
    }

    private void notifyError(String err) {
        LogUtils.infoFormat("CommonAudioPlayer", "onFailed==Error:%s ,Uri:%s,",err,currentAudio.getResourcePath());
        // The listener gets the localized playError string; the err text passed in is only logged.
        changeState(AudioState.Error, ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.playError));
    }

    private void notifyProgress() {
        if (listener!=null&&mediaPlayer!=null){
            listener.onProgress(mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Not a cached singleton: each call pauses and releases the previous instance, which frees its
     * player, focus and WiFi lock, then builds a new one. Anyone still holding the old reference
     * has a Released player.
     */
    public static AudioPlayer getInstance() {
        if (instance != null) {
            instance.pause();
            instance.release();
        }
        instance = new AudioPlayer();
        return instance;
    }

    /**
     *  prepare状态包含MediaPlayer实例化、获取焦点、设置数据源和prepare等准备工作
     * */
    public void prepare(AudioBean currentAudio) {
        try {
            //重置播放器
            this.currentAudio = currentAudio;
            // Each prepare discards the previous player, so callbacks and the source from an
            // earlier call never fire on the new one.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);
            // Without focus nothing is prepared: the state goes to Error and the method returns
            // before Preparing is set.
            if (!audioFocus.requestFocus(streamType)) {
                Log.e("CommonAudioPlayer", "");
                notifyError("获取音频焦点失败");
                return;
            }
            setState(AudioState.Preparing);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setDataSource(this.currentAudio.getResourcePath());
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            // prepareAsync returns at once; Prepared arrives later through the OnPreparedListener
            // set below.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    onPlayerPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // End of playback is reported as Paused rather than PlaybackCompleted, which
                    // keeps start and seekTo allowed.
                    onPaused();
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    onSeekCompleted();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    notifyError("音频播放失败");
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            notifyError("音频播放失败");
        }
    }

    /**
     * Reports the position every 500 ms while the state is Started, and stops rescheduling itself
     * once it is not, e.g. after pause.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                notifyProgress();
                handler.postDelayed(this, 500);
            }
        }
    };
    // 准备到开始播放
    private void onPlayerPrepared() {
        setState(AudioState.Prepared);
    }
    private void onStarted() {
        LogUtils.info("CommonAudioPlayer", "onStart==" + currentAudio.getResourcePath());
        setState(AudioState.Started);
        handler.removeMessages(0);
        handler.post(progressRunnable);
    }
    private void onSeekCompleted() {
        if(mediaPlayer==null)return;
        LogUtils.info("CommonAudioPlayer", "onSeekTo==" + mediaPlayer.getCurrentPosition());
        if (listener!=null){
            listener.onSeekTo(mediaPlayer.getCurrentPosition());
        }
    }
    private void onPaused() {
        LogUtils.info("CommonAudioPlayer", "onPause==" + (currentAudio != null ? currentAudio.getResourcePath() : null));
        notifyProgress();
        setState(AudioState.Paused);
    }

    /**
     * Ignored unless a player exists and the state is seekable; the new position comes back
     * through onSeekCompleted.
     */
    public void seekTo(int progress) {
        if (mediaPlayer!=null&&state.isSeekable()){
            mediaPlayer.seekTo(progress);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (mediaPlayer!=null&&state.isStartable()){
            LogUtils.info("CommonAudioPlayer", "startPlay==currentPosition:" + mediaPlayer.getCurrentPosition());
            mediaPlayer.start();
            onStarted();
        }
    }

    /**
     * Always reports Paused and a final progress value, even when nothing was playing.
     */
    public void pause() {
        if (isPlaying()){
            mediaPlayer.pause();
        }
        onPaused();
    }

    public void release() {
        // The state becomes Released first, so the progress loop stops at its next tick; the
        // player is nulled so later calls skip it.
        setState(AudioState.Released);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioFocus!=null){
            audioFocus.abandonFocus();
        }
        if (wifiLock!=null&&wifiLock.isHeld()){
            wifiLock.release();
        }
    }

    public boolean isPlaying() {
        // Decided by the tracked state, not by MediaPlayer.isPlaying.
        return mediaPlayer!=null&&state==AudioState.Started;
    }
    public int getCurrentPosition() {
        if (mediaPlayer!=null){
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }
    public int getDuration() {
        if (mediaPlayer!=null){
            return mediaPlayer.getDuration();
        }
        return 0;
    }


}
