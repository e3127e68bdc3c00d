package com.pelnevo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按屏幕物理 dpi 调整 DisplayMetrics 的密度，并可恢复原值。
 */
public class DensityAdapter {

    private static boolean saved;
    private static float savedDensity;
    private static int savedDensityDpi;
    private static float savedScaledDensity;

    /**
     * Remembers the Activity's current density values so that restoreDensity can put them back.
     * A later call replaces the saved values.
     */
    public static void saveDensity(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        savedDensity = metrics.density;
        savedDensityDpi = metrics.densityDpi;
        savedScaledDensity = metrics.scaledDensity;
        saved = true;
    }

    /**
     * Sets the density from the physical horizontal dpi (xdpi / 160), so that one dp has the same
     * physical size on every screen. The font scale is kept. A display that reports no xdpi is
     * left as it is.
     */
    public static void setDensityFromXdpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics.xdpi <= 0 || metrics.density <= 0) {
            return;
        }
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        metrics.density = density;
        metrics.densityDpi = (int) metrics.xdpi;
        metrics.scaledDensity = density * fontScale;
    }

    /**
     * Puts back the values saveDensity stored. Does nothing when none were saved.
     */
    public static void restoreDensity(Activity activity) {
        if (!saved) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = savedDensity;
        metrics.densityDpi = savedDensityDpi;
        metrics.scaledDensity = savedScaledDensity;
    }
}
