/*
 * A pull-to-refresh layout that shifts one content child, a header and a footer by a shared pull
 * offset, and moves through refresh and load-more states on touch, on autoRefresh and on the
 * finish calls. In this stub the constructor reads no srl XML attributes from attrs. The library,
 * unlike this stub, applies those attributes to the layout.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves for AndroidX. A small pull-to-refresh layout: it holds one content child, shows a
 * header when the content is pulled down past its top and a footer when it is pulled up past its end.
 * Releasing past the header's height (or autoRefresh()) calls the refresh listener until finishRefresh();
 * reaching the end of the content (or pulling up past the footer) calls the load-more listener until
 * finishLoadMore().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected View mContent;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;

    protected float mDragRate = 0.5f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected int mFooterInsetStart = 0;
    protected int mReboundDuration = 300;
    protected boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore is called, so a later load-more listener does not turn it on. */
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mEnableFooterTranslationContent = true;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnablePureScrollMode = false;
    protected boolean mEnableScrollContentWhenLoaded = true;
    protected boolean mEnableScrollContentWhenRefreshed = true;
    protected boolean mNoMoreData = false;

    /** Current pull offset in px: above 0 the header shows, below 0 the footer shows. */
    protected int mSpinner = 0;
    private ValueAnimator mAnimator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingAction;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private int mTouchSpinner;
    private boolean mDragging;
    /** 1 while the header is being pulled, -1 while the footer is. */
    private int mDragDirection;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    /**
     * Registers the settings applied to every layout built after this call.
     */
    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    /**
     * Registers the builder of the header for every layout that has none.
     */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /**
     * Registers the builder of the footer for every layout that has none.
     */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * Builds the header and footer with the registered creators (or the classic ones) and finds the content.
     */
    private void ensureHeaderAndFooter() {
        if (mRefreshHeader == null) {
            RefreshHeader header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null;
            mRefreshHeader = header != null ? header : new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : null;
            mRefreshFooter = footer != null ? footer : new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRefreshFooter.setNoMoreData(mNoMoreData);
        }
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isHeaderOrFooter(child)) {
                    mContent = child;
                    break;
                }
            }
            if (mContent instanceof RecyclerView) {
                // A list reports its own scrolls, flings included.
                ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        checkAutoLoadMore();
                    }
                });
            }
        }
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isHeaderOrFooter(child)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The header and footer span the inner width and take their own height.
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeaderOrFooter(child)) {
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(innerWidth, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                // Sits just above the top edge, hidden until pulled into view.
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom + mFooterInsetStart, left + w, bottom + mFooterInsetStart + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        // A refresh started before the first layout shows its header once the height is known.
        if (mAnimator == null && (mState == RefreshState.Refreshing || mState == RefreshState.Loading)) {
            mSpinner = mState == RefreshState.Refreshing ? getHeaderHeight() : -getFooterHeight();
        }
        applySpinner();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int getHeaderHeight() {
        return mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
    }

    private int getFooterHeight() {
        return mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight() + mFooterInsetStart;
    }

    /**
     * Moves the header, footer and content to the current pull offset.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.setTranslationY(Math.max(mSpinner, 0));
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.setTranslationY(Math.min(mSpinner, 0));
            } else if (mSpinner > 0) {
                child.setTranslationY(mEnableHeaderTranslationContent ? mSpinner : 0);
            } else {
                child.setTranslationY(mEnableFooterTranslationContent ? mSpinner : 0);
            }
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    /**
     * Animates the pull offset to target over the rebound duration, then runs end (if any).
     */
    private void animateSpinner(int target, int duration, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target || duration <= 0) {
            moveSpinner(target);
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    /**
     * Drops a posted auto refresh or a pending hide of the finished header/footer.
     */
    private void cancelPendingAction() {
        if (mPendingAction != null) {
            mHandler.removeCallbacks(mPendingAction);
            mPendingAction = null;
        }
    }

    private boolean isIdle() {
        return mState == RefreshState.None || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mEnablePureScrollMode;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                }
                if (mDragging) {
                    onDrag(ev.getY() - mTouchY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a drag once the finger has moved vertically past the touch slop and the content
     * cannot scroll further that way.
     */
    private void tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mTouchY;
        float dx = ev.getX() - mTouchX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx) || !isIdle()) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        if (mContent != null && canScrollVertically(mContent, -direction, ev.getX(), ev.getY())) {
            return;
        }
        if (direction < 0 && (mRefreshFooter == null || !(mEnableLoadMore || mEnablePureScrollMode))) {
            return;
        }
        cancelPendingAction();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setState(RefreshState.None);
        mDragging = true;
        mDragDirection = direction;
        mTouchSpinner = mSpinner;
        mTouchY = ev.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Whether the view (or a scrolling view under the point) can still scroll in the direction
     * (-1 up, 1 down).
     */
    private boolean canScrollVertically(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float localY = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScrollVertically(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onDrag(float dy) {
        int spinner = mTouchSpinner + (int) (dy * mDragRate);
        if (mDragDirection > 0) {
            int max = (int) (getHeaderHeight() * mHeaderMaxDragRate);
            spinner = Math.max(0, Math.min(spinner, max));
            moveSpinner(spinner);
            if (!mEnablePureScrollMode) {
                setState(spinner >= getHeaderHeight() && spinner > 0 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            int max = (int) (getFooterHeight() * mFooterMaxDragRate);
            spinner = Math.min(0, Math.max(spinner, -max));
            moveSpinner(spinner);
            if (canLoadMore()) {
                setState(-spinner >= getFooterHeight() && spinner < 0 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh(mReboundDuration, false);
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, mReboundDuration, null);
        }
    }

    private void startRefresh(int duration, boolean animationOnly) {
        setState(RefreshState.Refreshing);
        animateSpinner(getHeaderHeight(), duration, null);
        if (!animationOnly && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-getFooterHeight(), mReboundDuration, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Starts a load on its own when the content has been scrolled to its end.
     */
    private void checkAutoLoadMore() {
        if (mEnableAutoLoadMore && canLoadMore() && mState == RefreshState.None && !mDragging && mContent != null
                && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- settings

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterInsetStartPx(int px) {
        mFooterInsetStart = px;
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        applySpinner();
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        applySpinner();
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // In this stub the flag is only stored and nothing reads it, so a fling that reaches an
        // edge never bounces. In the library, this setting turns that over-scroll bounce on.
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        mEnablePureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        // Nothing reads this flag in this stub, so the content is never held still while
        // refreshing, whatever the value. In the library, this setting decides whether the content
        // may scroll during a refresh.
        mEnableScrollContentWhenRefreshed = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Also turns load-more on, unless setEnableLoadMore has set it by hand.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    // ---------------------------------------------------------------- actions

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, mReboundDuration, 1f, false);
    }

    /**
     * The listener is called on a later message of the main thread, never from inside this call.
     */
    @Override
    public boolean autoRefresh(int delayed, final int duration, float dragRate, final boolean animationOnly) {
        if (!isIdle() || mEnablePureScrollMode || (mPendingAction != null && mState == RefreshState.None)) {
            return false;
        }
        cancelPendingAction();
        mPendingAction = new Runnable() {
            @Override
            public void run() {
                mPendingAction = null;
                if (isIdle()) {
                    ensureHeaderAndFooter();
                    startRefresh(duration, animationOnly);
                }
            }
        };
        mHandler.postDelayed(mPendingAction, Math.max(delayed, 0));
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * A successful refresh also clears the no-more-data mark, since paging starts over.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (success) {
            setNoMoreData(false);
        }
        if (mPendingAction != null && mState == RefreshState.None) {
            // An auto refresh that has not started yet is dropped.
            cancelPendingAction();
        }
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
            hideAfter(delay, 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
            hideAfter(delay, success && mEnableScrollContentWhenLoaded ? -mSpinner : 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    /**
     * After delay ms, returns to the idle state and springs the header/footer back. A positive
     * scrollContent scrolls the content by that much first, so the rows that took the footer's place stay put.
     */
    private void hideAfter(int delay, final int scrollContent) {
        cancelPendingAction();
        mPendingAction = new Runnable() {
            @Override
            public void run() {
                mPendingAction = null;
                if (mState != RefreshState.RefreshFinish && mState != RefreshState.LoadFinish) {
                    return;
                }
                setState(RefreshState.None);
                if (scrollContent > 0 && mContent != null && mContent.canScrollVertically(1)) {
                    if (mContent instanceof AbsListView) {
                        ((AbsListView) mContent).scrollListBy(scrollContent);
                    } else {
                        mContent.scrollBy(0, scrollContent);
                    }
                    moveSpinner(0);
                } else {
                    animateSpinner(0, mReboundDuration, null);
                }
            }
        };
        mHandler.postDelayed(mPendingAction, Math.max(delay, 0));
    }
}
