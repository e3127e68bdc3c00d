/*
 * Full-screen landscape video screen that subclasses can reuse with their own layout. onCreate
 * sets the fullscreen window flag and inflates getLayoutId() when it is positive, or the default
 * layout otherwise. It then looks up the VideoPlayer and passes a landscape configuration through
 * onConfigurationChanged. Lifecycle calls are forwarded to the player: pause before super.onPause,
 * resume after super.onResume, and release on destroy. The resumed flag lets a portrait
 * configuration finish the screen only while it is in the foreground.
 */
package cn.com.valsavel.module.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.res.AppResourceIds.IdRes;
import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.video.VideoPlayer;
import cn.com.valsavel.module.video.bean.BaseVideoBean;

import com.pelnevo.common.utils.AppUtils;
import com.pelnevo.common.utils.LogUtils;

public class BaseVideoActivity extends BaseActivity {
	protected VideoPlayer videoPlayer;
	private BaseVideoBean videoBean;
	/**
	 * True between onResume and onPause. onConfigurationChanged reads it.
	 */
	private boolean resumed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.errorObject(this, "onCreate====================");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A subclass that returns a positive layout id gets that layout. The default -1 selects
		// activity_base_video.
		int layoutId = getLayoutId() > 0 ? getLayoutId() : LayoutRes.activity_base_video;
		setContentView(layoutId);
		// bindVideo sets the video only if videoBean was assigned beforehand; otherwise
		// setVideoBean does it later.
		bindVideo();
		forceLandscape();
	}
	
	protected  int getLayoutId() {
		return -1;
	}
	
	/**
	 * A null bean is ignored. videoPlayer must already be bound, so this belongs after onCreate.
	 */
	public void setVideoBean(BaseVideoBean videoBean) {
		if(videoBean != null) {
			this.videoBean = videoBean;
			videoPlayer.setVideo(videoBean);
		}
	}
	
	/**
	 * Copies the application configuration, sets its orientation to landscape and feeds it to this
	 * activity's own onConfigurationChanged. resumed is still false here, so the portrait check
	 * there cannot finish the activity.
	 */
	private void forceLandscape() {
		Resources resources = ValsavelApplication.getAppContext2().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration config = new Configuration(resources.getConfiguration());
		int orientation = Configuration.ORIENTATION_LANDSCAPE;
		config.orientation = orientation;
		this.onConfigurationChanged(config);
	}
	
	
	private void bindVideo() {
		videoPlayer = (VideoPlayer) findViewById(IdRes.video_player);
		if(videoBean != null && videoPlayer != null) {
			videoPlayer.setVideo(videoBean);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A portrait configuration while resumed and with an interactive screen closes the player.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && resumed) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = pm.isInteractive();    // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
			if(isScreenOn) {
				finish();
			}
		}
		// videoPlayer is used without a null check here, unlike in onDestroy, so the layout must
		// contain video_player.
		videoPlayer.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause() {
		videoPlayer.pause();
		super.onPause();
		// Cleared after super.onPause, so configuration changes while paused do not close the
		// screen.
		resumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.enterFullScreen(activity);
		videoPlayer.resume();
		resumed = true;
	}
	
	@Override
	public void onDestroy() {
		LogUtils.errorObject(this, "onDestroy====================");
		if(videoPlayer != null) {
			videoPlayer.release();
		}
		super.onDestroy();
	}
}
