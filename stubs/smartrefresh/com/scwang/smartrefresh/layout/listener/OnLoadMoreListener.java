package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener (library not served for AndroidX).
 */
public interface OnLoadMoreListener {
    /**
     * Called when the content reaches its end (or is pulled up past the threshold) and more may load.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
