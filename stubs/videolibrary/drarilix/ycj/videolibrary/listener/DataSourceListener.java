package drarilix.ycj.videolibrary.listener;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's DataSourceListener (renamed drarilix.ycj.videolibrary,
 * not served): supplies the factory that fetches the media.
 */
public interface DataSourceListener {
    DataSource.Factory getDataSourceFactory();
}
