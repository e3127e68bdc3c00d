/*
 * Plays one audio source at a time through a shared singleton that owns a MediaPlayer, an
 * audio-focus helper, a Wi-Fi lock and a Handler. playOnline prepares a URL asynchronously and
 * starts it in the prepared callback. playLocal checks that the path is an existing file, then
 * prepares and starts synchronously. Both request audio focus first and report failures through
 * notifyError. Start, per-second progress, stop and error events go to one PlaybackCallback, and
 * progress is the wall-clock milliseconds since notifyStart. The playing flag drives both
 * isPlaying and the progress ticks; stop, completion and errors clear it.
 */
package cn.com.valsavel.module.task.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import com.pelnevo.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    /**
     * Public and mutable; getInstance creates it lazily and recreate replaces it.
     */
    public static AudioPlayer instance;
    /**
     * Wall-clock millis at the last start, or -1 before any start.
     */
    private long startTime = -1;
    private String uri;
    private AudioManager audioManager;
    private MediaPlayer player;
    private WifiManager.WifiLock wifiLock;
    private AudioFocusHelper focusHelper;

    private File dataFile;
    private boolean playing;
    private PlaybackCallback callback;
    private Handler handler;

    /**
     * Ticks every second while playing. Once playing is false it stops rescheduling itself; a new
     * start removes any pending tick before posting its own.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                notifyProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Shared by every instance and read on each play call, so changing it affects only later plays
     * and focus requests.
     */
    public static int streamType = AudioManager.STREAM_MUSIC;

    private AudioPlayer() {
        this.player = new MediaPlayer();
        // The partial wake lock keeps the CPU running during playback with the screen off. Each
        // new MediaPlayer in the play methods sets it again.
        this.player.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);

        WifiManager wm = (WifiManager) ValsavelApplication.getAppContext2().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Not reference-counted, so a single release frees it however many times acquire ran
        // across plays.
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        wifiLock.setReferenceCounted(false);
        focusHelper = new AudioFocusHelper(ValsavelApplication.getAppContext2());
        // A Handler built without a Looper binds to the calling thread's looper, so the instance
        // must first be created on a thread that has one.
        handler = new Handler();

        audioManager = (AudioManager) ValsavelApplication.getAppContext2().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Swaps in a new singleton. The old instance is released first.
     */
    public static AudioPlayer recreate() {
        // release stops playback, so the old instance's callback receives onStop before its
        // player, focus and lock are freed.
        if (instance != null)
            instance.release();
        instance = new AudioPlayer();
        return instance;
    }

    private static boolean isExistingFile(File f) {
        return f != null && f.exists() && f.isFile();
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private void notifyError(String error) {
        // The detail string goes only to the log; the callback receives the localized generic
        // failure text.
        LogUtils.infoFormat(TAG, "onFailed==Error:%s ,Uri:%s,", error, uri);
        playing = false;
        if (callback != null) {
            callback.onError(uri, ValsavelApplication.getAppContext2().getString(StringRes.audio_play_failed));
        }
    }

    /**
     * Frees the player, audio focus and Wi-Fi lock; release calls it after stop.
     */
    private void releaseResources() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (focusHelper != null) {
            focusHelper.abandonFocus();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

    }

    private void notifyStart() {
        LogUtils.info(TAG, "onStart==" + uri);
        startTime = new Date().getTime();
        // Removing any pending tick first keeps a single progress chain when a new play starts
        // while ticks are still scheduled.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
        if (callback != null) {
            callback.onStart(uri);
        }
    }

    private void notifyProgress() {
        if (callback != null) {
            callback.onProgress(uri, getElapsed());
        }
    }

    /**
     * Example: a start at 10,000 ms and a current time of 13,500 ms gives 3500.
     */
    private int getElapsed() {
        return (int) (new Date().getTime() - startTime);
    }

    private void notifyStop() {
        LogUtils.info(TAG, "onStop==" + uri);
        playing = false;
        if (callback != null) {
            callback.onStop(uri);
        }
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call releases any previous player and builds a fresh one, so a new play replaces the
     * old one without reporting onStop for it.
     */
    public void playOnline(String uri) {
        try {
            this.uri = uri;
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);
            boolean getFocus = focusHelper.requestFocus(AudioPlayer.streamType);
            // On refusal, notifyError clears playing, and the new player is left with no data
            // source.
            if (!getFocus) {
                Log.e(TAG, "");
                notifyError("获取音频焦点失败");
                return;
            }

            // playing is set before preparation, so isPlaying reports true while the stream is
            // still buffering. Progress ticks still wait for notifyStart.
            playing = true;
            player.setLooping(false);
            player.setAudioStreamType(AudioPlayer.streamType);
            player.setDataSource(uri);
            // Wi-Fi stays held while streaming. Completion, releaseResources and release let it
            // go.
            wifiLock.acquire();
            // Asynchronous preparation returns at once; start and notifyStart run later in
            // onPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    notifyStart();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion releases the player, focus and Wi-Fi lock and reports stop. That
                    // clears playing, which ends the progress ticks.
                    mp.release();
                    focusHelper.abandonFocus();
                    if (wifiLock.isHeld()) {
                        wifiLock.release();
                    }
                    notifyStop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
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
     * prepare runs on the calling thread and blocks until the local file is ready. Unlike
     * playOnline, the file and focus checks run before the old player is released, so a failed
     * check leaves the previous player untouched.
     */
    public void playLocal(String uri) {
        try {
            this.uri = uri;
            dataFile = new File(uri);
            if (!isExistingFile(dataFile)) {
                notifyError("文件不存在");
                return;
            }
            boolean getFocus = focusHelper.requestFocus(AudioPlayer.streamType);
            if (!getFocus) {
                Log.e(TAG, "");
                notifyError("获取音频焦点失败");
                return;
            }
            if (player != null) {
                player.release();
                player = null;
            }
            playing = true;
            player = new MediaPlayer();
            player.setWakeMode(ValsavelApplication.getAppContext2(), PowerManager.PARTIAL_WAKE_LOCK);

            player.setLooping(false);
            player.setAudioStreamType(AudioPlayer.streamType);
            player.setDataSource(uri);
            wifiLock.acquire();
            player.prepare();
            player.start();
            // Timing starts here because start() has already returned.
            notifyStart();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    focusHelper.abandonFocus();
                    if (wifiLock.isHeld()) {
                        wifiLock.release();
                    }
                    notifyStop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "Play local sound onError: " + what + ", " + extra);
                    notifyError("音频播放失败");
                    return true;
                }
            });

        } catch (IOException e) {
            notifyError("音频播放失败");
            e.printStackTrace();
        }
    }

    /**
     * stop runs first so the callback gets onStop before resources are freed. Exceptions from
     * either step are logged and swallowed.
     */
    public void release() {
        try {
            stop();
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStop is reported even when no player exists. If player.stop throws, the exception is
     * logged, notifyStop is skipped and playing keeps its value.
     */
    public void stop() {
        try {
            if (player != null) {
                player.stop();
            }
            notifyStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Empty default methods let callers override only the events they need.
     */
    public static class PlaybackCallback {
        public void onStart(String uri) {
        }

        public void onProgress(String uri, int elapsed) {
        }

        public void onError(String uri, String error) {
        }

        public void onStop(String uri) {
        }
    }
}
