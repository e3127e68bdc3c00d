/*
 * A linear layout that passes its XML attributes to RoundedViewStyler at construction and can
 * recolour that rounded background later.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedLinearLayout extends LinearLayout {
    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        RoundedViewStyler.applyStyle(context,this,attrs);
    }

    /**
     * bg_color must be a color resource id, because it is resolved through
     * getResources().getColor. Nothing changes unless the background is a GradientDrawable, such
     * as the one set when the corner radius is above zero.
     */
    public void setRoundBackgroundColor(int bg_color) {
        Drawable background = getBackground();
        if(background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(getResources().getColor(bg_color));
            setBackground(background);
        }
    }
}
