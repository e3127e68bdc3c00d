package drarilix.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's VideoInfoListener (renamed drarilix.ycj.videolibrary,
 * not served): playback events of one player.
 */
public interface VideoInfoListener {
    /** The media is ready to play for the first time; duration in ms. */
    void onPlayStart(long duration);

    /** The player started buffering. */
    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException e);

    /** The media played to its end. */
    void onPlayEnd();

    /** Playback started (true) or stopped (false). */
    void isPlaying(boolean playWhenReady);
}
