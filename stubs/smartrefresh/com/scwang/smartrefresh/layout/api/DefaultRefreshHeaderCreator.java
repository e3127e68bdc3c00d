package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.x api.DefaultRefreshHeaderCreator (library not served for AndroidX).
 */
public interface DefaultRefreshHeaderCreator {
    /**
     * Builds the header for a layout that has none.
     */
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
