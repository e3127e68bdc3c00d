/*
 * Runs the interactive live-class screen: it reads the call and lesson beans from the launching
 * intent, picks one of two video presenters by the lesson's live type, and wires the layout's
 * views and buttons to it. The presenter reports back through liveListener, and its clear callback
 * starts the session, which creates a LiveCommandController whose commands flow into handleCmd to
 * show questions, countdowns, hand-raise, on-stage, trophy and H5 content. Mic and camera state
 * live in micMuted and cameraMuted and are pushed to the thumbnail list, the main view and the
 * presenter; onPause forces both off and onResume restores what was open. Confirming the exit
 * dialog reports usage statistics, and onDestroy sends a study record and releases the presenter,
 * audio manager, command controller and persistent service.
 */
package cn.com.valsavel.module.liveact;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core.AppConstants;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.XyRosterList;
import cn.com.valsavel.module.liveact.event.ToggleHintEvent;
import cn.com.valsavel.module.liveact.ui.AutoHideView;
import cn.com.valsavel.module.liveact.ui.LiveCountDownView;
import cn.com.valsavel.module.liveact.ui.LiveMainView;
import cn.com.valsavel.module.liveact.ui.LiveVolumeBarH;
import cn.com.valsavel.module.liveact.ui.answerTool.AnswerBean;
import cn.com.valsavel.module.liveact.ui.answerTool.LiveAnswerResultView;
import cn.com.valsavel.module.liveact.ui.answerTool.LiveAnswerToolsView;
import cn.com.valsavel.module.liveact.ui.video.LiveVideoPresenter;
import cn.com.valsavel.module.liveact.ui.video.LiveVideoPresenter2;
import cn.com.valsavel.module.liveact.ui.video.ThumbViewApi;
import cn.com.valsavel.module.liveact.ui.video.VideoThumbContract;
import cn.com.valsavel.module.main.LiveDeviceCheckActivity;
import cn.com.valsavel.module.main.misc.LiveClassClosedEvent;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.ui.MaxRadioRelativeLayout;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.third.umeng.UmengEventReporter;
import cn.com.valsavel.third.umeng.event.OnlineTimeEvent;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.ui.popup.ArrowPopupWindow;
import cn.com.valsavel.util.DecimalUtils;
import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.cmd.CmdConstants;
import com.pelnevo.cmd.bean.resp.BaseCmdRespDataBean;
import com.pelnevo.cmd.bean.resp.CountDownEndBean;
import com.pelnevo.cmd.bean.resp.CountDownStartBean;
import com.pelnevo.cmd.bean.resp.H5EndCmdBean;
import com.pelnevo.cmd.bean.resp.H5StartCmdBean;
import com.pelnevo.cmd.bean.resp.HandsUpEndBean;
import com.pelnevo.cmd.bean.resp.HandsUpStartBean;
import com.pelnevo.cmd.bean.resp.OnStageEndBean;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.cmd.bean.resp.QuestionEndCmdBean;
import com.pelnevo.cmd.bean.resp.QuestionStartCmdBean;
import com.pelnevo.cmd.bean.resp.TrophyCmdBean;
import com.pelnevo.common.ui.RoundedView.RoundedTextView;
import com.pelnevo.common.ui.ToastLayout;
import com.pelnevo.common.ui.dialog.MessageDialog;
import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.DensityAdapter;
import com.pelnevo.common.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Every control button registers this activity as its click listener, so onClick tells them apart
 * by comparing the clicked view with each field.
 */
public class ActLiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callbacks the video presenter invokes; each forwards to the main live view, the local
     * thumbnail list or the activity's own state, and the boolean results come straight from the
     * thumbnail list's methods.
     */
    private VideoThumbContract.ThumbItemListener liveListener = new VideoThumbContract.ThumbItemListener() {
        @Override
        public void setItemBean(final BaseLiveBean bean) {
            mainLiveView.setMainLiveBean(bean);
        }

        @Override
        public void updateItem(final BaseLiveBean bean) {
            localVideoView.updateLiveBean(bean);
        }

        @Override
        public boolean appendItem(final BaseLiveBean bean) {
            // The value returned to the presenter is whatever removeLiveBean on the thumbnail list
            // reports.
            return localVideoView.removeLiveBean(bean);
        }

        @Override
        public void containsItem(final BaseLiveBean bean) {
            localVideoView.setLocalLiveBean(bean);
        }

        @Override
        public boolean isItemOnStage(final BaseLiveBean bean) {
            return localVideoView.addLiveBean(bean);
        }

        @Override
        public void removeItem(final BaseLiveBean bean) {
            localVideoView.setMain2LiveBean(bean);
        }

        @Override
        public boolean insertItem(int index, final BaseLiveBean bean) {
            return localVideoView.insertLiveBean(index, bean);
        }

        @Override
        public void removeAt(int index) {

        }

        @Override
        public void clear() {
            // Starting the session here sets liveReady, starts playback and creates the command
            // controller; until this runs, the volume, user-list, hand-up, more and speaker clicks
            // return early.
            startLive();
        }

        @Override
        public void setTitle(String name) {
            // Shows the text as a long toast, clears liveReady so gated clicks are ignored from
            // now on, then closes the screen.
            showLongToast(name);
            liveReady = false;

            finish();
        }

        @Override
        public void highlightItem(BaseLiveBean find) {
            mainLiveView.setOnStage(find);
        }

        @Override
        public boolean swapItems(int index, int to) {
            return localVideoView.moveLiveBean(index, to);
        }

        @Override
        public void setItemText(int pos, String player) {
            // 如果成员是自己
            if(RosterIdUtils.isRelatedString("" + player,"" + callBean.playerId)){
                // Position 0 mutes the local mic and position 1 unmutes it, both with sync so the
                // command controller is told if it exists; any other position changes nothing.
                if (pos == 0) {
                    setMicMute(true, true);
                }else if(pos == 1){
                    setMicMute(false, true);
                }
            }
        }

        @Override
        public void release() {
            localVideoView.toggleStageState();
        }

        @Override
        public void pause() {
            mainLiveView.clearOnStage();
        }

        @Override
        public void setSelected(int position) {
            // The position argument is not read; the presenter's host flag alone decides whether
            // the user list is clickable and which icon, text and colour are shown.
            if(videoPresenter.isHost()){
                userListLayout.setEnabled(true);
                if (refreshIcon != null) {
                    refreshIcon.setImageResource(R.drawable.ic_live_interaction_enabled);
                }
                // A missing text view ends the method after the icon has already been updated.
                if (interactionText == null) {
                    return;
                }
                interactionText.setText(R.string.live_interaction_enabled);
                interactionText.setTextColor(getResources().getColor(R.color.live_interaction_enabled));
            }else{
                userListLayout.setEnabled(false);
                if (refreshIcon != null) {
                    refreshIcon.setImageResource(R.drawable.ic_live_interaction_disabled);
                }
                if (interactionText == null) {
                    return;
                }
                interactionText.setText(R.string.live_interaction_disabled);
                interactionText.setTextColor(getResources().getColor(R.color.live_interaction_disabled));
            }
        }

        @Override
        public void refresh() {
            localVideoView.updateTrophyCount();
        }

        @Override
        public void setMainVideoCount(int count) {
            // The presenter has already filled or emptied the two main slots for this count; the
            // screen only logs it.
            LogUtils.info("RTLiveActivity", "setMainVideoCount====" + count);
        }
    };

    private Handler _handler;
    private VideoThumbContract.Presenter videoPresenter;
    private LiveAudioManager volumeController;
    private LiveCallBean callBean;
    private LessionBean lessonBean;

    private ViewGroup countDownContainer;
    private TextView lessonNameText;
    private ViewGroup tapArea;
    private ThumbViewApi localVideoView;
    private ViewGroup userListLayout;
    private ImageView refreshIcon;
    private TextView interactionText;
    private LiveVolumeBarH volumeBar;

    private ImageView cameraButton;
    private ImageView micButton;
    private ImageView moreButton;
    private ImageView volumeButton;
    private ImageView exitButton;
    private ImageView handUpButton;
    private ImageView speakerButton;
    private ImageView deviceCheckButton;

    private ArrowPopupWindow morePopup;
    /**
     * Camera starts open and mic starts muted; startPlayback then reapplies both, taking the mic
     * state from the presenter.
     */
    private boolean cameraMuted = false;
    private boolean micMuted = true;
    /**
     * True means the next hand-up click raises the hand, false means it lowers it.
     */
    private boolean handUp = true;
    /**
     * Negative means playback never started; reportExitStats and saveStudyRecord skip their
     * duration figures in that case.
     */
    private long startTime = -1;
    private boolean hintEnabled = false;
    private boolean userListHidden = false;

    // 用户操作埋点
    private boolean cameraUsed = false, micUsed = false, speakerUsed = false;

    // 直播状态标志
    private boolean liveReady = false;

    private LiveMainView mainLiveView;
    private LiveAnswerToolsView answerTools;
    private LiveAnswerResultView answerResult;
    private LiveCountDownView countDownView;
    private AutoHideView countDownHint;

    private MaxRadioRelativeLayout videoRatioLayout;
    private ViewGroup answerToolsContainer;

    private ToastLayout toastLayout; // 弹窗控制布局
    private RoundedTextView roundedMessageText; // 弹窗文案

    /**
     * Null until startLive runs, which is why setMicMute, cancelCmdManager and onDestroy check it;
     * the liveReady gate in onClick keeps the hand-up and more options from reaching it earlier.
     */
    private LiveCommandController cmdManager;

    private ManagerDeviceDialog exitDialog;

    // 暂停前麦克风与摄像头是否开启
    private boolean micWasOpenOnPause;
    private boolean cameraWasOnOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置屏幕密度
        DensityAdapter.saveDensity(this);
        DensityAdapter.setDensityFromXdpi(this);

        LogUtils.info("RTLiveActivity", "onCreate===bundle:" + savedInstanceState);

        // 检查是否需要恢复状态
        if (null != savedInstanceState) {
            LogUtils.info("RTLiveActivity", "onCreate===finish");
            finish();
            return;
        }

        // 设置全屏模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);

        // Both extras must be present: lessonBean is dereferenced on the next statement and
        // callBean is read in initViews and by the presenter.
        callBean = (LiveCallBean) getIntent().getSerializableExtra("callBean");
        lessonBean = (LessionBean) getIntent().getSerializableExtra("course_bean");
        _handler = new Handler();

        // 根据课程类型选择不同的视频控制器
        if (lessonBean.getLiveType() == 1) {
            videoPresenter = new LiveVideoPresenter2(callBean, liveListener);
        } else {
            videoPresenter = new LiveVideoPresenter(callBean, liveListener);
        }

        // 初始化UI配置
        ValsavelApplication.isLargeScreen();
        // These are set before initViews because it reads them to decide whether the countdown
        // hint is shown and the user list hidden.
        userListHidden = false;
        hintEnabled = true;

        // 初始化视图
        initViews();
        
        // 启动持久服务
        ActLivePersistService.start(this);

        setPageName("直播页面-互动直播");

        // 首次进入检测设备
        if (!UserSession.getInstance().isDeviceChecked()) {
            deviceCheckButton.performClick();
            UserSession.getInstance().setDeviceChecked(true);
        }
    }

    /**
     * Looks up every view, applies the starting states, registers click listeners and defers the
     * presenter's onShow until the main view has been laid out.
     */
    private void initViews() {
        // 视频比例布局
        videoRatioLayout = findViewById(R.id.videoRatioLayout);

        // 答案工具容器
        answerToolsContainer = findViewById(R.id.answerToolsContainer);

        // 获取所有UI组件
        countDownContainer = findViewById(R.id.countDown_LiveBase);
        lessonNameText = findViewById(R.id.lessonName_LiveBase);
        tapArea = findViewById(R.id.tapArea_LiveBase);
        localVideoView = findViewById(R.id.localVideo_LiveBase);
        userListLayout = findViewById(R.id.userListLayout_LiveBase);
        refreshIcon = findViewById(R.id.refreshIcon_LiveBase);
        interactionText = findViewById(R.id.interactionText_LiveBase);
        volumeBar = findViewById(R.id.volumeBar_LiveBase);
        cameraButton = findViewById(R.id.cameraButton_LiveBase);
        moreButton = findViewById(R.id.moreButton_LiveBase);
        volumeButton = findViewById(R.id.volumeButton_LiveBase);
        micButton = findViewById(R.id.micButton_LiveBase);
        exitButton = findViewById(R.id.exitButton_LiveBase);
        speakerButton = findViewById(R.id.speakerButton_LiveBase);
        handUpButton = findViewById(R.id.handUpButton_LiveBase);
        deviceCheckButton = findViewById(R.id.deviceCheckButton_LiveBase);

        mainLiveView = findViewById(R.id.mainLiveView_LiveBase);
        answerTools = findViewById(R.id.answerTools_LiveBase);
        answerResult = findViewById(R.id.answerResult_LiveBase);
        countDownView = findViewById(R.id.countDownView_LiveBase);

        // 初始化Toast布局
        toastLayout = findViewById(R.id.toastLayout);
        roundedMessageText = findViewById(R.id.roundedMessageText);
        toastLayout.setToastDuration(1000);

        // 初始化倒计时提示
        countDownHint = new AutoHideView(countDownContainer, 3000);

        // 设置基本信息
        lessonNameText.setText(callBean.lessionName + "");

        // 设置UI显示状态
        if (hintEnabled) {
            countDownHint.show();
        } else {
            countDownContainer.setVisibility(View.VISIBLE);
        }

        // Passes the reciprocal of the wide ratio as height-to-width; for example a ratio of 2.0
        // gives 0.5, a height half the width.
        videoRatioLayout.setRadioHeightToWidth(1.0f / LiveLayoutRatios.getWideRatio());

        // 确保这些UI组件的初始状态
        updateHandUpEnabled(false); // 开始时手势按钮不可点击
        countDownView.hide(); // 开始时倒计时界面隐藏

        // 设置TV/手机模式下的用户列表显示/隐藏
        if (userListHidden) {
            userListLayout.setVisibility(View.INVISIBLE);
        }

        // 设置主界面
        mainLiveView.setCourseName(callBean.lessionName);
        localVideoView.setVideoPresenter(videoPresenter);

        // 注册监听
        userListLayout.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        deviceCheckButton.setOnClickListener(this);
        handUpButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);

        // 添加点击事件到根布局
        tapArea.setOnClickListener(this::onRootClick);

        // 等待布局完成后初始化直播流
        mainLiveView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes with zero width leave the listener registered; the first pass with
                // a real width calls onShow once and then removes the listener so it is not
                // repeated.
                if (mainLiveView.getWidth() > 0) {
                    videoPresenter.onShow();
                    mainLiveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    // 退出时的统计事件
    private void reportExitStats() {
        if (!speakerUsed) UmengEventReporter.logEvent("livecourse_speaker_nooperation");
        if (!cameraUsed) UmengEventReporter.logEvent("livecourse_camera_nooperation");
        if (!micUsed) UmengEventReporter.logEvent("livecourse_microphone_nooperation");
        // A no-operation event is logged when the main view reports that full screen was never
        // requested.
        if (!mainLiveView.isFullScreenRequested())
            UmengEventReporter.logEvent("livecourse_fullscreen_nooperation");

        UmengEventReporter.logEvent("livecourse_exit");

        // 计算在线时长并上报
        if (startTime < 0) return;
        // Milliseconds since startTime converted to minutes, then rounded to one decimal and
        // parsed back; for example 150,000 ms gives 2.5 minutes.
        double duration = (TimeUtils.currentTimeMillis() - startTime) / (1000.0D * 60);
        double roundedDuration = Double.parseDouble(DecimalUtils.formatDecimal(duration, 1));
        UmengEventReporter.logEventWithParams(new OnlineTimeEvent(roundedDuration));
    }

    // 更多选项弹窗
    private boolean morePopupShowing;
    private Handler popupHandler = new Handler();

    /**
     * Builds the popup once, sizing it to the natural width of a measured copy of the layout, and
     * reuses it afterwards; the option views are looked up and their listeners rebound on every
     * show.
     */
    private void showMorePopup(View anchor) {
        if (morePopup == null) {
            View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.cw_whiteboard_tool_popup_mi, null, true);
            // measure(0, 0) passes unspecified specs, so the measured width is the layout's
            // natural width.
            view.measure(0, 0);
            view.getMeasuredWidth();

            morePopup = new ArrowPopupWindow(this, view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                public void onContainerReady(ViewGroup container) {
                    LayoutInflater.from(anchor.getContext())
                            .inflate(R.layout.cw_whiteboard_tool_popup_mi, container, true);
                }
            };

            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The reset is delayed 100 ms, so a more-button click that arrives right after
                    // a dismissal still reads true and closes rather than reopening the popup.
                    popupHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            morePopupShowing = false;
                        }
                    }, 100);
                }
            });
        }

        ViewGroup content = (ViewGroup) morePopup.getContentView();
        TextView option1 = (TextView) content.findViewById(R.id.lay_popup_begin_class);
        TextView option2 = (TextView) content.findViewById(R.id.lay_popup_del_student);
        TextView option3 = (TextView) content.findViewById(R.id.lay_popup_quit_room);

        morePopup.showAtAnchor(moreButton);

        option1.setOnClickListener(this::onMoreOptionOneClick);
        option2.setOnClickListener(this::onMoreOptionTwoClick);
        option3.setOnClickListener(this::onMoreOptionThreeClick);
    }

    /**
     * Each option sends its feedback constant through the command controller, closes the popup and
     * shows the toast with a matching colour and text; the liveReady gate on the more button means
     * cmdManager exists by then.
     */
    private void onMoreOptionOneClick(View v) {
        cmdManager.sendFeedback(CmdConstants.FEEDBACK_GOOD);
        morePopup.dismiss();
        toastLayout.show();
        roundedMessageText.setRoundBackgroundColor(R.color.live_feedback_begin_class);
        roundedMessageText.setText(R.string.live_feedback_begin_class);
    }

    private void onMoreOptionTwoClick(View v) {
        cmdManager.sendFeedback(CmdConstants.FEEDBACK_NOT_UNDERSTAND);
        morePopup.dismiss();
        toastLayout.show();
        roundedMessageText.setRoundBackgroundColor(R.color.live_feedback_del_student);
        roundedMessageText.setText(R.string.live_feedback_del_student);
    }

    private void onMoreOptionThreeClick(View v) {
        cmdManager.sendFeedback(CmdConstants.FEEDBACK_NETWORK_POOR);
        morePopup.dismiss();
        toastLayout.show();
        roundedMessageText.setRoundBackgroundColor(R.color.live_feedback_quit_room);
        roundedMessageText.setText(R.string.live_feedback_quit_room);
    }

    // 命令处理
    private void handleCmd(BaseCmdRespDataBean bean) {
        if (bean instanceof QuestionStartCmdBean) {
            QuestionStartCmdBean question = (QuestionStartCmdBean) bean;
            cancelCmdManager();
            exitFullScreen();

            // The listener is replaced for every question; onSubmit judges the answer against the
            // question captured from this command.
            answerTools.setOnEventListener(new LiveAnswerToolsView.AnswerToolListener() {
                @Override
                public void onSubmit(QuestionStartCmdBean submitted, AnswerBean answer) {
                    cmdManager.submitAnswer(submitted, answer);
                    countDownView.hide();
                    answerResult.showResult(cmdManager.isAnswerCorrect(question, answer));
                }

                @Override
                public void onVisibilityChanged(boolean visible) {
                    updateAnswerResultVisibility();
                }
            });

            answerTools.show(question);
            // A negative time shows the answer tools with no countdown; zero or more starts one.
            if (question.getTime() < 0) return;

            // On timeout the tools and countdown are hidden without submitting an answer.
            countDownView.startCountDown(question.getTime(), true, new LiveCountDownView.TimeoutListener() {
                @Override
                public void onTimeout() {
                    answerTools.hide();
                    countDownView.hide();
                }
            });
        } else if (bean instanceof QuestionEndCmdBean) {
            answerTools.hide();
            countDownView.hide();
        } else if (bean instanceof HandsUpStartBean) {
            exitFullScreen();
            // Enabling the button also resets handUp to true, so the next click raises the hand.
            updateHandUpEnabled(true);
            setHandUp(true);
        } else if (bean instanceof HandsUpEndBean) {
            // Only disables the button; the handUp flag keeps its last value.
            updateHandUpEnabled(false);
        } else if (bean instanceof OnStagePersonBean) {
            cancelCmdManager();
            exitFullScreen();
            videoPresenter.updateOnStagePerson((OnStagePersonBean) bean);
        } else if (bean instanceof OnStageEndBean) {
            videoPresenter.startLive();
        } else if (bean instanceof CountDownStartBean) {
            cancelCmdManager();
            exitFullScreen();
            CountDownStartBean countDown = (CountDownStartBean) bean;
            countDownView.startCountDown(countDown.getTime(), true, new LiveCountDownView.TimeoutListener() {
                @Override
                public void onTimeout() {
                    countDownView.hide();
                }
            });
        } else if (bean instanceof CountDownEndBean) {
            countDownView.hide();
        } else if (bean instanceof TrophyCmdBean) {
            TrophyCmdBean trophy = (TrophyCmdBean) bean;
            // The trophy is shown only when the player id is non-empty and equals this user's id
            // as text; for example playerId 42 matches "42".
            if (!StringUtils.isEmpty(trophy.getPlayerid()) && trophy.getPlayerid().equals("" + callBean.playerId)) {
                mainLiveView.showTrophy(trophy);
            }
        } else if (bean instanceof H5StartCmdBean) {
            cancelCmdManager();
            // H5 content turns full-screen support on, and H5 end turns it off again.
            mainLiveView.showH5((H5StartCmdBean) bean);
            mainLiveView.setFullScreenEnable(true);
        } else if (bean instanceof H5EndCmdBean) {
            mainLiveView.hideH5();
            mainLiveView.setFullScreenEnable(false);
        }
    }

    // 音量控制
    private void initVolumeControl() {
        LiveAudioManager.getInstance().release();
        volumeController = LiveAudioManager.getInstance();

        volumeBar.setEventListener(new LiveVolumeBarH.VolumeListener() {
            @Override
            public void onVolumeChanged(int level) {
                volumeController.setVolumeLevel(level);
            }
        });

        volumeController.addVolumeListener(new LiveAudioManager.VolumeListener() {
            @Override
            public void onVolumeChanged(int level) {
                // The bar is updated only when its value differs, so a level that came from the
                // bar itself is not set back onto it.
                if (volumeBar.getVolume() != level) volumeBar.setVolume(level);
            }

            @Override
            public void onMuteChanged(boolean muted) {
                volumeButton.setImageResource(muted ?
                        R.drawable.ic_live_volume_off :
                        R.drawable.ic_live_volume_on);
                updateSpeakerIcon(muted);
            }
        });

        volumeController.setSettingProxy(new LiveAudioManager.SettingProxy() {
            @Override
            public int getStreamType() {
                return videoPresenter.getOnlineCount();
            }

            @Override
            public void setSpeakerphone(boolean mute) {
                if (null != videoPresenter) {
                    videoPresenter.setCameraEnabled(mute);
                }
            }
        });

        // The maximum is set first so the current level applied next falls inside the bar's range.
        volumeBar.setMaxVolume(volumeController.getMaxVolume());
        volumeController.setVolumeLevel(volumeController.getCurrentVolume());
    }

    private void updateSpeakerIcon(boolean muted) {
        speakerButton.setImageResource(muted ?
                R.drawable.ic_live_speaker_off :
                R.drawable.ic_live_speaker_on);
    }

    // 退出确认对话框
    private void showExitDialog() {
        new MessageDialog.Builder(this)
                .setTitleText(getResources().getString(R.string.live_exit_title))
                .setMessage(getString(R.string.live_exit_message))
                .setNegativeButton(getString(R.string.live_exit_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.enterFullScreen(activity);
                    }
                })
                .setPositiveButton(getString(R.string.live_exit_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportExitStats();
                        finish();
                    }
                })
                .build().show();
    }

    // 显示或隐藏更多选项弹窗
    public void setMorePopupVisible(boolean visible) {
        // removeMessages(0) also drops the pending delayed reset from the dismiss listener, since
        // posted runnables carry what 0, so it cannot overwrite the state set here.
        popupHandler.removeMessages(0);
        morePopupShowing = visible;

        if(!visible){
            if(morePopup != null) morePopup.dismiss();
        }else if(visible){
            showMorePopup(moreButton);
        }
    }

    // 开始直播
    private void startLive() {
        liveReady = true;
        startPlayback();

        cmdManager = new LiveCommandController(this, callBean);
        // Every command from the controller is routed to handleCmd.
        cmdManager.setCmdListener(new LiveCommandController.CmdListener() {
            @Override
            public void onCommand(BaseCmdRespDataBean extra) {
                handleCmd(extra);
            }
        });
    }

    private void exitFullScreen() {
        mainLiveView.setFullScreenEnable(false);
    }

    /**
     * Does nothing before the controller exists.
     */
    private void cancelCmdManager() {
        if (null != cmdManager) cmdManager.dispatchEndEvents();
    }

    private void updateHandUpEnabled(boolean enabled) {
        if (enabled) {
            handUpButton.setImageResource(R.drawable.ic_live_hand_up);
            handUpButton.setEnabled(true);
        } else {
            handUpButton.setImageResource(R.drawable.ic_live_hand_up_disabled);
            handUpButton.setEnabled(false);
        }
    }

    /**
     * The answer tools container is hidden while the tools show and visible otherwise; a missing
     * container leaves things unchanged.
     */
    private void updateAnswerResultVisibility() {
        if (answerTools.isShowing()) {
            if(answerToolsContainer == null) return;
            answerToolsContainer.setVisibility(View.GONE); // 隐藏
        } else {
            if(answerToolsContainer == null) return;
            answerToolsContainer.setVisibility(View.VISIBLE); // 显示
        }
    }

    private void setHandUp(boolean hand) {
        handUp = hand;
        if (handUp) {
            handUpButton.setImageResource(R.drawable.ic_live_hand_up);
        } else {
            handUpButton.setImageResource(R.drawable.ic_live_hand_down);
        }
    }

    /**
     * Pushes the camera state to the thumbnail list and main view, both with the camera-closed
     * text, to the presenter, and to the button icon.
     */
    private void setCameraMute(boolean mute) {
        LogUtils.debug("RTLiveActivity", "setVideoState====isMute:" + mute);
        cameraMuted = mute;
        localVideoView.setLocalVideoState(mute, getResources().getString(R.string.live_camera_closed));
        mainLiveView.updateLocalVideo(cameraMuted, getResources().getString(R.string.live_camera_closed));
        videoPresenter.setMicEnabled(cameraMuted);
        if (cameraMuted) {
            cameraButton.setImageResource(R.drawable.ic_live_camera_off);
        } else {
            cameraButton.setImageResource(R.drawable.ic_live_camera_on);
        }
    }

    /**
     * With sync set, the new state is also sent through the command controller when it exists;
     * after the assignment, mute and micMuted hold the same value.
     */
    public void setMicMute(boolean mute, boolean sync) {
        LogUtils.debug("RTLiveActivity", "setMichoneMute====isMute:" + mute + " , sendCmd:" + sync);
        micMuted = mute;
        localVideoView.setLocalMuteAudio(mute);
        mainLiveView.setLocalMuteAudio(micMuted);

        videoPresenter.setOnStageFlag(micMuted);

        if (micMuted) {
            micButton.setImageResource(R.drawable.ic_live_mic_off);
        } else {
            micButton.setImageResource(R.drawable.ic_live_mic_on);
        }

        if (mute) {
            if (sync && cmdManager != null) cmdManager.muteMic();
        } else {
            if (sync && cmdManager != null) cmdManager.unmuteMic();
        }
    }

    // 按键处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (volumeController != null) {
                    volumeController.adjustVolume(-1);
                    volumeBar.toggleQuick();
                }
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                if (volumeController != null) {
                    volumeController.adjustVolume(1);
                    volumeBar.toggleQuick();
                }
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 返回键处理
    @Override
    public void onBackPressed() {
        L.i("RTLiveActivity", "onBackPressed==");

        // The main view gets the key first; when it consumes it, no exit dialog is shown.
        if (mainLiveView.onBackPressed()) {
            return;
        }

        showExitDialog();
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        // Each branch may set an event id that is logged once at the end; branches that return
        // early log nothing.
        String eventId = null;

        if (v == micButton) {
            // 麦克风控制
            micUsed = true;
            setMicMute(!micMuted, true);
            // Read after the toggle, so it names the new state: muted before the click gives
            // unmuted and "livecourse_openmicrophone".
            eventId = micMuted ?
                    "livecourse_closemicrophone" :
                    "livecourse_openmicrophone";
        } else if (v == cameraButton) {
            // 摄像头控制
            cameraUsed = true;
            setCameraMute(!cameraMuted);
            eventId = cameraMuted ?
                    "livecourse_closecamera" :
                    "livecourse_opencamera";
        } else if (v == exitButton) {
            // 退出
            showExitDialog();
        } else if (v == volumeButton) {
            // 音量控制
            if(!liveReady) return;
            volumeBar.toggleWithAnim();
        } else if (v == userListLayout) {
            // 切换用户列表
            if(!liveReady) return;
            // Large screens call endLive and others reconnect; the rotation in animateRefresh runs
            // only on non-large screens.
            if (ValsavelApplication.isLargeScreen()) {
                videoPresenter.endLive();
            } else {
                videoPresenter.reconnect();
            }
            eventId = "livecourse_userlist_change";
            animateRefresh();

        } else if (v == deviceCheckButton) {
            // 设备检测
            Intent intent = new Intent(this, LiveDeviceCheckActivity.class);
            startActivity(intent);
            eventId = "livecourse_equipment_click";
        } else if (v == handUpButton) {
            // 举手
            if(!liveReady) return;
            // With handUp true the hand is raised and the flag flips to false, so the next click
            // lowers it.
            if (handUp) {
                cmdManager.raiseHand();
                eventId = "livecourse_handup";
            } else {
                cmdManager.lowerHand();
                eventId = "livecourse_handdown";
            }
            setHandUp(!handUp);
        } else if (v == moreButton) {
            // 更多选项
            if(!liveReady) return;
            setMorePopupVisible(!morePopupShowing);
        } else if (v == speakerButton) {
            // 扬声器
            if(!liveReady) return;
            if (volumeController == null) return;
            speakerUsed = true;
            volumeController.toggleMute();
            // Checked after toggleMute, so the event and icon reflect the new mute state.
            eventId = volumeController.isMuted() ?
                    "livecourse_closespeaker" :
                    "livecourse_openspeaker";
            updateSpeakerIcon(volumeController.isMuted());
        }

        if (eventId != null) {
            UmengEventReporter.logEvent(eventId);
        }
    }

    // 刷新动画
    private void animateRefresh() {
        if (!ValsavelApplication.isLargeScreen()) {
            // One full turn of the refresh icon, from 0 to 360 degrees over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            animator.setDuration(500);
            animator.start();
        }
    }

    // 点击根布局处理
    private void onRootClick(View v) {
        toggleHintCountdown();
    }

    private void toggleHintCountdown() {
        // Full screen is re-entered on every background tap; the hint only flips when hints are
        // enabled.
        AppUtils.enterFullScreen(this);
        if (hintEnabled) {
            if (countDownHint.isShown()) {
                countDownHint.hide();
            } else {
                countDownHint.show();
            }
        }
    }

    // 直播准备
    private void startPlayback() {
        // Reapplies the current camera state, mutes the mic when the presenter reports the live
        // already started, sets up volume control and stamps startTime for the duration figures.
        setCameraMute(cameraMuted);
        setMicMute(videoPresenter.isLiveStarted(), true);
        initVolumeControl();
        startTime = Calendar.getInstance().getTimeInMillis();
    }

    // 事件总线处理
    @Override
    public void onEventMainThread(Object event) {
        // Bus events of other types are ignored.
        if (event instanceof ToggleHintEvent) {
            toggleHintCountdown();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.info("RTLiveActivity", "onConfigurationChanged===");
    }

    @Override
    protected void onPause() {
        // The open states are recorded before forcing both off; the other order would always
        // record them as closed.
        micWasOpenOnPause = !micMuted;
        cameraWasOnOnPause = !cameraMuted;
        setMicMute(true, true);
        setCameraMute(true);

        LogUtils.info("RTLiveActivity", "onPause===");
        // The audio manager exists only after playback started, hence the check.
        if(volumeController != null) volumeController.resetSpeakerState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(volumeController != null) volumeController.refreshMuteState();
        // Only devices recorded as open are reopened; before any pause both flags are false, so
        // nothing is forced on.
        if (micWasOpenOnPause) setMicMute(false, true);
        if (cameraWasOnOnPause) setCameraMute(false);
        LogUtils.info("RTLiveActivity", "onResume===");
        AppUtils.enterFullScreen(this);
    }

    @Override
    public void onDestroy() {
        // Announces the close on the bus, then sends the study record while startTime still holds
        // the playback start.
        org.greenrobot.eventbus.EventBus.getDefault().post(new LiveClassClosedEvent());
        saveStudyRecord();
        DensityAdapter.restoreDensity(this);
        LogUtils.info("RTLiveActivity", "onDestroy===");

        AppConstants.liveActivityClosed = true;
        if (videoPresenter != null) {
            videoPresenter.refreshState();
        }

        ActLivePersistService.stop(this);

        // 资源清理
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        if (volumeController != null) volumeController.release();
        if (_handler != null) _handler.removeMessages(0);
        if (cmdManager != null) cmdManager.leaveAndDisconnect();
        if (countDownView != null) countDownView.clearCountDown();

        XyRosterList.clear();

        if(mainLiveView != null) mainLiveView.stopH5();

        if (videoPresenter != null) videoPresenter.onHide();
        super.onDestroy();
    }

    /**
     * Sends the study record only when playback started and a lesson is known. Duration is whole
     * seconds, for example 95,400 ms gives 95; isLeave is true when the user leaves before the
     * lesson's end time. The success and error callbacks do nothing with the result.
     */
    private void saveStudyRecord() {
        HashMap<String, Object> params = new HashMap<>();
        if (startTime >= 0 && lessonBean != null) {
            params.put("device", ValsavelApplication.isLargeScreen() ? "Android Pad" : "Android Phone");
            params.put("duration", (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000));
            params.put("studentId", UserSession.getInstance().getUserId());

            long time = TimeUtils.parseGmtTime(lessonBean.getEnd_time());
            params.put("isLeave", TimeUtils.currentTimeMillis() < time);
            params.put("lessonId", lessonBean.getId());
            ServiceFactory.getValsaVelService().saveStudentLesson(params).enqueue(new ValsaVelCallBack<Object>() {
                @Override
                protected void onSuccess(Object response) {

                }

                @Override
                protected void onError(ErrorCode error) {

                }
            });
        }
    }

}
