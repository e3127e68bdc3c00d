/*
 * Shows itself as an in-view toast. show() fades it in, makes it visible and posts a delayed hide;
 * after durationMs, 2000 ms by default, hideRunnable fades it out and sets it GONE. Each show, and
 * each detach, drops any pending hide and cancels running animation, and hides are posted only
 * while the view is attached.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewPropertyAnimatorListener;

import com.pelnevo.common.utils.ViewAnimations;

public class ToastLayout extends FrameLayout {
	private int durationMs;
	private boolean attached;
	/**
	 * A single instance is kept so that removeCallbacks can find and drop a pending post.
	 */
	protected Runnable hideRunnable;
	protected Context context;

	public ToastLayout(Context context, AttributeSet set){
		this(context,set,0);
	}
	public ToastLayout(Context context, AttributeSet set,int style) {
		super(context,set,style);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.durationMs = 2000;
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				animateHide();
			}
		};
	}
	
	private void animateHide() {
		ViewAnimations.fadeOut(ToastLayout.this).setListener(new ViewPropertyAnimatorListener() {

			@Override
			public void onAnimationStart(View view) {

			}

			@Override
			public void onAnimationEnd(View variable) {
				// The view is set GONE only after the fade-out ends.
				if(variable != null)
					hideNow();
			}

			@Override
			public void onAnimationCancel(View view) {

			}
		}).start();;
	}

	private boolean isShowing(){
		return getVisibility() == VISIBLE;
	}
	
	private void showAndScheduleHide(){
		if(!isShowing())
			setVisibility(View.VISIBLE);	
		scheduleHide();
	}
	
	private void scheduleHide(){
		removeCallbacks(hideRunnable);
		// A duration of 0 or less posts nothing, so the view stays shown until hideNow. The same
		// holds when the view is not attached.
		if(durationMs > 0 && attached){
			postDelayed(hideRunnable, durationMs);
		}
	}
	private void cancelAnimation() {
		if(animate() != null)
		animate().cancel();			
	}

	public void show() {
		cancelAnimation();
		// Dropping the old timer keeps an earlier show from fading out this one early.
		removeCallbacks(hideRunnable);
		ViewAnimations.fadeIn(ToastLayout.this).setListener(new ViewPropertyAnimatorListener() {

			@Override
			public void onAnimationStart(View variable) {

			}

			@Override
			public void onAnimationEnd(View variable) {
				// Visibility and the hide timer are set only once the fade-in finishes.
				if(variable != null)
					showAndScheduleHide();
			}

			@Override
			public void onAnimationCancel(View view) {

			}
		}).start();
	}
	
	public void hideNow() {
		// Only VISIBLE counts as showing, so an INVISIBLE view is left unchanged.
		if(isShowing()){
			setVisibility(View.GONE);
			removeCallbacks(hideRunnable);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		// Clears the pending hide and cancels animation so nothing runs against the detached view.
		removeCallbacks(hideRunnable);
		cancelAnimation();		
	}
	
	/**
	 * A new value takes effect at the next scheduleHide; 0 turns auto-hide off.
	 */
	public void setToastDuration(int durationMs) {
		this.durationMs = durationMs;
	}
}
