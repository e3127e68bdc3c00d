/*
 * Hosts live video playback. It inflates a layout holding a TextureView, portrait and landscape
 * control overlays and a message overlay, connects to the streaming engine and rearranges itself
 * when the screen rotates. startPlay is the entry point: it fills the controls from a LiveBean,
 * builds the video info from the anchor's ids, registers engine callbacks and logs into the room.
 * onConnected then marks the session as logged in and pulls the anchor's stream into the
 * TextureView. On a configuration change, the player container moves between this view (portrait)
 * and the Activity's content view (landscape), and the system UI switches between normal and full
 * screen. The host forwards onResume, to pull the stream again, and back presses to this view.
 */
package cn.com.valsavel.module.livenoact.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.livenoact.bean.LiveBean;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdFinished;

import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;
import com.pelnevo.common.utils.OrientationConfig;

public class LivePlayerWrapper extends FrameLayout implements View.OnClickListener {

    /**
     * 播放器容器
     */
    private FrameLayout playerContainer;
    private Context context;
    /**
     * Set in onConnected and cleared in onDisconnect; restartStream pulls only while this is true,
     * so resuming before login does nothing.
     */
    private boolean loggedIn = false;
    private LiveBean liveBean;
    private TextureView textureView;//渲染当前播放的视频
    private LiveCtrlPortView portraitControls;//竖屏控件：标题+关闭+全屏
    private LiveCtrlLandView landscapeControls;//横屏控件
    private LiveMsgView messageView;
    /**
     * 播放的视频的信息
     */
    private ZgVideoInfo videoInfo;
    /**
     * Null until startPlay or startListening fetches the singleton, so restartStream does nothing
     * before then.
     */
    private ZegoEngineHelper engine;
    /**
     * 当前界面绑定的Activity
     */
    protected final Activity hostActivity;


    public LivePlayerWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Found once from the context; updateSystemUi and updateLayoutForOrientation use it
        // without a null check, so this view must be placed inside an Activity.
        hostActivity = AppUtils.findActivity(context);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.viewLivePlayerWrapper, this);
        // These casts require the inflated layout to contain views of exactly these types under
        // these ids.
        portraitControls = (LiveCtrlPortView) findViewById(AppResourceIds.IdRes.portCtrlView);
        landscapeControls = (LiveCtrlLandView) findViewById(AppResourceIds.IdRes.landCtrlView);
        playerContainer = (FrameLayout) findViewById(AppResourceIds.IdRes.playerContainer);
        textureView = (TextureView) findViewById(AppResourceIds.IdRes.textureView);
        messageView = (LiveMsgView) findViewById(AppResourceIds.IdRes.msgView);

        // Taps on either overlay and on the video all go to onClick, which toggles the overlay for
        // the current orientation.
        portraitControls.setOnClickListener(this);//竖屏的时候控制是否隐藏标题
        landscapeControls.setOnClickListener(this);//横屏的时候控制是否隐藏标题
        textureView.setOnClickListener(this);

        // Starts in the portrait state: the message overlay is hidden, the portrait controls slide
        // in and the landscape controls are GONE.
        messageView.hide();
        portraitControls.showControls();
        landscapeControls.hide();
    }

    private void restartStream() {
        // There is nothing to pull before startPlay (engine, videoInfo) or before onConnected
        // (loggedIn).
        if (engine == null || videoInfo == null || !loggedIn) {
            return;
        }
        LogUtils.error("LivePlayerView", "从后台打开，重新拉流=====");
        engine.startPullStream(videoInfo, textureView);
    }

    private void finishHost() {
        if (context != null && context instanceof Activity) {
            ((Activity)context).finish();
        }
    }

    private void updateSystemUi() {
        if (OrientationConfig.obtain(context).isLandscape()) {
            AppUtils.enterFullScreen(getContext());
            // API level 19 is KitKat, the first level where AppUtils.setImmersive is called here.
            if (Build.VERSION.SDK_INT >= 19) {
                AppUtils.setImmersive(hostActivity, false);
            }
        } else {
            // In portrait, the system UI flags are reset to visible before full screen is exited.
            hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            AppUtils.exitFullScreen(hostActivity);
        }
    }

    private Dialog dialog;//展示提示对话框

    /**
     * 根据直播间的事件来决定如何处理
     */
    public void startListening() {
        engine = ZegoEngineHelper.getInstance();
        // The anonymous listener reads liveBean, videoInfo and textureView from this view, so
        // liveBean and videoInfo must be set before any callback arrives.
        engine.addOnEventListener(new ZegoEngineHelper.OnEventListener() {
            @Override
            public void onConnected() {
                LivePlayerWrapper.this.loggedIn = true;

                LogUtils.infoFormat("LivePlayerView", "登录房间成功 roomId : %s", liveBean.getRoomId());
                // The stream is pulled only after the room login succeeds.
                engine.startPullStream(videoInfo, textureView);
            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
                LivePlayerWrapper.this.loggedIn = false;
                LogUtils.errorFormat("LivePlayerView", "登录房间失败, reason : %s", roomID);
                // The code 1002050 gets its own room-error message, and every other code gets the
                // generic login-failed message. Both dialogs finish the host Activity when their
                // button is clicked.
                if (errorCode == 1002050) {
                    String errorMessage = getContext().getString(AppResourceIds.StringRes.liveRoomErrorTip);
                    showDialog(errorMessage, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
                } else {
                    showDialog(getContext().getString(AppResourceIds.StringRes.liveLoginFailedTip), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
                }
            }

            @Override
            public void onVideoSizeChangedTo(String streamId, int videoWidth, int videoHeight) {
                // Only the anchor's stream matters here: a size report for it hides the message
                // overlay that startPlay showed in mode 0.
                if (streamId != null && streamId.equals(liveBean.getAnchorStreamId())) {
                    messageView.hide();
                }
            }

            @Override
            public void onRecvCustomCommand(LiveCmdCommonBean bean) {
                if (bean instanceof LiveCmdFinished) {
                    // no action is taken when the live session finishes
                }
            }
        });
    }

    /**
     * The order matters. liveBean is stored first because the controls, videoInfo and the
     * callbacks read it. The listener is registered before loginRoom so it is in place when
     * onConnected arrives.
     */
    public void startPlay(LiveBean bean) {
        this.liveBean = bean;
        messageView.showMode(0);
        landscapeControls.setLiveBean(liveBean);
        portraitControls.setTitle(liveBean.getTitle());

        // The anchor's user id, name and stream id are passed in that order.
        videoInfo = new ZgVideoInfo(liveBean.getAnchorUserId(), liveBean.getAnchorName(), liveBean.getAnchorStreamId());

        engine = ZegoEngineHelper.getInstance();
        startListening();
        loginRoom();
    }

    /**
     * 为了防止同时弹出多个对话框，在展示对话框的时候会关闭其他的对话框
     */
    public void showDialog(String msg, View.OnClickListener clickListener) {
        if (context == null) {
            return;
        }
        // Any dialog still showing is dismissed first, so at most one dialog from this view is on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.showTitledDialog(context, msg, true, clickListener);
    }

    /**
     * Requires startPlay to have set engine and liveBean, or it throws a NullPointerException.
     */
    public void loginRoom() {
        engine.loginRoom(liveBean.getRoomId());
    }

    public void onResume() {
        restartStream();
    }

    public void onPause() {
    }

    /**
     * Returns false when the press was used up by rotating to portrait, and true when the caller
     * may continue with normal back handling.
     */
    public boolean handleBackPressed() {
        //横屏切换到竖屏
        if (OrientationConfig.obtain(context).isLandscape()) {
            OrientationConfig.obtain(context).setPortrait();//转到竖屏
            return false;
        }
        return true;
    }

    public void onDestroy() {
    }

    /**
     * 重新布局界面
     */
    protected void updateLayoutForOrientation() {
        // The container must be removed from its current parent first, because addView throws
        // IllegalStateException for a view that already has a parent.
        ViewGroup parentView = hostActivity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) playerContainer.getParent();
        // LayoutParams here is FrameLayout's nested class, filling the parent in both directions.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (parent != null) {
            parent.removeView(playerContainer);
        }

        // In landscape, the container is placed in the Activity's content view so it fills the
        // screen. In portrait, it goes back into this wrapper, and the matching overlay is shown.
        if (OrientationConfig.obtain(context).isLandscape()) {
            parentView.addView(playerContainer, params);
            landscapeControls.showControls();
            portraitControls.hide();
        } else {

            this.addView(playerContainer, params);
            landscapeControls.hide();
            portraitControls.showControls();
        }
    }


    @Override
    public void onClick(View v) {

        // A tap on the video toggles whichever overlay matches the current orientation; a tap on
        // an overlay toggles that overlay itself.
        if (v == textureView) {
            if (!OrientationConfig.obtain(context).isLandscape()) {
                if (portraitControls.isControlsShown()) {
                    portraitControls.animateHide();//是否动画来隐藏控制面板
                } else {
                    portraitControls.showControls();
                }
            } else {
                if (landscapeControls.isControlsShown()) {
                    landscapeControls.animateHide();//是否动画来隐藏控制面板
                }else {
                    landscapeControls.showControls();

                }
            }
        }else if (v == portraitControls){
            if (portraitControls.isControlsShown()) {
                portraitControls.animateHide();//是否动画来隐藏控制面板
            } else {
                portraitControls.showControls();
            }

        } else if (v == landscapeControls) {
            if (landscapeControls.isControlsShown()) {
                landscapeControls.animateHide();//是否动画来隐藏控制面板
            } else {
                landscapeControls.showControls();
            }
        }

    }

    /*
        处理横竖屏切换的时候调用的方法
        @param newConfig : The new device configuration.
   */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Exceptions from relayout or the system UI change are caught and printed, so a failure
        // during rotation does not crash the Activity.
        try {
            updateLayoutForOrientation();
            updateSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only in landscape: the full-screen settings are applied again whenever this view or an
        // ancestor changes visibility. The portrait state is left to onConfigurationChanged.
        if (OrientationConfig.obtain(context).isLandscape()) {
            updateSystemUi();
        }
    }

}
