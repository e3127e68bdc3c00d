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
        b(false);

    }

    public void stopRefresh() {
        k(false);
    }

    public void startRefresh() {
        k(true);

    }

}
