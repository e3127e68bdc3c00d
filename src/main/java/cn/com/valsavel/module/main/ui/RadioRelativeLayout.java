/*
 * A RelativeLayout that, when given a positive height-to-width ratio, takes its width from the
 * parent's spec and forces its height to width times the ratio; without a positive ratio it
 * measures like a plain RelativeLayout.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.res.AppResourceIds.StyleableRes;

public class RadioRelativeLayout extends RelativeLayout {
    protected float radio;

    public RadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        /**
         * 从 attrs.xml 中加载用户指定自定义宽高比
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.radioLayout);
        // -1 marks the ratio as unset, so a layout without the attribute keeps normal measuring.
        this.radio = -1.0F;
        if (typedArray != null) {
            this.radio = typedArray.getFloat(StyleableRes.radioLayoutHeightToWidth, this.radio);
            /**
             * 注意：释放资源
             */
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.radio <= 0.0F) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        // Example: width 1080 at ratio 0.5625 gives 607.5, truncated to 607; the parent's height
        // spec is not used.
        int heightSpec = (int) (width * this.radio);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setRadioHeightToWidth(float radio) {
        // Takes effect on the next measure pass; zero or a negative value switches back to normal
        // measuring.
        this.radio = radio;
        requestLayout();
    }
}
