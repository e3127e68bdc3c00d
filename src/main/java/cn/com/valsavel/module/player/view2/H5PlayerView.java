/*
 * Wraps an H5WebView page player in a black frame with a fullscreen control, a back button and a
 * hidden animation view, and reports playback progress over EventBus. setPlayer loads an
 * H5PlayerBean and starts tracking. A one-second timer adds 1000 ms to position, and every 15
 * seconds saveProgress writes position into the bean and posts a save event. pause and visibility
 * GONE stop both handlers, then post a final save and a stop event; release stops them silently.
 * OrientationConfig drives rotation: the toggle and back button flip it, and
 * onConfigurationChanged2 swaps button visibility and moves this view between its original parent
 * and the activity content.
 */
package cn.com.valsavel.module.player.view2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import drarilix.ycj.videolibrary.utils.VideoPlayUtils;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.module.player.PlayerView;
import cn.com.valsavel.module.player.FullscreenView;
import cn.com.valsavel.module.player.VideoAnimView;
import cn.com.valsavel.module.player.bean.H5PlayerBean;
import cn.com.valsavel.module.player.bean.PlayerBean;
import cn.com.valsavel.module.player.event.PlayerSaveEvent;
import cn.com.valsavel.module.player.event.PlayerStartEvent;
import cn.com.valsavel.module.player.event.PlayerStopEvent;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

import org.greenrobot.eventbus.EventBus;

public class H5PlayerView extends FrameLayout implements View.OnClickListener, PlayerView {

    private View fullscreenToggle;
    protected FullscreenView controlView;
    protected ImageView backButton;
    protected H5WebView webView;
    /**
     * When false, startPlayback, stopPlayback and saveProgress do nothing, so no events are posted
     * and position is not advanced.
     */
    protected boolean progressUploadEnabled = true;
    protected Context context;
    /**
     * Must be non-null for updateSystemUi and moveToContainer, which use its window, action bar
     * and content container without a check.
     */
    protected final Activity activity;
    private VideoAnimView videoView;
    /**
     * Parent to return to in portrait; moveToContainer records it whenever the view sits outside
     * the content container.
     */
    private ViewGroup originalParent;
    private PlayerView.FullScreenListener listener;
    private PlayerBean playerBean;

    /**
     * Runs the repeating 15-second progress save; cleared on stop and release.
     */
    private Handler saveHandler = new Handler();
    /**
     * Runs the one-second tick that advances position.
     */
    private Handler timerHandler = new Handler();

    /**
     * Estimated playback position in milliseconds, seeded from the bean on start and advanced by
     * the timer rather than read from the page.
     */
    private long position;

    public H5PlayerView(Context context) {
        this(context, null, 0);
    }

    public H5PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.activity = VideoPlayUtils.scanForActivity(context);
        setBackgroundColor(Color.BLACK);
        initChildViews(context, attrs);
    }

    private void initChildViews(Context context, AttributeSet attrs) {
        backButton = createBackButton();
        backButton.setVisibility(View.GONE);

        webView = new H5WebView(context, attrs);
        controlView = new FullscreenView(context, attrs);
        videoView = new VideoAnimView(context, attrs);
        // Children stack in add order, so the page is at the bottom, then the controls, the back
        // button, and the animation view on top.
        addView(webView, getChildCount());
        addView(controlView, getChildCount());
        // Gives a 46 dp square back button, inset 4 dp from the left edge.
        int width = DimenUtils.dpToPx(46.0F);
        LayoutParams lp = new LayoutParams(width, width);
        lp.leftMargin = DimenUtils.dpToPx(4.0F);
        addView(backButton, getChildCount(), lp);
        addView(videoView, getChildCount());
        videoView.hide();
        videoView.setGradientColors(Color.WHITE, Color.WHITE, Color.WHITE);

        // The toggle belongs to controlView, but its clicks are routed to onClick here.
        fullscreenToggle = controlView.getFullscreen();

        backButton.setOnClickListener(this);
        fullscreenToggle.setOnClickListener(this);
    }

    private ImageView createBackButton() {
        ImageView button = new ImageView(getContext());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final int padding = DimenUtils.dpToPx(7.0F);
        final int paddingVertical = DimenUtils.dpToPx(3.0F);
        button.setImageDrawable(ContextCompat.getDrawable(getContext(), AppResourceIds.DrawableRes.ic_back));
        button.setPadding(padding, paddingVertical, padding, paddingVertical);
        return button;
    }

    /**
     * Landscape hides the action bar and, on KitKat and later, calls setImmersive with false;
     * portrait passes View.VISIBLE (0) to clear the decor view's system UI flags and shows the
     * action bar.
     */
    private void updateSystemUi() {
        if (OrientationConfig.obtain(context).isLandscape()) {
            VideoPlayUtils.hideActionBar(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppUtils.setImmersive(activity, false);
            }
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            VideoPlayUtils.showActionBar(activity);
        }
    }

    private void startProgressTimer() {
        // Clears any pending tick first so repeated starts never run two timers; each tick adds
        // 1000 ms and reschedules itself, so about 30 seconds of play adds 30000.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                position += 1000;
                timerHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void stopProgressTimer() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The start event is posted before position is reset from the bean, then the tick and the save
     * loop begin; clearing the save handler first keeps a second call from doubling the saves.
     */
    private void startPlayback() {
        if (progressUploadEnabled) {
            EventBus.getDefault().post(new PlayerStartEvent(playerBean));
            position = playerBean.getCurrentPosition();
            startProgressTimer();
            saveHandler.removeCallbacksAndMessages(null);
            saveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveProgress();
                    // Reschedules itself, so saves repeat every 15 seconds until the handler is
                    // cleared.
                    saveHandler.postDelayed(this, 15 * 1000);
                }
            }, 15 * 1000);
        }
    }

    private void stopPlayback() {
        if (progressUploadEnabled) {
            // Saves before stopping the timer so the last tick's value is kept, then posts the
            // stop event last.
            saveProgress();
            stopProgressTimer();
            saveHandler.removeCallbacksAndMessages(null);
            EventBus.getDefault().post(new PlayerStopEvent(playerBean));
        }
    }

    @Override
    public void play() {
        webView.resume();
        // Tracking restarts from the bean's stored position, which the last save updated, so a
        // pause and resume continues the count.
        startPlayback();
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        // Orientation is read from OrientationConfig, not newConfig; buttons update first, then
        // the view is reparented, then system bars are adjusted.
        setViewByOrientation(OrientationConfig.obtain(context).isLandscape());
        LogUtils.error("H5PlayerView", "onConfigurationChanged==" + this + "===," + webView.getPlayBean());
        moveToContainer();
        updateSystemUi();
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void pause() {
        pause2();
    }

    @Override
    public void release() {
        // Stops both handlers with no final save or stop event; after the web view is destroyed,
        // later loads do nothing.
        stopProgressTimer();
        saveHandler.removeCallbacksAndMessages(null);
        webView.release();
    }

    @Override
    public boolean onBackPressed2() {
        // In landscape the back press only requests portrait and returns false; in portrait it
        // returns true.
        if (OrientationConfig.obtain(context).isLandscape()) {
            OrientationConfig.obtain(context).setPortrait();
            return false;
        } else {
            return true;
        }
    }

    // In landscape the view is moved into the activity content, otherwise back to its original parent.
    protected void moveToContainer() {
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup currentParent = (ViewGroup) getParent();
        // Only a parent other than the content container is remembered, so repeated landscape
        // moves keep the first parent.
        if (currentParent != container) {
            originalParent = currentParent;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Detached first because a view can have only one parent.
        if (currentParent != null) {
            currentParent.removeView(this);
        }
        ViewGroup parent = OrientationConfig.obtain(context).isLandscape() ? container : originalParent;
        // If no parent was ever recorded, portrait leaves the view detached.
        if (parent != null) {
            parent.addView(this, lp);
        }
    }

    protected void saveProgress() {
        if (progressUploadEnabled) {
            // The same bean instance is changed in place and posted on every save.
            playerBean.setCurrentPosition(position);
            EventBus.getDefault().post(new PlayerSaveEvent(playerBean));
        }
    }

    public void pause2() {
        // Pauses the page before the final save and stop event.
        webView.pause();
        stopPlayback();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // In landscape the back button returns to portrait; in portrait it forwards to the
            // activity's back handling only when the context is itself an Activity.
            if (OrientationConfig.obtain(context).isLandscape()) {
                OrientationConfig.obtain(context).setPortrait();
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        } else if (view == fullscreenToggle) {
            if (OrientationConfig.obtain(context).isLandscape()) {
                OrientationConfig.obtain(context).setPortrait();
            } else {
                // The listener is told before the landscape request is made.
                if (listener != null) {
                    listener.onFullScreenClick();
                }
                OrientationConfig.obtain(context).setLandscape();
            }
        }
    }

    @Override
    public void setListener(PlayerView.FullScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayer(PlayerBean bean) {
        // Beans of other types are ignored, leaving the previous bean and page in place.
        if (bean instanceof H5PlayerBean) {
            playerBean = bean;
            webView.load((H5PlayerBean) bean);
            // Tracking starts as soon as the URL load is requested, before the page plays
            // anything.
            startPlayback();
        }
    }

    /**
     * Has no effect for this view.
     */
    @Override
    public void setPlayerEnable(boolean enable) {
    }

    @Override
    public void setProgressUploadEnable(boolean enable) {
        this.progressUploadEnabled = enable;
    }

    public void setViewByOrientation(boolean isLandscape) {
        // Selected state marks fullscreen; landscape shows only the back button, portrait only the
        // toggle.
        controlView.getFullscreen().setSelected(isLandscape);
        if (isLandscape) {
            backButton.setVisibility(View.VISIBLE);
            fullscreenToggle.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            fullscreenToggle.setVisibility(View.VISIBLE);
        }
    }

    public void setVisible(int visibility) {
        setVisibility(visibility);
        // Hiding pauses the page and, when uploads are enabled, saves and posts a stop event;
        // showing again does not resume.
        if (visibility == View.GONE) {
            pause();
        }
    }
}
