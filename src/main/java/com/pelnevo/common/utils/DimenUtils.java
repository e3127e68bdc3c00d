package com.pelnevo.common.utils;

import android.content.res.Resources;

/**
 * 尺寸换算，使用系统的 DisplayMetrics。
 */
public class DimenUtils {

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
