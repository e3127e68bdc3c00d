/*
 * Gives every RecyclerView item a gap of the given size on its left, and the last item the same
 * gap on its right.
 */
package cn.com.valsavel.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 每个item左侧留间距，最后一个item右侧也留间距
        final int position = parent.getChildAdapterPosition(view);
        // This needs an attached adapter. A view without an adapter position (-1) gets only the
        // left gap.
        final int itemCount = parent.getAdapter().getItemCount();

        outRect.left = space;
        if ( position == itemCount-1) {
            outRect.right = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
