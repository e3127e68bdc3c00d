/*
 * Gives each RecyclerView grid item offsets that spread a horizontal spacing evenly across the
 * columns, plus a top offset for the first row and bottom offsets for the other rows and the last
 * row. The values are set through the chained GridSpacingBuilder and copied into the decoration's
 * fields by its constructor. Column and row are derived from the adapter position, which assumes
 * each item takes one span.
 */
package com.pelnevo.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//RecycleView拉开距离
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int topSpacing;
    private int bottomSpacing;
    private int lastRowBottomSpacing;
    private GridSpacingBuilder builder;

    public GridSpacingItemDecoration(GridSpacingBuilder builder) {
        this.builder = builder;
        this.spanCount = builder.spanCount;
        this.spacing = builder.spacing;
        this.includeEdge = builder.includeEdge;
        this.bottomSpacing = builder.bottomSpacing;
        this.topSpacing = builder.topSpacing;
        this.lastRowBottomSpacing = builder.lastRowBottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int count = state.getItemCount();//Adapter中的总个数
        // A spanCount of 0, the builder's default, throws ArithmeticException here.
        int column = position % spanCount; // item column

        /**
         * 以下计算基于边上是有边距
         */
        if (includeEdge) {
            // With spacing 30 and 3 columns, the left/right offsets are 30/10, 20/20 and 10/30, so
            // both outer edges get 30 and each gap between neighbours sums to 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
        } else {
            // Without the edge, the same numbers give 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and each inner gap still sums to 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
        }
        // Only items in the first row get topSpacing; later rows get no top offset from this
        // method.
        if (position < spanCount) { // top edge
            outRect.top = topSpacing;
        }
        outRect.bottom = bottomSpacing; // item bottom
        /************最后一行距离底部差距*******/
        if(position / spanCount == (count-1) / spanCount){
            outRect.bottom = lastRowBottomSpacing;
        }
    }



    /**
     * 链式builder类
     */
    public static class GridSpacingBuilder{
        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        private int topSpacing;
        private int bottomSpacing;
        private int lastRowBottomSpacing;

        public GridSpacingBuilder setSpanCount(int spanCount){
            this.spanCount = spanCount;
            return this;
        }

        public GridSpacingBuilder setSpacing(int spacing){
            this.spacing = spacing;
            return this;
        }

        public GridSpacingBuilder setIncludeEdge(boolean includeEdge){
            this.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingBuilder setTopSpacing(int topSpacing){
            this.topSpacing = topSpacing;
            return this;
        }

        public GridSpacingBuilder setBottomSpacing(int bottomSpacing){
           this.bottomSpacing = bottomSpacing;
            return this;
        }

        public GridSpacingBuilder setLastRowBottomSpacing(int lastRowBottomSpacing){
            this.lastRowBottomSpacing = lastRowBottomSpacing;
            return this;
        }

        /**
         * Passes the builder itself, so the builder can be changed and built again without
         * affecting decorations already built.
         */
        public GridSpacingItemDecoration build(){
            return new GridSpacingItemDecoration(this);
        }
    }

}
