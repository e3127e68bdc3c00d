package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x api.RefreshLayout (library not served for AndroidX).
 * Only the members the app calls.
 */
public interface RefreshLayout {

    /** Ratio of the shown pull distance to the finger's distance. */
    RefreshLayout setDragRate(float rate);

    /** Furthest the header may be pulled, as a multiple of its height. */
    RefreshLayout setHeaderMaxDragRate(float rate);

    /** Furthest the footer may be pulled, as a multiple of its height. */
    RefreshLayout setFooterMaxDragRate(float rate);

    /** Gap in pixels between the content's end and the footer. */
    RefreshLayout setFooterInsetStartPx(int px);

    /** Duration in ms of the spring-back animation. */
    RefreshLayout setReboundDuration(int duration);

    /** Whether load-more is on at all. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the content starts a load on its own. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Whether the content moves down with the header. */
    RefreshLayout setEnableHeaderTranslationContent(boolean enabled);

    /** Whether the content moves up with the footer. */
    RefreshLayout setEnableFooterTranslationContent(boolean enabled);

    /** Whether a fling past the edge bounces (kept as state). */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** Pure scroll mode: pulls only bounce, no refresh or load starts. */
    RefreshLayout setEnablePureScrollMode(boolean enabled);

    /** Whether the content scrolls by the footer's height when a load ends, so new items show. */
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    /** Whether the content may scroll while the header is shown (kept as state). */
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh as a success. */
    RefreshLayout finishRefresh();

    /** Ends a refresh; the header shows the finish or the failed text. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load as a success. */
    RefreshLayout finishLoadMore();

    /** Ends a load; the footer shows the finish or the failed text. */
    RefreshLayout finishLoadMore(boolean success);

    /** Ends a load and marks that there is no more data; load-more stays off until a refresh succeeds. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Shows the header and calls the refresh listener, as a pull would. */
    boolean autoRefresh();

    /** Same as autoRefresh(), after delayed ms, with the header animated over duration ms. */
    boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly);
}
