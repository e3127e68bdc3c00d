/*
 * Gives RecyclerView grid items offsets that split a horizontal spacing evenly across columns and
 * place a vertical spacing between rows. One constructor takes separate horizontal and vertical
 * values, the other uses a single value for both. Column and row come from the adapter position,
 * assuming one span per item.
 */
package com.pelnevo.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int verticalSpacing, horizontalSpacing, spanCount;
	private boolean includeEdge;


	public SpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.verticalSpacing = verticalSpacing;
		this.horizontalSpacing = horizontalSpacing;
		this.includeEdge = includeEdge;
	}

	public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.verticalSpacing = spacing;
		this.horizontalSpacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		// A spanCount of 0 throws ArithmeticException here.
		int column = position % spanCount; // item column

		if (includeEdge) {
			// With 3 columns and a spacing of 30, the left/right offsets are 30/10, 20/20 and
			// 10/30, so the outer edges get 30 and each inner gap totals 30.
			outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * horizontalSpacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

			// With the edge included, the first row gets spacing above it and every item gets
			// spacing below it, so the grid's top and bottom edges are spaced as well.
			if (position < spanCount) { // top edge
				outRect.top = verticalSpacing;
			}
			outRect.bottom = verticalSpacing; // item bottom
		} else {
			// Without the edge, offsets are 0/20, 10/10 and 20/0; only rows after the first get
			// top spacing, so vertical space appears between rows and not at the edges.
			outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if (position >= spanCount) {
				outRect.top = verticalSpacing; // item top
			}
		}
	}
}
