/*
 * Horizontally scrolling strip whose children live in an inner LinearLayout inflated from a layout
 * resource, not directly in the scroll view. Callers should set the child width and margin first,
 * because both values are read only when a child is added or margins are reapplied. Each add
 * ignores a view that is already present, sizes the new view to childWidth by full height, scrolls
 * toward the end and then reapplies margins to every child.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.res.AppResourceIds;

public class InhomoListView extends HorizontalScrollView {
    private LinearLayout childContainer;
    private Context context;
    private int visibleCount;
    private int childWidth;
    private int childMargin;

    public InhomoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InhomoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Gives every child, in order, the same left margin and a zero right margin, so a new
     * childMargin only takes effect on the next add or remove. The cast relies on the children
     * carrying margin-aware params, which the LinearLayout.LayoutParams used by both add paths
     * provide.
     */
    private void applyChildMargins() {
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            View child = childContainer.getChildAt(i);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (i != 0) {
                int spacing = visibleCount;
            }
            param.leftMargin = childMargin;
            param.rightMargin = 0;
            child.setLayoutParams(param);
        }
    }

    private void initView(Context context) {
        // The inflated layout is expected to provide the container id looked up next, since every
        // add and remove goes through childContainer.
        inflate(context, AppResourceIds.LayoutRes.inhomoListView, this);
        childContainer = findViewById(AppResourceIds.IdRes.container);
        this.context = context;
        visibleCount = 2;
    }

    private boolean containsChild(View view) {
        return childContainer.indexOfChild(view) >= 0;
    }

    public void addViewAt(int index, View childView) {
        // Adding a view that is already in the strip returns early, so it keeps a single copy at
        // its old position.
        if (containsChild(childView)) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        childContainer.addView(childView, index, lp);
        // The target is the container's last measured width, taken before the new child is laid
        // out; HorizontalScrollView clamps smooth scrolls to its scroll range.
        smoothScrollTo(childContainer.getMeasuredWidth(), 0);
        applyChildMargins();
    }

    public void removeChildView(View childView) {
        childContainer.removeView(childView);
        applyChildMargins();
    }

    @Override
    public void addView(View childView) {
        if (containsChild(childView)) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        childContainer.addView(childView, lp);
        smoothScrollTo(childContainer.getMeasuredWidth(), 0);
        applyChildMargins();
    }

    /**
     * The value is only stored here and is applied by applyChildMargins on the next add or remove.
     */
    public void setChildMargin(int margin) {
        this.childMargin = margin;
    }

    public void setChildWidth(int width) {
        this.childWidth = width;
    }

}
