/*
 * A relative layout that gets its rounded background from RoundedViewStyler when built from XML,
 * with a setter to change that background's fill later.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        RoundedViewStyler.applyStyle(context,this,attrs);
    }

    /**
     * The argument is a color resource id, not an ARGB value. With a plain XML background, which
     * is not a GradientDrawable, the call does nothing.
     */
    public void setRoundBackgroundColor(int bg_color) {
        Drawable background = getBackground();
        if(background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(getResources().getColor(bg_color));
            setBackground(background);
        }
    }
}
