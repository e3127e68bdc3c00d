/*
 * Horizontal volume bar that maps a SeekBar percent to a volume range set by setMaxVolume and
 * reports user drags through VolumeListener. It shows and hides with a horizontal scale pivoted at
 * its right edge. A single hideRunnable on handler hides it 1500 ms after a show, the end of a
 * drag or a touch release, and touching or starting a drag cancels that pending hide. setVolume
 * moves the bar without notifying the listener, because only user-made progress changes are
 * reported.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import com.pelnevo.common.utils.LogUtils;

public class LiveVolumeBarH extends FrameLayout {

    private Context context;

    private SeekBar seekBar;

    /**
     * This must be set before setVolume or getVolume give meaningful values; while it is 0,
     * toProgress returns 1 for any positive percent.
     */
    private int maxVolume;

    private Handler handler = new Handler();

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.info("LiveVolumeBar", "hideRunnable ===run==");
            hideWithAnim();
        }
    };
    private VolumeListener eventListener;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    public LiveVolumeBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * For example, with maxVolume 15 and volume 7, 7 / 15 × 100 = 46.67, which rounds to 47.
     */
    private int toPercent(int volume) {
        return Math.round(volume * 1.0f / maxVolume * 100);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.live_volume_bar_h, this, true);
        bindViews(view);


    }

    private void bindViews(View view) {

        seekBar = (SeekBar) findViewById(IdRes.volume_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.info("LiveVolumeBar", "stop track");
                scheduleHide();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtils.info("LiveVolumeBar", "start track");
                showWhileTouching();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignoring non-user changes keeps setVolume from echoing back to the listener.
                if (!fromUser) {
                    return;
                }

                // Anything above the bar's max is pinned at 100, and anything below 0 at 0.
                if (progress > seekBar.getMax()) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }

                final int volume = toProgress(progress);

                // The listener runs on a later pass of the handler's looper, after this callback
                // returns, with the volume captured in the final local.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (eventListener != null) {
                            eventListener.onVolumeChanged(volume);
                        }
                    }
                });
            }
        });
    }

    private int toProgress(int percent) {

        // With maxVolume 15, 47 % gives 7.05, which rounds to 7, undoing toPercent; 3 % gives
        // 0.45, which rounds to 0 and is raised to 1, so a nonzero bar never reports volume 0.
        int volume = (int) Math.round(percent * 1.0 / 100 * maxVolume);
        if (volume == 0 && percent > 0) {
            volume = 1;
        }

        return volume;
    }

    private void showWhileTouching() {
        LogUtils.info("LiveVolumeBar", "showForLong ===");
        // Cancels the pending hide and any running scale so the bar stays full size while held.
        handler.removeCallbacks(hideRunnable);
        this.clearAnimation();
        setVisibility(VISIBLE);
    }

    private void scheduleHide() {
        // Removing before posting keeps one hide pending and restarts the 1.5 s count on each
        // call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1500);
    }

    private void hideWithAnim() {

        handler.removeCallbacks(hideRunnable);

        this.clearAnimation();

        LogUtils.info("LiveVolumeBar", "hideInAnim ====");

        // The width scales from 1 to 0.2 around the right and bottom edges, so the bar shrinks
        // toward its right side; fillAfter holds the shrunk state until cleared.
        Animation animation = new ScaleAnimation(1f, 0.2f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar goes once it has shrunk; a show or a touch that cleared the shrink keeps it.
                if (getAnimation() == animation) {
                    setVisibility(GONE);
                }
                clearAnimation();
            }
        });
        this.startAnimation(animation);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void toggleWithAnim() {
        if (!isShowing()) {
            showWithAnim();
        } else {
            hideWithAnim();
        }
    }

    public void showWithoutAnim() {
        this.clearAnimation();
        handler.removeCallbacks(hideRunnable);

        setVisibility(VISIBLE);

        LogUtils.info("LiveVolumeBar", "showWithoutAnim ====");
        scheduleHide();
    }

    /**
     * When the bar is already showing, this only restarts the hide delay without animating; when
     * hidden, it shows the bar with the animation.
     */
    public void toggleQuick() {
        if (isShowing()) {
            showWithoutAnim();
        } else {
            showWithAnim();
        }
    }

    public void showWithAnim() {
        this.clearAnimation();
        handler.removeCallbacks(hideRunnable);

        setVisibility(VISIBLE);

        LogUtils.info("LiveVolumeBar", "showInAnim ====");
        // The width grows from 0.2 back to full around the same right-edge pivot the hide uses.
        Animation animation = new ScaleAnimation(0.2f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
            }
        });
        this.startAnimation(animation);
        // The hide delay starts with the grow animation, so the bar hides 1.5 s after the show
        // began.
        scheduleHide();
    }

    public int getVolume() {
        return toProgress(seekBar.getProgress());
    }

    /**
     * Every event is consumed: DOWN holds the bar, UP starts the hide delay, and other actions
     * change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.info("LiveVolumeBar", "onTouchEvent====ACTION_DOWN");
            showWhileTouching();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.info("LiveVolumeBar", "onTouchEvent====ACTION_UP");
            scheduleHide();
        }

        return true;
    }

    public void setEventListener(VolumeListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setVolume(int volume) {
        LogUtils.error("LiveVolumeBar", "setVolume==" + volume);
        // A programmatic setProgress counts as a non-user change, so the listener is not called.
        seekBar.setProgress(toPercent(volume));
    }
}
