/*
 * Base FrameLayout for the live player control overlays. It slides a top bar and a bottom bar in
 * and out and hides them again after a delay. Subclasses inflate their layout and assign topView
 * and bottomView. showControls makes this view visible, cancels running animations and any pending
 * hide, and slides both bars in; when the top bar's slide-in ends, it shows both bars and
 * schedules hideRunnable. hideRunnable calls animateHide, which slides both bars out and sets them
 * GONE when the top bar's animation ends. The delayed hide is posted only while the view is
 * attached, and detaching or disabling auto-hide removes it.
 */
package cn.com.valsavel.module.livenoact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.pelnevo.common.utils.ViewAnimations;

public class LiveCtrlView extends FrameLayout{

    /**
     * Fixed at 5000 ms in init; scheduleAutoHide posts nothing when this is 0 or less.
     */
    private int hideDelayMs;
    /**
     * 是否开始隐藏页面
     */
    private boolean hideTitleEnabled = true;
    /**
     * scheduleAutoHide posts only while this is true, so no callback is queued on a view that is
     * not in a window.
     */
    protected boolean attached;

    protected Context context;
    protected ViewGroup topView;
    protected ViewGroup bottomView;

    /**
     * Created once in init, so postDelayed and every removeCallbacks call refer to the same
     * instance; removeCallbacks removes only the exact instance that was posted.
     */
    protected Runnable hideRunnable;

    public LiveCtrlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside the base constructor, before subclass constructors bind topView and bottomView,
     * so those fields are still null here.
     */
    private void init(Context context) {
        this.context = context;
        hideDelayMs = 5000;
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                animateHide();
            }
        };
    }

    /**
     * This method is private, so the private methods with the same name in the subclasses do not
     * override it; showControls and onDetachedFromWindow always run this version.
     */
    private void cancelAnimations() {
        if (topView != null && topView.animate() != null) {
            topView.animate().cancel();
        }
        if (bottomView != null && bottomView.animate() != null) {
            bottomView.animate().cancel();
        }
    }

    public void showControls() {
        show();

        // If either bar is missing, the view is only made visible, with no animation and no
        // auto-hide.
        if (bottomView == null || topView == null) {
            return;
        }

        cancelAnimations();
        // Cancelling first stops an earlier hide from sliding the bars out while they slide back
        // in.
        removeCallbacks(hideRunnable);

        ViewAnimations.slideIn(topView).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                // Only the top bar's slide-in has this listener, so showing the bars and
                // scheduling the hide happen once per showControls call, not once per bar.
                if (view != null) {
                    showViews();

                    if (hideTitleEnabled) {
                        scheduleAutoHide();
                    }
                }
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();

        ViewAnimations.slideIn(bottomView).start();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay and drops any pending auto-hide, but leaves the bars' own visibility
     * unchanged.
     */
    public void hide() {
        setVisibility(View.GONE);
        removeCallbacks(hideRunnable);
    }

    /**
     * Removing the old callback first keeps at most one hide pending; calling showControls again
     * at 3000 ms moves the hide to 5000 ms after that second slide-in ends.
     */
    protected void scheduleAutoHide() {
        // 移除已有的消息
        removeCallbacks(hideRunnable);

        // 启动新的定时
        if (hideDelayMs > 0 && attached) {
            postDelayed(hideRunnable, hideDelayMs);
        }
    }

    public void animateHide() {
        // With auto-hide disabled, this method does nothing, which also stops taps from hiding the
        // bars, because LivePlayerWrapper hides them through this method.
        if (!hideTitleEnabled) {
            return;
        }
        if (topView == null && bottomView == null) {
            return;
        }
        ViewAnimations.slideOut(bottomView, true).start();
        // Only the top bar's slide-out has a listener, and its end sets both bars GONE.
        ViewAnimations.slideOut(topView, false).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                if (view != null) {
                    hideViews();
                }
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();
    }

    /**
     * The top bar's visibility decides the answer when the top bar exists. The bottom bar is
     * checked only when there is no top bar. With neither bar, the answer is false, so callers
     * respond by showing the controls.
     */
    public boolean isControlsShown() {
        if (topView != null) {
            return topView.getVisibility() == View.VISIBLE;
        }
        if (bottomView != null) {
            return bottomView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void showViews() {
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews() {
        // Drops any pending hide so it cannot fire on bars that are already hidden.
        removeCallbacks(hideRunnable);
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
        if (topView != null) {
            topView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(hideRunnable);
        cancelAnimations();
    }
    /**
     * Any pending hide is cleared at once. Enabling auto-hide does not start a timer; the next
     * showControls schedules one.
     */
    public void setIsHideTitleEnable(boolean hideEnable){
        this.hideTitleEnabled = hideEnable;
        removeCallbacks(hideRunnable);

    }

}
