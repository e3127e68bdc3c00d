package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x api.RefreshFooter (library not served for AndroidX).
 * The view shown below the content while it is pulled up or loading more.
 */
public interface RefreshFooter {
    /**
     * The view that the layout places below its content.
     */
    View getView();

    /**
     * Called by the layout on every state change.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the load ends; returns how long (ms) the result stays shown before the footer hides.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /**
     * Shows or clears the "no more data" text.
     */
    void setNoMoreData(boolean noMoreData);
}
