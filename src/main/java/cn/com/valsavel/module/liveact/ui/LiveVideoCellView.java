/*
 * Renders one participant's video in one of two modes, chosen by the bean type given to
 * setLiveBean. An XyLiveBean feeds the RTVideoCell, which refreshRunnable re-renders about fifteen
 * times a second. A ZgLiveBean hides that cell and has ZegoEngineHelper push (local) or pull
 * (remote) the stream onto textureView, with retryRunnable restarting a failed stream.
 * setRenderEnabled starts or stops the loop that fits the current bean, and detaching removes both
 * runnables.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.com.app.AppResourceIds.AnimRes;
import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.XyEmptyVideoInfo;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.ZgEmptyVideoInfo;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.liveact.view.RTVideoCell;
import cn.com.valsavel.module.main.ui.RadioRelativeLayout;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;

import com.valvirex.sdk.otf.VideoInfo;
import com.pelnevo.common.utils.LogUtils;

public class LiveVideoCellView extends RadioRelativeLayout {

	private RTVideoCell videoCell;

	private TextureView textureView;

	protected Animation cellAnimation;

	private TextView nameText;

	private ViewGroup overlay;

	private BaseLiveBean liveBean;
	private Context context;

	private ViewGroup mediaContainer;
	private View audioMuteIcon, videoMuteIcon;

	private View loadingView;

	/**
	 * Counts restarts since setLiveBean last saw STOPED_ERROR and reset it to 0.
	 */
	private int retryCount = 0;
	/**
	 * Created lazily in setLiveBean on the first Zg render, so it stays null for Xy-only cells;
	 * every other use null-checks it.
	 */
	private Handler retryHandler;

	private Handler handler = new Handler();

	/**
	 * While false, setLiveBean skips both the refresh schedule and the stream start.
	 */
	private boolean renderEnabled = true;


	private boolean loadingShown = false;

	/**
	 * Reads liveBean when it runs, not when posted, so it acts on the bean set last and stops once
	 * that is not a non-empty ZgLiveBean.
	 */
	private Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
			if (liveBean instanceof ZgLiveBean) {
				ZgLiveBean zgLiveBean = (ZgLiveBean)liveBean;

				if (zgLiveBean == null || zgLiveBean.isEmpty()) {
					return;
				}

				// After the reset to 0, runs count 1 to 5; after the fifth, 5 < 5 fails and
				// nothing is reposted, so at most five restarts 5 s apart.
				retryCount++;
				LogUtils.info("zgLiveTag", "重新尝试拉流次数===" + retryCount);
				if (LiveVideoCellView.this.liveBean.isLocal()) {
					ZegoEngineHelper.getInstance().startPushingStream(zgLiveBean.getVideoInfo(), textureView);
				} else {
					ZegoEngineHelper.getInstance().startPullStream(zgLiveBean.getVideoInfo(), textureView, zgLiveBean.getViewMode());
				}

				// The state is read right after the start call, and only a non-success state keeps
				// the chain going.
				if (zgLiveBean.getVideoInfo().getVideoState() != ZgVideoState.RECEIVED_SUCCESS) {
					if (retryCount < 5) {
						retryHandler.postDelayed(retryRunnable, 5000);
					}
				}
			}

		}
	};

	public LiveVideoCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		this.context = context;
		View view = LayoutInflater.from(getContext()).inflate(LayoutRes.live_video_cell, this);

		overlay = (ViewGroup) findViewById(IdRes.overlay_layout);
		nameText = (TextView) findViewById(IdRes.name_text);

		overlay.setVisibility(GONE);
		bindViews(view);
	}

	private void bindViews(View view) {
		videoCell = (RTVideoCell) findViewById(IdRes.video_cell);
		textureView = (TextureView) findViewById(IdRes.texture_view);

		mediaContainer = (ViewGroup) findViewById(IdRes.media_container);
		audioMuteIcon = findViewById(IdRes.audio_mute_icon);
		videoMuteIcon = findViewById(IdRes.video_mute_icon);
		loadingView = findViewById(IdRes.loading_view);

		loadAnimations();
	}

	protected void loadAnimations() {
		cellAnimation = AnimationUtils.loadAnimation(getContext(), AnimRes.cell);
		LinearInterpolator lir = new LinearInterpolator();
		cellAnimation.setInterpolator(lir);

	}

	protected Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			// A hidden cell skips the render but still reschedules, so the loop runs until
			// cancelRefresh or detach removes it.
			if (getVisibility()==VISIBLE) {
				refreshCell();
			}

			scheduleRefresh();
		}

	};

	private void setLoadingVisible(boolean loadingVisible){

		// Skipping an unchanged state keeps repeated REQUETING reports from restarting the
		// animation.
		if(loadingShown ==loadingVisible){
			return;
		}
		loadingShown = loadingVisible;

		if(loadingVisible){

			loadingView.setVisibility(VISIBLE);
			loadingView.startAnimation(cellAnimation);

		}else{
			loadingView.clearAnimation();
			loadingView.setVisibility(GONE);
		}

	}

	private void cancelRefresh() {
		// Only the callback that belongs to the current bean type is removed.
		if (videoCell != null && liveBean instanceof XyLiveBean) {
			handler.removeCallbacks(refreshRunnable);
		}else if(textureView!=null && liveBean instanceof ZgLiveBean){
			if(retryHandler==null){
				return;
			}
			retryHandler.removeCallbacks(retryRunnable);
		}
	}

	/**
	 * Removing before posting keeps a single pending frame; 1000 / 15 is integer division, so 66
	 * ms. For a Zg bean the whole setLiveBean path runs again instead, restarting push or pull and
	 * re-arming the retry.
	 */
	private void scheduleRefresh() {
		if (videoCell != null && liveBean instanceof XyLiveBean) {
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, 1000 / 15);
		}else if(textureView!=null && liveBean instanceof ZgLiveBean){
			/**
			 * 重新显示的时候，重新调用拉流的方法
			 */
			setLiveBean(liveBean);
		}
	}

	/**
	 * With no bean set, scheduleRefresh and cancelRefresh both do nothing.
	 */
	public void setRenderEnabled(boolean requestRender) {
		this.renderEnabled = requestRender;
		LogUtils.info("LiveTag","requestRender======="+requestRender+"， info："+liveBean);
		if (this.renderEnabled) {
			scheduleRefresh();
		} else {
			cancelRefresh();
		}
	}

	public void setVideoStatus(boolean videoExist, String userName) {
		if (videoCell != null) {
			videoCell.setVideoStatus(videoExist, userName);
		}
	}

	public void showOverlay() {
		if (overlay != null) {
			overlay.setVisibility(VISIBLE);
		}
	}

	public void refreshCell() {
		if (videoCell != null && liveBean instanceof XyLiveBean) {
			videoCell.requestRender();
		}
	}

	/**
	 * Unlike cancelRefresh, this removes both runnables whatever the bean type.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if(handler!=null) {
			handler.removeCallbacks(refreshRunnable);
		}
		if(retryHandler!=null){
			retryHandler.removeCallbacks(retryRunnable);
		}

		super.onDetachedFromWindow();

	}

	public void setLiveBean(BaseLiveBean liveBean) {
		// The bean is stored before the null check, so null clears it and later schedule or retry
		// runs do nothing.
		this.liveBean = liveBean;

		if(liveBean==null){
			return;
		}

		if (this.liveBean instanceof XyLiveBean) {

			// Xy mode hides the Zg media container, whose mute icons are only updated in the Zg
			// branch.
			mediaContainer.setVisibility(GONE);

			XyLiveBean xyLiveBean = (XyLiveBean)this.liveBean;
			VideoInfo info = xyLiveBean.getVideoInfo();
			if (videoCell != null && !(info instanceof XyEmptyVideoInfo)) {
				nameText.setText(this.liveBean.getName());
				if (this.liveBean.isLocal()) {
					videoCell.setId(99);
				}
				videoCell.setLayoutInfo(info);

				if(renderEnabled) {
					scheduleRefresh();
				}
			}

		}else if(this.liveBean instanceof ZgLiveBean){

			videoCell.setVisibility(GONE);

			ZgLiveBean zgLiveBean = (ZgLiveBean)this.liveBean;
			ZgVideoInfo zgVideoInfo = zgLiveBean.getVideoInfo();

			if(textureView!=null && !(zgVideoInfo instanceof ZgEmptyVideoInfo)) {
				nameText.setText(this.liveBean.getName());

				// An empty bean returns after the name is set but before the mute icons, stream or
				// loading view change.
				if (zgLiveBean == null || zgLiveBean.isEmpty()) {
					return;
				}

				boolean isCameraMute = zgLiveBean.getVideoInfo().isVideoMute();
				boolean isMicMute = zgLiveBean.getVideoInfo().isAudioMute();
				audioMuteIcon.setVisibility(isMicMute ? View.VISIBLE : GONE);
				videoMuteIcon.setVisibility(isCameraMute ? View.VISIBLE : GONE);

				if(renderEnabled) {
					if (this.liveBean.isLocal()) {
						ZegoEngineHelper.getInstance().startPushingStream(zgVideoInfo, textureView);
					} else {
						ZegoEngineHelper.getInstance().startPullStream(zgVideoInfo, textureView , zgLiveBean.getViewMode());
					}


					if(retryHandler==null) {
						retryHandler = new Handler();
					}

					// Any retry chain from an earlier call is dropped before deciding whether to
					// start a new one.
					retryHandler.removeCallbacks(retryRunnable);
					// For example, STOPED_ERROR with only the mic muted resets retryCount and
					// retries in 5 s, while with camera and mic both muted no retry is posted.
					if (zgLiveBean.getVideoInfo().getVideoState() == ZgVideoState.STOPED_ERROR) {
						if (zgLiveBean.getVideoInfo().isVideoMute() && zgLiveBean.getVideoInfo().isAudioMute()) {
							LogUtils.info("zgLiveTag", zgLiveBean.getVideoInfo().getUserName() + "========摄像头和麦克风都关闭了，不尝试重新拉流");
						} else {
							retryCount = 0;
							retryHandler.postDelayed(retryRunnable, 5000);
						}
					}

					// Loading shows only in REQUETING; every other state, errors included, hides
					// it.
					if (zgLiveBean.getVideoInfo().getVideoState() == ZgVideoState.REQUETING) {
						setLoadingVisible(true);
					} else {
						setLoadingVisible(false);
					}
				}
			}else{

				/**
				 * 如果内容为空的时候，直接将里面涂鸦成黑色
				 */
				Canvas canvas = textureView != null ? textureView.lockCanvas() : null;
				// TextureView.lockCanvas returns null while its surface is unavailable, and then
				// nothing is painted.
				if (canvas != null) {
					canvas.drawColor(Color.BLACK);
					textureView.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

    /**
     * Only the RTVideoCell receives this, so it has no effect in Zg mode.
     */
    public void setMuteAudio(boolean enabled) {
        if (videoCell != null) {
            videoCell.setMuteAudio(enabled);
        }
    }
}
