/*
 * Inflates the fullscreen control layout into this FrameLayout and exposes its image view through
 * getFullscreen(), so callers attach their own click handling.
 */
package cn.com.valsavel.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.app.AppResourceIds;

/**
 * 全屏控制条视图类
 */
public class FullscreenView extends FrameLayout {

    private ImageView fullscreenView;

    public FullscreenView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.view_fullscreen, this);
        fullscreenView = (ImageView) findViewById(AppResourceIds.IdRes.iv_fullscreen);
    }

    /**
     * Returns the view found at construction, which is null if the layout has no such id.
     */
    public ImageView getFullscreen() {
        return fullscreenView;
    }
}
