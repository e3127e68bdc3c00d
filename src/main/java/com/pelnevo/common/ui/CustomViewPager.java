/*
 * ViewPager whose finger swiping can be switched off with setScrollBySlide, and whose one-argument
 * setCurrentItem uses a configurable smooth-scroll flag.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	private boolean scrollBySlide = true;
	private boolean smoothScrollBySelect = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While sliding is off, returning false from both touch methods means the pager neither
		// intercepts nor consumes touches, so they reach its children and parents; page changes
		// made in code still work.
		if (!scrollBySlide)
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollBySlide)
			return false;

		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		// Applies smoothScrollBySelect, which defaults to true, in place of the base class's own
		// choice.
		super.setCurrentItem(item, smoothScrollBySelect);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setScrollBySlide(boolean scroll) {
		this.scrollBySlide = scroll;
	}

	public void setSmoothScrollBySelect(boolean smoothScrollBySelect) {
		this.smoothScrollBySelect = smoothScrollBySelect;
	}

}
