/*
 * Shows a countdown of whole seconds as colon-formatted text, ticking once per second through a
 * Handler that reposts the same Runnable. When sound is enabled and 1 to 5 seconds remain, it
 * replaces the normal icon with a timeout image and plays a clip. onTimeOut restores the icons and
 * calls the listener. It runs from the tick that reaches zero and also from the clip's stop or
 * error callbacks. clearCountDown resets the icons and the timeout flag and stops a clip that is
 * still playing; hide also makes the view gone.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.liveact.AudioPlayer;
import cn.com.valsavel.util.ImageLoader;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.utils.LogUtils;

public class LiveCountDownView extends FrameLayout {

	private TextView timeText;
	private ImageView normalIcon;
	private ImageView timeoutIcon;
	private Context context;
	private boolean timeoutShowing;
	private Handler handler;
	private int remainingSeconds;
	private AudioPlayer countDownSound;

	public LiveCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		handler = new Handler();
		View view = LayoutInflater.from(getContext())
				.inflate(AppResourceIds.LayoutRes.liveCountDownView, this, true);
		bindViews(view);
	}

	private void bindViews(View view) {
		timeText = findViewById(AppResourceIds.IdRes.countDownText);
		normalIcon = view.findViewById(AppResourceIds.IdRes.normalIcon);
		timeoutIcon = view.findViewById(AppResourceIds.IdRes.timeoutIcon);
		timeoutIcon.setVisibility(GONE);
		normalIcon.setVisibility(VISIBLE);
	}

	/**
	 * Setting timeoutShowing first keeps later ticks from restarting the image and sound. If audio
	 * setup throws, the error is printed and the icons stay switched; the zero tick still calls
	 * onTimeOut.
	 */
	private void showTimeoutAnim(final TimeoutListener listener) {
		timeoutShowing = true;
		timeoutIcon.setVisibility(VISIBLE);
		normalIcon.setVisibility(INVISIBLE);
		ImageLoader.load(context, AppResourceIds.DrawableRes.countDownTimeout, timeoutIcon);
		LogUtils.info("XyCountDownView", "====showTimeoutAnim===");
		try {
			countDownSound = AudioPlayer.create("livexy_count_down.mp3");
			countDownSound.setListener(new AudioPlayer.PlayerListener() {
				@Override public void onStart(String path) {

				}
				@Override public void onError(String path, String msg) {
					onTimeOut(listener);
				}
				@Override public void onStop(String path) {
					onTimeOut(listener);
				}

			});
			countDownSound.play(context, "livexy_count_down.mp3");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the final tick and by the clip callbacks. It puts back the normal icon and
	 * forwards to the listener when one was given.
	 */
	private void onTimeOut(TimeoutListener listener) {
		LogUtils.info("XyCountDownView", "====onTimeOut===");
		timeoutShowing = false;
		timeoutIcon.setVisibility(GONE);
		normalIcon.setVisibility(VISIBLE);
		handler.removeMessages(0);
		if (listener != null) {
			listener.onTimeout();
		}
	}

	public interface TimeoutListener {
		void onTimeout();
	}

	public void hide() {
		LogUtils.info("XyCountDownView", "====hide===");
		clearCountDown();
		setVisibility(GONE);
	}

	/**
	 * Non-positive seconds return before anything is cleared or shown. Example: with seconds = 3
	 * the text for 3 appears at once, then ticks follow after 1, 2 and 3 seconds; the third tick
	 * reaches 0 and calls onTimeOut instead of reposting.
	 */
	public void startCountDown(final int seconds, final boolean showSound,
			final TimeoutListener listener) {
		if (seconds <= 0) {
			return;
		}
		clearCountDown();
		this.remainingSeconds = seconds;
		timeText.setText(TimeUtils.formatDurationColon(seconds * 1000));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				remainingSeconds--;
				timeText.setText(
						TimeUtils.formatDurationColon(remainingSeconds * 1000));
				// With sound on, the timeout animation starts on the first tick that leaves
				// between 1 and 5 seconds. Starting at 10, it starts when 5 remain; starting at 3,
				// it starts on the first tick, at 2.
				if (remainingSeconds <= 5 && remainingSeconds > 0
						&& showSound) {
					if (!timeoutShowing) {
						showTimeoutAnim(listener);
					}
				}
				if (remainingSeconds <= 0) {
					onTimeOut(listener);
				} else {
					// Reposting the same Runnable schedules the next tick only while seconds
					// remain.
					handler.postDelayed(this, 1000);
				}
			}

		}, 1000);
		setVisibility(VISIBLE);
	}

	public void clearCountDown() {
		LogUtils.info("XyCountDownView", "====clear===");
		timeoutShowing = false;
		timeoutIcon.setVisibility(GONE);
		normalIcon.setVisibility(VISIBLE);
		handler.removeMessages(0);
		// Only a clip that is still playing is stopped and dropped; the reference to a clip that
		// has finished stays.
		if (countDownSound != null && countDownSound.isPlaying()) {
			countDownSound.stop();
			countDownSound = null;
		}
	}

}
