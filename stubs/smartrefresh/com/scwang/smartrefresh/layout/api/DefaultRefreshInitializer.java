package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.x api.DefaultRefreshInitializer (library not served for AndroidX).
 */
public interface DefaultRefreshInitializer {
    /**
     * Applies the app-wide settings to each new layout, from its constructor.
     */
    void initialize(Context context, RefreshLayout layout);
}
