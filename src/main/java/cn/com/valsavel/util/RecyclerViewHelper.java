/*
 * Holds an eagerly created singleton whose optimize method adjusts a RecyclerView's view recycling
 * and item animation.
 */
package cn.com.valsavel.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 辅助工具。
 */
public class RecyclerViewHelper {

    private static final RecyclerViewHelper INSTANCE = new RecyclerViewHelper();

    private RecyclerViewHelper() {
    }

    public static RecyclerViewHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 关闭视图类型 0 的 ViewHolder 复用池，并移除 ItemAnimator。
     */
    public void optimize(RecyclerView recyclerView) {
        // A null view is ignored. Each call installs a fresh pool and replaces any pool the view
        // shared with others. Only view type 0 is limited to zero, and other types keep the new
        // pool's default limits.
        if (recyclerView == null) {
            return;
        }
        try {
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            pool.setMaxRecycledViews(0, 0);
            recyclerView.setRecycledViewPool(pool);
            recyclerView.setItemAnimator(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
