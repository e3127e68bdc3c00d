/*
 * Footer row whose arrow and title follow the pull-up states passed to onStateChanged; after
 * setNoMoreData(true), state changes and finish results leave the fixed no-more-data text alone
 * until setNoMoreData(false) restores the pulling text.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x footer.ClassicsFooter (library not served for AndroidX):
 * an arrow and a title that follow the pull up, a progress while loading, then the result, or a
 * fixed "no more data" text once the last page is in.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    private static final String FOOTER_PULLING = "Pull up to load more";
    private static final String FOOTER_RELEASE = "Release to load more";
    private static final String FOOTER_LOADING = "Loading...";
    private static final String FOOTER_FINISH = "Load complete";
    private static final String FOOTER_FAILED = "Load failed";
    private static final String FOOTER_NOTHING = "No more data";

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        super(context);
        mArrowView.setRotation(180);
        mTitleText.setText(FOOTER_PULLING);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                showProgress(false);
                mArrowView.animate().rotation(180);
                mTitleText.setText(FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                mArrowView.animate().rotation(0);
                mTitleText.setText(FOOTER_RELEASE);
                break;
            case Loading:
                showProgress(true);
                mTitleText.setText(FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            mTitleText.setText(success ? FOOTER_FINISH : FOOTER_FAILED);
        }
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        if (mNoMoreData == noMoreData) {
            return;
        }
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mProgressView.setVisibility(GONE);
            mArrowView.setVisibility(GONE);
            mTitleText.setText(FOOTER_NOTHING);
        } else {
            showProgress(false);
            mTitleText.setText(FOOTER_PULLING);
        }
    }
}
