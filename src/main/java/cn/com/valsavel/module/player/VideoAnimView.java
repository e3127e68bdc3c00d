/*
 * Inflates an animation layout into a transparent FrameLayout and keeps its ExoVideoAnim child, so
 * callers can set a three-color gradient or hide the whole view.
 */
package cn.com.valsavel.module.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import drarilix.ycj.videolibrary.widget.ExoVideoAnim;

import cn.com.app.AppResourceIds;

/**
 * 视频动画视图类
 */
public class VideoAnimView extends FrameLayout {

    private Context context;
    private ExoVideoAnim animView;

    public VideoAnimView(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0, so both constructors end in initView().
        this(context, attrs, 0);
    }

    public VideoAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        // The context must be assigned before initView(), which inflates with it.
        this.context = context;
        initView();
    }

    protected void initView() {
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.view_video_anim, this);
        animView = (ExoVideoAnim) findViewById(AppResourceIds.IdRes.view);
    }

    public void setGradientColors(int target1, int target2, int target3) {
        // The three colors are passed to the animation in the order given.
        animView.setColors(new int[]{target1, target2, target3});
    }

    public void hide() {
        // GONE also removes the view from layout, so it takes no space.
        setVisibility(GONE);
    }
}
