/*
 * Reads fill color, corner radius, stroke color and stroke width from a view's XML attributes.
 * Only for a positive radius does it build a GradientDrawable and set it as the view's background.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevo.common.AppResources;

public class RoundedViewStyler {
    public static void applyStyle(Context context, View view,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.attrs);
        int defaultFillColor = Color.WHITE;
        int fillColor = typedArray.getColor(AppResources.StyleableAttrs.fillColorAttr, defaultFillColor);
        int defaultRadius = -1; // 无效默认值：半径不大于0时不设置背景

        // getDimensionPixelOffset converts to pixels and truncates. For example, 5dp at density
        // 2.75 is 13.75, which gives 13 pixels.
        int radius = typedArray.getDimensionPixelOffset(AppResources.StyleableAttrs.cornerRadiusAttr, defaultRadius);
        int defaultStrokeColor = Color.TRANSPARENT;

        int strokeColor = typedArray.getColor(AppResources.StyleableAttrs.strokeColorAttr, defaultStrokeColor);
        int defaultStrokeWidth = 0;
        int strokeWidth = typedArray.getDimensionPixelOffset(AppResources.StyleableAttrs.strokeWidthAttr, defaultStrokeWidth);

        // Recycled once all four values have been read; nothing reads the TypedArray after this
        // point.
        typedArray.recycle();
        // With the radius unset or zero, the view keeps whatever background its XML gave it. The
        // stroke width defaults to 0, so no border is drawn unless one is set.
        if(radius > 0){
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(fillColor);
            shape.setCornerRadius(radius);
            shape.setStroke((int) strokeWidth,strokeColor);

            view.setBackground(shape);
        }
    }
}
