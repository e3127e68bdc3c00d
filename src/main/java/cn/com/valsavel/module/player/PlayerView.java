/*
 * The contract CourseResPlayerWrapper uses to drive any player view: bind a PlayerBean, control
 * playback and release, answer back presses, take configuration changes and report fullscreen
 * clicks.
 */
package cn.com.valsavel.module.player;

import android.content.res.Configuration;

import cn.com.valsavel.module.player.bean.PlayerBean;

public interface PlayerView {
    void setPlayer(PlayerBean courseRes);

    void resume();

    void pause();

    boolean onBackPressed2();

    void play();

    void release();

    void onConfigurationChanged2(Configuration newConfig);

    void setListener(FullScreenListener listener);

    void setProgressUploadEnable(boolean progressUploadEnable);

    void setPlayerEnable(boolean enable);

    interface FullScreenListener {
        default void onFullScreenClick() {
        }
    }
}
