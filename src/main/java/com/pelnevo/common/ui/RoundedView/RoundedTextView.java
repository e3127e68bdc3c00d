/*
 * An AppCompat text view that is styled by RoundedViewStyler at inflation and can later recolour
 * its rounded background.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundedTextView extends AppCompatTextView {
    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundedViewStyler.applyStyle(context, this, attrs);
    }
    /**
     * Resolves bg_color as a color resource. It acts only when the current background is a
     * GradientDrawable; otherwise the call has no effect.
     */
    public void setRoundBackgroundColor(int bg_color) {
        Drawable background = getBackground();
        if(background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(getResources().getColor(bg_color));
            setBackground(background);
        }
    }
}
