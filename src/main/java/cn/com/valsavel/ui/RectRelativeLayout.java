/*
 * Forces a RelativeLayout to be square: it measures normally, then measures again with both sides
 * fixed to the larger of the measured width and height.
 */
package cn.com.valsavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局
 */

public class RectRelativeLayout extends RelativeLayout {
    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        int height = getMeasuredHeight();
        width = Math.max(height,width);
        // The second pass uses EXACTLY specs, so children are measured for the square size rather
        // than the first-pass size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }
}
