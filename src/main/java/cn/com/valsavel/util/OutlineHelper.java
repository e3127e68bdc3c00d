/*
 * Clips a view to a rounded rectangle inset from its edges: setRoundCorner installs a
 * RoundOutlineProvider and turns on clipping to the outline.
 */
package cn.com.valsavel.util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪（Android 5.0+ Outline）。
 */
public class OutlineHelper {

    /**
     * 静态工具：为 View 设置圆角裁剪（Android 5.0+）。
     */
    public static void setRoundCorner(View view, int radiusPx, int paddingPx) {
        view.setOutlineProvider(new RoundOutlineProvider(radiusPx, paddingPx));
        view.setClipToOutline(true);
    }

    /**
     * Outline 裁剪提供者。
     */
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;
        private int inset;

        public RoundOutlineProvider(float radius, int inset) {
            this.radius = radius;
            this.inset = inset;
        }

        /**
         * Built from the view's current size each time the outline is requested. For example, a
         * 200 by 100 view with inset 10 gets the rectangle from (10,10) to (190,90) with the given
         * radius.
         */
        @Override
        public void getOutline(View view, Outline outline) {
            Rect r = new Rect();
            outline.setRoundRect(new Rect(inset, inset, view.getWidth() - inset, view.getHeight() - inset), radius);
        }
    }
}
