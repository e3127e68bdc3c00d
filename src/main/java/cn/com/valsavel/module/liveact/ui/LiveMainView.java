/*
 * Hosts a main video cell, a stage video cell, a web page view, a volume bar, a trophy view and
 * fullscreen controls. Entering fullscreen moves the whole container into the activity's content
 * view and sizes the main cell to the wide ratio inside the screen. It also enables tap-toggled
 * controls that auto-hide after 1.5 s, plus a lock that stops taps from showing or hiding the
 * control bar; leaving fullscreen restores the rounded inline layout and clears the lock. Touches
 * on the main cell go to a GestureDetector, whose vertical drags set window brightness on the left
 * half and volume on the right half, in fullscreen only. setMainLiveBean and setOnStage bind beans
 * to the two cells, and those beans decide which cell is treated as local.
 */
package cn.com.valsavel.module.liveact.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.log.L;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.liveact.LiveAudioManager;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.event.MainVideoTapEvent;
import cn.com.valsavel.module.liveact.ui.h5.LiveH5View;
import cn.com.valsavel.third.umeng.UmengEventReporter;
import cn.com.valsavel.util.OutlineHelper;

import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;

public class LiveMainView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private FrameLayout fullScreenContainer;
    private LiveVideoCellView localVideoCell;
    private LiveVideoCellView remoteVideoCell;
    private ViewGroup contentContainer;
    private LinearLayout controlBar;
    private ImageView closeButton;
    private ImageView fullScreenButton;
    private Handler hideHandler = new Handler();
    /**
     * Current layout mode; setFullScreen is the only place that changes it.
     */
    private boolean fullScreen = false;
    private LiveVolumeBarV volumeBar;
    private LiveTrophyView trophyView;
    private ImageView lockButton;
    /**
     * While true, taps leave the control bar as it is and back presses are consumed. Leaving
     * fullscreen resets it to false.
     */
    private boolean screenLocked = false;
    private LiveAudioManager volumeManager;
    /**
     * Tracks whether the lock button and control bar are meant to be shown in fullscreen;
     * toggleControls flips between the two states using it.
     */
    private boolean controlsVisible = true;
    private String courseName;
    private Handler handler = new Handler();
    private GestureDetector gestureDetector;
    private View loadingView;
    /**
     * Set by the fullscreen button and not cleared anywhere in this class.
     */
    private boolean fullScreenRequested = false;

    /**
     * Posted on hideHandler 1.5 s after the lock button is shown or tapped. It is removed when the
     * lock button is hidden and when fullscreen ends.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideLockButton();
            hideControlBar();
            controlsVisible = false;
        }
    };

    private BrightnessVolumeGestureListener gestureListener;
    private ViewGroup fullScreenHolder;
    private LiveH5View h5View;
    private ViewGroup mainVideoCell;

    public LiveMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The activity is needed later for its content view, which reparentContainer uses, and for
        // its window, which the brightness gestures use.
        this.activity = AppUtils.findActivity(context);
        View view = LayoutInflater.from(getContext())
                .inflate(AppResourceIds.LayoutRes.liveMainView, this, true);
        bindViews(view);
        gestureListener = new BrightnessVolumeGestureListener();
        gestureDetector = new GestureDetector(this.context, gestureListener);
    }

    private void bindViews(View view) {
        fullScreenContainer = findViewById(AppResourceIds.IdRes.container);
        contentContainer = findViewById(AppResourceIds.IdRes.contentContainer);
        localVideoCell = findViewById(AppResourceIds.IdRes.mainVideoView);
        remoteVideoCell = findViewById(AppResourceIds.IdRes.stageVideoView);
        controlBar = findViewById(AppResourceIds.IdRes.controlBar);
        closeButton = findViewById(AppResourceIds.IdRes.closeButton);
        fullScreenButton = view.findViewById(AppResourceIds.IdRes.fullScreenButton);
        volumeBar = findViewById(AppResourceIds.IdRes.volumeBar);
        trophyView = findViewById(AppResourceIds.IdRes.trophyView);
        lockButton = findViewById(AppResourceIds.IdRes.lockButton);
        loadingView = findViewById(AppResourceIds.IdRes.loadingView);
        fullScreenHolder = findViewById(AppResourceIds.IdRes.fullScreenHolder);
        h5View = findViewById(AppResourceIds.IdRes.h5View);
        mainVideoCell = findViewById(AppResourceIds.IdRes.mainVideoLayout);
        h5View.setVisibility(GONE);
        h5View.setOnEventListener(new LiveH5View.WebEventListener() {

            // Closing the page only leaves fullscreen, so the page stays visible inline; onExit
            // hides it as well.
            @Override public void onClose() {
                setFullScreen(false, true);
            }

            @Override public void onExit() {
                h5View.setVisibility(GONE);
                setFullScreen(false, true);
            }
        });
        // Both cells take the inverse of the wide ratio as height over width; for example, a wide
        // ratio of 1.5 gives a height-to-width ratio of about 0.667.
        localVideoCell.setRadioHeightToWidth(
                1 / LiveLayoutRatios.getWideRatio());
        remoteVideoCell.setRadioHeightToWidth(
                1 / LiveLayoutRatios.getWideRatio());
        mainVideoCell.setOnClickListener(this);
        // Returning the detector's result lets it consume the gesture. Single taps reach
        // toggleControls through onSingleTapConfirmed, and drags reach onScroll.
        mainVideoCell.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        closeButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(
                LiveMainView.this::onFullScreenButtonClick);
        // Forces the inline layout at startup. ignoreRepeat is true because fullScreen already
        // starts false and the repeat check would otherwise skip the work.
        setFullScreen(false, true);
    }

    /**
     * Clearing first stops any running animation. fillAfter holds the end frame until
     * onAnimationEnd clears it, after which the visibility the caller set decides what shows.
     */
    private void animateView(final View view, int animResId) {
        view.clearAnimation();
        Animation showAnim = AnimationUtils.loadAnimation(context, animResId);
        showAnim.setFillAfter(true);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(showAnim);

    }

    /**
     * Records the request for isFullScreenRequested, then goes through the repeat-checked path, so
     * a click while already fullscreen changes nothing else.
     */
    private void onFullScreenButtonClick(View v) {
        UmengEventReporter.logEvent("livecourse_openfullscreen");
        fullScreenRequested = true;
        setFullScreenEnable(true);
    }

    /**
     * Returns null when the context is not an Activity; setFullScreen then skips the fullscreen
     * window flag.
     */
    private Window currentWindow() {
        // 确保context是Activity类型
        if (context != null && context instanceof Activity) {
            return ((Activity) context).getWindow();
        }
        return null;
    }

    /**
     * mainLiveBean feeds the main cell and onStageBean feeds the stage cell. Together they decide
     * which cell getLocalVideoView returns.
     */
    private BaseLiveBean mainLiveBean, onStageBean;

    /**
     * 切换控制控件
     */
    private void toggleControls() {
        // Inline, a tap does not toggle controls; it is published as a MainVideoTapEvent on the
        // default EventBus.
        if (!fullScreen) {
            EventBus.getDefault()
                    .post(new MainVideoTapEvent());
            return;
        }
        // The volume bar is hidden at once when controls appear, and showLockButton also schedules
        // the auto-hide.
        if (!controlsVisible) {
            volumeBar.hideNow();
            showLockButton();
            showControlBar();
            controlsVisible = true;
        } else {
            hideLockButton();
            hideControlBar();
            controlsVisible = false;
        }
    }

    /**
     * The lock button becomes visible in both states, with an icon matching screenLocked, then
     * slides in from 74 dp to the left.
     */
    private void showLockButton() {
        if (screenLocked) {
            LogUtils.info("LiveMainView", "show lock");
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setImageResource(
                    AppResourceIds.DrawableRes.lockIcon);
        } else {
            LogUtils.info("LiveMainView", "show unlock");
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setImageResource(
                    AppResourceIds.DrawableRes.unlockIcon);
        }
        slideLockButtonIn();
        hideHandler.postDelayed(hideControlsRunnable, 1500);
    }

    /**
     * The pending auto-hide is removed first so it cannot run again after this manual hide.
     */
    private void hideLockButton() {
        hideHandler.removeCallbacks(hideControlsRunnable);
        if (screenLocked) {
        }
        lockButton.setVisibility(View.GONE);
        slideLockButtonOut();
    }

    private void showControlBar() {
        // While locked, the control bar keeps its current visibility; only the lock button comes
        // and goes.
        if (screenLocked) {
            return;
        }
        controlBar.setVisibility(View.VISIBLE);
        animateView(controlBar, AppResourceIds.AnimRes.controlBarIn);

    }

    private void hideControlBar() {
        if (screenLocked) {
            return;
        }
        controlBar.setVisibility(View.GONE);
        animateView(controlBar, AppResourceIds.AnimRes.controlBarOut);
    }

    /**
     * Slides from 74 dp left of its place to its place over 500 ms, easing in and out; clearing on
     * end drops the held translation.
     */
    private void slideLockButtonIn() {
        lockButton.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
                -DimenUtils.dpToPx(74), Animation.ABSOLUTE,
                DimenUtils.dpToPx(0), Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                lockButton.clearAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        lockButton.startAnimation(animation);
    }

    /**
     * Reverse of the slide-in: it moves from the button's place to 74 dp left over 500 ms, using
     * the default interpolator.
     */
    private void slideLockButtonOut() {
        lockButton.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
                DimenUtils.dpToPx(0), Animation.ABSOLUTE,
                -DimenUtils.dpToPx(74), Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                lockButton.clearAnimation();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        lockButton.startAnimation(animation);
    }

    /**
     * Loading an empty page replaces the current page before the view is hidden.
     */
    public void hideH5() {
        h5View.loadPage("");
        h5View.setVisibility(GONE);
    }

    /**
     * Passes the current mode so the page matches the inline or fullscreen layout.
     */
    public void showH5(H5StartCmdBean h5StartCmdBean) {
        h5View.loadPage(h5StartCmdBean.getUrl());
        h5View.setFullScreen(fullScreen);
        h5View.setVisibility(VISIBLE);
    }

    public void showTrophy(TrophyCmdBean trophyCmdBean) {
        if (trophyView != null) {
            trophyView.showTrophy(trophyCmdBean.getUsername());
        }
    }

    /**
     * Does nothing when neither bean is local, because getLocalVideoView then returns null.
     */
    public void updateLocalVideo(boolean on, String name) {
        if (getLocalVideoView() != null) {
            getLocalVideoView().setVideoStatus(on, name);
        }
    }

    /**
     * x is the target mode. With ignoreRepeat false, a call that matches the current mode returns
     * early; with true, the whole layout for that mode is applied again.
     */
    public void setFullScreen(boolean x, boolean ignoreRepeat) {
        if (fullScreen == x && !ignoreRepeat) {
            return;
        }
        fullScreen = x;
        // Leaving fullscreen exits system fullscreen, cancels the auto-hide, restores the rounded
        // background and the inline cell size, and clears the lock.
        if (!fullScreen) {
            AppUtils.exitFullScreen(context);
            LogUtils.info("LiveMainView", "cancel full screen");
            hideHandler.removeCallbacks(hideControlsRunnable);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(context.getResources()
                    .getDimensionPixelOffset(AppResourceIds.DimenRes.liveCornerRadius));
            shape.setColor(
                    getResources().getColor(AppResourceIds.ColorRes.liveBackground));
            contentContainer.setBackground(shape);
            contentContainer.setPadding(0, 0, 0, 0);
            setMainVideoCellFullScreen(false);
            // Unlocking and hiding the lock button and control bar here means fullscreen always
            // starts unlocked, with its controls hidden.
            screenLocked = false;
            lockButton.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            fullScreenButton.setVisibility(VISIBLE);

        } else {
            // The fullscreen window flag is added only when the context is an Activity.
            Window window = currentWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            int pandding = DimenUtils.dpToPx(0);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(0);
            shape.setColor(
                    getResources().getColor(AppResourceIds.ColorRes.liveBackground));
            contentContainer.setBackground(shape);
            contentContainer.setPadding(pandding, pandding, pandding, pandding);
            setMainVideoCellFullScreen(true);
            // Marking controls hidden makes the first tap in fullscreen show them.
            controlsVisible = false;
            fullScreenButton.setVisibility(GONE);
            LogUtils.info("LiveMainView", "full screen");

        }
        // Runs after fullScreen is updated, so reparentContainer picks the new parent.
        reparentContainer();
        h5View.setFullScreen(fullScreen);
        if (!fullScreen) {
            volumeBar.hideNow();
        }
        // Rendering is turned back on for both cells after every switch, including a stage cell
        // that clearOnStage disabled.
        localVideoCell.setRenderEnabled(true);
        remoteVideoCell.setRenderEnabled(true);
    }

    /**
     * Fullscreen fits the wide ratio inside the screen: the screen width is filled when
     * getScreenRatio is below the ratio, otherwise the screen height. Example: with a ratio of
     * 1.5, a screen ratio of 2.0 and a screen height of 1000, the cell is 1500 by 1000 and
     * centered horizontally. Inline, the cell fills its parent with rounded corners.
     */
    private void setMainVideoCellFullScreen(boolean full) {
        if (mainVideoCell == null) {
            return;
        }
        if (!full) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            OutlineHelper.setRoundCorner(mainVideoCell, context.getResources()
                    .getDimensionPixelOffset(AppResourceIds.DimenRes.liveCornerRadius), 0);
            mainVideoCell.setLayoutParams(params);
        } else {
            float ratio = LiveLayoutRatios.getWideRatio();
            int width = 0;
            int height = 0;
            if (AppUtils.getScreenRatio(context) < ratio) {
                width = AppUtils.getScreenWidth(context);
                height = (int) (width / ratio);
            } else {
                height = AppUtils.getScreenHeight(context);
                width = (int) (height * ratio);
            }
            OutlineHelper.setRoundCorner(mainVideoCell, 0, 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, height);
            // Centers the cell along the axis that has spare room, matching the branch above.
            params.gravity = AppUtils.getScreenRatio(context) < ratio
                    ? Gravity.CENTER_VERTICAL
                    : Gravity.CENTER_HORIZONTAL;
            mainVideoCell.setLayoutParams(params);
        }
    }

    public void stopH5() {
        h5View.release();
    }

    /**
     * Marks the bean empty instead of dropping it, so refreshMainVideo can still rebind it later,
     * and shows the loading view.
     */
    public void clearMainVideo() {
        if (mainLiveBean != null) {
            mainLiveBean.setEmpty();
        }
        setMainLoading(true);
    }

    /**
     * Needs a bean with video info. It hides the loading view and binds the bean to the main cell.
     */
    public void refreshMainVideo() {
        if (mainLiveBean == null || mainLiveBean.getVideoInfo() == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (mainLiveBean.getVideoInfo() == null) {
            setFullScreen(fullScreen, true);
        }
        localVideoCell.setLiveBean(mainLiveBean);
    }

    public void setMainLoading(boolean showLoading) {
        if (loadingView != null) {
            loadingView.setVisibility(showLoading ? VISIBLE : GONE);
        }
    }

    /**
     * With onStageBean cleared, getLocalVideoView can only fall back to the main cell.
     */
    public void clearOnStage() {
        LogUtils.info("LiveTag", "mainView clearOnStage==");
        onStageBean = null;
        remoteVideoCell.setVisibility(GONE);
        remoteVideoCell.setRenderEnabled(false);
    }

    public boolean isFullScreenRequested() {
        return fullScreenRequested;
    }

    /**
     * Detaches the container from its current parent, because a view can have only one parent and
     * addView would refuse it otherwise. It then attaches the container full size either to the
     * activity's content view in fullscreen or back into this view inline.
     */
    protected void reparentContainer() {
        ViewGroup currentParent = (ViewGroup) activity.findViewById(
                android.R.id.content);
        ViewGroup containerParent = (ViewGroup) fullScreenContainer.getParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (containerParent != null) {
            containerParent.removeView(fullScreenContainer);
        }
        if (fullScreen) {
            currentParent.addView(fullScreenContainer, lp);
        } else {
            addView(fullScreenContainer, lp);
        }
    }

    /**
     * The stage cell is returned when the stage bean is local, otherwise the main cell when the
     * main bean is local. The result is null when neither is, and the callers here then do
     * nothing.
     */
    public LiveVideoCellView getLocalVideoView() {
        if (onStageBean != null && onStageBean.isLocal()) {
            return remoteVideoCell;
        }
        if (mainLiveBean != null && mainLiveBean.isLocal()) {
            return localVideoCell;
        }
        return null;
    }

    /**
     * While locked, back is consumed: the lock button is shown with a hint animation and brought
     * to front, and the method returns true. It returns false otherwise, leaving back handling to
     * the caller.
     */
    public boolean onBackPressed() {
        L.i("LiveMainView", "onBackPressed==");
        if (screenLocked) {
            animateView(lockButton, AppResourceIds.AnimRes.lockButtonHint);
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setImageResource(
                    AppResourceIds.DrawableRes.lockIcon);
            lockButton.bringToFront();
            controlsVisible = true;
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Tapping lock flips screenLocked, sets the matching icon and hides or shows the control
        // bar directly. It then restarts the 1.5 s auto-hide from this tap.
        if (v == lockButton) {
            LogUtils.info("LiveMainView",
                    "show isScreenLocked " + screenLocked);
            hideHandler.removeCallbacks(hideControlsRunnable);
            if (!screenLocked) {
                lockButton.setImageResource(
                        AppResourceIds.DrawableRes.lockIcon);
                controlBar.setVisibility(View.GONE);
                screenLocked = true;
            } else {
                lockButton.setImageResource(
                        AppResourceIds.DrawableRes.unlockIcon);
                controlBar.setVisibility(View.VISIBLE);
                screenLocked = false;
            }
            hideHandler.postDelayed(hideControlsRunnable, 1500);
        } else if (v == closeButton) {
            UmengEventReporter.logEvent("livecourse_closefullscreen");
            setFullScreen(false, true);
        } else if (v == mainVideoCell) {
            toggleControls();
        }
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Uses the repeat check, so asking for the current mode does nothing.
     */
    public void setFullScreenEnable(boolean x) {
        setFullScreen(x, false);
    }

    public void setLocalMuteAudio(boolean x) {
        if (getLocalVideoView() != null) {
            getLocalVideoView().setMuteAudio(x);
        }
    }

    /**
     * Refreshes first. A null or empty bean then switches to the loading state, while
     * refreshMainVideo itself returns early for a null bean or one without video info.
     */
    public void setMainLiveBean(BaseLiveBean bean) {
        LogUtils.info("LiveMainView", "setMainLiveBean====" + bean);
        mainLiveBean = bean;
        refreshMainVideo();
        if (mainLiveBean == null || mainLiveBean.isEmpty()) {
            clearMainVideo();
        }

    }

    /**
     * A null bean is ignored and keeps any current stage bean. Otherwise the stage cell is shown,
     * bound, given its overlay and set to render.
     */
    public void setOnStage(BaseLiveBean onStageBean) {
        if (onStageBean == null) {
            return;
        }
        this.onStageBean = onStageBean;
        LogUtils.info("LiveTag", "mainView setOnStage==");
        remoteVideoCell.setVisibility(VISIBLE);
        remoteVideoCell.setLiveBean(this.onStageBean);
        remoteVideoCell.showOverlay();
        remoteVideoCell.setRenderEnabled(true);
    }

    /**
     * Screen size is taken once at construction. Each gesture records its starting brightness and
     * volume in onDown, and every scroll applies the total drag since the gesture began to those
     * starting values, not to the previous step.
     */
    private class BrightnessVolumeGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        private float startBrightness;
        private int startVolume;
        private boolean firstScroll;
        private boolean horizontal;
        private boolean onRightHalf;
        private int screenWidth;
        private int screenHeight;

        BrightnessVolumeGestureListener() {
            screenWidth = AppUtils.getScreenWidth(context);
            screenHeight = AppUtils.getScreenHeight(context);
        }

        /**
         * A zero or negative window brightness, which includes the unset default, is read as 0.5
         * so a drag has a base to start from.
         */
        private synchronized float getScreenBrightness() {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            float brightness = lp.screenBrightness;
            if (brightness <= 0) {
                brightness = 0.5f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
            return brightness;
        }

        /**
         * delta is the drag as a fraction of screen height, and the result is clamped to 0.01–1.0.
         * Example: a start of 0.5 with delta 0.3 gives 0.8, while delta 0.7 clamps to 1.0.
         */
        private synchronized void setScreenBrightness(float delta) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.screenBrightness = startBrightness + delta;
            if (lp.screenBrightness > 1.0) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness < 0.01f) {
                lp.screenBrightness = 0.01f;
            }
            activity.getWindow()
                    .setAttributes(lp);
        }

        /**
         * On first use it fetches the audio manager, copies its max and current volume into the
         * bar and registers a listener. Outside volume changes then update the bar, showing it
         * only in fullscreen, and muting sets the bar to 0. Returns the bar's progress as the
         * gesture's starting volume.
         */
        private synchronized int getVolumeProgress() {
            if (volumeManager == null) {
                volumeManager = LiveAudioManager.getInstance();
                volumeBar.setMaxVolume(volumeManager.getMaxVolume());
                volumeBar.setVolume(
                        volumeManager.getCurrentVolume());
                volumeManager.addVolumeListener(
                        new LiveAudioManager.VolumeListener() {
                            @Override
                            public void onVolumeChanged(int volume) {
                                if (fullScreen) {
                                    volumeBar.show();
                                }
                                if (volumeBar.getVolume() != volume) {
                                    volumeBar.setVolume(volume);
                                }
                            }

                            @Override public void onMuteChanged(boolean mute) {
                                if (mute) {
                                    if (fullScreen) {
                                        volumeBar.show();
                                    }
                                    volumeBar.setVolume(0);
                                }
                            }
                        });
            }
            return volumeBar.getProgress();
        }

        /**
         * Scales the height fraction to the bar's progress range. For example, a start of 40 with
         * a max of 100 and an upward drag of 0.25 gives 65. The bar's resulting volume, not the
         * raw float, is what goes to the manager.
         */
        private synchronized void adjustVolume(float delta) {
            if (volumeManager == null) {
                volumeManager = LiveAudioManager.getInstance();
            }
            float volume = startVolume + delta * volumeBar.getMaxProgress();
            volumeBar.setProgress(volume);
            volumeManager.setVolumeLevel(volumeBar.getVolume());
        }

        @Override
        public boolean onDown(MotionEvent e) {
            this.firstScroll = true;
            startBrightness = getScreenBrightness();
            startVolume = getVolumeProgress();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // Inline, drags do nothing, and returning false leaves the scroll unconsumed.
            if (!fullScreen) {
                return false;
            }
            final float x1 = e1.getX();
            final float y1 = e1.getY();
            final float y2 = e2.getY();
            e2.getX();
            // upward drag gives a positive change
            float distance = y1 - y2;
            // Direction and side are fixed from the first scroll step's deltas and start point. A
            // gesture therefore stays a brightness drag, a volume drag or an ignored horizontal
            // drag for its whole length.
            if (firstScroll) {
                this.horizontal = Math.abs(distanceX) >= Math.abs(distanceY);
                this.onRightHalf = x1 > screenWidth * 0.5f;
                this.firstScroll = false;
            }
            // percent is the drag as a fraction of screen height; for example, 540 px upward on a
            // 1080 px tall screen gives 0.5.
            if (!horizontal) {
                float percent = distance / screenHeight;
                if (onRightHalf) {
                    adjustVolume(percent);
                } else {
                    setScreenBrightness(percent);
                }
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControls();
            return true;
        }
    }

}
