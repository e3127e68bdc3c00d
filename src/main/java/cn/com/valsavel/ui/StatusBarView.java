/*
 * Fills a FrameLayout with one child view whose height is the status bar height from
 * StatusBarHelper and whose color comes from a color resource, and lets callers recolor that
 * child.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.resources.AppResourceIds.ColorRes;
import cn.com.valsavel.util.StatusBarHelper;

/**
 * 占据状态栏高度的视图
 */
public class StatusBarView extends FrameLayout {
    private View statusBar;
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        statusBar = new View(getContext());
        statusBar.setBackgroundColor(getResources().getColor(ColorRes.status_bar_bg));
        // These are LinearLayout params inside a FrameLayout; when the view is added, FrameLayout
        // converts them and keeps the width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarHelper.getStatusBarHeight());
        statusBar.setLayoutParams(params);
        Log.i("StatusBarView", "init: "+StatusBarHelper.getStatusBarHeight());
        addView(statusBar);
    }

    /**
     * statusBar is set in the constructor, so the color change takes effect for every instance.
     */
    public void setBgColor(int color) {
        if ( statusBar != null) {
            statusBar.setBackgroundColor(color);
        }
    }
}
