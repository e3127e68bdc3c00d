/*
 * Tall-ratio thumbnail cell for the teacher, built on BaseLiveCellView. Both constructors run
 * refresh, which finds the thumb container, sets the height-to-width ratio from LiveLayoutRatios
 * and rounds the container's corners. Every touch is intercepted, so the inner views never receive
 * one.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.com.app.AppResourceIds.DimenRes;
import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;
import cn.com.valsavel.util.OutlineHelper;

public class LiveThumbTeacherView extends BaseLiveCellView {

    private ViewGroup container;

    public LiveThumbTeacherView(Context context) {
        super(context);
        refresh();
    }

    public LiveThumbTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    private void refresh() {

        container = (ViewGroup) findViewById(IdRes.thumb_container);

        // The tall ratio is passed inverted, just as the student cell does with the square ratio.
        radioLayout.setRadioHeightToWidth( 1.0f / LiveLayoutRatios.getTallRatio());
        OutlineHelper.setRoundCorner(container, getResources().getDimensionPixelSize(DimenRes.thumb_corner_radius), 0);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.live_thumb_teacher;
    }

    /**
     * Returning true claims each gesture for this view itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
