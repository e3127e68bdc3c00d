/*
 * Sets vertical gaps between the items of a RecyclerView. Every item gets a bottom gap, and the
 * last item uses its own value for it. Only the first item also gets a top gap.
 */
package cn.com.valsavel.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 在布局管理器为LinearLayoutManager的情况下间距的配置
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int lastSpacing;
    private int firstSpacing;

    /**
     * In this two-value form the first item gets no top gap.
     */
    public SpacingDecoration(int spacing, int lastSpacing){
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
        this.firstSpacing = 0;
    }

    public SpacingDecoration(int spacing, int firstSpacing,int lastSpacing){
        this.spacing = spacing;
        this.lastSpacing = lastSpacing;
        this.firstSpacing = firstSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example with spacing 10, firstSpacing 20, lastSpacing 30 and three items: item 0 gets
        // top 20 and bottom 10, item 1 gets 0 and 10, and item 2 gets 0 and 30. A single item gets
        // top 20 and bottom 30.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();

        //当前视图底部的间距，最后一个item使用单独的间距
        outRect.bottom = spacing;
        if (position == (itemCount-1)) {
            outRect.bottom = lastSpacing;
        }
        outRect.top = (position == 0)?firstSpacing:0;//获取位置值获取是否为第一个item

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
