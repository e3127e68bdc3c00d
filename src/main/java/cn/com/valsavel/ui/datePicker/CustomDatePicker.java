/*
 * Restyles the NumberPicker columns inside a DatePicker once layout is done. On each global layout
 * pass, a listener finds the pickers in the view tree and sets their selection divider height and
 * colour through reflection. It then gives each picker a width of a third of the date picker's
 * width.
 */
package cn.com.valsavel.ui.datePicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.com.res.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupLayoutListener(context);

	}

	/**
	 * Searches depth-first through LinearLayout children. As soon as a nested LinearLayout yields
	 * any pickers, that list is returned alone, so pickers already collected at this level are
	 * left out. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<>();

		if (viewGroup == null) return npList;

		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof NumberPicker) {
				npList.add((NumberPicker) child);
			} else if (child instanceof LinearLayout) {
				List<NumberPicker> result =
						findNumberPickers((ViewGroup) child);
				if (result.size() > 0) {
					return result;
				}
			}
		}

		return npList;
	}

	private void adjustPickers() {
		try {
			List<NumberPicker> npick = findNumberPickers(this);
			for (NumberPicker pick : npick) {
				setPickerLayout(pick);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过反射修改NumberPicker选中分割线的高度和颜色
	private void setDividerStyle(int height,int color) {
		try {
			List<NumberPicker> npick = findNumberPickers(this);

			for (NumberPicker pick : npick) {
				// Fields are matched by name among NumberPicker's own declared fields. If a name
				// is absent on the running platform, nothing is set for it and no error is raised.
				Field[] pickerFields = NumberPicker.class.getDeclaredFields();
				for (Field pf : pickerFields) {
					if (pf.getName().equals("mSelectionDividerHeight")) {
						pf.setAccessible(true);
						pf.set(pick, height);
					} else if (pf.getName().equals("mSelectionDivider")) {
						pf.setAccessible(true);
						pf.set(pick, new ColorDrawable(color));
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setupLayoutListener(final Context context) {
		ViewTreeObserver vto = this.getViewTreeObserver();
		// The listener stays registered, so the styling is applied again after every layout pass,
		// not only the first one.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setDividerStyle(1,getResources().getColor(R.color.date_picker_divider));
				adjustPickers();
			}
		});
	}

	private void setPickerLayout(NumberPicker picker) {
		// Example: a date picker 900 px wide gives each column a width of 300 px and a height that
		// wraps its content.
		int pickerHeight = getWidth() / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pickerHeight, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		picker.setLayoutParams(params);
	}
}
