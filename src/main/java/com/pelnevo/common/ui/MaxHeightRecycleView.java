/*
 * RecyclerView that caps its height at the maxHeight attribute by replacing the height spec with
 * an AT_MOST spec during measurement.
 */
package com.pelnevo.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnevo.common.AppResources;

public class MaxHeightRecycleView extends RecyclerView {

    private int maxHeight = 0;

    public MaxHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if ( attrs != null ) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.MaxHeightRecycleView);
            if ( a != null ) {
                // getDimensionPixelOffset truncates the dimension to whole pixels; when the
                // attribute is missing, maxHeight stays 0, which turns the cap off.
                maxHeight = a.getDimensionPixelOffset(AppResources.StyleableAttrs.MaxHeightRecycleView_maxHeight, 0);
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 300, the view may be at most 300px tall even if the parent offered more
        // or an exact size; the parent's own limit is dropped, so the view can also exceed a
        // smaller parent limit.
        int hSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        super.onMeasure(widthSpec, hSpec);
    }
}
