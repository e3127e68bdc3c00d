package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x header.ClassicsHeader (library not served for AndroidX):
 * an arrow and a title that follow the pull, a progress while refreshing, then the result.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    // Texts for each state; read at every change, so a later assignment takes effect at once.
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh complete";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "'Last update' M-d HH:mm";
    public static String REFRESH_HEADER_SECONDARY = "Release to enter second floor";

    protected boolean mEnableLastTime = true;

    public ClassicsHeader(Context context) {
        super(context);
        mTitleText.setText(REFRESH_HEADER_PULLING);
    }

    /** Whether a last-update line is wanted (kept as state). */
    public void setEnableLastTime(boolean enabled) {
        mEnableLastTime = enabled;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showProgress(false);
                mArrowView.animate().rotation(0);
                mTitleText.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                mArrowView.animate().rotation(180);
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                showProgress(true);
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            case Loading:
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return super.onFinish(refreshLayout, success);
    }
}
