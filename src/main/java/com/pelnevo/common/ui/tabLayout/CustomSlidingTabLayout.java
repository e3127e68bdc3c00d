package com.pelnevo.common.ui.tabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomSlidingTabLayout extends SlidingTabLayout {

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
}
