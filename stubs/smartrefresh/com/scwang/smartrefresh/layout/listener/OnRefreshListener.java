package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x listener.OnRefreshListener (library not served for AndroidX).
 */
public interface OnRefreshListener {
    /**
     * Called when a pull past the threshold or autoRefresh() starts a refresh.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
