/*
 * An AppCompat edit text that passes its XML attributes to RoundedViewStyler after normal
 * inflation, which may give it a rounded background.
 */
package com.pelnevo.common.ui.RoundedView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RoundedEditText extends AppCompatEditText {
    public RoundedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundedViewStyler.applyStyle(context,this,attrs);
    }

}
