package com.pelnevo.common.utils;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * 淡入淡出与上下滑入滑出动画。返回的动画还未开始，调用方设置监听后调用 start()。
 */
public class ViewAnimations {

    private static final long DURATION_MS = 300;

    /**
     * Makes a hidden view visible at alpha 0 and fades it to fully opaque.
     */
    public static ViewPropertyAnimatorCompat fadeIn(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        return ViewCompat.animate(view).alpha(1f).setDuration(DURATION_MS);
    }

    /**
     * Fades the view to transparent. It stays VISIBLE; the caller hides it when the fade ends.
     */
    public static ViewPropertyAnimatorCompat fadeOut(View view) {
        return ViewCompat.animate(view).alpha(0f).setDuration(DURATION_MS);
    }

    /**
     * Makes the view visible and slides it back to its laid-out position from wherever slideOut
     * left it.
     */
    public static ViewPropertyAnimatorCompat slideIn(View view) {
        view.setVisibility(View.VISIBLE);
        return ViewCompat.animate(view).translationY(0f).setDuration(DURATION_MS);
    }

    /**
     * Slides the view out by its own height, downwards when toBottom is true and upwards
     * otherwise. It stays VISIBLE; the caller hides it when the slide ends.
     */
    public static ViewPropertyAnimatorCompat slideOut(View view, boolean toBottom) {
        float distance = view.getHeight();
        return ViewCompat.animate(view).translationY(toBottom ? distance : -distance).setDuration(DURATION_MS);
    }
}
