package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview, not served).
 */
public interface OnPhotoTapListener {
    /**
     * A tap on the photo; x and y are the tap's position as a fraction (0..1) of the photo's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
