package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for PhotoView's OnOutsidePhotoTapListener (com.github.chrisbanes.photoview, not served).
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A tap in the view but outside the shown photo.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
