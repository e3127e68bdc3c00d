package drarilix.ycj.videolibrary.listener;

import android.widget.ImageView;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's OnCoverMapImageListener (renamed drarilix.ycj.videolibrary,
 * not served): hands over the cover image shown before playback, to fill.
 */
public interface OnCoverMapImageListener {
    void onCoverMap(ImageView coverImage);
}
