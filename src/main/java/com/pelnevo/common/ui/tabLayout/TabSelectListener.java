package com.pelnevo.common.ui.tabLayout;

import android.view.View;

/**
 * Subclass and override onTabSelected; by default, selection does nothing.
 */
public class TabSelectListener {

    /**
     * 默认不做处理
     *
     * @param view     子view
     * @param position 位置
     */
    public void onTabSelected(View view, int position) {

    }
}
