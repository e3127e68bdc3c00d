/*
 * Gives the video library an ExoPlayer HTTP source factory that uses the app package name as user
 * agent, no transfer listener, 8000 ms connect and read timeouts, and cross-protocol redirects
 * allowed.
 */
package cn.com.valsavel.module.video;

import android.content.Context;

import drarilix.ycj.videolibrary.listener.DataSourceListener;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class HttpDataSourceListener implements DataSourceListener {

    private Context context;

    public HttpDataSourceListener(Context context) {
        // Only the package name is read from this context, and only when a factory is built.
        this.context = context;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(context.getPackageName(), null, 8000, 8000, true);
    }


}
