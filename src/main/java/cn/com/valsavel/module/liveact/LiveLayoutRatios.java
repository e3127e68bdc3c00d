/*
 * Supplies fixed float ratios for the live screen layout through four static getters; the tall and
 * square getters return different values when ValsavelApplication.isLargeScreen() is true.
 */
package cn.com.valsavel.module.liveact;

import cn.com.valsavel.app.ValsavelApplication;

/**
 * 功能：直播布局比例管理
 */
public class LiveLayoutRatios {
    public static float getWideRatio() {
        return 1.7777778F;
    }

    public static float getTallRatio() {
        if (ValsavelApplication.isLargeScreen()) {
            return 1.6554621F;
        }
        return 1.5666667F;
    }

    public static float getSquareRatio() {
        if (ValsavelApplication.isLargeScreen()) {
            return 1.3214285F;
        }
        return 0.95652175F;
    }

    public static float getNarrowRatio() {
        return 0.9F;

    }

}
