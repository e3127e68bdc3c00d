package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.x api.DefaultRefreshFooterCreator (library not served for AndroidX).
 */
public interface DefaultRefreshFooterCreator {
    /**
     * Builds the footer for a layout that has none.
     */
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
