package com.pelnevo.common.ui.tabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

public class CustomSlidingTabLayout extends SlidingTabLayout {
    private TabSelectListener tabListener;

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);

        // Only tab 0 is forced bold, and only when getTextBold() is 1. The title view may be null,
        // so it is checked first.
        if (currentTab == 0) {
            TextView textView = getTitleView(0);

            if (textView != null && getTextBold() == 1) {
                textView.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * Sets the listener told of each tab the pager selects, with that tab's view.
     */
    public void setOnTabListener(TabSelectListener listener) {
        this.tabListener = listener;
    }

    /**
     * Marks the selected tab, then tells the tab listener.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (tabListener != null) {
            // The tabs are the children of the layout's only child, in page order.
            tabListener.onTabSelected(((ViewGroup) getChildAt(0)).getChildAt(position), position);
        }
    }
}
