/*
 * Square-ratio thumbnail cell for a student, built on BaseLiveCellView, that sizes itself from
 * LiveLayoutRatios and keeps touches from reaching its child views.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.view.MotionEvent;

import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;

public class LiveThumbStudentView extends BaseLiveCellView {

    public LiveThumbStudentView(Context context) {
        super(context);
        refresh();
    }

    private void refresh() {

        // The square ratio is passed inverted, so a ratio r becomes 1/r here.
        radioLayout.setRadioHeightToWidth( 1.0f / LiveLayoutRatios.getSquareRatio());
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.live_thumb_student;
    }

    /**
     * Intercepting every event routes the whole gesture to this view's own onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
