package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x api.RefreshHeader (library not served for AndroidX).
 * The view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {
    /**
     * The view that the layout places above its content.
     */
    View getView();

    /**
     * Called by the layout on every state change.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the refresh ends; returns how long (ms) the result stays shown before the header hides.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
