/*
 * Full-screen activity that plays one course resource, received as a serialized "res_bean" extra.
 * onCreate builds the player, then pushes a copied configuration set to landscape through
 * onConfigurationChanged, then sends a view-count update whose outcome is not used. Player start,
 * save and stop events from the event bus go to a PlayerProgressReporter. The resumed flag is set
 * in onResume and cleared in onPause. It lets a later change to portrait close the screen only
 * while the activity is in the foreground. Pause, resume and destroy are relayed to
 * VideoLifecycleManager, and destroy also goes to OrientationConfig.
 */
package cn.com.valsavel.module.courseSystem;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import cn.com.resource.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.player.CourseResPlayerWrapper;
import cn.com.valsavel.module.player.PlayerProgressReporter;
import cn.com.valsavel.module.player.event.PlayerSaveEvent;
import cn.com.valsavel.module.player.event.PlayerStartEvent;
import cn.com.valsavel.module.player.event.PlayerStopEvent;
import cn.com.valsavel.module.video.VideoLifecycleManager;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

import java.util.HashMap;

public class CourseResPlayActivity extends BaseActivity {

    private CourseResPlayerWrapper playerWrapper;
    private CourseResBean courseRes;
    private PlayerProgressReporter playerController;
    /**
     * True only between onResume and onPause; onConfigurationChanged needs it to be true before a
     * portrait change can finish the activity.
     */
    private boolean resumed;

    /**
     * Needs courseRes already read from the intent. Progress upload is enabled only when the
     * bean's isUploadProgress is true, and playback starts last.
     */
    private void initPlayer() {
        playerWrapper = findViewById(AppResourceIds.IdRes.course_res_player);
        playerWrapper.registerOrientationListener();
        playerWrapper.setProgressUploadEnable(courseRes.isUploadProgress());
        playerWrapper.play(courseRes);
    }


    /**
     * Reports one view of this resource by its id. Both callbacks are empty, so neither success
     * nor an error changes the screen.
     */
    private void updateViewCount() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("resourceId", courseRes.getId());
        ServiceFactory.getValsaVelService().updateCourseResViewCount(args).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onError(ErrorCode code) {

            }
        });
    }

    /**
     * Copies the application configuration, sets only the orientation to landscape, and feeds the
     * copy to onConfigurationChanged. The orientation helper is switched without a real rotation,
     * and the shared Resources configuration is not modified.
     */
    private void forceLandscape() {
        Resources resource = ValsavelApplication.getAppContext2().getResources();
        resource.getDisplayMetrics();
        Configuration localConfiguration = new Configuration(resource.getConfiguration());
        localConfiguration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        onConfigurationChanged(localConfiguration);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads playerWrapper, so this method must not run before initPlayer; onCreate calls
        // initPlayer before forceLandscape for this reason.
        playerWrapper.registerOrientationListener();
        OrientationConfig.obtain(this).onConfigurationChanged(newConfig);
        // Turning back to portrait while in the foreground with the screen on closes the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PowerManager  powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // During onCreate, resumed is still false and forceLandscape passes landscape, so the
            // synthetic call never finishes the activity.
            if (resumed && powerManager.isInteractive()) {
                LogUtils.errorObject(this, "onConfigurationChanged====finish==");
                finish();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the first layout pass already lacks
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(AppResourceIds.LayoutRes.activity_course_res_play);
        setPageName("课程播放");
        courseRes = (CourseResBean) getIntent().getSerializableExtra("res_bean");
        playerController = new PlayerProgressReporter();
        initPlayer();
        // Order matters: initPlayer assigns playerWrapper, and the configuration call made here
        // reads it.
        forceLandscape();
        updateViewCount();
    }

    @Override
    public void onDestroy() {
        // Both orientation and video helpers are released before super.onDestroy, while this
        // activity is still the context they were obtained for.
        OrientationConfig.obtain(this).destroy();
        VideoLifecycleManager.obtainForContext(this).onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(Object event) {
        // Only the three player event types are forwarded; every other event is ignored.
        if (event instanceof PlayerStartEvent) {
            playerController.onPlayerStart((PlayerStartEvent) event);
        } else if (event instanceof PlayerSaveEvent) {
            playerController.onPlayerProgress((PlayerSaveEvent) event);
        } else if (event instanceof PlayerStopEvent) {
            playerController.onPlayerStop((PlayerStopEvent) event);
        }
    }

    @Override
    public void onPause() {
        // An exception from the video manager is only printed, so super.onPause still runs and
        // resumed is still cleared.
        try {
            VideoLifecycleManager.obtainForContext(this).onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen and the orientation listener are re-applied on every return to the
        // foreground, not only on first start.
        AppUtils.enterFullScreen(activity);
        playerWrapper.registerOrientationListener();
        VideoLifecycleManager.obtainForContext(this).onResume();
        // Set last, so a portrait change can finish the activity only after the resume work above
        // has completed.
        resumed = true;
    }
}
