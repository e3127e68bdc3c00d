/*
 * Black FrameLayout that stacks an overlay view, a fullscreen control view and an exit button. It
 * moves itself between its original parent and the activity's content view as the orientation
 * changes. Clicks on the fullscreen control or the exit button only ask OrientationConfig to
 * switch orientation. onConfigurationChanged2 then updates the button states, reparents the view
 * and hides or shows the action bar and status bar. In landscape, the back handler requests
 * portrait instead of letting the press through.
 */
package cn.com.valsavel.module.player.view;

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

import cn.com.app.R;
import cn.com.valsavel.module.player.FullscreenView;
import cn.com.valsavel.module.player.PlayerView;
import cn.com.valsavel.module.player.bean.PlayerBean;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DimenUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

public class H5PlayerView extends FrameLayout implements View.OnClickListener, PlayerView {

    protected ImageView exitButton;
    protected PlayerOverlayView overlayView;
    protected FullscreenView controlView;
    private Handler handler;
    protected Context context;

    private View fullscreenView;
    /**
     * Found by scanning the context. It supplies the window and the content view used when
     * reparenting and changing system UI.
     */
    protected final Activity activity;

    private FullScreenListener listener;
    private ViewGroup parentView;

    public H5PlayerView(Context context) {
        this(context, null, 0);
    }

    public H5PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = VideoPlayUtils.scanForActivity(context);
        setBackgroundColor(Color.BLACK);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        exitButton = createExitButton();
        overlayView = new PlayerOverlayView(context, attrs);
        controlView = new FullscreenView(context, attrs);
        // Each addView at getChildCount() appends, so later children draw above earlier ones and
        // the exit button ends up on top.
        addView(overlayView, getChildCount());
        addView(controlView, getChildCount());
        // The exit button is a 46dp square placed 3dp from the left edge.
        int btnSize = DimenUtils.dpToPx(46.0F);
        LayoutParams lp = new LayoutParams(btnSize, btnSize);
        lp.leftMargin = DimenUtils.dpToPx(3.0F);
        addView(exitButton, getChildCount(), lp);
        // Kept so onClick can match the clicked view by identity.
        fullscreenView = controlView.getFullscreen();
        exitButton.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        // Brings the buttons into line with the orientation already in effect when the view is
        // built.
        setViewByOrientation(OrientationConfig.obtain(this.context).isLandscape());
    }

    private ImageView createExitButton() {
        ImageView btn = new ImageView(getContext());
        btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = DimenUtils.dpToPx(7.0F);
        int paddingTop = DimenUtils.dpToPx(3.0F);
        btn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_player_exit));
        btn.setPadding(padding, paddingTop, padding, paddingTop);
        return btn;
    }

    /**
     * Landscape hides the action bar and, from API 19, enters immersive mode. Portrait clears the
     * system UI flags and shows the action bar again.
     */
    private void updateSystemUi() {
        //判断是否全屏，隐藏或显示actionBar
        if (OrientationConfig.obtain(context).isLandscape()) {
            //隐藏标题栏
            VideoPlayUtils.hideActionBar(getContext());
            //隐藏状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                AppUtils.setImmersive(activity, false); //隐藏状态栏
            }
        } else {
            // Resets the visibility flags, undoing the hidden status bar from landscape.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            //显示标题栏
            VideoPlayUtils.showActionBar(activity);
        }
    }


    @Override
    public void setPlayerEnable(boolean playerEnable) {

    }

    @Override
    public void setListener(FullScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProgressUploadEnable(boolean enable) {

    }

    @Override
    public void setPlayer(PlayerBean bean) {

    }

    @Override
    public void play() {
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        // Order matters: button states first, then reparenting, then system UI, so the view is
        // already in its new container when the bars change.
        setViewByOrientation(OrientationConfig.obtain(context).isLandscape());
        LogUtils.error("H5PlayerView", "onConfigurationChanged==" + this + "===,");
        attachToContainer();
        updateSystemUi();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public boolean onBackPressed2() {
        // In landscape it requests portrait and returns false. In portrait it returns true and
        // changes nothing.
        if (OrientationConfig.obtain(context).isLandscape()) {
            OrientationConfig.obtain(context).setPortrait();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves the view full size into the activity's content view for landscape and back to the
     * remembered parent for portrait.
     */
    protected void attachToContainer() {
        ViewGroup decor = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) getParent();
        // Any parent other than the content view replaces the remembered parentView, including a
        // null parent.
        if (parent != decor) {
            parentView = parent;
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent != null) {
            // A view can have only one parent, and adding it again while attached makes addView
            // throw IllegalStateException.
            parent.removeView(this);
        }
        if (OrientationConfig.obtain(context).isLandscape()) {
            decor.addView(this, lp);
        } else {
            // If no parent was remembered, the view stays detached in portrait.
            if (parentView != null) {
                parentView.addView(this, lp);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == exitButton) {
            // The exit button only acts in landscape; it is also hidden in portrait by
            // setViewByOrientation.
            if (!OrientationConfig.obtain(context).isLandscape()) {
                return;
            }
            OrientationConfig.obtain(context).setPortrait();
        } else if (v == fullscreenView) {
            if (!OrientationConfig.obtain(context).isLandscape()) {
                // The listener hears only the switch into landscape, not the switch back.
                if (listener != null) {
                    listener.onFullScreenClick();
                }
                OrientationConfig.obtain(context).setLandscape();
            } else {
                OrientationConfig.obtain(context).setPortrait();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The fullscreen button's selected state mirrors landscape, and the exit button is shown only
     * in landscape.
     */
    public void setViewByOrientation(boolean isLandscape) {
        controlView.getFullscreen().setSelected(isLandscape);
        exitButton.setVisibility(isLandscape ? VISIBLE : GONE);
    }

    public void setVisible(int visibility) {
        setVisibility(visibility);
        // Hiding with GONE also pauses playback; INVISIBLE does not.
        if (visibility == View.GONE) {
            pause();
        }
    }
}
