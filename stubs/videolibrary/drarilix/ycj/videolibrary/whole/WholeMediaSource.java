package drarilix.ycj.videolibrary.whole;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import drarilix.ycj.videolibrary.listener.DataSourceListener;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's WholeMediaSource (renamed drarilix.ycj.videolibrary,
 * not served): builds ExoPlayer media sources and holds the one to play.
 */
public class WholeMediaSource {

    private final Context context;
    private final DataSourceListener listener;
    private MediaSource mediaSource;

    public WholeMediaSource(Context context, DataSourceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * An HLS source for a .m3u8 uri, else a progressive (file-type) source; network uris go through
     * the listener's factory, local files, assets and content uris through ExoPlayer's default one.
     */
    public MediaSource initMediaSource(Uri uri) {
        DataSource.Factory upstream = listener != null ? listener.getDataSourceFactory() : null;
        DataSource.Factory factory = upstream != null
                ? new DefaultDataSourceFactory(context, upstream) : new DefaultDataSourceFactory(context);
        String path = uri.getPath();
        if (path != null && path.endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
        }
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Sets the source that the player plays on its next start.
     */
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
