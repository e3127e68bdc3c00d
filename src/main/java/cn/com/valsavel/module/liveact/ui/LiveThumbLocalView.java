/*
 * Cell view that gives the base cell its own layout id and, after the base constructor returns,
 * sets radioLayout's height-to-width ratio to the inverse of the square ratio. It reports zero for
 * both its feedback and trophy widths.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.liveact.LiveLayoutRatios;

public class LiveThumbLocalView extends BaseLiveCellView {
	public LiveThumbLocalView(Context context) {
		super(context);
		applyRatio();
	}

	public LiveThumbLocalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyRatio();
	}

	@Override
	protected int getLayoutId() {
		return AppResourceIds.LayoutRes.liveThumbLocalView;
	}

	private void applyRatio() {
		radioLayout.setRadioHeightToWidth(1 / LiveLayoutRatios.getSquareRatio());
	}

	public int getFeedbackWidth() {
		return 0;
	}

	public int getTrophyWidth() {
		return 0;
	}

}
