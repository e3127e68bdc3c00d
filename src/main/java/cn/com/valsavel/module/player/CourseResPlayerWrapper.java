/*
 * Hosts one course-resource player in a FrameLayout. It picks an H5, video or unsupported-type
 * view from the resource type and fills a matching bean from the resource. play() runs
 * setPlayer(), which rebuilds the view only when a different resource object arrives. It then runs
 * resumePlay(), which makes playerCallback the current listener of the context-wide
 * VideoLifecycleManager and starts playback, so the manager drives resume, pause, selection,
 * release and back handling. Fullscreen clicks register orientationListener with the shared
 * OrientationConfig, which forwards configuration changes to the view.
 */
package cn.com.valsavel.module.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.player.view2.H5PlayerView;
import cn.com.valsavel.module.player.bean.H5PlayerBean;
import cn.com.valsavel.module.player.bean.PlayerBean;
import cn.com.valsavel.module.player.bean.UnsupportPlayerBean;
import cn.com.valsavel.module.video.VideoLifecycleManager;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;
import cn.com.valsavel.module.video.bean.CourseResVideoBean;
import cn.com.valsavel.module.video.ui.CourseVideoPlayerView;

import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

public class CourseResPlayerWrapper extends FrameLayout {
    /**
     * Replaced by createPlayer() and null until a non-null resource is set, which is why every
     * callback checks it first.
     */
    private PlayerView playerView;
    /**
     * Copied into the player view on each setPlayer(), so changing it affects only later binds.
     */
    private boolean progressUploadEnable = false;
    private Context context;
    private PlayerBean playerBean;
    /**
     * Compared by reference in setPlayer(), so an equal but distinct object still rebuilds the
     * view.
     */
    private CourseResBean courseRes;

    /**
     * onDestroy() compares the shared OrientationConfig listener against this exact instance to
     * tell whether landscape belongs to this wrapper.
     */
    private OrientationConfig.OrientationListener orientationListener = new OrientationConfig.OrientationListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            //接管全屏回调
            playerView.onConfigurationChanged2(newConfig);
            // Clearing it in portrait means a later fullscreen click has to go through
            // registerOrientationListener() again.
            if (!OrientationConfig.obtain(context).isLandscape()) {
                //得重新注册回调
                OrientationConfig.obtain(context).setListener(null);
            }
        }
    };

    /**
     * The manager reaches this wrapper only through this single instance, and onResume() and
     * onDestroy() use identity checks against it.
     */
    private VideoLifecycleManager.PlaybackListener playerCallback = new VideoLifecycleManager.PlaybackListener() {
        @Override
        public void onResume() {
            if (playerView != null) {
                LogUtils.errorObject(this, "onResume====" + playerBean);
                playerView.resume();
            }
        }

        @Override
        public void setSelected(boolean selected) {
            if (playerView != null) {
                playerView.setPlayerEnable(selected);
            }
        }

        @Override
        public void onPause() {
            if (playerView != null) {
                LogUtils.errorObject(this, "onPause====" + playerBean);
                playerView.pause();
            }
        }

        @Override
        public void onDestroy() {
            if (playerView != null) {
                LogUtils.errorObject(this, "onDestory====" + playerBean);
                playerView.release();
            }
        }

        @Override
        public boolean isBackUnhandled() {
            LogUtils.errorObject(this, "onBackPressed====" + playerBean);
            // With no view, true is returned; otherwise the view's onBackPressed2() result
            // decides.
            if (playerView != null) {
                return playerView.onBackPressed2();
            }
            return true;
        }

        @Override
        public CourseResPlayerWrapper getPlayerWrapper() {
            return CourseResPlayerWrapper.this;
        }
    };

    public CourseResPlayerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null resource leaves the current view and bean unchanged. For example, type 2 gives an
     * H5PlayerView with an H5PlayerBean, type 0 gives a CourseVideoPlayerView with a
     * CourseResVideoBean, and any other value, such as 1, gives the unsupported view.
     */
    private void createPlayer(CourseResBean resBean) {
        if (resBean != null) {
            final int resType = resBean.getType();
            // 2: H5 资源, 0: 视频资源
            if (resType == 2) {
                playerView = new H5PlayerView(context);
                playerBean = new H5PlayerBean();
            } else if (resType == 0) {
                CourseVideoPlayerView videoView = new CourseVideoPlayerView(context);
                playerView = videoView;
                playerBean = new CourseResVideoBean();
                // On video start this wrapper claims the lifecycle listener. On video end,
                // onDestroy() drops it unless landscape is owned by this wrapper.
                videoView.setPlayListener(new VideoPlayer.VideoStateListener() {
                    @Override
                    public void onVideoStart(BaseVideoBean videoBean) {
                        onResume();
                    }

                    @Override
                    public void onVideoEnd(BaseVideoBean videoBean) {
                        onDestroy();
                    }
                });
            } else {
                // other resource type
                playerView = new cn.com.valsavel.module.player.view.UnsupportPlayerView(context);
                playerBean = new UnsupportPlayerBean();
            }

            // A fullscreen click takes over orientation callbacks and claims the lifecycle
            // listener.
            playerView.setListener(new PlayerView.FullScreenListener() {
                @Override
                public void onFullScreenClick() {
                    LogUtils.errorObject(this, "onFullScreenClick========");
                    registerOrientationListener();
                    onResume();
                }
            });
            // Removing children first keeps at most one player view inside the wrapper, and that
            // view fills it.
            removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) playerView, layoutParams);
        }
    }

    /**
     * Does nothing before a view exists; otherwise it claims the lifecycle listener before play(),
     * so later pause and resume calls reach this view.
     */
    private void resumePlay() {
        if (playerView == null) {
            return;
        }
        LogUtils.errorObject(this, "resumePlay====" + playerBean);
        onResume();
        playerView.play();
    }

    public void registerOrientationListener() {
        OrientationConfig.obtain(context).setListener(orientationListener);
    }

    /**
     * The order matters because setPlayer() binds the bean that resumePlay() then plays.
     */
    public void play(CourseResBean courseRes) {
        setPlayer(courseRes);
        resumePlay();
    }

    //***********以下两个方法为播放/更新时自动调用********************
    public void onResume() {
        // Replaces the current listener only when another one holds it.
        if (VideoLifecycleManager.obtainForContext(context).getCurrentListener() != playerCallback) {
            VideoLifecycleManager.obtainForContext(context).setCurrentListener(playerCallback);
        }
    }

    public void onPause() {
        // setPlayer() calls this before rebinding the bean.
        VideoLifecycleManager.obtainForContext(context).ensureListener(playerCallback);
    }
//*********************************************************************************************

    public void onDestroy() {
        // 满足：如果容器注销时，如果当前横屏，并且横屏实例是当前容器，则不执行视频控件的处理
        if (OrientationConfig.obtain(context).isLandscape() && OrientationConfig.obtain(context).getListener() == orientationListener) {
            // Returning here leaves playerCallback as the current listener while this wrapper's
            // view is in landscape.
            return;
        }

        //如果当前栈顶视频生命周期监听对象为当前容器，则注销
        if (VideoLifecycleManager.obtainForContext(context).getCurrentListener() == playerCallback) {
            VideoLifecycleManager.obtainForContext(context).setCurrentListener(null);
        }
    }

    /**
     * Removes playerCallback from the manager; release() calls it before releasing the view.
     */
    public void addPlayerCallback() {
        VideoLifecycleManager.obtainForContext(context).removeListener(playerCallback);
    }

    public void release() {
        if (playerView == null) {
            return;
        }

        LogUtils.errorObject(this, "onRelease====" + playerBean);
        addPlayerCallback();
        playerView.release();
    }

    /**
     * The empty body means configuration changes reach the player view only through
     * orientationListener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置播放器数据
     */
    public void setPlayer(CourseResBean courseRes) {
        // Calling again with the same object reuses the view and only rebinds data.
        if (playerView == null || this.courseRes != courseRes) {
            createPlayer(courseRes);
        }

        // A null courseRes or no existing view leaves nothing to set up.
        if (playerView == null || courseRes == null) {
            return;
        }

        // Hands this callback to the manager through onPause() before the data changes.
        onPause();
        this.courseRes = courseRes;

        // The bean was created together with the view in createPlayer().
        PlayerBean playerBean = this.playerBean;
        if (playerBean != null) {
            playerBean.setResBean(courseRes);
            playerBean.setUrl(courseRes.getResourceUrl());
            playerBean.setTitle(courseRes.getName());
            // Scaled by 1000; for example, 90 becomes 90000, which PlayerProgressReporter divides
            // back to 90 when uploading.
            playerBean.setTotalTime(courseRes.getAllTime() * 1000L);
            // Original and current percent start equal, so new progress is measured from the last
            // learned percent.
            playerBean.setOriginalPercent(courseRes.getLearnPercent());
            playerBean.setCurrentPercent(courseRes.getLearnPercent());
            playerBean.setCover(courseRes.getCoverUrl());
        }
        // The upload flag is passed on every bind, before the bean.
        playerView.setProgressUploadEnable(progressUploadEnable);
        playerView.setPlayer(this.playerBean);
    }

    public void setProgressUploadEnable(boolean progressUploadEnable) {
        this.progressUploadEnable = progressUploadEnable;
    }
}
