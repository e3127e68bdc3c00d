/*
 * Plays back a course video full-screen in landscape. onCreate sets the full-screen window flag
 * and reads the "playback_bean" extra, then initPlayer hands it to the player view and
 * forceLandscape pushes a landscape configuration through onConfigurationChanged. The playing flag
 * is true between onResume and onPause. While it is set, a rotation to portrait with the screen
 * interactive closes the page. The player view follows every configuration change and is paused,
 * resumed and released along with the activity.
 */
package cn.com.valsavel.module.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.bean.PlaybackVideoBean;
import cn.com.valsavel.module.video.ui.PlaybackVideoPlayerView;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;

public class CoursePlayBackActivity extends BaseActivity {

    private PlaybackVideoPlayerView playerView;
    private BaseVideoBean playBackBean;
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.infoObject(this, "onCreate====================");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(AppResourceIds.LayoutRes.activity_course_playback);
        setPageName("课程回放");
        // A missing extra leaves playBackBean null, and an extra of another Serializable type
        // throws ClassCastException here.
        playBackBean = (PlaybackVideoBean) getIntent().getSerializableExtra("playback_bean");
        //播放器
        initPlayer();
        //强制横屏
        forceLandscape();
    }

    private void initPlayer() {
        playerView = findViewById(AppResourceIds.IdRes.playback_player_view);
        playerView.setVideo(playBackBean);
    }

    /**
     * Sends a landscape copy of the application's Configuration to onConfigurationChanged
     * directly. playerView must already be set, so this runs after initPlayer.
     */
    private void forceLandscape() {
        Resources res = ValsavelApplication.getAppContext2().getResources();
        res.getDisplayMetrics();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.orientation = Configuration.ORIENTATION_LANDSCAPE;
        onConfigurationChanged(conf);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The forced landscape call from onCreate never finishes the page, because its orientation
        // is landscape and playing stays false until onResume.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && playing) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean powerStatus = powerManager.isInteractive();
            // isInteractive is false while the screen is off, so a portrait configuration reported
            // then does not close playback.
            if (powerStatus) {
                //手动旋转屏幕退出
                finish();
            }
        }
        playerView.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.enterFullScreen(activity);
        playerView.resume();
        // Set only after the player resumes, so a portrait change counts as leaving playback only
        // between onResume and onPause.
        playing = true;
    }

    @Override
    public void onPause() {
        playerView.pause();
        super.onPause();
        playing = false;
    }

    @Override
    public void onDestroy() {
        LogUtils.infoObject(this, "onDestroy====================");
        // playerView stays null if onCreate stopped before initPlayer, and calling release on it
        // would then throw.
        if (playerView != null)
            playerView.release();
        super.onDestroy();
    }
}
