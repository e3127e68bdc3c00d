package com.pelnevo.common.ui.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;

public class CommonRefreshLayout extends BaseRefreshLayout {

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs after super(), so its setting is applied on top of the base construction.
        initLayout();
    }

    private void initLayout() {
        setEnableLoadMore(false);

    }

    public void stopRefresh() {
        finishRefresh(false);
    }

    public void stopRefreshWithSuccess() {
        finishRefresh(true);

    }

    /**
     * Turns pull-down refresh on or off. Off, the layout only bounces: a pull no longer calls the
     * refresh listener and autoRefresh does nothing.
     */
    public void setRefreshEnabled(boolean enabled) {
        setEnablePureScrollMode(!enabled);
    }

}
