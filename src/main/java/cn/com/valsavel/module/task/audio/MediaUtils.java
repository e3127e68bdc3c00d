/*
 * Reads a media source's duration in milliseconds with a throwaway MediaPlayer, either blocking
 * the caller or reporting through a DurationCallback.
 */
package cn.com.valsavel.module.task.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaUtils {

    /**
     * Prepares synchronously on the calling thread and returns getDuration. It returns -1 when
     * setting the source or preparing throws IOException, and the player is released on both
     * paths.
     */
    public static long getDuration(String uri) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(uri);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });

            long duration = player.getDuration();
            player.release();
            return duration;
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
        return -1;
    }

    /**
     * Returns -1 at once; the real duration arrives later through callback.onDuration, after which
     * the player is released. On a playback error the player is released and the callback is never
     * called.
     */
    public static long getDurationAsync(String uri, DurationCallback callback){
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(uri);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    return true;
                }
            });
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(callback!=null){
                        callback.onDuration(mp.getDuration());
                    }
                    mp.release();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
        return -1;
    }

}
