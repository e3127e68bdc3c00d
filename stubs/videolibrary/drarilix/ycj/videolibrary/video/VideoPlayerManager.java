package drarilix.ycj.videolibrary.video;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import drarilix.ycj.videolibrary.listener.OnCoverMapImageListener;
import drarilix.ycj.videolibrary.listener.VideoInfoListener;
import drarilix.ycj.videolibrary.utils.AnimUtils;
import drarilix.ycj.videolibrary.whole.WholeMediaSource;
import drarilix.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's VideoPlayerManager (renamed drarilix.ycj.videolibrary,
 * not served); only its Builder is used.
 */
public class VideoPlayerManager {

    /**
     * Collects the settings of one player; create() builds it on the view.
     */
    public static class Builder {

        private final VideoPlayerView view;
        private WholeMediaSource dataSource;
        private boolean verticalFullScreen;
        private boolean showVideoSwitch;
        private String playUri;
        private int switchIndex;
        private List<String> switchUris;
        private List<String> switchNames;
        private View.OnClickListener playClickListener;
        private OnCoverMapImageListener coverMapImageListener;
        private final List<VideoInfoListener> infoListeners = new ArrayList<>();
        private final List<AnimUtils.UpdateProgressListener> progressListeners = new ArrayList<>();

        /**
         * type is the kind of player the caller asks for; this stand-in has one kind.
         */
        public Builder(int type, VideoPlayerView view) {
            this.view = view;
        }

        public Builder setDataSource(WholeMediaSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /** Whether full screen keeps portrait (kept as state). */
        public Builder setVerticalFullScreen(boolean verticalFullScreen) {
            this.verticalFullScreen = verticalFullScreen;
            return this;
        }

        public Builder setOnPlayClickListener(View.OnClickListener listener) {
            this.playClickListener = listener;
            return this;
        }

        public Builder addUpdateProgressListener(AnimUtils.UpdateProgressListener listener) {
            progressListeners.add(listener);
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            infoListeners.add(listener);
            return this;
        }

        /** The listener gets the cover image view when the player is built. */
        public Builder setOnCoverMapImage(OnCoverMapImageListener listener) {
            this.coverMapImageListener = listener;
            return this;
        }

        /** Whether the line switch shows (with the lines of setPlaySwitchUri). */
        public Builder setShowVideoSwitch(boolean showVideoSwitch) {
            this.showVideoSwitch = showVideoSwitch;
            return this;
        }

        /** The uri played when the data source holds no media source. */
        public Builder setPlayUri(String uri) {
            this.playUri = uri;
            return this;
        }

        /** Lines to switch between (uris and their names), starting with index. */
        public Builder setPlaySwitchUri(int index, List<String> uris, List<String> names) {
            this.switchIndex = index;
            this.switchUris = new ArrayList<>(uris);
            this.switchNames = new ArrayList<>(names);
            return this;
        }

        public ExoUserPlayer create() {
            ExoUserPlayer player = new ExoUserPlayer(view.getContext(), view, dataSource, playUri,
                    showVideoSwitch ? switchUris : null, switchNames, switchIndex,
                    infoListeners, progressListeners, playClickListener);
            if (coverMapImageListener != null) {
                coverMapImageListener.onCoverMap(view.getPreviewImage());
            }
            return player;
        }
    }
}
