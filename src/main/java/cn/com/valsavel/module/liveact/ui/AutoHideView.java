/*
 * Fades a given view in and out with half-second alpha animations, and can schedule a fade-out a
 * set time after showing. A Handler created on the constructing thread's looper runs the delayed
 * hide. Both fades cancel any animation still running on the view before starting their own, and
 * cancelHide stops that animation without changing visibility.
 */
package cn.com.valsavel.module.liveact.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AutoHideView {

    private View view;
    private Handler handler;
    /**
     * The constructor always replaces this default; it is the number of milliseconds between
     * showing and the automatic hide.
     */
    private int delay = 2000;

    public AutoHideView(View view,int delay) {
        this.view = view;
        handler = new Handler();
        this.delay = delay;
    }

    public void show(){
        showView(true);
    }
    /**
     * 是否自动隐藏
     */
    public void showView(boolean autoHide) {
        handler.removeMessages(0);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        Animation show = new AlphaAnimation(0, 1);
        show.setDuration(500);
        show.setFillAfter(true);
        view.startAnimation(show);
        view.setVisibility(View.VISIBLE);
        if (autoHide) {
            // Runs on the handler's thread after delay milliseconds and starts the fade-out from
            // there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, delay);
        }
    }

    public void hide() {
        handler.removeMessages(0);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        Animation hide = new AlphaAnimation(1, 0);
        hide.setDuration(500);
        hide.setFillAfter(true);
        view.startAnimation(hide);
        view.setVisibility(View.GONE);
    }

    /**
     * Reads the visibility flag, which hide sets to GONE at once, even while the fade-out is still
     * playing.
     */
    public boolean isShown() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void cancelHide() {
        handler.removeMessages(0);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }
}
