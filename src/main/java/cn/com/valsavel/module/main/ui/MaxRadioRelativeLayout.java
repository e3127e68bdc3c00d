/*
 * Measures a RelativeLayout as the largest box with the configured height-to-width ratio that fits
 * inside the space the parent offers, then lets the children lay out in that box.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.res.AppResourceIds.StyleableRes;

public class MaxRadioRelativeLayout extends RelativeLayout {
    private double ratio;

    public MaxRadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableRes.radioLayout);
        if (typedArray != null) {
            // Without the attribute the ratio is 1.0, a square box.
            this.ratio = typedArray.getFloat(StyleableRes.radioLayoutHeightToWidth, 1.0F);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 returns the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec)
                , getDefaultSize(0, heightMeasureSpec));
        int currMeasuredWidth = getMeasuredWidth();
        int currMeasuredHeight = getMeasuredHeight();
        int currMaxPlayerWidth = (int) (currMeasuredWidth * this.ratio);
        // Example at ratio 0.5 with 800 by 300 offered: 800 times 0.5 is 400, min gives a height
        // of 300, and the width becomes 300 / 0.5 = 600, so the box is 600 by 300.
        int currAppropriateHeight = Math.min(currMaxPlayerWidth, currMeasuredHeight);
        int currAppropriateWidth = (int) (currAppropriateHeight / this.ratio);
        int childWidthMeasuredSpecExactly = MeasureSpec.makeMeasureSpec(currAppropriateWidth, MeasureSpec.EXACTLY);
        int childWidthMeasuredSpec = MeasureSpec.makeMeasureSpec(currAppropriateHeight, MeasureSpec.EXACTLY);

        // The second spec carries the height despite its name; both are EXACTLY, so super measures
        // the children against the fitted box.
        super.onMeasure(childWidthMeasuredSpecExactly, childWidthMeasuredSpec);
    }

    public void setRadioHeightToWidth(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
