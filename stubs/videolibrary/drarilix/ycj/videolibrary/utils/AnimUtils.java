package drarilix.ycj.videolibrary.utils;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's AnimUtils (renamed drarilix.ycj.videolibrary, not served);
 * only its progress listener is used.
 */
public class AnimUtils {

    /**
     * Called about once a second while playing; all values in ms.
     */
    public interface UpdateProgressListener {
        void updateProgress(long currentPosition, long duration, long bufferedPosition);
    }
}
