/*
 * A pull-to-refresh layout with load-more turned on. After each fetch it ends the refresh or load
 * and decides from the page just fetched whether more data can be loaded.
 */
package com.pelnevo.common.ui.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class MoreRefreshLayout extends BaseRefreshLayout {

    public MoreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    private void initFooter() {
        setEnableLoadMore(true);
        setEnableScrollContentWhenRefreshed(true);
        setEnableOverScrollBounce(true);
    }


    /**
     * A page shorter than pageSize ends paging. With pageSize 20, a page of 20 items keeps
     * load-more open, while a page of 12 items or a null list marks no more data. In every case
     * the running refresh is finished.
     */
    public void updateLoadState(List<?> list, int pageSize) {

        if (list == null) {
            updateFooterState(false, true);
            return;
        }

        if (list.size() < pageSize) {
            updateFooterState(false, false);
        } else {
            updateFooterState(true, false);
        }
    }

    private void updateFooterState(boolean loadMore, boolean empty) {
        finishRefresh();
        if (loadMore) {
            finishLoadMore();
        } else {
            finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Ends both refresh and load-more as failed, without setting the no-more-data state.
     */
    public void resetState() {
        finishRefresh(false);
        finishLoadMore(false);
    }

}
